package com.prinonex.hdf.io.mod;
import com.prinonex.ui.util.PerformanceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.openide.util.Exceptions;

public class PrinonexHDF_FileIO2 {

    private static StringBuffer stringBufferCache = new StringBuffer();

    public static String getDatasetasStringNew(String hdfFilePath, String tablePath) {

        H5File hdf5File = null;

        clearCache();
        try {

            hdf5File = new H5File(hdfFilePath);
            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                hdf5File.close();
                return null;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            H5ScalarDS scalarDS = null;
            Object[] dataset_obj = null;
            HObject object = hdf5File.get(tablePath);

            if (object instanceof H5ScalarDS) {
                scalarDS = (H5ScalarDS) object;
            }

            if (object == null) {
                hdf5File.close();
                return null;
            }

            dataset_obj = (Object[]) scalarDS.read();

            hdf5File.close();

            stringBufferCache.append(dataset_obj[0]);

            return stringBufferCache.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                hdf5File.close();

            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    public static String getDatasetasString2(String hdfFilePath, String tablePath) {

        H5File hdf5File = null;
        File hdfile = null;
        FileFormat fileFormat = null;
        StringBuffer stringBufferCache2 = new StringBuffer();
        try {
            hdfile = new File(hdfFilePath);

            fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            if (fileFormat == null) {
                fileFormat.close();
                return null;
            }

            hdf5File = (H5File) fileFormat.open(hdfile.getAbsolutePath(), FileFormat.READ);
            hdf5File.open();

            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            H5ScalarDS scalarDS = null;
            Object[] dataset_obj = null;
            HObject object = hdf5File.get(tablePath);

            if (object instanceof H5ScalarDS) {
                scalarDS = (H5ScalarDS) object;
            }

            if (object == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            if (scalarDS == null) {
                return null;
            }

            dataset_obj = (Object[]) scalarDS.read();

            fileFormat.close();
            hdf5File.close();

            stringBufferCache2.append(dataset_obj[0]);

            return stringBufferCache2.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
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
    }

    public static String getDatasetasString(H5File hdf5File, String tablePath) {
        try {

            clearCache();
            H5ScalarDS scalarDS = null;
            HObject object = hdf5File.get(tablePath);
            if (!(object instanceof H5ScalarDS)) {
                return null;
            }
            scalarDS = (H5ScalarDS) object;

            if (object == null) {
                return null;
            }

            Object[] dataset_obj = (Object[]) scalarDS.read();
            stringBufferCache = new StringBuffer();
            stringBufferCache.append(dataset_obj[0]);

            return stringBufferCache.toString();

        } catch (Exception ex) {

            return "";
        }
    }

    public static List<String> get_UIDs_For_Attribute(String hdfFilePath, String Attribute) {
        List<String> values = new ArrayList<String>();

        try {

            File hdfile = new File(hdfFilePath);

            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            if (fileFormat == null) {
                fileFormat.close();
                return null;
            }

            H5File hdf5File = (H5File) fileFormat.open(hdfile.getAbsolutePath(), FileFormat.READ);

            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static HashMap<String, String> getAllObjectsAndIDs(String hdfFilePath) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {
            File hdfile = new File(hdfFilePath);
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdfile);

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            List<HObject> childnode = getAllNodes(root, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (val != null) {
                        lstIDsAndAtributeNames.put(val, hObj.getFullName());
                    }

                }

            }
            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstIDsAndAtributeNames;
    }

    @Deprecated
    public static HashMap<String, String> getAllObjectsAndIDs(H5File hdf5File) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();
        Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
        List<HObject> childnode = getAllNodes(root, true);
        for (HObject hObj : childnode) {
            String val = getAttributeValue(hObj, "uid");

            String dataType = getAttributeValue(hObj, "datatype");
            if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                if (val != null) {
                    lstIDsAndAtributeNames.put(val, hObj.getFullName());
                }

            }
        }

        return lstIDsAndAtributeNames;
    }

    public static HashMap<String, String> getAllObjectsAndIDs2(H5File hdf5File) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();
        Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
        List<HObject> childnode = getAllNodes(root, true);
        for (HObject hObj : childnode) {
            String val = getAttributeValue(hObj, "uid");

            String dataType = getAttributeValue(hObj, "datatype");
            if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                if (val != null) {

                    lstIDsAndAtributeNames.put(hObj.getFullName(), val);
                }

            }
        }

        return lstIDsAndAtributeNames;

    }

    public static void populateCompleteTree(String hdfFilePath, JTree jTree) {

        DefaultMutableTreeNode root = ((DefaultMutableTreeNode) jTree.getModel().getRoot());
        root.removeAllChildren();

        try {

            File hdfile = new File(hdfFilePath);
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdfile);

            Group rootGroup = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            _populate(rootGroup, root);

            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        expandAll(jTree);
    }

    public static void expandAll(JTree tree) {
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    private static void _populate(Group rootGroup, DefaultMutableTreeNode root) {
        List<HObject> childNodes = rootGroup.getMemberList();

        for (HObject hObj : childNodes) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(hObj.getName());
            root.add(node);

            if (hObj instanceof Group) {
                _populate(((Group) hObj), node);
            }
        }
    }

