package com.prinonex.hdf.io.mod;
import com.prinonex.hdf.examples.H5_StringDataset_Example;
import com.prinonex.ui.util.PerformanceUtils;

import java.io.File;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.openide.util.Exceptions;

/**
 * Reading and writing HDF5 files: appending float data to tables, closing files,
 * walking groups to find datasets by attribute values, and adding or removing
 * attributes and datasets.
 */
public class PrinonexHDF_FileIO2 {
    
    static boolean first = true;
    
    public static void appendFloatData(String dsName, String datTableName, String idTableName, String id, float[][][] data){
        File hdFile = new File(dsName);
        /*
         * Compute the data and depth ranges of the new points
         */
        float minDepth = Float.MAX_VALUE; float maxDepth = -Float.MAX_VALUE; float minDat = Float.MAX_VALUE; float maxDat = -Float.MAX_VALUE;
        int numPoints = data.length;
        for(int j=0;j<numPoints;j++){
            if(data[j][0][0] < minDat)minDat = data[j][0][0];
            if(data[j][0][0] > maxDat)maxDat = data[j][0][0];
            if(data[j][1][0] < minDepth)minDepth = data[j][1][0];
            if(data[j][1][0] > maxDepth)maxDepth = data[j][1][0];
        }
        
        
        String times[] = {id};
        
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if(fileFormat == null){
            return;
        }
        
        try{
            /*
            * Open file and locate the data and id tables
            */
            H5File hdf5File = (H5File)fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if(hdf5File == null){
                return;
            }
            hdf5File.open();
            Group root = (Group)((DefaultMutableTreeNode)hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS)findObject(hdf5File, root, datTableName);
            H5ScalarDS timesTable = (H5ScalarDS)findObject(hdf5File, root, idTableName);
            dataTable.init();
            timesTable.init();
            
            long[] currentDatDims = dataTable.getDims();
            long[] currentTimeDims = timesTable.getDims();
            if(currentTimeDims.length != 1){
                timesTable = (H5ScalarDS)root.getMemberList().get(1);
                dataTable = (H5ScalarDS)root.getMemberList().get(0);
                dataTable.init();
                timesTable.init();
                currentDatDims = dataTable.getSelectedDims();
                currentTimeDims = timesTable.getSelectedDims();
            }
            long[] newDatDims = new long[3];
            long[] newTimeDims = new long[1];
            
            /*
             * Retrieve the current slab size
             */
            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();
            long[] selectedTimes = timesTable.getSelectedDims();
            long[] startTimes = timesTable.getStartDims();
            /*
            * Extend the dataset to accommodate new data
            */
            selectedTimes[0] = 1;
            startTimes[0] = 0;
            String check[] = (String[])timesTable.read();
            if(!check[0].equals("")){
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2] + 1;
                newTimeDims[0] = currentTimeDims[0] + 1;

            } else {
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2];
                newTimeDims[0] = currentTimeDims[0];
                first = false;
            }
            dataTable.extend(newDatDims);
            timesTable.extend(newTimeDims);
            
            selectedData[0] = data.length; 
            selectedData[1] = 2;
            selectedData[2] = 1;
            startData[0] = 0; 
            startData[1] = 0;
            startData[2] = currentDatDims[2];
            selectedTimes[0] = times.length;
            startTimes[0] = currentTimeDims[0];
            dataTable.write(data);
            timesTable.write(times);
            List attrList = dataTable.getMetadata();
            Attribute dattr = (Attribute)attrList.get(0);
            Attribute tattr = (Attribute)attrList.get(1);
            float depthrangeVals[] = (float[])dattr.getValue();
            float datRangeVals[] = (float[])tattr.getValue();
            if(minDat < datRangeVals[0])datRangeVals[0] = minDat;
            if(maxDat > datRangeVals[1])datRangeVals[1] = maxDat;
            if(minDepth < depthrangeVals[0])depthrangeVals[0] = minDepth;
            if(maxDepth > depthrangeVals[1])depthrangeVals[1] = maxDepth;
            dattr.setValue(depthrangeVals);
            tattr.setValue(datRangeVals);
            dataTable.writeMetadata(dattr);
            dataTable.writeMetadata(tattr);
            
