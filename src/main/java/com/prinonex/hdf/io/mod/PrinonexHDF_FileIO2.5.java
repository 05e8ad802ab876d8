package com.prinonex.hdf.io.mod;
import com.prinonex.ui.util.PerformanceUtils;
import com.prinonex.xkria.trendanalysis.dataorg.TrendAnalysisData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.openide.util.Exceptions;

public class PrinonexHDF_FileIO2 {

    public static String getPathForId(final String hdfFilePath, final String uidAttribute, final String idValue) {

        try {
            
            File hdFile = new File(hdfFilePath);
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

            H5File hdf5File = PrinonexHDF_FileIO2.open(fileFormat, hdFile);

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            String path = PrinonexHDF_FileIO2._getPathForId(root, uidAttribute, idValue);
            fileFormat.close();
            hdf5File.close();

            return path;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static H5ScalarDS getDataSetObjectForId(final H5File hdf5File, final String parentPath, final String uidAttribute, final String idValue) {

        try {

            Group group = (Group) hdf5File.get(parentPath);
            if (group == null) {
                return null;
            }
            H5ScalarDS dataSetObject = _getObjectForId(group, uidAttribute, idValue);

            return dataSetObject;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static H5ScalarDS getDataSetObjectForIdWithPath(final H5File hdf5File, final String parentPath, final String nodePath, final String uidAttribute, final String idValue) {

        try {

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            Group group = (Group) findObject(hdf5File, root, parentPath);

            H5ScalarDS dataSetObject = _getObjectForId(group, nodePath, uidAttribute, idValue);

            return dataSetObject;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static float[][][] getDataUsingID(final String hdfFilePath, final String dataTableName, final String idTableName, final String id) {

        File hdFile = new File(hdfFilePath);
        float[][][] trace = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return trace;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return trace;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS idTable;

            idTable = (H5ScalarDS) findObject(hdf5File, root, idTableName);
            if (idTable == null) {
                return null;
            }

            idTable.init();
            idTable.getDims();
            String[] ids = (String[]) idTable.read();

            int index = -1;

            for (int i = 0; i < ids.length; i++) {
                if (ids[i].equals(id)) {
                    index = i;
                    i = ids.length;
                }
            }

            if (index == -1) {
                return null;
            }

            H5ScalarDS dataTable;

            dataTable = (H5ScalarDS) findObject(hdf5File, root, dataTableName);
            if (dataTable == null) {
                return null;
            }
            dataTable.init();
            long[] selectedTD = dataTable.getSelectedDims();

            selectedTD[2] = 1;

            long[] startTD = dataTable.getStartDims();

            startTD[0] = 0;
            startTD[1] = 0;
            startTD[2] = index;

            float[] preDat = (float[]) dataTable.read();
            int length = preDat.length;
            trace = new float[length / 2][2][1];
            for (int i = 0; i < preDat.length; i = i + 2) {
                int level = i / 2;
                trace[level][0][0] = preDat[i];
                trace[level][1][0] = preDat[i + 1];
            }

            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return trace;
    }

    public static float[][][] getDataUsingPath(final String hdfFilePath, final String dataTableName) {

        float[][][] trace = null;
        H5File hdf5File = new H5File(hdfFilePath);
        try {
            hdf5File.open();
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);

            if (dataTable == null) {
                return null;
            }

            dataTable.init();
            int datasetNum = (int) dataTable.getDims()[2];
            int datasetLength = (int) dataTable.getDims()[0];
            trace = new float[datasetNum][datasetLength][2];

            dataTable.getStartDims()[0] = 0;
            dataTable.getStartDims()[1] = 0;
            dataTable.getStartDims()[2] = 0;
            dataTable.getSelectedDims()[2] = datasetNum;

            float[] preDat = (float[]) dataTable.read();

            int i = 0, j = 0;

            for (j = 0; j < datasetLength; j++) {
                for (i = 0; i < datasetNum; i++) {
                    trace[i][j][0] = preDat[i + j * datasetNum * 2];
                    trace[i][j][1] = preDat[i + j * datasetNum * 2 + datasetNum];
                }
            }
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return trace;
    }

    //#################################################################
    // Method to fetch HDF5 XYZ potting Data START
    //#################################################################
    public static float[][] getXDataUsingPath(final String hdfFilePath, final String dataTableName) {

        H5File hdf5File = new H5File(hdfFilePath);
        float[][] trace = null;
        try {
            hdf5File.open();
            PerformanceUtils.getInstance().hdfOpened();

            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);

            if (dataTable == null) {
                return null;
            }

            dataTable.init();
            int datasetNum = (int) dataTable.getDims()[2];
            int datasetLength = (int) dataTable.getDims()[0];
            trace = new float[datasetNum][datasetLength];

            dataTable.getStartDims()[0] = 0;
            dataTable.getStartDims()[1] = 0;
            dataTable.getStartDims()[2] = 0;
            dataTable.getSelectedDims()[1] = 1;
            dataTable.getSelectedDims()[2] = datasetNum;

            float[] preDat = (float[]) dataTable.read();
            int i = 0, j = 0;

            for (j = 0; j < datasetLength; j++) {
                for (i = 0; i < datasetNum; i++) {
                    trace[i][j] = preDat[i + j * datasetNum];
                }
            }
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return trace;
    }

    //Returns the y values of the first dataset and the x values of all datasets as a flat array
    public static TrendAnalysisData getXDataUsingPathAsFlatArray(final String hdfFilePath, final String dataTableName) {

        TrendAnalysisData trendAnalysisData = new TrendAnalysisData();

        H5File hdf5File = new H5File(hdfFilePath);
        try {
            hdf5File.open();
            PerformanceUtils.getInstance().hdfOpened();

            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);

            if (dataTable == null) {
                return null;
            }
            dataTable.init();

            int datasetNum = (int) dataTable.getDims()[2];
            int datasetLength = (int) dataTable.getDims()[0];
             
            dataTable.getStartDims()[0] = 0;
            dataTable.getStartDims()[1] = 0;
            dataTable.getStartDims()[2] = 0;
            dataTable.getSelectedDims()[1] = 2;//Reading latest y values
            dataTable.getSelectedDims()[2] = 1;//Reading latest y values

            float[] read = (float[]) dataTable.read();

            float[] dest = new float[datasetLength];

            int k = 0;
            for (k = 0; k < datasetLength; k++) {
                dest[k] = read[(k * 2) + 1];
            }
            trendAnalysisData.setyValues(dest);

            dataTable.getSelectedDims()[1] = 1;
            dataTable.getSelectedDims()[2] = datasetNum;

            float[] trace = (float[]) dataTable.read();

            trendAnalysisData.setxValuesFlatArray(trace);
            trendAnalysisData.setDataSetCount(datasetNum);
            trendAnalysisData.setDataSize(datasetLength);
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return trendAnalysisData;
    }

    //Like getXDataUsingPathAsFlatArray, but leaves out the leading samples whose y value is not positive
    public static TrendAnalysisData getXDataUsingPathAsFlatArrayExcludeNegative(final String hdfFilePath, final String dataTableName) {

        TrendAnalysisData trendAnalysisData = new TrendAnalysisData();

        H5File hdf5File = new H5File(hdfFilePath);
        try {
            hdf5File.open();
            PerformanceUtils.getInstance().hdfOpened();

            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);

            if (dataTable == null) {
                return null;
            }
            dataTable.init();
            dataTable.getStartDims()[0] = 0;
            dataTable.getStartDims()[1] = 0;
            dataTable.getStartDims()[2] = 0;
            
            int datasetNum = (int) dataTable.getDims()[2];
            int datasetLength = (int) dataTable.getDims()[0];
            dataTable.getSelectedDims()[1] = 2;//Reading latest y values
            dataTable.getSelectedDims()[2] = 1;//Reading latest y values

            float[] read = (float[]) dataTable.read();

            float[] dest = null;

            // Find the first sample with a positive y value
            int k = 0;
            for (k = 0; k < datasetLength; k++) {
                float temp = read[(k * 2) + 1];
                if (temp > 0) {
                    break;
                }
            }
            int startingIndex = k;
            dest = new float[datasetLength - startingIndex];
            for (; k < (datasetLength - startingIndex); k++) {
                dest[k] = read[(k * 2) + 1];
            }
            trendAnalysisData.setNegativeStart(startingIndex);
            trendAnalysisData.setyValues(dest);

            dataTable.getSelectedDims()[1] = 1;
            dataTable.getSelectedDims()[2] = datasetNum;

            float[] trace = new float[datasetNum * (datasetLength - startingIndex)];
            System.arraycopy((float[]) dataTable.read(), 0, trace, 0, datasetNum * (datasetLength - startingIndex));

            trendAnalysisData.setxValuesFlatArray(trace);
            trendAnalysisData.setDataSetCount(datasetNum);
            trendAnalysisData.setDataSize(datasetLength - startingIndex);
            
            String timeZone = PrinonexHDF_FileIO2.getAttributeForKey(hdf5File, dataTableName,"timezone");
            if(timeZone!= null){
                if(timeZone.contains("?")) {
                   trendAnalysisData.setTimezone(null);
                }
                if(timeZone.contains("(")) {
                    timeZone = timeZone.split("\\)")[0].replaceAll("\\(", "");
                }
                trendAnalysisData.setTimezone(timeZone);
            }
            else{
               trendAnalysisData.setTimezone(timeZone);
            }

            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        } finally {
            try {
                hdf5File.close();
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return trendAnalysisData;
    }

    //#################################################################
    // Method to fetch HDF5 XYZ potting Data END
    //#################################################################
    public static float[][][] getDataChunkUsingID(final String hdfFilePath, final String idTableName, final String datTableName,
            final String id, final int size) {

        File hdFile = new File(hdfFilePath);
        float[][][] trace = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return trace;
        }

        try {

            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return trace;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS idTable;

            idTable = (H5ScalarDS) findObject(hdf5File, root, idTableName);
            if (idTable == null) {
                return null;
            }

            idTable.init();
            idTable.getDims();
            String[] ids = (String[]) idTable.read();

            int index = -1;

            for (int i = 0; i < ids.length; i++) {
                if (ids[i].equals(id)) {
                    index = i;
                    break;
                }
            }

            if (index == -1) {
                return null;
            }

            H5ScalarDS dataTable;

            dataTable = (H5ScalarDS) findObject(hdf5File, root, datTableName);
            if (dataTable == null) {
                return null;
            }
            dataTable.init();
            long[] selectedTD = dataTable.getSelectedDims();

            selectedTD[2] = size;

            long[] startTD = dataTable.getStartDims();

            startTD[0] = 0;
            startTD[1] = 0;
            startTD[2] = index;

            float[] preDat = (float[]) dataTable.read();

            int xSize = (int) selectedTD[0];
            int ySize = (int) selectedTD[1];
            int zSize = (int) selectedTD[2];

            trace = new float[xSize + 1][ySize][zSize];

            int i = 0;
            int j = 0;
            int k = 0;
            for (i = 0; i < xSize; i++) {
                for (j = 0; j < ySize; j++) {
                    for (k = 0; k < zSize; k++) {
                        trace[i][j][k] = preDat[i * ySize * zSize + j * zSize + k];
                    }
                }
            }

            fileFormat.close();
            hdf5File.close();

            return trace;

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return trace;
    }

    public static String[] getDatasetNames(final H5File hdf5File, final String groupNamePath) {

        String[] names = null;

        try {

            if (hdf5File == null) {
                return null;
            }

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            List<HObject> list = null;

            Group group = (Group) findObject(hdf5File, root, groupNamePath);

            if (group == null) {
                return null;
            }

            list = group.getMemberList();

            names = new String[list.size()];
            for (int j = 0; j < list.size(); j++) {
                names[j] = list.get(j).getName();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return names;
    }

    public static String[] getDatasetNames(final String hdfFilePath, final String groupNamePath) {

        File hdFile = new File(hdfFilePath);
        String[] names = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        if (fileFormat == null) {
            return null;
        }

        try {

            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            List<HObject> list = null;

            Group group = (Group) findObject(hdf5File, root, groupNamePath);
            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            list = group.getMemberList();

            names = new String[list.size()];
            for (int j = 0; j < list.size(); j++) {
                names[j] = list.get(j).getName();
            }

            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return names;

    }

    public static String[] getMemberNames(final String hdfFilePath) {

        File hdFile = new File(hdfFilePath);
        String[] names = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        if (fileFormat == null) {
            return null;
        }

        try {

            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            List<HObject> list = null;

            list = root.getMemberList();

            names = new String[list.size()];
            for (int j = 0; j < list.size(); j++) {
                names[j] = list.get(j).getName();
            }

            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return names;

    }

    public static List<HObject> getMemberNamesList(final String hdfFilePath) {

        File hdFile = new File(hdfFilePath);
        List<HObject> list = null;
        List<HObject> list2 = new ArrayList<>();
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        if (fileFormat == null) {
            return null;
        }

        try {

            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            list = root.getMemberList();
            for (HObject h : list) {

                list2.add(h);

            }
            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return list2;
    }

    public static List<HObject> getMemberNamesList(final H5File hdf5File) {

        List<HObject> list = null;
        List<HObject> list2 = new ArrayList<>();

        try {

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            list = root.getMemberList();
            for (HObject h : list) {

                list2.add(h);

            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return list2;
    }

    public static List<HObject> getMemberNamesList(final String hdfFilePath, final String groupNamePath) {

        File hdFile = new File(hdfFilePath);
        List<HObject> list = null;
        List<HObject> list2 = new ArrayList<>();
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        if (fileFormat == null) {
            return null;
        }

        try {

            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            Group group = (Group) hdf5File.get(groupNamePath);
            if (group == null) {
                fileFormat.close();
                hdf5File.close();
            } else {
                list = group.getMemberList();
                for (HObject h : list) {
                    list2.add(h);
                }
                fileFormat.close();
                hdf5File.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list2;
    }

    public static List<HObject> getMemberNamesList(final H5File hdf5File, final String groupNamePath) {

        List<HObject> list = null;
        List<HObject> list2 = new ArrayList<>();
        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            Group group = (Group) hdf5File.get(groupNamePath);

            if (group != null) {
                list = group.getMemberList();
                for (HObject h : list) {
                    list2.add(h);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list2;
    }
}
