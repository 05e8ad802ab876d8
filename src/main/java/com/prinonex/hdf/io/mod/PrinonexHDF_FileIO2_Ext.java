/*
 * Static helpers that work on an HDF5 file opened through the HDF Java object library: they copy
 * objects, create groups, delete datasets, write and read attributes, and search the group tree
 * for scalar datasets by attribute values. Most public methods find their target in one of two
 * ways: the user object of the file's root tree node for "root" or "/", or otherwise a path lookup
 * through H5File.get. Failures are printed rather than thrown, so callers see null, an empty map
 * or no change. Attribute reads cast values to String arrays, and the searches recurse through
 * Group.getMemberList. updateChildIDs replaces uid attributes and numeric group names under one
 * node with freshly generated ids.
 */
package com.prinonex.hdf.io.mod;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.swing.tree.DefaultMutableTreeNode;

import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.openide.util.Exceptions;

public class PrinonexHDF_FileIO2_Ext {

    private static ArrayList<Group> _cacheGroupList = new ArrayList<Group>();
    static boolean first = true;
    /**
     * Size, order and sign are passed as -1, which leaves them to the library's defaults for this
     * class of type.
     */
    static Datatype dtypeFloat = new H5Datatype(Datatype.CLASS_FLOAT, -1, -1, -1);
    static Datatype dtypeInt = new H5Datatype(Datatype.CLASS_INTEGER, -1, -1, -1);
    /**
     * A fixed-length string type as long as a UUID's canonical text form (36 characters); every
     * uid written through _addAttribute uses this type.
     */
    static Datatype dtypeString = new H5Datatype(Datatype.CLASS_STRING,
            UUID.randomUUID().toString().length(), -1, -1);

