package com.prinonex.hdf.io.mod;
import com.prinonex.ui.util.PerformanceUtils;

import java.util.List;
import java.util.UUID;
import javax.swing.tree.DefaultMutableTreeNode;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Dataset;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.openide.util.Exceptions;

public class PrinonexHDF_FileIO2 {

    static Datatype dtypeFloat = new H5Datatype(H5Datatype.CLASS_FLOAT, -1, -1, -1);
    static Datatype dtypeInt = new H5Datatype(H5Datatype.CLASS_INTEGER, -1, -1, -1);
    static Datatype dtypeString = new H5Datatype(H5Datatype.CLASS_STRING, UUID.randomUUID().toString().length(), -1, -1);
    static Datatype dtypeString2 = new H5Datatype(H5Datatype.CLASS_STRING, 5000, -1, -1);
    private static boolean refreshHDFNode = false;

    public static void addAttributeInt(java.io.File name, String datasetPath, String title, int datAtt[]) {
        java.io.File hdFile = name;
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) findObject(hdf5File,
                    root, datasetPath);

            if (dataTable == null) {
                return;
            }
            dataTable.init();

            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeInt, dimRange, datAtt);
            dataTable.writeMetadata(attr);
            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        } finally {
            try {
                fileFormat.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    public static void addAttributeStringAndRenameDataset(java.io.File name, String datasetPath, String newName, String title, String datAtt[]) {
        java.io.File hdFile = name;
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable == null) {
                hdf5File.close();
                return;
            }


            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
            try {
                dataTable.removeMetadata(attr);
            } catch (Exception ea) {
            }
            dataTable.writeMetadata(attr);
            dataTable.setName(newName);

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        } finally {
            try {
                fileFormat.close();
                hdf5File.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    public static void addAttributeStringAndRenameDataset(H5File hdf5File, String datasetPath, String newName, String title, String datAtt[]) {
        try {
            if (hdf5File == null) {
                return;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable == null) {
                return;
            }

            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
            try {
                dataTable.removeMetadata(attr);
            } catch (Exception ea) {
            }
            dataTable.writeMetadata(attr);
            dataTable.setName(newName);
            if (refreshHDFNode) {
                hdf5File.reloadTree(root);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    public static void addAttributeString(java.io.File name, String datasetPath, String title, String datAtt[]) {
        java.io.File hdFile = name;
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable == null) {
                hdf5File.close();
                return;
            }


            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
            try {
                dataTable.removeMetadata(attr);
            } catch (Exception ea) {
            }
            dataTable.writeMetadata(attr);


        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        } finally {
            try {
                fileFormat.close();
                hdf5File.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    public static void addAttributeString2(java.io.File name, String datasetPath, String title, String datAtt[]) {
        java.io.File hdFile = name;
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable == null) {
                hdf5File.close();
                return;
            }

            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeString2, dimRange, datAtt);
            try {
                dataTable.removeMetadata(attr);
            } catch (Exception ea) {
            }
            dataTable.writeMetadata(attr);
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        } finally {
            try {
                fileFormat.close();
                hdf5File.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    public static void addAttributeString(H5File hdf5File, String datasetPath, String title, String datAtt[]) {
        try {
            if (hdf5File == null) {
                return;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable == null) {
                return;
            }
            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
            try {
                dataTable.removeMetadata(attr);
            } catch (Exception ea) {
            }
            dataTable.writeMetadata(attr);
            if (refreshHDFNode) {
                hdf5File.reloadTree(root);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    public static void addAttributeStringToGroup(java.io.File name, String datasetPath, String title, String datAtt[]) {
        java.io.File hdFile = name;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();
            Group dataTable = (Group) hdf5File.get(datasetPath);

            if (dataTable == null) {
                hdf5File.close();
                return;
            }

            _addAttribute(dataTable, title, datAtt);
            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    private static void _addAttribute(H5ScalarDS dataTable, String title, String datAtt[]) throws Exception {
        long dimRange[] = {datAtt.length};
        Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
        dataTable.writeMetadata(attr);
    }

    private static void _addAttribute(Group dataTable, String title, String datAtt[]) throws Exception {
        long dimRange[] = {datAtt.length};
        Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
        dataTable.writeMetadata(attr);
    }

    public static void UpdateAttributeStringToGroup(java.io.File name, String datasetPath, String title, String datAtt[]) {
        java.io.File hdFile = name;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = findObject(hdf5File, root, datasetPath);
            }

            if (dataTable == null) {
                hdf5File.close();
                return;
            }

            List attrListTD = dataTable.getMetadata();
            for (int i = 0; i < attrListTD.size(); i++) {
                Attribute attr = (Attribute) attrListTD.get(i);
                String attrName = attr.getName();
                if (attrName.equals(title)) {
                    attr.setValue(datAtt);
                    dataTable.removeMetadata(root);
                    dataTable.writeMetadata(attr);
                }
            }
            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    public static Object getAttribute(java.io.File name, String datasetPath, String datAtt) {
        java.io.File hdFile = name;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return null;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 0);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = findObject(hdf5File, root, datasetPath);
            }

            if (dataTable == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            List attrListTD = dataTable.getMetadata();
            for (int i = 0; i < attrListTD.size(); i++) {
                Attribute attr = (Attribute) attrListTD.get(i);
                String attrName = attr.getName();
                if (attrName.equals(datAtt)) {
                    fileFormat.close();
                    hdf5File.close();
                    return attr.getValue();
                }
            }
            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }


        return null;
    }

    public static Object getAttribute(H5File hdf5File, String datasetPath, String datAtt) {
        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }
            if (dataTable == null) {
                return null;
            }
            List attrListTD = dataTable.getMetadata();
            for (int i = 0; i < attrListTD.size(); i++) {
                Attribute attr = (Attribute) attrListTD.get(i);
                String attrName = attr.getName();
                if (attrName.equals(datAtt)) {
                    return attr.getValue();
                }
            }
            if (refreshHDFNode) {
                hdf5File.reloadTree(root);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return null;
    }

    public static void addGroup(String hdfFilePath, String groupName, String groupObject) {
        java.io.File hdFile = new java.io.File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();


            if (groupObject.equals("root")) {
                hdf5File.createGroup(groupName, root);
            } else {
                Group group = (Group) hdf5File.get(groupObject);
                if (group != null) {
                    hdf5File.createGroup(groupName, group);
                }
            }
            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    public static void addGroup(H5File hdffile, String hdfFilePath, String groupName, String groupObject) {
        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdffile.getRootNode())
                    .getUserObject();

            if (groupObject.equals("root")) {
                hdffile.createGroup(groupName, root);
                if (refreshHDFNode) {
                    hdffile.reloadTree(root);
                }
            } else {
                Group group = (Group) hdffile.get(groupObject);
                if (group != null) {
                    hdffile.createGroup(groupName, group);
                    if (refreshHDFNode) {
                        hdffile.reloadTree(group);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    public static Object[] openHDFFileAndGetGroup(String hdfFilePath, String path) {
        Object[] objects = new Object[3];
        java.io.File hdFile = new java.io.File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return null;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            Group group = null;
            if (path.equals("root")) {
                group = root;
            } else {
                group = (Group) findObject(hdf5File, root, path);
            }

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            objects[0] = hdf5File;
            objects[1] = fileFormat;
            objects[2] = group;

            return objects;
        } catch (Exception ex) {
            return null;
        }
    }

    public static void createFloatDataset(H5File hdf5File, Group group, String datasetName, float[] channelData) {

        long[] dims1D = {channelData.length};
        try {
            Dataset dataset = hdf5File.createScalarDS(
                    datasetName,
                    group,
                    PrinonexHDF_FileIO2.dtypeFloat,
                    dims1D,
                    null,
                    null,
                    0,
                    channelData);
            int[] attrValue = {channelData.length};
            long dimRange[] = {attrValue.length};
            Attribute attr = new Attribute("length", dtypeInt, dimRange, attrValue);
            dataset.writeMetadata(attr);
            if (refreshHDFNode) {
                hdf5File.reloadTree(group);
            }
        } catch (Exception ex) {
        }
    }

    public static void closeHDFFile(H5File hdf5File, FileFormat fileFormat) {
        try {
            fileFormat.close();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        try {
            hdf5File.close();
        } catch (HDF5Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