    public static HashMap<String, String> getAllObjectsAndIDs(String groupPath, String hdfFilePath) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {
            File hdfile = new File(hdfFilePath);
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdfile);

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            Group group = (Group) hdf5File.get(groupPath);

            List<HObject> childnode = getAllNodes(group, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (val != null) {
                        lstIDsAndAtributeNames.put(val, hObj.getName());
                    }

                }

            }
            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstIDsAndAtributeNames;
    }

    public static String getLogUIDForName(String groupPath, H5File hdf5File, String logName) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = (Group) findObject(hdf5File, root, groupPath);
            List<HObject> childnode = getAllNodes(group, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (hObj.getName().equals(logName)) {
                        return val;
                    }

                }

            }
            return null;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public static String getLogUIDForName(String groupPath, String hdfFilePath, String logName) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {
            File hdfile = new File(hdfFilePath);
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdfile);

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = (Group) findObject(hdf5File, root, groupPath);
            List<HObject> childnode = getAllNodes(group, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (hObj.getName().equals(logName)) {
                        fileFormat.close();
                        hdf5File.close();
                        return val;
                    }

                }

            }
            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static HashMap<String, String> getAllObjectsAndIDsAndRun(String groupPath, H5File hdf5File) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {

            Group group = (Group) hdf5File.get(groupPath);

            List<HObject> childnode = getAllNodes(group, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");

                String info = getAttributeValue(hObj, "run");

                if (info == null) {
                    info = "";
                } else if (info.trim().isEmpty()) {
                    info = "";
                } else {
                    info = info.trim();
                }

                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (val != null) {
                        lstIDsAndAtributeNames.put(val, info + ":" + hObj.getName());
                    }

                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstIDsAndAtributeNames;
    }

    public static HashMap<String, String> getAllObjectsAndIDs(String groupPath, H5File hdf5File) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {

            Group group = (Group) hdf5File.get(groupPath);

            List<HObject> childnode = getAllNodes(group, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (val != null) {
                        lstIDsAndAtributeNames.put(val, hObj.getName());
                    }

                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstIDsAndAtributeNames;
    }

    public static HashMap<String, String> getAllObjectsSameLevelAndIDs(String groupPath, String hdfFilePath, String uid) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();
        H5File hdf5File = null;

        FileFormat fileFormat = null;
        try {
            File hdfile = new File(hdfFilePath);
            fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            hdf5File = open(fileFormat, hdfile);

            Group group = (Group) hdf5File.get(groupPath);

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return lstIDsAndAtributeNames;
            }

            List<HObject> childnode = group.getMemberList();
            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, uid);

                if (val != null && !"wellBore_meta_data".equals(hObj.getName())) {
                    lstIDsAndAtributeNames.put(hObj.getName(), val);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            try {
                if (fileFormat != null) {
                    fileFormat.close();
                }

                if (hdf5File != null) {
                    hdf5File.close();
                }

            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return lstIDsAndAtributeNames;
    }

    public static HashMap<String, String> getAllObjectsSameLevelAndIDs(String groupPath, H5File hdf5File, String uid) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {

            Group group = (Group) hdf5File.get(groupPath);

            if (group == null) {
                return lstIDsAndAtributeNames;
            }

            List<HObject> childnode = group.getMemberList();

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, uid);

                if (val != null && !"wellBore_meta_data".equals(hObj.getName())) {
                    lstIDsAndAtributeNames.put(hObj.getName(), val);

                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstIDsAndAtributeNames;
    }

    public static List<HObject> getAllNodes(Group group, boolean recurrsively) {

        List<HObject> objTemp = new ArrayList<HObject>();

        List<HObject> objLst = group.getMemberList();

        if (!recurrsively) {
            return objLst;
        }

        objTemp.addAll(objLst);

        for (HObject objAtJ : objLst) {
            if (objAtJ instanceof Group) {
                List<HObject> objsNew = getAllNodes(((Group) objAtJ), recurrsively);
                objTemp.addAll(objsNew);
            } else {
                objTemp.add(objAtJ);
            }
        }

        return objTemp;
    }

    public static H5ScalarDS getDataSetObjectForlogMnemonics(H5File hdf5File, String wellName, String wellboreName, String logMnemonic) {

        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataSetObject = _getObjectForTemplate(root, wellName, wellboreName, logMnemonic);
            return dataSetObject;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static H5ScalarDS getDataSetObjectForId(H5File hdf5File, String attrKey, String attrID) {

        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataSetObject = _getObjectForId(root, attrKey, attrID);
            return dataSetObject;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static H5ScalarDS getDataSetObjectForId(H5File hdf5File, String attrKey, String attrID, String mainDirName, String wellName, String wellBoreName) {

        try {

            String strPath = "/" + mainDirName.trim() + "/Wells/" + wellName.trim() + "/Wellbores/" + wellBoreName.trim();

            Group root = (Group) hdf5File.get(strPath);
            if (root == null) {
                return null;
            }

            H5ScalarDS dataSetObject = _getObjectForId(root, attrKey, attrID);
            return dataSetObject;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public static H5ScalarDS getPathForId(H5File hdf5File, String attrKey, String attrID) {

        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataSetObject = _getObjectForId(root, attrKey, attrID);
            return dataSetObject;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

}
