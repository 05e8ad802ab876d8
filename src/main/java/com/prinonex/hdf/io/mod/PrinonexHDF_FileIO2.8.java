package com.prinonex.hdf.io.mod;
import com.prinonex.logger.PB_Logger_Utility;
import com.prinonex.ui.util.PerformanceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import javax.swing.tree.DefaultMutableTreeNode;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.openide.util.Exceptions;

public class PrinonexHDF_FileIO2 {


    public static Map<String, String> getDataSetsObjectForId(H5File hdf5File, String parentPath, String[] uidAttribute, String[] idValue) {
        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = (Group) findObject(hdf5File, root, parentPath);
            Map<String,String> objectsForAttributes = getObjectsForAttributes(group, uidAttribute, idValue);
            return objectsForAttributes;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static Map<String, String> getObjectsForAttributes(Group root, String[] attributeKey, String[] inputId) {
        List<H5ScalarDS> returnList = new ArrayList<>();
        List<HObject> hdfObjects = getChildNodes(root);
        for (HObject hObject : hdfObjects) {
            if (hObject instanceof Group) {
                try {
                    Group group = (Group) hObject;
                    _getObjectsForId(returnList, group, attributeKey[0], inputId[0]);
                } catch (HDF5Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            } else if (hObject instanceof H5ScalarDS) {
                H5ScalarDS dataSet = (H5ScalarDS) hObject;
                for (int j = 0; j < attributeKey.length; j++) {
                    String key = attributeKey[j];
                    String inputValue = inputId[j];
                    try {
                        if (metadataContainsKeyAndValue(dataSet, key, inputValue)) {
                            if (j == attributeKey.length - 1) {
                                returnList.add(dataSet);
                            }
                        } else {
                            break;
                        }
                    } catch (HDF5Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        }
        Map<String,String> object = new HashMap<>();
        for(H5ScalarDS hds : returnList){
            object.put(getAttributeValue(hds, "uid"), hds.getName());
        }
        
        return object;
    }

    private static boolean metadataContainsKeyAndValue(H5ScalarDS dataSet, String key, String inputValue) throws HDF5Exception {
        List metadata = dataSet.getMetadata();

        for (int i = 0; i < metadata.size(); i++) {
            Attribute attr = (Attribute) metadata.get(i);
            if (attr != null && attr.getName().equals(key)) {
                String[] value = (String[]) (String[]) attr.getValue();
                StringBuilder ids = new StringBuilder();
                for (String value1 : value) {
                    ids.append(value1);
                }
                if (ids.toString().trim().equals(inputValue.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String getAttributeForKey(String hdfpath, String path, String attributeKey) {
        File hdFile = new File(hdfpath);
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        try {

            try {
                hdf5File = open(fileFormat, hdFile);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

            if (hdf5File == null) {
                return null;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = null;
            if (path.equals("/")) {
                dataTable = root;
            } else {
                dataTable = findObject(hdf5File, root, path);

            }
            if (dataTable == null) {
                hdf5File.close();
                return null;
            }
            String attributeValue = getAttributeValue(dataTable, attributeKey);
            return attributeValue;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                // close the file
                hdf5File.close();
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return null;

    }
    
    public static String getAttributeForKeyWithoutFindObject(String hdfpath, String path, String attributeKey) {
        File hdFile = new File(hdfpath);
        H5File hdf5File = null;
        
        try {
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            try {
                hdf5File = open(fileFormat, hdFile);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

            if (hdf5File == null) {
                return null;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = null;
            if (path.equals("/")) {
                dataTable = root;
            } else {
                dataTable =  hdf5File.get(path); 

            }
            if (dataTable == null) {
                hdf5File.close();
                return null;
            }
            String attributeValue = getAttributeValue(dataTable, attributeKey);
            return attributeValue;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                // close the file
                if (hdf5File != null) {
                    hdf5File.close();
                }
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return null;
    }
    
    public static String getAttributeForKey(H5File hdf5File, String path, String attributeKey) {

        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = null;
            if (path.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(path);

            }
            if (dataTable == null) {
                return null;
            }
            String attributeValue = getAttributeValue(dataTable, attributeKey);
            return attributeValue;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return null;
    }

    
    
    public static String getAttributeValue(HObject hObj, String attrKey) {

        String temp = null;
        try {

            List metadata = null;
            try {
                metadata = hObj.getMetadata();
            } catch (Exception e) {
                return null;
            }

            for (int i = 0; i < metadata.size(); i++) {
                Attribute attr = (Attribute) metadata.get(i);
                if (attr != null && attr.getName().equals(attrKey)) {
                    String[] value = null;
                    Object valueObject = attr.getValue();
                    if (valueObject instanceof String[]) {
                        value = (String[]) (String[]) attr.getValue();
                    } else if (valueObject instanceof Object[]) {
                        Object[] attrValueArray = (Object[]) (Object[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    }else if (valueObject instanceof short[]) {
                        short[] attrValueArray = (short[]) (short[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    } else if (valueObject instanceof double[]) {
                        double[] attrValueArray = (double[]) (double[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    } else if (valueObject instanceof int[]) {
                        int[] attrValueArray = (int[]) (int[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    } else if (valueObject instanceof byte[]) {
                        byte[] attrValueArray = (byte[]) (byte[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    } else if (valueObject instanceof float[]) {
                        float[] attrValueArray = (float[]) (float[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    }

                    StringBuilder id = new StringBuilder();
                    if (value != null) {
                        for (i = 0; i < value.length; i++) {
                            id.append(value[i]);
                        }
                    }
                    temp = id.toString();
                    return temp;
                }
            }

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return temp;
    }

    public static H5File open(FileFormat fileFormat, File hdFile) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        H5File hdf5File = null;
        if (fileFormat == null) {
            fileFormat.close();
        }

        hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 0);
        PerformanceUtils.getInstance().hdfOpened();
        if (hdf5File == null) {
            fileFormat.close();
        }
        hdf5File.open();
        long currentTimeMillis2 = System.currentTimeMillis();

        String str = "Time Taken To Open HDF File is " + (currentTimeMillis2 - currentTimeMillis);
        PB_Logger_Utility.createLog(Level.INFO, "Info ", str, "info.message");   
        System.out.println(str);
        return hdf5File;

    }

    public static String getProjectIDFromFilePath(String hdfFilePath) {

        try {

            long currentTimeMillis = System.currentTimeMillis();
            File hdFile = new File(hdfFilePath);

            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdFile);

            long currentTimeMillis2 = System.currentTimeMillis();

            System.out.println("Time Taken To Open HDF File is " + (currentTimeMillis2 - currentTimeMillis));
            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            String projectID = ((HObject) root.getMemberList().get(0)).getName();
            System.out.println(root);

            hdf5File.close();

            return projectID;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return null;
    }
    
    public static  H5File openWithPath(String hdfFilePath)  {

        try {

            long currentTimeMillis = System.currentTimeMillis();
            File hdFile = new File(hdfFilePath);

            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdFile);

            long currentTimeMillis2 = System.currentTimeMillis();

            System.out.println("Time Taken To Open HDF File is " + (currentTimeMillis2 - currentTimeMillis));
            return hdf5File;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return null;
    }

    public static ArrayList<String> getAllAttributes(String hdfpath, String datasetPath) {
        File hdFile = new File(hdfpath);
        ArrayList<String> list = new ArrayList<>();
        H5File hdf5File = null;
        try {
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            try {
                hdf5File = open(fileFormat, hdFile);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            PerformanceUtils.getInstance().hdfOpened(); 
            if (hdf5File == null) {
                return null;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = findObject(hdf5File, root, datasetPath);  
            if (dataTable == null) {
                return null;
            }

            List attrListTD = dataTable.getMetadata();
            for (Object value : attrListTD) {
                if (value instanceof Attribute) {
                    Attribute attr1 = (Attribute) value;
                    String attributeKey = attr1.getName();
                    String attributeValue = getAttributeValue(dataTable, attributeKey);
                    list.add(attributeKey + ":" + attributeValue);
                }
            }
            closeHDFFile(hdf5File, fileFormat);

        } catch (Exception e) {

        }
        return list;

    }

    public static String getUIDAttributes(String hdfpath, String datasetPath) {
        File hdFile = new File(hdfpath);
        String attributeValue = "";
        H5File hdf5File = null;
        try {
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            try {
                hdf5File = open(fileFormat, hdFile);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            PerformanceUtils.getInstance().hdfOpened(); 
            if (hdf5File == null) {
                return "";
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = findObject(hdf5File, root, datasetPath);  
            if (dataTable == null) {
                return "";
            }

            
            
            attributeValue  =  getAttributeValue(dataTable, "uid");
                   
            closeHDFFile(hdf5File, fileFormat);

        } catch (Exception e) {

        }
        return attributeValue;

    }
    
    public static Map<String,Object> getAllAttributesAsMap(String hdfPath, String datasetPath) {

        File hdFile = new File(hdfPath);

        Map<String, Object> attributeMap = new HashMap<>();
        H5File hdf5File = null;
        try {

            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

            try {
                hdf5File = open(fileFormat, hdFile);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                return attributeMap;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            HObject dataTable = findObject(hdf5File, root, datasetPath);

            if (dataTable == null) {
                return null;
            }

            Datatype datatype = null;

            if (dataTable instanceof H5ScalarDS) {
                H5ScalarDS dataTableDS = (H5ScalarDS) dataTable;
                datatype = dataTableDS.getDatatype();
                attributeMap.put("hdf_datatype", datatype.getDatatypeDescription());
            }

            List attrListTD = dataTable.getMetadata();
            for (Object value : attrListTD) {
                if (value instanceof Attribute) {
                    Attribute attr1 = (Attribute) value;
                    String attributeKey = attr1.getName();
                    String attributeValue = getAttributeValue(dataTable, attributeKey);
                    attributeMap.put(attributeKey, attributeValue);
                }
            }

            closeHDFFile(hdf5File, fileFormat);

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return attributeMap;

    }

}