    /**
     * Resolves srcName directly when groupObject is "root", and otherwise as groupObject + "/" +
     * srcName, but only after the parent group itself is found. The node is passed with isWellnode
     * true, so its own name is kept while its descendants may be renamed. A missing node resolves
     * to null, which updateIDs ignores because neither instanceof branch matches.
     */
    public static void updateChildIDs(H5File hdf5File, String groupObject, String srcName) {
        // retrieve the root node of the tree after H5File is opened.

        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            if (groupObject.equals("root")) {
                HObject node = hdf5File.get(srcName);
                updateIDs(node, true);
            } else {
                Group group = (Group) hdf5File.get(groupObject);
                if (group != null) {
                    HObject node = hdf5File.get(groupObject + "/" + srcName);
                    updateIDs(node, true);
                }
            }
        } catch (Exception ex) {
            System.err.println("Either new group already exists or the group name being added to does not exist.");
            ex.printStackTrace(System.out);
        }
    }

    // Replaces "uid" attributes (and numeric group names below the top node) with newly generated ids,
    // descending into child groups.
    private static void updateIDs(HObject node, boolean isWellnode) {
        // A scalar dataset has its uid replaced only when the current value parses as a long;
        // other values are left as they are.
        if (node instanceof H5ScalarDS) {
            H5ScalarDS h5ScalarDS = (H5ScalarDS) node;
            boolean b = h5ScalarDS.hasAttribute();

            if (b) {
                try {
                    // A non-string uid value makes the cast below throw, and the empty catch at
                    // the end of this branch then leaves the dataset unchanged.
                    List metadata = h5ScalarDS.getMetadata();
                    for (int i = 0; i < metadata.size(); i++) {
                        Attribute attr = (Attribute) metadata.get(i);
                        if (attr != null) {
                            String name = attr.getName();
                            if (name.equals("uid")) {
                                boolean isNumeticID = false;
                                try {
                                    // Only the first element is tested: {"12345"} counts as
                                    // numeric and is replaced, {"abc"} is kept.
                                    Long.valueOf(((String[]) attr.getValue())[0]);
                                    isNumeticID = true;
                                } catch (NumberFormatException ne) {
                                }
                                if (isNumeticID) {
                                    // The old attribute is removed before a same-named one is
                                    // written, so the dataset ends up with a single uid.
                                    h5ScalarDS.removeMetadata(attr);
                                    _addAttribute(h5ScalarDS, "uid", new String[] {String.valueOf(PrinonexUniqueIDGenerator.getUniqueID())});

                                }
                                // Returns after the first uid attribute whether or not it was
                                // replaced; datasets have no children to visit.
                                return;
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        } else if (node instanceof Group) {
            Group group = (Group) node;
            try {
                // The top node (isWellnode true) keeps its name. Below it, a group named for
                // example "42" gets a new generated number as its name, while "logs" fails the
                // parse and stays.
                if (!isWellnode) {
                    try {
                        Long.parseLong(group.getName());
                        group.setName("" + PrinonexUniqueIDGenerator.getUniqueID());
                    } catch (NumberFormatException ne) {
                    }
                }

                boolean b = group.hasAttribute();

                if (b) {
                    List metadata = group.getMetadata();
                    for (int i = 0; i < metadata.size(); i++) {
                        Attribute attr = (Attribute) metadata.get(i);
                        if (attr != null) {
                            String name = attr.getName();
                            // Unlike datasets, a group's uid is replaced whatever its current
                            // value is, and the scan stops at the first uid attribute.
                            if (name.equals("uid")) {
                                group.removeMetadata(attr);
                                _addAttribute(group, "uid", new String[] {String.valueOf(PrinonexUniqueIDGenerator.getUniqueID())});
                                break;
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            if (group != null) {
                List<HObject> memberList = group.getMemberList();
                // Children always recurse with isWellnode false, so every group below the starting
                // node is eligible for renaming.
                for (HObject group1 : memberList) {
                    if (group1 != null) {
                        updateIDs(group1, false);
                    }
                }
            }
        }
    }

    /**
     * Copies the object named wellID into the same parent it was found in (the root for "root",
     * otherwise groupObject), under the new name dstName. If the parent group is not found nothing
     * is copied; an existing dstName or a missing source ends in the printed message.
     */
    public static void copy(H5File hdf5File, String groupObject, String wellID, String dstName) {

        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            if (groupObject.equals("root")) {
                HObject findObject = hdf5File.get(wellID);
                hdf5File.copy(findObject, root, dstName);
            } else {
                Group group = (Group) hdf5File.get(groupObject);

                if (group != null) {
                    HObject findObject = hdf5File.get(groupObject + "/" + wellID);
                    hdf5File.copy(findObject, group, dstName);
                }
            }
        } catch (Exception ex) {
            System.err.println("Either new group already exists or the group name being added to does not exist.");
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Copies an already resolved object into wellGroup as dstName, with no lookup; failures are
     * only printed.
     */
    public static void copyNew(H5File hdf5File, Group wellGroup, HObject findObject, String dstName) {

        try {

            hdf5File.copy(findObject, wellGroup, dstName);


        } catch (Exception ex) {
            System.err.println("Either new group already exists or the group name being added to does not exist.");
            ex.printStackTrace(System.out);
        }
    }

    /**
     * The path must name a scalar dataset: anything else fails the cast and the exception is
     * printed. The attribute is written as a one-dimensional integer array whose length is
     * datAtt.length.
     */
    public static void addAttributeInt(H5File hdf5File, String datasetPath, String title, int[] datAtt) {

        try {
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(datasetPath);
            if (dataTable != null) {
                // Open the dataset, the dataset is not
                // loaded into the memory until init() is
                // called.
                dataTable.init();

                // Create the attribute and attach it to
                // the dataset.
                long[] dimRange = {datAtt.length};

                Attribute attr = new Attribute(title, dtypeInt, dimRange, datAtt);
                dataTable.writeMetadata(attr);
            } else {
                System.err.println("Unable to find dataset for attribute add.");
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * "/" targets the root group, so attributes can go on the root as well as on datasets or
     * groups. Removing a same-named attribute first, and ignoring any failure when there is none,
     * makes this act as add-or-replace.
     */
    public static void addAttributeString(H5File hdf5File, String datasetPath, String title, String[] datAtt) {

        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }
            if (dataTable != null) {

                // One dimension whose length is the number of strings; for example {"a","b"} gives
                // dimRange {2}.
                long[] dimRange = {datAtt.length};

                Attribute attr = new Attribute(title, PrinonexHDF_FileIO2.dtypeString2, dimRange, datAtt);
                try {
                    dataTable.removeMetadata(attr);
                } catch (Exception exe) {
                }
                dataTable.writeMetadata(attr);
            } else {
                System.err.println("Unable to find dataset for attribute add.");
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Writes a string attribute using the 36-character dtypeString type. There is no removal step,
     * so callers remove any old attribute first, as updateIDs does.
     */
    private static void _addAttribute(H5ScalarDS dataTable, String title, String[] datAtt) throws Exception {
        long[] dimRange = {datAtt.length};

        Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
        dataTable.writeMetadata(attr);

    }

    /**
     * Same as the dataset overload, but it targets a group.
     */
    private static void _addAttribute(Group dataTable, String title, String[] datAtt) throws Exception {
        long[] dimRange = {datAtt.length};

        Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
        dataTable.writeMetadata(attr);

    }

    /**
     * Every attribute named title on the target gets datAtt as its new value, and is then removed
     * and written again so the change reaches the file. An object with no such attribute is left
     * unchanged and nothing is logged.
     */
    public static void UpdateAttributeStringToGroup(H5File hdf5File, String datasetPath, String title, String[] datAtt) {

        try {

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable != null) {

                // Assumes every metadata entry is an Attribute; the cast below fails otherwise.
                List attrListTD = dataTable.getMetadata();
                for (int i = 0; i < attrListTD.size(); i++) {
                    Attribute attr = (Attribute) attrListTD.get(i);
                    String name1 = attr.getName();

                    if (name1.equals(title)) {
                        attr.setValue(datAtt);

                        dataTable.removeMetadata(attr);
                        dataTable.writeMetadata(attr);
                    }
                }
            } else {
                System.err.println("Unable to find dataset for attribute add.");
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Returns the raw value of the first attribute named datAtt, with no cast, so callers get for
     * example a String[] or int[] as stored. The result is null when the object or attribute is
     * missing or an exception occurs, and each case is logged.
     */
    public static Object getAttribute(H5File hdf5File, String datasetPath, String datAtt) {

        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable != null) {

                List attrListTD = dataTable.getMetadata();
                for (int i = 0; i < attrListTD.size(); i++) {
                    Attribute attr = (Attribute) attrListTD.get(i);
                    String name1 = attr.getName();

                    if (name1.equals(datAtt)) {
                        return attr.getValue();
                    }
                }
            } else {
                System.err.println("Unable to find dataset for attribute search.");
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        // Reached when no attribute matched, or after an exception.
        System.err.println("Unable to find attribute " + datAtt);
        return null;
    }

    /**
     * "root" creates groupName directly under the root; otherwise groupName is created under
     * groupObject, and only if that group is found.
     */
    public static void addGroup(H5File hdf5File, String groupName, String groupObject) {
        // retrieve the root node of the tree after H5File is opened.

        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            if (groupObject.equals("root")) {
                hdf5File.createGroup(groupName, root);
            } else {
                Group group = (Group) hdf5File.get(groupObject);
                if (group != null) {
                    hdf5File.createGroup(groupName, group);
                }
            }
        } catch (Exception ex) {
            System.err.println("Either new group already exists or the group name being added to does not exist.");
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Deletes whatever object the path resolves to, dataset or group, and logs when the path does
     * not exist.
     */
    public static void removeDataset(H5File hdf5File, String tablePath) {
        try {
            HObject dataTable = hdf5File.get(tablePath);

            if (dataTable != null) {
                hdf5File.delete(dataTable);
            } else {
                System.err.println("Unable to find dataset to remove.");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole dataset and returns its first element as a String. The result is null when
     * the path is not a scalar dataset, or when the read data is not an Object array of strings:
     * the failed cast is caught.
     */
    public static String getDatasetasString(H5File hdf5File, String tablePath) {

        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS ds = null;
            HObject findObject = hdf5File.get(tablePath);

            if (findObject instanceof H5ScalarDS) {
                ds = (H5ScalarDS) findObject;
            }

            if (ds != null) {

                Object[] read = (Object[]) ds.read();
                return ((String) read[0]);

            } else {
                System.err.println("Unable to retrieve dataset");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Walks the whole tree from the root. Only nodes whose "datatype" attribute equals one fixed
     * string are kept, mapped from uid to full path. Nodes without a uid are skipped; when a uid
     * appears twice the one visited later wins. Every node is printed whether or not it is kept.
     */
    public static HashMap<String, String> getAllObjectsAndIDs(H5File hdf5File) {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            List<HObject> allNodes = getAllNodes(root, true);

            for (HObject hObj : allNodes) {
                String attributeValue = getAttributeValue(hObj, "uid");
                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (attributeValue != null) {
                        hashMap.put(attributeValue, hObj.getFullName());
                    }
                }
                System.out.println(hObj.getName() + "   id =  " + attributeValue);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return hashMap;
    }

    /**
     * Same filter as the root-wide overload, but it starts at groupPath and maps each uid to the
     * node's short name, not its full path. An unknown groupPath makes getAllNodes fail on null;
     * the exception is printed and the map is returned empty.
     */
    public static HashMap<String, String> getAllObjectsAndIDs(String groupPath, H5File hdf5File) {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            Group group = (Group) hdf5File.get(groupPath);
            List<HObject> allNodes = getAllNodes(group, true);

            for (HObject hObj : allNodes) {
                String attributeValue = getAttributeValue(hObj, "uid");
                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (attributeValue != null) {
                        hashMap.put(attributeValue, hObj.getName());
                    }
                }
                System.out.println(hObj.getName() + "   id =  " + attributeValue);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return hashMap;
    }

    /**
     * Looks only at the group's direct members, mapping each member's name to its value for key.
     * Members without that attribute, and the member named "wellBore_meta_data", are left out. An
     * unknown group gives an empty map.
     */
    public static HashMap<String, String> getAllObjectsSameLevelAndIDs(String groupPath, H5File hdf5File, String key) {

        HashMap<String, String> hashMap = new HashMap<String, String>();
        try {
            Group group = (Group) hdf5File.get(groupPath);
            if (group == null) {
                return hashMap;
            }
            List<HObject> allNodes = group.getMemberList();

            for (HObject hObj : allNodes) {
                String attributeValue = getAttributeValue(hObj, key);
                if (attributeValue != null) {
                    if (!"wellBore_meta_data".equals(hObj.getName())) {
                        hashMap.put(hObj.getName(), attributeValue);
                    }
                }
                System.out.println(hObj.getName() + "   id =  " + attributeValue);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return hashMap;
    }

    /**
     * Retrieve all the nodes in the group.
     *
     * @param group An HDF5 group.
     * @param recursively true to retrieve all objects recursively in the group.
     * @return A List of all objects in the group.
     */
    public static List<HObject> getAllNodes(Group group, boolean recursively) {

        List<HObject> temp = new ArrayList<HObject>();

        List<HObject> memberList = group.getMemberList();

        if (!recursively) {
            return memberList;
        }

        temp.addAll(memberList);

        for (HObject hObject : memberList) {
            if (hObject instanceof Group) {
                Group group1 = (Group) hObject;
                List<HObject> allNodes = getAllNodes(group1, recursively);
                temp.addAll(allNodes);
            }
        }

        return temp;

    }

    /**
     * Searches the whole file, starting at the root, for a scalar dataset whose uidAttribute joins
     * to idValue; null if none is found.
     */
    public static H5ScalarDS getDataSetObjectForId(H5File hdf5File, String uidAttribute, String idValue) {

        H5ScalarDS dataSetObject = null;
        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            dataSetObject = _getObjectForId(root, uidAttribute, idValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dataSetObject;

    }

    /**
     * Limits the search to parentPath's subtree. An unknown path passes null to _getObjectForId,
     * which fails; the exception is printed and null is returned.
     */
    public static H5ScalarDS getDataSetObjectForId(H5File hdf5File, String parentPath, String uidAttribute, String idValue) {

        H5ScalarDS dataSetObject = null;
        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = (Group) hdf5File.get(parentPath);
            dataSetObject = _getObjectForId(group, uidAttribute, idValue);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return dataSetObject;

    }

    /**
     * Returns a new list holding the group's direct members; it is empty when the group is missing
     * or the lookup fails.
     */
    public static List<HObject> getMemberNamesList(H5File hdf5File, String groupNamePath) {

        List<HObject> list = null;
        List<HObject> list2 = new ArrayList<HObject>();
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

    /**
     * Maps each direct member's joined uid value to the member. Members without a uid are skipped;
     * a duplicate uid keeps the member listed later.
     */
    public static HashMap<String, HObject> getMemberNamesListWithID(H5File hdf5File, String groupNamePath) {

        List<HObject> list = null;
        HashMap<String, HObject> hashMap = new HashMap<String, HObject>();
        try {

            Group group = (Group) hdf5File.get(groupNamePath);

            if (group != null) {
                list = group.getMemberList();
                for (HObject h : list) {
                    String attributeValue = getAttributeValue(h, "uid");
                    if (attributeValue != null) {
                        hashMap.put(attributeValue, h);
                    }
                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hashMap;
    }

    private static List<HObject> getChildNodes(Group root) {

        List<HObject> memberList = root.getMemberList();
        return memberList;

    }

    /**
     * A direct dataset child whose attribute matches is returned at once. A match found inside a
     * subgroup is only remembered, and the last one remembered is returned if no direct child
     * matches. The attribute's string elements are joined, and both sides are trimmed before a
     * case-sensitive compare: {"12","34"} matches "1234", while "ab" does not match "AB".
     */
    private static H5ScalarDS _getObjectForId(Group root, String attributeKey, String inputId) throws HDF5Exception {


        H5ScalarDS dataSet = null;
        H5ScalarDS objectForId = null;

        List<HObject> hdfObjects = getChildNodes(root);

        for (HObject hObject : hdfObjects) {

            if (hObject instanceof Group) {
                Group group = (Group) hObject;

                H5ScalarDS _getObjectForId = _getObjectForId(group, attributeKey, inputId);
                if (_getObjectForId != null) {
                    objectForId = _getObjectForId;
                }
            } else {
                if (hObject instanceof H5ScalarDS) {

                    dataSet = (H5ScalarDS) hObject;
                    List metadata = dataSet.getMetadata();

                    for (int i = 0; i < metadata.size(); i++) {
                        Attribute attr = (Attribute) metadata.get(i);
                        if (attr != null) {
                            String name = attr.getName();
                            if (name.equals(attributeKey)) {
                                String[] value = (String[]) attr.getValue();
                                String id = value[0];
                                StringBuilder ids = new StringBuilder();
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
            }
        }
        return objectForId;
    }

    /**
     * Same matching as _getObjectForId, but it collects every matching dataset into returnList,
     * depth first in member order, instead of stopping at the first.
     */
    private static void _getObjectsForId(List<H5ScalarDS> returnList, Group root, String attributeKey, String inputId) throws HDF5Exception {


        H5ScalarDS dataSet = null;
        List<HObject> hdfObjects = getChildNodes(root);

        for (HObject hObject : hdfObjects) {

            if (hObject instanceof Group) {
                Group group = (Group) hObject;

                _getObjectsForId(returnList, group, attributeKey, inputId);
            } else {
                if (hObject instanceof H5ScalarDS) {

                    dataSet = (H5ScalarDS) hObject;
                    List metadata = dataSet.getMetadata();

                    for (int i = 0; i < metadata.size(); i++) {
                        Attribute attr = (Attribute) metadata.get(i);
                        if (attr != null) {
                            String name = attr.getName();
                            if (name.equals(attributeKey)) {
                                String[] value = (String[]) attr.getValue();
                                String id = value[0];
                                StringBuilder ids = new StringBuilder();
                                for (int j = 0; j < value.length; j++) {

                                    ids.append(value[j]);
                                }
                                if (ids.toString().trim().equals(inputId.trim())) {
                                    returnList.add(dataSet);
                                }
                            }
                        }
                    }
                }
            }
        }
        return;
    }

    /**
     * Checks just the one object at path, with no recursion: it returns that object only if it is
     * a scalar dataset whose attributeKey joins to inputId after trimming. Otherwise, or on an
     * exception, it returns null.
     */
    public static H5ScalarDS _getObjectForId(H5File hdfFile, Group root, String path, String attributeKey, String inputId) {

        try {


            HObject findObject = hdfFile.get(path);
            if (findObject != null) {
                if (findObject instanceof H5ScalarDS) {
                    List metadata = findObject.getMetadata();

                    for (int i = 0; i < metadata.size(); i++) {
                        Attribute attr = (Attribute) metadata.get(i);
                        if (attr != null) {
                            String name = attr.getName();
                            if (name.equals(attributeKey)) {
                                String[] value = (String[]) attr.getValue();
                                String id = value[0];
                                StringBuilder ids = new StringBuilder();
                                for (int j = 0; j < value.length; j++) {
                                    ids.append(value[j]);
                                }

                                if (ids.toString().trim().equals(inputId.trim())) {
                                    return (H5ScalarDS) findObject;
                                }
                            }
                        }
                    }
                }
            }

            return null;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return null;
    }

    /**
     * Deletes at most one dataset: whichever one getDataSetWithAttributes picks for the given
     * key/value pairs.
     */
    public static void removeDataSetWithAttributes(H5File hdf5File, String path, String[] attributeKey, String[] inputId) {
        H5ScalarDS dataSetWithAttributes = getDataSetWithAttributes(hdf5File, path, attributeKey, inputId);

        if (dataSetWithAttributes != null) {
            try {
                hdf5File.delete(dataSetWithAttributes);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    public static H5ScalarDS getDataSetWithAttributes(H5File hdf5File, String groupObject, String[] attributeKey, String[] inputId) {

        H5ScalarDS dataSet = null;

        // Gives up early with null when the HDF5 file format is not registered with the library.
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        if (fileFormat == null) {
            System.err.println("Cannot find HDF5 FileFormat.");
            return dataSet;
        }


        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            // "root" searches the whole file; any other value is looked up as a group path. An
            // unknown path makes the recursive search fail on null; the exception is printed and
            // null is returned.
            if (groupObject.equals("root")) {
                return getObjectForAttributes(root, attributeKey, inputId);

            } else {
                Group group = (Group) hdf5File.get(groupObject);
                return getObjectForAttributes(group, attributeKey, inputId);
            }
        } catch (Exception ex) {
            System.err.println("Either new group already exists or the group name being added to does not exist.");
            ex.printStackTrace(System.out);
        }
        return null;
    }

    /**
     * Returns the full path of a dataset under parentPath whose attributeKey matches
     * attributesValue, with the joined, case-sensitive comparison of _getObjectForId. The result
     * is null for a null file, when nothing matches, or after an exception.
     */
    public static String getLogPathWithAttribute(H5File hdf5File, String parentPath, String attributeKey, String attributesValue) {


        if (hdf5File == null) {
            return null;
        }

        String fullName = null;
        try {
            H5ScalarDS dataSetObject = getDataSetObjectForId(hdf5File, parentPath, attributeKey, attributesValue);
            if (dataSetObject == null) {
                return null;
            }
            fullName = dataSetObject.getFullName();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return fullName;

    }

    /**
     * attributeKey and inputId are parallel arrays, and every pair must match (a logical AND). For
     * keys {"uid","datatype"} with values {"7","x"}, a dataset whose uid is "7" but whose datatype
     * is "y" fails at the second pair. An empty key array matches no dataset. Direct children take
     * priority over subgroup results, in the same way as in _getObjectForId.
     */
    public static H5ScalarDS getObjectForAttributes(Group root, String[] attributeKey, String[] inputId) {
        H5ScalarDS dataSet = null;
        H5ScalarDS objectForId = null;
        boolean isMatch = false;
        List<HObject> hdfObjects = getChildNodes(root);

        for (HObject hObject : hdfObjects) {

            if (hObject instanceof Group) {
                Group group = (Group) hObject;

                H5ScalarDS _getObjectForId = getObjectForAttributes(group, attributeKey, inputId);
                if (_getObjectForId != null) {
                    objectForId = _getObjectForId;
                }
            } else {
                if (hObject instanceof H5ScalarDS) {

                    dataSet = (H5ScalarDS) hObject;
                    for (int j = 0; j < attributeKey.length; j++) {
                        String key = attributeKey[j];
                        String inputValue = inputId[j];
                        try {

                            // Only the first element of the stored value is compared, trimmed and
                            // ignoring case, so "Abc " matches "abc".
                            isMatch = metadataContainsKeyAndValue(dataSet, key, inputValue);
                            if (!isMatch) {
                                break;
                            } else if (j == (attributeKey.length - 1)) {
                                return dataSet;
                            }
                        } catch (HDF5Exception ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                }
            }
        }
        return objectForId;
    }

    /**
     * Returns uid-to-name pairs for every dataset under parentPath that matches all the key/value
     * pairs, or null if the lookup or search fails.
     */
    public static Map<String, String> getDataSetsObjectForId(H5File hdf5File, String parentPath, String[] uidAttribute, String[] idValue) {

        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = (Group) hdf5File.get(parentPath);
            Map<String, String> objectsForAttributes = getObjectsForAttributes(group, uidAttribute, idValue);
            return objectsForAttributes;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;

    }

    /**
     * Same AND matching as getObjectForAttributes, but it collects every match. Subgroup results
     * are merged first, and this level's matches are added after them, so a direct child
     * overwrites a subgroup entry that has the same uid. A matched dataset with no uid is stored
     * under a null key.
     */
    public static Map<String, String> getObjectsForAttributes(Group root, String[] attributeKey, String[] inputId) {
        List<H5ScalarDS> returnList = new ArrayList<H5ScalarDS>();
        Map<String, String> object = new HashMap<String, String>();
        H5ScalarDS dataSet = null;

        boolean isMatch = false;
        List<HObject> hdfObjects = getChildNodes(root);

        for (HObject hObject : hdfObjects) {

            if (hObject instanceof Group) {
                Group group = (Group) hObject;

                object.putAll(getObjectsForAttributes(group, attributeKey, inputId));
            } else {
                if (hObject instanceof H5ScalarDS) {

                    dataSet = (H5ScalarDS) hObject;
                    for (int j = 0; j < attributeKey.length; j++) {
                        String key = attributeKey[j];
                        String inputValue = inputId[j];
                        try {

                            isMatch = metadataContainsKeyAndValue(dataSet, key, inputValue);
                            if (!isMatch) {
                                break;
                            } else if (j == (attributeKey.length - 1)) {
                                returnList.add(dataSet);
                            }
                        } catch (HDF5Exception ex) {
                            Exceptions.printStackTrace(ex);
                        }
                    }
                }
            }
        }

        for (H5ScalarDS hds : returnList) {
            object.put(getAttributeValue(hds, "uid"), hds.getName());
        }
        return object;
    }

    /**
     * True when some attribute named key has a first element equal to inputValue after trimming,
     * ignoring case. Unlike the uid searches, elements after the first are not joined in.
     */
    private static boolean metadataContainsKeyAndValue(H5ScalarDS dataSet, String key, String inputValue) throws HDF5Exception {

        List metadata = dataSet.getMetadata();

        for (int i = 0; i < metadata.size(); i++) {
            Attribute attr = (Attribute) metadata.get(i);
            if (attr != null) {
                String name = attr.getName();
                if (name.equals(key)) {
                    String[] value = (String[]) attr.getValue();
                    String id = value[0];

                    if (id.trim().equalsIgnoreCase(inputValue.trim())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * "/" reads from the root group; any other path is looked up first. The result is the joined
     * string value, or null when the object or attribute is missing.
     */
    public static String getAttributeForKey(H5File hdf5File, String path, String attributeKey) {
        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = null;
            if (path.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(path);
            }

            if (dataTable != null) {
                String attributeValue = getAttributeValue(dataTable, attributeKey);
                return attributeValue;

            } else {
                System.err.println("Unable to find dataset for attribute add.");
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }


        return null;
    }

    /**
     * Finds the first attribute named attrKey and joins all its string elements with no separator,
     * so {"ab","cd"} gives "abcd". The result is null when there is no such attribute, or when the
     * value is not a String array: the cast fails and the exception is printed.
     */
    public static String getAttributeValue(HObject hObj, String attrKey) {
        try {
            List metadata = hObj.getMetadata();
            String temp = null;
            for (int i = 0; i < metadata.size(); i++) {
                Attribute attr = (Attribute) metadata.get(i);
                if (attr != null) {
                    String name = attr.getName();
                    if (name.equals(attrKey)) {
                        String[] value = (String[]) attr.getValue();


                        StringBuilder id = new StringBuilder();
                        for (i = 0; i < value.length; i++) {
                            id.append(value[i]);
                        }

                        temp = id.toString();
                        return temp;
                    }
                }
            }
            return temp;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return null;
    }
}
