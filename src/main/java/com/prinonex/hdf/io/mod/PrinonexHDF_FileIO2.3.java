package com.prinonex.hdf.io.mod;
import com.prinonex.ui.util.PerformanceUtils;

import java.io.File;
import java.util.UUID;
import javax.swing.tree.DefaultMutableTreeNode;

import ncsa.hdf.hdf5lib.HDF5Constants;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.hdf5lib.exceptions.HDF5LibraryException;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Dataset;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5Group;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.openide.util.Exceptions;

/**
 * Helper methods for creating, writing, reading, renaming and removing
 * HDF5 datasets and groups.
 */
public class PrinonexHDF_FileIO2 {

    static Datatype dtypeFloat = new H5Datatype(Datatype.CLASS_FLOAT, -1, -1, -1);
    static Datatype dtypeInt = new H5Datatype(Datatype.CLASS_INTEGER, -1, -1, -1);
    static Datatype dtypeString = new H5Datatype(Datatype.CLASS_STRING, UUID.randomUUID().toString().length(), -1, -1);

    private static StringBuffer stringBufferCache = new StringBuffer();
    private static boolean refreshHDFNode = false;

    public static void createFloatDataset(String hdfFilePath, String path, String datasetName, double[] channelData) {
        long[] dims1D = {channelData.length};
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }

        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            if (path.equals("root")) {
                //take root node as group

                group = root;
            } else {
                group = (Group) findObject(hdf5File, root, path);
            }

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return;
            }

            //create dataset object in file
            Dataset dataset = hdf5File.createScalarDS(datasetName, group, dtypeFloat, dims1D, null, null, 0, channelData);
            //fill attribute 
            int[] attrValue = new int[]{channelData.length};
            long[] dimRange = new long[]{attrValue.length};
            Attribute attr = new Attribute("length", dtypeInt, dimRange, attrValue);
            dataset.writeMetadata(attr);

            //refresh current view
            if (refreshHDFNode) {
                //optional
                hdf5File.reloadTree(root);
            }

            //close file
            try {
                fileFormat.close();
            } catch (Exception e) {
            }
            hdf5File.close();
        } catch (Exception ex) {
        }
    }

    public static void addFloatDataset(String hdfFilePath, String tableName, String groupObject) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            long[] dimRange = new long[]{2};

            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            if (groupObject.equals("root")) {
                //take root node as group

                group = root;
            } else {
                group = (Group) findObject(hdf5File, root, groupObject);
            }

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return;
            }

            long[] dimsData = {1, 2, 1};
            // 3D dataset arrays
            long[] maxdimsData = {HDF5Constants.H5S_UNLIMITED, 2, HDF5Constants.H5S_UNLIMITED};
            int chunkSize = 1000;
            long[] chunksData = {chunkSize, 2, 100};
            int gzip = 0;
            int[][][] data = null;

            H5ScalarDS datTable = (H5ScalarDS) hdf5File.createScalarDS(tableName, group,
                    dtypeFloat, dimsData, maxdimsData, chunksData, gzip, data);

            if (refreshHDFNode) {
                hdf5File.reloadTree(root);
            }

            fileFormat.close();
            hdf5File.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addStringDataset(String hdfFilePath, String tableName, String groupObject) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            if (groupObject.equals("root")) {
                //take root node as group
                group = root;
            } else {
                group = (Group) findObject(hdf5File, root, groupObject);
            }

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return;
            }

            long[] dimsData = {1}; //An array containing the dimensions of the dataset
            long[] maxdimsData = {HDF5Constants.H5S_UNLIMITED};
            int chunkSize = 1000;
            long[] chunksData = {chunkSize};
            int gzip = 0;
            int[][][] data = null;

            hdf5File.createScalarDS(tableName, group,
                    dtypeString, dimsData, maxdimsData, chunksData, gzip, data);

            fileFormat.close();
            hdf5File.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void writeStringDataset(String hdfFilePath, String tableName, String groupObject, String[] data) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }

        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            if (groupObject.equals("root")) {
                //take root node as group
                group = root;
            } else {
                group = (Group) findObject(hdf5File, root, groupObject);
            }

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return;
            }
            long[] dimsData = {1};
            long[] maxdimsData = {HDF5Constants.H5S_UNLIMITED};
            int chunkSize = 1000;
            long[] chunksData = {chunkSize};
            int gzip = 0;

            hdf5File.createScalarDS(tableName, group,
                    dtypeString, dimsData, maxdimsData, chunksData, gzip, data);

            fileFormat.close();
            hdf5File.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isDataExistForPath(String hdfFilePath, String tablePath) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = null;
        boolean isNodeExists = false;
        H5File hdf5File = null;
        try {
            fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            if (fileFormat != null) {

                hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                        FileFormat.WRITE));

                if (null != hdf5File) {
                    hdf5File.open();
                    PerformanceUtils.getInstance().hdfOpened();

                    HObject dataTable = (H5ScalarDS) hdf5File.get(tablePath);
                    if (dataTable != null) {
                        isNodeExists = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileFormat != null) {
                try {
                    fileFormat.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (hdf5File != null) {
                try {
                    hdf5File.close();
                } catch (HDF5Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return isNodeExists;
    }

    public static boolean isDataExistForPath(H5File hdf5File, String tablePath) {
        boolean isNodeExists = false;

        if (hdf5File == null) {
            return isNodeExists;
        }

        try {
            HObject dataTable = (H5ScalarDS) hdf5File.get(tablePath);
            if (dataTable != null) {
                isNodeExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNodeExists;
    }

    public static void removeDataset(String hdfFilePath, String tablePath) {
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdfFilePath,
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            hdf5File.open();
            HObject dataTable = (H5ScalarDS) hdf5File.get(tablePath);
            if (dataTable != null) {
                try {
                    hdf5File.delete(dataTable);
                } catch (HDF5LibraryException hex) {
                }
                fileFormat.close();
                hdf5File.close();
            } else {
                fileFormat.close();
                hdf5File.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeDataset(H5File hdf5File, String tablePath) {
        try {
            HObject dataTable = (H5ScalarDS) hdf5File.get(tablePath);
            if (dataTable == null) {
                return;
            }
            hdf5File.delete(dataTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void renameDataset(String hdfFilePath, String tablePath, String NewName) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            hdf5File.open();

            H5Group root = (H5Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            HObject dataTable = findObject(hdf5File, root, tablePath);

            if (dataTable != null) {
                dataTable.setName(NewName);
                fileFormat.close();
                hdf5File.close();
            } else {
                fileFormat.close();
                hdf5File.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeHObject(H5File hdf5File, String tablePath) {
        try {
            H5Group root = (H5Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = findObject(hdf5File, root, tablePath);
            if (dataTable == null) {
                return;
            }
            hdf5File.delete(dataTable);
            if (refreshHDFNode) {
                hdf5File.reloadTree(root);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeHObject(String hdfFilePath, String tablePath) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            hdf5File.open();

            H5Group root = (H5Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = findObject(hdf5File, root, tablePath);
            if (dataTable != null) {
                hdf5File.delete(dataTable);
                fileFormat.close();
                hdf5File.close();
                if (refreshHDFNode) {
                    hdf5File.reloadTree(root);
                }
            } else {
                fileFormat.close();
                hdf5File.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removeDataset(String hdfFilePath, String path,
            String uid, String attribute) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            hdf5File.open();

            H5Group root = (H5Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            H5ScalarDS dataSetObjectForId = getDataSetObjectForId(hdf5File,
                    "uid", uid);

            if (dataSetObjectForId != null) {
                hdf5File.delete(dataSetObjectForId);
                fileFormat.close();
                hdf5File.close();

            } else {
                fileFormat.close();
                hdf5File.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static H5ScalarDS getDataset(String hdfFilePath, String tablePath) {
        H5ScalarDS ds = null;
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return null;
        }

        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.READ));
            PerformanceUtils.getInstance().hdfOpened();
            if (null == hdf5File) {
                return null;
            }
            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            ds = (H5ScalarDS) findObject(hdf5File, root, tablePath);
            fileFormat.close();
            hdf5File.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return ds;
    }

    public static void getCheckAndCreateGroup(H5File hdf5File, String groupName, String groupObject) {
        try {
            H5Group object = (H5Group) hdf5File.get(groupObject + "/" + groupName);
            if (object == null) {
                H5Group group = (H5Group) hdf5File.get(groupObject);
                hdf5File.createGroup(groupName, group);
                if (refreshHDFNode) {
                    //optional
                    hdf5File.reloadTree(group);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace(System.out);
        }
    }

    public static void getCheckAndCreateGroup(String hdfFilePath, String groupName, String groupObject) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        H5File hdf5File = null;
        try {
            hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();

            H5Group object = (H5Group) hdf5File.get(groupObject + "/" + groupName);
            if (object == null) {
                H5Group group = (H5Group) hdf5File.get(groupObject);
                hdf5File.createGroup(groupName, group);
                if (refreshHDFNode) {
                    //optional
                    hdf5File.reloadTree(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileFormat.close();
                if (hdf5File != null) {
                    hdf5File.close();
                }
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    public static void clearCache() {
        if (stringBufferCache.length() > 0) {
            stringBufferCache.delete(0, stringBufferCache.length());
        }
        stringBufferCache.setLength(0);
    }

    public static String getDatasetasString(String hdfFilePath, String tablePath) {
        FileFormat fileFormat = null;
        H5File hdf5File = null;

        if (stringBufferCache.length() > 0) {
            stringBufferCache.delete(0, stringBufferCache.length());
        }

        try {
            File hdFile = new File(hdfFilePath);

            fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            if (fileFormat == null) {
                fileFormat.close();
                return null;
            }

            hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.READ));
            hdf5File.open();
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }
            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS ds = null;
            HObject dataObject = hdf5File.get(tablePath);
            if (dataObject instanceof H5ScalarDS) {
                ds = (H5ScalarDS) dataObject;
            }

            if (dataObject == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            if (ds != null) {
                Object[] read = (Object[]) ds.read();
                fileFormat.close();
                hdf5File.close();
                stringBufferCache.append(read[0]);
                return stringBufferCache.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileFormat.close();
                hdf5File.close();
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return null;
    }
}