            fileFormat.close();
            hdf5File.close();
        } catch (Exception e){
            System.out.println("Problem file: " + times[0]);
            e.printStackTrace(System.out);
        }
    }
    
    public static void closeHDFfile(File hdfFile){
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if(fileFormat == null){
            return;
        }
        try{
            H5File hdf5File = (H5File)fileFormat.createInstance(hdfFile.getAbsolutePath(), 1);
            if(hdf5File == null){
                return;
            }
            fileFormat.close();
            hdf5File.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    
    private static List<HObject> getChildNodes(Group root){
        List<HObject> memberList = root.getMemberList();
        return memberList;
    }
    
    private static H5ScalarDS _getObjectForTemplate(Group root, String wellID, String wellBoareID, String logMnemonics){
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(root);
        for(HObject hObject : hdfObjects){
            if(hObject instanceof Group){
                Group group = (Group)hObject;
                if(group.getName().equals(wellID)){
                    return getObjectFromWell(group, wellBoareID, logMnemonics);
                }else{
                    H5ScalarDS _getObjectForId = _getObjectForTemplate(group, wellID, wellBoareID, logMnemonics);
                    if(_getObjectForId != null){
                        return _getObjectForId;
                    }
                }
            }
        }
        return objectForId;
    }
    
    private static H5ScalarDS getObjectFromWell(Group wellNode, String wellBoareID, String logMnemonics){
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(wellNode);
        for(HObject hObject : hdfObjects){
            if(hObject instanceof Group){
                Group group = (Group)hObject;
                if(group.getName().equals(wellBoareID)){
                    return getObjectFromWellBoare(group, logMnemonics);
                }else{
                    H5ScalarDS _getObjectForId = getObjectFromWell(group, wellBoareID, logMnemonics);
                    if(_getObjectForId != null){
                        return _getObjectForId;
                    }
                }
            }
        }
        return objectForId;
    }
    
    private static H5ScalarDS getObjectFromWellBoare(Group wellBoareNode, String logMnemonics){
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(wellBoareNode);
        for(HObject hObject : hdfObjects){
            if(hObject instanceof Group){
                Group group = (Group)hObject;
                if(group.getName().trim().equals(logMnemonics.trim())){
                    return getObjectFromWellBoare(group, logMnemonics);
                    
                }else{
                    H5ScalarDS _getObjectForId = getObjectFromWellBoare(group, logMnemonics);
                    if(_getObjectForId != null){
                        return _getObjectForId;
                    }
                }
            }else if(hObject instanceof H5ScalarDS){
                H5ScalarDS dataSet = (H5ScalarDS)hObject;
                if(dataSet.getName().trim().equals(logMnemonics.trim())){
                    return dataSet;
                }
            }
        }
        return objectForId;
    }
    
    private static H5ScalarDS _getObjectForId(Group root, String attributeKey, String inputId) throws HDF5Exception {
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(root);
        for (HObject hObject : hdfObjects) {
            if (hObject instanceof Group) {
                Group group = (Group) hObject;
                H5ScalarDS _getObjectForId = _getObjectForId(group, attributeKey, inputId);
                if (_getObjectForId != null) {
                    objectForId = _getObjectForId;
                }
            } else if (hObject instanceof H5ScalarDS) {
                H5ScalarDS dataSet = (H5ScalarDS) hObject;
                List metadata = dataSet.getMetadata();
                for (int i = 0; i < metadata.size(); i++) {
                    Attribute attr = (Attribute) metadata.get(i);
                    if (attr != null && attr.getName().equals(attributeKey)) {
                        String value[] = (String[]) attr.getValue();
                        StringBuilder ids = new StringBuilder();
                        if(value == null)continue;
                        for (int j = 0; j < value.length; j++) {
                            ids.append(value[j]);
                        }
                        if (ids.toString().trim().equals(inputId.trim())) {
                            return dataSet;
                        }
                    }
                }
            }
        }
        return objectForId;
    }
    
    private static String _getPathForId(Group root, String attributeKey, String inputId){
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(root);
        for(HObject hObject : hdfObjects){
            if(hObject instanceof Group){
                try{
                    Group group = (Group)hObject;
                    H5ScalarDS _getObjectForId = _getObjectForId(group, attributeKey, inputId);
                    if(_getObjectForId != null){
                        objectForId = _getObjectForId;
                    }
                }catch(HDF5Exception ex){
                    Exceptions.printStackTrace(ex);
                }
            }else if(hObject instanceof H5ScalarDS){
                try{
                    H5ScalarDS dataSet = (H5ScalarDS)hObject;
                    List metadata = dataSet.getMetadata();
                    for(Object metadata1 : metadata){
                        Attribute attr = (Attribute)metadata1;
                        if(attr != null && attr.getName().equals(attributeKey)){
                            String value[] = (String[])attr.getValue();
                            StringBuilder ids = new StringBuilder();
                            for (String value1 : value) {
                                ids.append(value1);
                            }
                            if(ids.toString().trim().equals(inputId.trim())){
                                return dataSet.getFullName();
                            }
                            
                        }
                    }
                }catch (HDF5Exception ex){
                   Exceptions.printStackTrace(ex);
                }
            }
        }
        return objectForId == null ? null : objectForId.getFullName();
    }
    
    
    private static void _getObjectsForId(List<H5ScalarDS> returnList, Group root, String attributeKey, String inputId) throws HDF5Exception {
        List<HObject> hdfObjects = getChildNodes(root);
        for (HObject hObject : hdfObjects) {
            if (hObject instanceof Group) {
                Group group = (Group) hObject;
                _getObjectsForId(returnList, group, attributeKey, inputId);
            } else if (hObject instanceof H5ScalarDS) {
                H5ScalarDS dataSet = (H5ScalarDS) hObject;
                List metadata = dataSet.getMetadata();
                for (int i = 0; i < metadata.size(); i++) {
                    Attribute attr = (Attribute) metadata.get(i);
                    if (attr != null && attr.getName().equals(attributeKey)) {
                        String value[] = (String[]) attr.getValue();
                        String id = value[0];
                        StringBuilder ids = new StringBuilder();
                        for (int j = 0; j < value.length; j++) {
                            ids.append(value[j]);
                        }
                        if (ids.toString().trim().equalsIgnoreCase(inputId.trim())) {
                            returnList.add(dataSet);
                        }
                    }
                }
            }
        }
    }
    
    public static H5ScalarDS _getObjectForId(Group root, String path, String attributeKey, String inputId){
        HObject findObject = findObject(root, path);
        if(findObject != null && findObject instanceof H5ScalarDS){
            try{
                List metadata = findObject.getMetadata();
                for(int i = 0; i < metadata.size(); i++){
                    Attribute attr = (Attribute)metadata.get(i);
                    if (attr != null && attr.getName().equals(attributeKey)) {
                        String value[] = (String[]) attr.getValue();
                        String id = value[0];
                        StringBuilder ids = new StringBuilder();
                        for (int j = 0; j < value.length; j++) {
                            ids.append(value[j]);
                        }
                        if (ids.toString().trim().equals(inputId.trim())) {
                            return (H5ScalarDS)findObject;
                        }
                    }
                }
            }catch(Exception ex){
                Exceptions.printStackTrace(ex);
            }
        }
        
        return null;
    }
    
    public static H5ScalarDS getDataset(H5File hdf5File, String tablePath){
        try{
            if(hdf5File == null)return null;
            Group root = (Group)((DefaultMutableTreeNode)hdf5File.getRootNode()).getUserObject();
            H5ScalarDS ds = (H5ScalarDS)findObject(hdf5File, root, tablePath);
            return ds;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    
    public static void updateDataSetWithAttributes(String hdfpath, String path, String logData, String logName, String[] attributeKey, String[] attributesValues){
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if(fileFormat == null){
            return;
        }
        try{
            hdf5File = (H5File)fileFormat.open(hdfpath, 1);
            PerformanceUtils.getInstance().hdfOpened();
            if(hdf5File == null){
                return;
            }
            fileFormat.close();
            hdf5File.open();
        }catch (Exception ex){
            ex.printStackTrace(System.out);
        }
        H5ScalarDS dataSetWithAttributes = getDataSetWithAttributes(hdf5File, path, attributeKey, attributesValues);
        if(dataSetWithAttributes != null){
            try{
                hdf5File.delete(dataSetWithAttributes);
            }catch (Exception ex){
                Exceptions.printStackTrace(ex); 
            }
        }
        H5_StringDataset_Example.createDataset(new File(hdfpath), path + "/" + logName, logData);
        addAttributeToNode(hdfpath, path + "/" + logName, attributeKey, attributesValues);
        try{
            hdf5File.close();
        }catch (HDF5Exception ex){
            Exceptions.printStackTrace(ex);
        }
    }
    
    public static void addAttributeAndRenameDataset(String hdfPath, String nodePath, String newName, String[] attributeKey, String[] attributesValues){
        for(int i = 0; i < attributeKey.length; i++){
            addAttributeStringAndRenameDataset(new File(hdfPath), nodePath, newName, attributeKey[i], new String[]{attributesValues[i]});
        }
    }
    
    public static void addAttributeAndRenameDataset(H5File hdf5File, String nodePath, String newName, String[] attributeKey, String[] attributesValues){
        for(int i = 0; i < attributeKey.length; i++){
            addAttributeStringAndRenameDataset(hdf5File, nodePath, newName, attributeKey[i], new String[]{attributesValues[i]});
        }
    }
    
    public static void addAttributeToNode(String hdfPath, String nodePath, String[] attributeKey, String[] attributesValues){
        for(int i = 0; i < attributeKey.length; i++){
            addAttributeString(new File(hdfPath), nodePath, attributeKey[i], new String[]{attributesValues[i]});
        }
    }
    
    public static void addFloatAttributeToNode(String hdfPath, String nodePath, String[] attributeKey, float[] attributesValues){
        for(int i = 0; i < attributeKey.length; i++){
            addAttributeFloat(new File(hdfPath), nodePath, attributeKey[i], new float[]{attributesValues[i]});
        }
    }
    
    public static void removeDataSetWithAttributes(String hdfpath, String path, String[] attributeKey, String[] inputId) {
        try {
            H5File hdf5File = null;
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            if (fileFormat == null) {
                return;
            }
            try {
                hdf5File = (H5File) fileFormat.open(hdfpath, 1);
                PerformanceUtils.getInstance().hdfOpened();
                if (hdf5File == null) {
                    return;
                }
                fileFormat.close();
                hdf5File.open();
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }
            H5ScalarDS dataSetWithAttributes = getDataSetWithAttributes(hdf5File, path, attributeKey, inputId);
            if (dataSetWithAttributes != null) {
                try {
                    hdf5File.delete(dataSetWithAttributes);
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
            hdf5File.close();
        } catch (HDF5Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    public static void removeDataSetWithAttributes(H5File h5File, String path, String[] attributeKey, String[] inputId) {
        if(h5File == null)return;
        H5ScalarDS dataSetWithAttributes = getDataSetWithAttributes(h5File, path, attributeKey, inputId);
        if (dataSetWithAttributes != null) {
            try {
                h5File.delete(dataSetWithAttributes);
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }
        }
    }
    
    public static H5ScalarDS getDataSetWithAttributes(H5File hdf5File, String groupObject, String[] attributeKey, String[] inputId) {
        DefaultMutableTreeNode root;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return null;
        }
        try {
            root = (DefaultMutableTreeNode) hdf5File.getRootNode();
            Group rootGroup = (Group) root.getUserObject();
            if (groupObject.equals("root")) {
                return getObjectForAttributes(rootGroup, attributeKey, inputId);
            } else {
                Group group = (Group) findObject(hdf5File, rootGroup, groupObject);
                return getObjectForAttributes(group, attributeKey, inputId);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return null;
    }
    
    public static String getLogPathWithAttribute(String hdfpath, String parentPath, String attributeKey, String attributesValue){
        File hdFile = new File(hdfpath);
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        try{
            hdf5File = open(fileFormat, hdFile);
        }catch (Exception ex){
            Exceptions.printStackTrace(ex);
        }
        if(hdf5File == null){
            return null;
        }
        
        String fullName = null;
        try{
            H5ScalarDS dataSetObject = getDataSetObjectForId(hdf5File, parentPath, attributeKey, attributesValue);
            if(dataSetObject == null){
                fileFormat.close();
                hdf5File.close();
                return null;
            }
            fullName = dataSetObject.getFullName();
            fileFormat.close();
            hdf5File.close();
        }catch(HDF5Exception ex){
            Exceptions.printStackTrace(ex);
        }catch(Exception ex){
            Exceptions.printStackTrace(ex);
        }
        return fullName;
    }
    
    public static String getLogPathWithAttribute(H5File hdf5File, String parentPath, String attributeKey, String attributesValue){
        if(hdf5File == null){
            return null;
        }
        String fullName = null;
        H5ScalarDS dataSetObject = getDataSetObjectForId(hdf5File, parentPath, attributeKey, attributesValue);
        if(dataSetObject == null){
            return null;
        }
        fullName = dataSetObject.getFullName();
        return fullName;

        
    }
    
    public static H5ScalarDS getObjectForAttributes(Group root, String[] attributeKey, String[] inputId) {
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(root);
        for (HObject hObject : hdfObjects) {
            if (hObject instanceof Group) { 
                try {
                    Group group = (Group) hObject;
                    H5ScalarDS _getObjectForId = _getObjectForId(group, attributeKey[0], inputId[0]);
                    if (_getObjectForId != null) {
                        objectForId = _getObjectForId;
                    }
                } catch (HDF5Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            } else if (hObject instanceof H5ScalarDS) {
                H5ScalarDS dataSet = (H5ScalarDS) hObject;
                // The dataset matches only if every key/value pair is present
                for (int j = 0; j < attributeKey.length; j++) {
                    String key = attributeKey[j];
                    String inputValue = inputId[j];
                    try {
                        if (metadataContainsKeyAndValue(dataSet, key, inputValue)) {
                            if (j == (attributeKey.length - 1)) {
                                return dataSet;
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
        return objectForId;
    }
    
    
}
