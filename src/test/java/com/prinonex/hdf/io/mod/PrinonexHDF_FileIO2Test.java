/*
 * Exercises PrinonexHDF_FileIO2 and PrinonexHDF_FileIO2_Ext on a small project file. project()
 * builds /proj/Wells/well1/Wellbores/bore1 with two tables, GR and RES, and uid attributes: 11, 12
 * and 13 on groups and 100 and 101 on the tables. Each test then writes, reads, copies, searches
 * or removes in that file and checks the outcome by reading it again. Calls come in two forms, one
 * taking a path and one taking an open H5File. The test closes each handle it opens before it
 * reads through the path again.
 */
package com.prinonex.hdf.io.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import com.prinonex.xkria.trendanalysis.dataorg.TrendAnalysisData;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrinonexHDF_FileIO2Test {

    /**
     * The datatype value given to both tables.
     */
    static final String LOGS = "org.witsml.schemas.x1Series.ObjLogs";
    static final String BORE = "/proj/Wells/well1/Wellbores/bore1";

    @TempDir
    Path dir;

    /**
     * Set by project(), or by a test that makes its own file, and used by the helpers below.
     */
    File file;
    String path;

    /**
     * A project file as the tools make it: /proj/Wells/well1/Wellbores/bore1 with two logs GR and RES,
     * uid attributes on the groups and logs, the wellbore's name on bore1.
     */
    void project() {
        file = dir.resolve("project.h5").toFile();
        path = file.getAbsolutePath();
        PrinonexHDF_FileIO2.createHDFfile(file, true);
        // Given as the parent, root names the file's root group; the later calls take a slash
        // path.
        PrinonexHDF_FileIO2.addGroup(path, "proj", "root");
        // Makes the group only if it is absent; the first test calls this again for Wells and
        // still sees a single Wells.
        PrinonexHDF_FileIO2.getCheckAndCreateGroup(path, "Wells", "/proj");
        PrinonexHDF_FileIO2.getCheckAndCreateGroup(path, "well1", "/proj/Wells");
        PrinonexHDF_FileIO2.getCheckAndCreateGroup(path, "Wellbores", "/proj/Wells/well1");
        PrinonexHDF_FileIO2.getCheckAndCreateGroup(path, "bore1", "/proj/Wells/well1/Wellbores");
        PrinonexHDF_FileIO2.addAttributeStringToGroup(file, "/proj", "uid", new String[] {"11"});
        PrinonexHDF_FileIO2.addAttributeStringToGroup(file, "/proj/Wells/well1", "uid", new String[] {"12"});
        // The uids 11, 12 and 13 go on proj, well1 and bore1; Wells and Wellbores get none.
        PrinonexHDF_FileIO2.addAttributeStringToGroup(file, BORE, "uid", new String[] {"13"});
        PrinonexHDF_FileIO2.addAttributeStringToGroup(file, BORE, "wellborename", new String[] {"WB-1"});
        // Values given as doubles are read back as a double[] in the first test.
        PrinonexHDF_FileIO2.createFloatDataset(path, BORE, "GR", new double[] {1.5, 2.5, 3.5});
        PrinonexHDF_FileIO2.createFloatDataset(path, BORE, "RES", new double[] {7, 8});
        // Attribute names and values pair by position: GR gets uid 100 and run R1, and RES gets no
        // run.
        PrinonexHDF_FileIO2.addAttributeToNode(path, BORE + "/GR", new String[] {"uid", "datatype", "run"},
                new String[] {"100", LOGS, "R1"});
        PrinonexHDF_FileIO2.addAttributeToNode(path, BORE + "/RES", new String[] {"uid", "datatype"},
                new String[] {"101", LOGS});
    }

    H5File openForWrite() throws Exception {
        // Opened for writing; the caller closes it.
        H5File h5 = new H5File(path, FileFormat.WRITE);
        h5.open();
        return h5;
    }

    @Test
    void makesGroupsAndTablesAndReadsTextBack() throws Exception {
        project();
        PrinonexHDF_FileIO2.getCheckAndCreateGroup(path, "Wells", "/proj");
        assertArrayEquals(new String[] {"Wells"}, PrinonexHDF_FileIO2.getDatasetNames(path, "/proj"));
        assertEquals("proj", PrinonexHDF_FileIO2.getProjectIDFromFilePath(path));

        PrinonexHDF_FileIO2.addFloatDataset(path, "XY_DS", "/proj");
        PrinonexHDF_FileIO2.addStringDataset(path, "XY_ID", "/proj");
        PrinonexHDF_FileIO2.writeStringDataset(path, "note", "/proj", new String[] {"a project note"});
        PrinonexHDF_FileIO2.writeStringDataset(path, "names", "/proj", new String[] {"Ann", "Bob", "Eve"});
        // The parent does not exist, so no group is made and no exception escapes, as the next
        // list shows.
        PrinonexHDF_FileIO2.addGroup(path, "lost", "/nowhere");
        // The expected names are in character-code order, with capitals first.
        assertArrayEquals(new String[] {"Wells", "XY_DS", "XY_ID", "names", "note"}, PrinonexHDF_FileIO2.getDatasetNames(path, "/proj"));
        assertArrayEquals(new String[] {"Ann", "Bob", "Eve"}, PrinonexHDF_FileIO2.getIDs(path, "/proj/names"));
        assertEquals("a project note", PrinonexHDF_FileIO2.getDatasetasString(path, "/proj/note"));
        assertEquals("a project note", PrinonexHDF_FileIO2.getDatasetasStringNew(path, "/proj/note"));
        assertEquals("a project note", PrinonexHDF_FileIO2.getDatasetasString2(path, "/proj/note"));
        // A missing dataset reads as null.
        assertNull(PrinonexHDF_FileIO2.getDatasetasString(path, "/proj/none"));
        assertTrue(PrinonexHDF_FileIO2.isDataExistForPath(path, "/proj/note"));
        assertFalse(PrinonexHDF_FileIO2.isDataExistForPath(path, "/proj/none"));
        H5ScalarDS table = PrinonexHDF_FileIO2.getDataset(path, BORE + "/GR");
        assertArrayEquals(new double[] {1.5, 2.5, 3.5}, (double[]) table.read());
        // getDataset leaves the file open, so the test closes it through the table's file format.
        table.getFileFormat().close();
        assertNull(PrinonexHDF_FileIO2.getDataset(path, BORE + "/none"));

        // The result holds the open H5File at index 0, a FileFormat at index 1 that is passed back
        // to closeHDFFile, and the group at index 2.
        Object[] opened = PrinonexHDF_FileIO2.openHDFFileAndGetGroup(path, BORE);
        H5File h5 = (H5File) opened[0];
        assertEquals("bore1", ((Group) opened[2]).getName());
        H5ScalarDS gr = PrinonexHDF_FileIO2.getDataset(h5, BORE + "/GR");
        assertArrayEquals(new double[] {1.5, 2.5, 3.5}, (double[]) gr.read());
        // project() never sets length, yet it reads 3, the number of values GR was created with.
        assertEquals("3", PrinonexHDF_FileIO2.getAttributeValue(gr, "length"));
        // Written into the open group, then found through the same handle before it is closed.
        PrinonexHDF_FileIO2.createFloatDataset(h5, (Group) opened[2], "SP", new float[] {4, 5});
        assertEquals("a project note", PrinonexHDF_FileIO2.getDatasetasString(h5, "/proj/note"));
        assertTrue(PrinonexHDF_FileIO2.isDataExistForPath(h5, BORE + "/SP"));
        PrinonexHDF_FileIO2.closeHDFFile(h5, (FileFormat) opened[1]);
        // A missing group path gives null.
        assertNull(PrinonexHDF_FileIO2.openHDFFileAndGetGroup(path, "/nowhere"));

        // a group added through another handle shows after a refresh
        h5 = openForWrite();
        H5File other = openForWrite();
        PrinonexHDF_FileIO2.getCheckAndCreateGroup(other, "bore2", "/proj/Wells/well1/Wellbores");
        other.close();
        // The first handle was opened before bore2 was added through the other handle, and still
        // lists only bore1.
        assertEquals(List.of("bore1"), names(PrinonexHDF_FileIO2.getMemberNamesList(h5, "/proj/Wells/well1/Wellbores")));
        // After its group node is refreshed, the handle sees bore2.
        PrinonexHDF_FileIO2.refreshHdfGroupNode(h5, "/proj/Wells/well1/Wellbores");
        assertTrue(names(PrinonexHDF_FileIO2.getMemberNamesList(h5, "/proj/Wells/well1/Wellbores")).contains("bore2"));
        // addGroup takes both the handle and the path; refreshHdf then reloads the whole view.
        PrinonexHDF_FileIO2.addGroup(h5, path, "Rigs", "/proj");
        PrinonexHDF_FileIO2.refreshHdf(h5);
        assertTrue(PrinonexHDF_FileIO2.isDataExistForPath(h5, BORE + "/GR"));
        h5.close();
        PrinonexHDF_FileIO2.closeHDFfile(file);

        H5File read = PrinonexHDF_FileIO2.openWithPath(path);
        // Rigs, added through the handle, is now stored in the file.
        assertArrayEquals(new String[] {"Rigs", "Wells", "XY_DS", "XY_ID", "names", "note"}, PrinonexHDF_FileIO2.getDatasetNames(read, "/proj"));
        read.close();
        // A file that does not exist gives null.
        assertNull(PrinonexHDF_FileIO2.openWithPath(dir.resolve("none.h5").toString()));
    }

    @Test
    void addsUpdatesReadsAndRemovesAttributes() throws Exception {
        project();
        String gr = BORE + "/GR";
        // Each typed add writes one attribute, and getAttribute below returns an array of the same
        // type.
        PrinonexHDF_FileIO2.addAttributeInt(file, gr, "count", new int[] {3});
        PrinonexHDF_FileIO2.addAttributeFloat(file, gr, "top", new float[] {1.5f});
        PrinonexHDF_FileIO2.addAttributeString(file, gr, "unit", new String[] {"API"});
        PrinonexHDF_FileIO2.addAttributeString2(file, gr, "comment", new String[] {"a long comment"});
        PrinonexHDF_FileIO2.addFloatAttributeToNode(path, gr, new String[] {"bottom"}, new float[] {9.5f});
        // The path / names the root group.
        PrinonexHDF_FileIO2.addAttributeString(file, "/", "owner", new String[] {"me"});

        assertArrayEquals(new int[] {3}, (int[]) PrinonexHDF_FileIO2.getAttribute(file, gr, "count"));
        assertArrayEquals(new float[] {1.5f}, (float[]) PrinonexHDF_FileIO2.getAttribute(file, gr, "top"));
        assertEquals("API", ((String[]) PrinonexHDF_FileIO2.getAttribute(file, gr, "unit"))[0]);
        assertEquals("me", ((String[]) PrinonexHDF_FileIO2.getAttribute(file, "/", "owner"))[0]);
        // Null comes back for a missing attribute and, on the next line, for a missing object.
        assertNull(PrinonexHDF_FileIO2.getAttribute(file, gr, "none"));
        assertNull(PrinonexHDF_FileIO2.getAttribute(file, BORE + "/none", "unit"));
        assertEquals("a long comment", PrinonexHDF_FileIO2.getAttributeForKey(path, gr, "comment"));
        // The float 9.5 comes back as the text 9.5.
        assertEquals("9.5", PrinonexHDF_FileIO2.getAttributeForKeyWithoutFindObject(path, gr, "bottom"));
        assertEquals("100", PrinonexHDF_FileIO2.getUIDAttributes(path, gr));
        // getAllAttributes gives texts of the form name:value.
        assertTrue(PrinonexHDF_FileIO2.getAllAttributes(path, gr).containsAll(Arrays.asList("uid:100", "count:3", "top:1.5", "unit:API")));
        Map<String, Object> all = PrinonexHDF_FileIO2.getAllAttributesAsMap(path, gr);
        assertEquals("R1", all.get("run"));
        // Besides the stored attributes, the map has an hdf_datatype entry.
        assertNotNull(all.get("hdf_datatype"));
        assertNull(PrinonexHDF_FileIO2.getAttributeForKey(path, BORE + "/none", "uid"));
        // a missing path leaves the file writable
        assertNull(PrinonexHDF_FileIO2.getAllAttributes(path, BORE + "/none"));
        // A missing object gives an empty uid text, not null.
        assertEquals("", PrinonexHDF_FileIO2.getUIDAttributes(path, BORE + "/none"));
        assertNull(PrinonexHDF_FileIO2.getAllAttributesAsMap(path, BORE + "/none"));

        // Three update forms: a table attribute, another table attribute and a group attribute.
        PrinonexHDF_FileIO2.updateAttributeString(file, gr, "unit", new String[] {"gAPI"});
        PrinonexHDF_FileIO2.updateAttributeString3(file, gr, "run", new String[] {"R2"});
        PrinonexHDF_FileIO2.UpdateAttributeStringToGroup(file, BORE, "wellborename", new String[] {"WB-9"});
        PrinonexHDF_FileIO2.addAttributeString(file, BORE + "/RES", "unit", new String[] {"s"});
        // On a title that exists, updateAttributeString2 replaces its value.
        PrinonexHDF_FileIO2.updateAttributeString2(file, BORE + "/RES", "unit", new String[] {"ms"});
        assertEquals("ms", PrinonexHDF_FileIO2.getAttributeForKey(path, BORE + "/RES", "unit"));
        assertEquals("gAPI", PrinonexHDF_FileIO2.getAttributeForKey(path, gr, "unit"));
        assertEquals("R2", PrinonexHDF_FileIO2.getAttributeForKey(path, gr, "run"));
        assertEquals("WB-9", PrinonexHDF_FileIO2.getAttributeForKey(path, BORE, "wellborename"));
        // a title that the table lacks: the update changes no other attribute, the second form adds it
        List<String> resBefore = PrinonexHDF_FileIO2.getAllAttributes(path, BORE + "/RES");
        PrinonexHDF_FileIO2.updateAttributeString(file, BORE + "/RES", "none", new String[] {"x"});
        // The list is unchanged: updateAttributeString did not touch RES.
        assertEquals(resBefore, PrinonexHDF_FileIO2.getAllAttributes(path, BORE + "/RES"));
        PrinonexHDF_FileIO2.updateAttributeString2(file, BORE + "/RES", "none", new String[] {"y"});
        List<String> resAfter = PrinonexHDF_FileIO2.getAllAttributes(path, BORE + "/RES");
        // There is exactly one more entry, none:y, and every old entry is kept.
        assertEquals(resBefore.size() + 1, resAfter.size());
        assertTrue(resAfter.containsAll(resBefore) && resAfter.contains("none:y"), resAfter.toString());

        H5File h5 = openForWrite();
        // Two ints are stored; getAttributeForKey joins them with no separator, giving 45.
        PrinonexHDF_FileIO2.addAttributeInt(h5, gr, "count2", new int[] {4, 5});
        PrinonexHDF_FileIO2.addAttributeString(h5, gr, "unit2", new String[] {"cps"});
        assertEquals("cps", ((String[]) PrinonexHDF_FileIO2.getAttribute(h5, gr, "unit2"))[0]);
        assertEquals("45", PrinonexHDF_FileIO2.getAttributeForKey(h5, gr, "count2"));
        // a text longer than an id is kept whole
        String type = "org.witsml.schemas.x1Series.ObjWellbores";
        // A two-element value whose first text is longer than an id.
        PrinonexHDF_FileIO2_Ext.addAttributeString(h5, BORE, "datatype", new String[] {type, "bore1"});
        assertArrayEquals(new String[] {type, "bore1"}, (String[]) PrinonexHDF_FileIO2_Ext.getAttribute(h5, BORE, "datatype"));
        HObject res = h5.get(BORE + "/RES");
        // Removes only datatype; the uid stays.
        PrinonexHDF_FileIO2.removeSelectedAttribute(res, "datatype");
        assertNull(PrinonexHDF_FileIO2.getAttributeValue(res, "datatype"));
        assertEquals("101", PrinonexHDF_FileIO2.getAttributeValue(res, "uid"));
        // removeMetadata drops every attribute of GR; once the file is closed, the list reads back
        // empty rather than null.
        PrinonexHDF_FileIO2.removeMetadata(h5.get(gr));
        h5.close();
        assertTrue(PrinonexHDF_FileIO2.getAllAttributes(path, gr).isEmpty());
        assertNull(PrinonexHDF_FileIO2.getAttributeForKey(path, gr, "unit"));
        assertEquals("101", PrinonexHDF_FileIO2.getUIDAttributes(path, BORE + "/RES"));
        assertNull(PrinonexHDF_FileIO2.getAttributeForKey(path, BORE + "/RES", "datatype"));

        // renamed with the attributes that it gets
        PrinonexHDF_FileIO2.addAttributeStringAndRenameDataset(file, BORE + "/RES", "RES2", "run", new String[] {"R3"});
        assertEquals("R3", PrinonexHDF_FileIO2.getAttributeForKey(path, BORE + "/RES2", "run"));
        // Names and values pair by position: a is 1 and b is 2.
        PrinonexHDF_FileIO2.addAttributeAndRenameDataset(path, BORE + "/RES2", "RES3", new String[] {"a", "b"}, new String[] {"1", "2"});
        assertEquals("1", PrinonexHDF_FileIO2.getAttributeForKey(path, BORE + "/RES3", "a"));
        assertEquals("2", PrinonexHDF_FileIO2.getAttributeForKey(path, BORE + "/RES3", "b"));
        h5 = openForWrite();
        PrinonexHDF_FileIO2.addAttributeAndRenameDataset(h5, BORE + "/RES3", "RES4", new String[] {"c", "d"}, new String[] {"3", "4"});
        h5.close();
        assertEquals("3", PrinonexHDF_FileIO2.getAttributeForKey(path, BORE + "/RES4", "c"));
        assertEquals("4", PrinonexHDF_FileIO2.getAttributeForKey(path, BORE + "/RES4", "d"));
        // Run R3 from the first rename is still on RES4 after two more renames, so attributes move
        // with the table.
        assertEquals("R3", PrinonexHDF_FileIO2.getAttributeForKey(path, BORE + "/RES4", "run"));

        // a log replaced by its new text, with the attributes by which it is found
        PrinonexHDF_FileIO2.updateDataSetWithAttributes(path, BORE, "<log>1</log>", "MUD", new String[] {"uid"}, new String[] {"300"});
        // The same uid 300 in BORE: the second call replaces MUD instead of adding another table,
        // so the text read is the second one.
        PrinonexHDF_FileIO2.updateDataSetWithAttributes(path, BORE, "<log>2</log>", "MUD", new String[] {"uid"}, new String[] {"300"});
        assertEquals("<log>2</log>", PrinonexHDF_FileIO2.getDatasetasString(path, BORE + "/MUD"));
        assertEquals("300", PrinonexHDF_FileIO2.getUIDAttributes(path, BORE + "/MUD"));
    }

    static String uid(String path, String node) {
        // The uid attribute of a node as text, or null when it has none.
        return PrinonexHDF_FileIO2.getAttributeForKey(path, node, "uid");
    }

    @Test
    void copiesWithNewIdsAndMapsIdsToPaths() throws Exception {
        project();
        // copy makes well2 beside well1 under /proj/Wells and keeps every uid, so GR's copy still
        // has 100.
        PrinonexHDF_FileIO2.copy(path, "/proj/Wells", "well1", "well2");
        String copy = "/proj/Wells/well2/Wellbores/bore1";
        assertEquals("100", uid(path, copy + "/GR"));
        // updateChildIDs gives well2 and everything below it new uids: each differs from its twin
        // under well1, the GR and RES copies differ from each other, and the original GR keeps
        // 100.
        PrinonexHDF_FileIO2.updateChildIDs(path, "/proj/Wells", "well2");
        for (String node : new String[] {"/proj/Wells/well2", copy, copy + "/GR", copy + "/RES"}) {
            String old = uid(path, node.replace("well2", "well1"));
            String now = uid(path, node);
            assertNotNull(now);
            assertNotEquals(old, now, node);
        }
        assertNotEquals(uid(path, copy + "/GR"), uid(path, copy + "/RES"));
        assertEquals("100", uid(path, BORE + "/GR"));

        H5File h5 = openForWrite();
        // With root as the parent, proj is copied to the top level as proj2.
        PrinonexHDF_FileIO2.copy(h5, "root", "proj", "proj2");
        Group wells = (Group) h5.get("/proj/Wells");
        // copyNew takes the parent group and the source object instead of names.
        PrinonexHDF_FileIO2.copyNew(h5, wells, h5.get("/proj/Wells/well1"), "well3");
        PrinonexHDF_FileIO2_Ext.copy(h5, "/proj/Wells", "well1", "well4");
        PrinonexHDF_FileIO2_Ext.copyNew(h5, wells, h5.get("/proj/Wells/well1"), "well5");
        h5.close();
        h5 = openForWrite();
        PrinonexHDF_FileIO2.updateChildIDs(h5, "root", "proj2");
        PrinonexHDF_FileIO2_Ext.updateChildIDs(h5, "/proj/Wells", "well4");
        h5.close();
        // Only the copies passed to updateChildIDs get new ids: proj2 and well4 do, while well3
        // keeps 100.
        assertNotEquals("11", uid(path, "/proj2"));
        assertNotEquals("100", uid(path, "/proj2/Wells/well1/Wellbores/bore1/GR"));
        assertEquals("100", uid(path, "/proj/Wells/well3/Wellbores/bore1/GR"));
        assertNotEquals("100", uid(path, "/proj/Wells/well4/Wellbores/bore1/GR"));
        // well5 holds the bore tables, with RES second.
        assertEquals("RES", PrinonexHDF_FileIO2.getDatasetNames(path, "/proj/Wells/well5/Wellbores/bore1")[1]);

        File whole = dir.resolve("whole.h5").toFile();
        // copyCompleteFile keeps the ids, so /proj is still 11 and GR still 100 in the copy.
        PrinonexHDF_FileIO2.copyCompleteFile(path, whole.getAbsolutePath());
        assertEquals("11", uid(whole.getAbsolutePath(), "/proj"));
        assertEquals("100", uid(whole.getAbsolutePath(), BORE + "/GR"));
        // The root has no uid until one is added on the next line.
        assertNull(PrinonexHDF_FileIO2.getAttributeForKey(path, "/", "uid"));
        PrinonexHDF_FileIO2.addAttributeString(file, "/", "uid", new String[] {"10"});
        File again = dir.resolve("again.h5").toFile();
        h5 = PrinonexHDF_FileIO2.openWithPath(path);
        // Copying from an open handle carries over the root's uid and both top groups.
        PrinonexHDF_FileIO2.copyCompleteFile(h5, again.getAbsolutePath());
        h5.close();
        assertEquals("10", uid(again.getAbsolutePath(), "/"));
        assertArrayEquals(new String[] {"proj", "proj2"}, PrinonexHDF_FileIO2.getMemberNames(again.getAbsolutePath()));
    }

    @Test
    void mapsIdsToPaths() throws Exception {
        project();
        Map<String, String> expected = new HashMap<>();
        expected.put("100", BORE + "/GR");
        expected.put("101", BORE + "/RES");
        // Only the tables appear; the group uids 11, 12 and 13 are not in the expected map.
        assertEquals(expected, PrinonexHDF_FileIO2.getAllObjectsAndIDs(path));
        Map<String, String> names = new HashMap<>();
        names.put("100", "GR");
        names.put("101", "RES");
        // With a group path first, the map values are table names instead of paths.
        assertEquals(names, PrinonexHDF_FileIO2.getAllObjectsAndIDs("/proj/Wells", path));
        assertEquals("101", PrinonexHDF_FileIO2.getLogUIDForName("/proj/Wells", path, "RES"));
        assertNull(PrinonexHDF_FileIO2.getLogUIDForName("/proj/Wells", path, "none"));
        // All five uids: the groups first, top down, then the two tables.
        assertEquals(Arrays.asList("11", "12", "13", "100", "101"), PrinonexHDF_FileIO2.get_UIDs_For_Attribute(path, "uid"));
        Map<String, String> sameLevel = new HashMap<>();
        sameLevel.put("GR", "R1");
        // Only tables that have a run attribute count, so GR maps to R1 and RES is absent.
        assertEquals(sameLevel, PrinonexHDF_FileIO2.getAllObjectsSameLevelAndIDs(BORE, path, "run"));
        // A missing group gives an empty map, not null.
        assertTrue(PrinonexHDF_FileIO2.getAllObjectsSameLevelAndIDs("/none", path, "run").isEmpty());
        Map<String, String> idsAndPaths = PrinonexHDF_FileIO2.getIdandPathMap(path);
        // Keys join a prefix and the uid with an underscore: GR's prefix is WB-1, RES's is bore1,
        // and /proj gets null.
        assertEquals(BORE + "/GR", idsAndPaths.get("WB-1_100"));
        assertEquals(BORE + "/RES", idsAndPaths.get("bore1_101"));
        assertEquals("/proj", idsAndPaths.get("null_11"));

        H5File h5 = PrinonexHDF_FileIO2.openWithPath(path);
        assertEquals(expected, PrinonexHDF_FileIO2.getAllObjectsAndIDs(h5));
        // getAllObjectsAndIDs2 maps the other way, from path to uid.
        assertEquals("100", PrinonexHDF_FileIO2.getAllObjectsAndIDs2(h5).get(BORE + "/GR"));
        assertEquals(names, PrinonexHDF_FileIO2.getAllObjectsAndIDs("/proj", h5));
        // Each value is the run and the name joined by a colon; RES has no run, so the part before
        // the colon is empty.
        assertEquals("R1:GR", PrinonexHDF_FileIO2.getAllObjectsAndIDsAndRun("/proj", h5).get("100"));
        assertEquals(":RES", PrinonexHDF_FileIO2.getAllObjectsAndIDsAndRun("/proj", h5).get("101"));
        assertEquals("100", PrinonexHDF_FileIO2.getLogUIDForName(BORE, h5, "GR"));
        assertEquals(sameLevel, PrinonexHDF_FileIO2.getAllObjectsSameLevelAndIDs(BORE, h5, "run"));
        assertEquals(expected, PrinonexHDF_FileIO2_Ext.getAllObjectsAndIDs(h5));
        assertEquals(names, PrinonexHDF_FileIO2_Ext.getAllObjectsAndIDs("/proj", h5));
        assertEquals(sameLevel, PrinonexHDF_FileIO2_Ext.getAllObjectsSameLevelAndIDs(BORE, h5, "run"));
        h5.close();
    }

    @Test
    void findsTheTableWhoseAttributesMatch() throws Exception {
        project();
        // RES now also has run R1, so run alone matches both tables and only the uid tells them
        // apart.
        PrinonexHDF_FileIO2.addAttributeToNode(path, BORE + "/RES", new String[] {"run"}, new String[] {"R1"});
        H5File h5 = openForWrite();
        // The root group is taken from the tree node, for the Ext lookup that takes a start group.
        Group root = (Group) ((DefaultMutableTreeNode) h5.getRootNode()).getUserObject();
        Group bore = (Group) h5.get(BORE);
        assertEquals("RES", PrinonexHDF_FileIO2.getDataSetObjectForId(h5, "uid", "101").getName());
        assertNull(PrinonexHDF_FileIO2.getDataSetObjectForId(h5, "uid", "999"));
        // The extra names narrow the search to a project, well and wellbore; a wellbore name that
        // does not exist gives null.
        assertEquals("GR", PrinonexHDF_FileIO2.getDataSetObjectForId(h5, "uid", "100", "proj", "well1", "bore1").getName());
        assertNull(PrinonexHDF_FileIO2.getDataSetObjectForId(h5, "uid", "100", "proj", "well1", "none"));
        assertEquals("GR", PrinonexHDF_FileIO2.getPathForId(h5, "uid", "100").getName());
        assertEquals("RES", PrinonexHDF_FileIO2.getDataSetObjectForId(h5, "/proj/Wells", "uid", "101").getName());
        assertNull(PrinonexHDF_FileIO2.getDataSetObjectForId(h5, "/none", "uid", "101"));
        // Only the one path given is checked: GR matches uid 100 but not 101.
        assertEquals("GR", PrinonexHDF_FileIO2.getDataSetObjectForIdWithPath(h5, "/proj", BORE + "/GR", "uid", "100").getName());
        assertNull(PrinonexHDF_FileIO2.getDataSetObjectForIdWithPath(h5, "/proj", BORE + "/GR", "uid", "101"));
        assertEquals("RES", PrinonexHDF_FileIO2._getObjectForId((Group) h5.get("/proj"), BORE + "/RES", "uid", "101").getName());
        // Found by table name within the named well and wellbore; DT is not there.
        assertEquals("GR", PrinonexHDF_FileIO2.getDataSetObjectForlogMnemonics(h5, "well1", "bore1", "GR").getName());
        assertNull(PrinonexHDF_FileIO2.getDataSetObjectForlogMnemonics(h5, "well1", "bore1", "DT"));

        String[] keys = {"run", "uid"};
        // Every key-value pair must match: R1 with 101 gives RES, and R2 with 101 gives null.
        assertEquals("RES", PrinonexHDF_FileIO2.getObjectForAttributes(bore, keys, new String[] {"R1", "101"}).getName());
        assertNull(PrinonexHDF_FileIO2.getObjectForAttributes(bore, keys, new String[] {"R2", "101"}));
        assertEquals("GR", PrinonexHDF_FileIO2.getDataSetWithAttributes(h5, BORE, keys, new String[] {"R1", "100"}).getName());
        // With root as the start, the whole file is searched.
        assertEquals("RES", PrinonexHDF_FileIO2.getDataSetWithAttributes(h5, "root", new String[] {"uid"}, new String[] {"101"}).getName());
        // inside sub-groups every pair must match too
        assertEquals("RES", PrinonexHDF_FileIO2.getDataSetWithAttributes(h5, "/proj", keys, new String[] {"R1", "101"}).getName());
        assertNull(PrinonexHDF_FileIO2.getDataSetWithAttributes(h5, "/proj", keys, new String[] {"R1", "999"}));
        assertNull(PrinonexHDF_FileIO2_Ext.getDataSetWithAttributes(h5, "/proj", keys, new String[] {"R1", "999"}));
        assertEquals(Map.of("101", "RES"), PrinonexHDF_FileIO2.getDataSetsObjectForId(h5, "/proj", keys, new String[] {"R1", "101"}));
        assertEquals(Map.of("101", "RES"), PrinonexHDF_FileIO2_Ext.getDataSetsObjectForId(h5, "/proj", keys, new String[] {"R1", "101"}));
        Map<String, String> both = new HashMap<>();
        both.put("100", "GR");
        both.put("101", "RES");
        // With run R1 as the only key, both tables match and both come back, each as uid to name.
        assertEquals(both, PrinonexHDF_FileIO2.getDataSetsObjectForId(h5, "/proj", new String[] {"run"}, new String[] {"R1"}));
        assertEquals(Map.of("101", "RES"), PrinonexHDF_FileIO2.getObjectsForAttributes(bore, keys, new String[] {"R1", "101"}));
        // The full path of the table found is returned.
        assertEquals(BORE + "/RES", PrinonexHDF_FileIO2.getLogPathWithAttribute(h5, BORE, "uid", "101"));
        assertEquals("RES", PrinonexHDF_FileIO2_Ext.getDataSetObjectForId(h5, "uid", "101").getName());
        assertEquals("GR", PrinonexHDF_FileIO2_Ext.getDataSetObjectForId(h5, BORE, "uid", "100").getName());
        assertEquals("GR", PrinonexHDF_FileIO2_Ext._getObjectForId(h5, root, BORE + "/GR", "uid", "100").getName());
        assertEquals("RES", PrinonexHDF_FileIO2_Ext.getDataSetWithAttributes(h5, BORE, keys, new String[] {"R1", "101"}).getName());
        assertEquals(BORE + "/GR", PrinonexHDF_FileIO2_Ext.getLogPathWithAttribute(h5, BORE, "uid", "100"));
        assertEquals("RES", PrinonexHDF_FileIO2_Ext.getObjectForAttributes(bore, keys, new String[] {"R1", "101"}).getName());
        assertEquals(both, PrinonexHDF_FileIO2_Ext.getDataSetsObjectForId(h5, "/proj", new String[] {"run"}, new String[] {"R1"}));
        assertEquals(Map.of("100", "GR"), PrinonexHDF_FileIO2_Ext.getObjectsForAttributes(bore, keys, new String[] {"R1", "100"}));
        h5.close();

        assertEquals(BORE + "/GR", PrinonexHDF_FileIO2.getPathForId(path, "uid", "100"));
        assertNull(PrinonexHDF_FileIO2.getPathForId(path, "uid", "999"));
        assertEquals(BORE + "/RES", PrinonexHDF_FileIO2.getLogPathWithAttribute(path, "/proj", "uid", "101"));
        assertNull(PrinonexHDF_FileIO2.getLogPathWithAttribute(path, "/proj", "uid", "999"));

        // No table matches R1 with 999, so nothing is removed.
        PrinonexHDF_FileIO2.removeDataSetWithAttributes(path, "/proj", keys, new String[] {"R1", "999"});
        // Only RES matches, and it is removed, leaving GR.
        PrinonexHDF_FileIO2.removeDataSetWithAttributes(path, BORE, keys, new String[] {"R1", "101"});
        assertArrayEquals(new String[] {"GR"}, PrinonexHDF_FileIO2.getDatasetNames(path, BORE));
        h5 = openForWrite();
        PrinonexHDF_FileIO2.removeDataSetWithAttributes(h5, BORE, keys, new String[] {"R1", "999"});
        // The Ext form removes GR, leaving bore1 empty.
        PrinonexHDF_FileIO2_Ext.removeDataSetWithAttributes(h5, BORE, keys, new String[] {"R1", "100"});
        h5.close();
        assertArrayEquals(new String[0], PrinonexHDF_FileIO2.getDatasetNames(path, BORE));
    }

    static List<String> names(TreeNode node) {
        List<String> names = new java.util.ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) {
            // Collects the child labels in order, through toString.
            names.add(node.getChildAt(i).toString());
        }
        return names;
    }

    @Test
    void listsWhatTheFileHolds() throws Exception {
        project();
        JTree tree = new JTree(new DefaultMutableTreeNode("file"));
        // The file's groups go under the tree's existing root, whose only child is then proj.
        PrinonexHDF_FileIO2.populateCompleteTree(path, tree);
        TreeNode top = (TreeNode) tree.getModel().getRoot();
        assertEquals(List.of("proj"), names(top));
        // Five steps down: proj, Wells, well1, Wellbores, bore1.
        TreeNode bore = top.getChildAt(0).getChildAt(0).getChildAt(0).getChildAt(0).getChildAt(0);
        assertEquals("bore1", bore.toString());
        assertEquals(List.of("GR", "RES"), names(bore));
        PrinonexHDF_FileIO2.expandAll(tree);
        // A loose check only: after expandAll the tree has at least one row.
        assertTrue(tree.getRowCount() >= 1);

        assertArrayEquals(new String[] {"proj"}, PrinonexHDF_FileIO2.getMemberNames(path));
        assertEquals(1, PrinonexHDF_FileIO2.getMemberNamesList(path).size());
        assertEquals("Wells", PrinonexHDF_FileIO2.getMemberNamesList(path, "/proj").get(0).getName());
        // A missing path gives an empty list, not null.
        assertTrue(PrinonexHDF_FileIO2.getMemberNamesList(path, "/none").isEmpty());
        // A map from uid to member.
        assertEquals("RES", PrinonexHDF_FileIO2.getMemberNamesListWithID(path, BORE).get("101").getName());
        assertEquals(1, PrinonexHDF_FileIO2.getNumberOfMembers(path));

        H5File h5 = PrinonexHDF_FileIO2.openWithPath(path);
        Group proj = (Group) h5.get("/proj");
        // With false only the direct members of proj count; with true every descendant is listed
        // depth first, each group before its contents.
        assertEquals(1, PrinonexHDF_FileIO2.getAllNodes(proj, false).size());
        List<String> all = new java.util.ArrayList<>();
        for (HObject node : PrinonexHDF_FileIO2.getAllNodes(proj, true)) {
            all.add(node.getName());
        }
        assertEquals(List.of("Wells", "well1", "Wellbores", "bore1", "GR", "RES"), all);
        assertEquals(all, names(PrinonexHDF_FileIO2_Ext.getAllNodes(proj, true)));
        assertEquals(1, PrinonexHDF_FileIO2.getMemberNamesList(h5).size());
        assertEquals(2, PrinonexHDF_FileIO2.getMemberNamesList(h5, BORE).size());
        assertEquals(2, PrinonexHDF_FileIO2_Ext.getMemberNamesList(h5, BORE).size());
        assertEquals("GR", PrinonexHDF_FileIO2.getMemberNamesListWithID(h5, BORE).get("100").getName());
        assertEquals("GR", PrinonexHDF_FileIO2_Ext.getMemberNamesListWithID(h5, BORE).get("100").getName());
        assertArrayEquals(new String[] {"GR", "RES"}, PrinonexHDF_FileIO2.getDatasetNames(h5, BORE));
        // A missing group read through a handle gives null.
        assertNull(PrinonexHDF_FileIO2.getDatasetNames(h5, "/none"));
        // Depth 2 from Wells gives the groups one and two levels down, well1 and Wellbores.
        assertEquals(List.of("/proj/Wells/well1", "/proj/Wells/well1/Wellbores"),
                PrinonexHDF_FileIO2.getSubNodePathsForGroup((Group) h5.get("/proj/Wells"), h5, 2));
        assertEquals(List.of("/proj/Wells/well1/Wellbores/bore1"),
                PrinonexHDF_FileIO2.getSubNodePathsForGroup((Group) h5.get("/proj/Wells/well1/Wellbores"), h5, 1, true));
        // Given as a path, with depth 3 and false, the expected result is the paths of the two
        // tables.
        assertEquals(List.of(BORE + "/GR", BORE + "/RES"), PrinonexHDF_FileIO2.getSubNodePathsForGroup(BORE, h5, 3, false));
    }

    static List<String> names(List<HObject> nodes) {
        List<String> names = new java.util.ArrayList<>();
        for (HObject node : nodes) {
            names.add(node.getName());
        }
        return names;
    }

    @Test
    void removesAndRenamesNodes() throws Exception {
        project();
        PrinonexHDF_FileIO2.createFloatDataset(path, BORE, "SP", new double[] {1});
        PrinonexHDF_FileIO2.createFloatDataset(path, BORE, "DT", new double[] {1});
        // GR is renamed GR2 in the same group.
        PrinonexHDF_FileIO2.renameDataset(path, BORE + "/GR", "GR2");
        PrinonexHDF_FileIO2.removeDataset(path, BORE + "/SP");
        // A missing path removes nothing and throws nothing.
        PrinonexHDF_FileIO2.removeDataset(path, BORE + "/none");
        // Removes the table in BORE whose uid is 101, that is RES.
        PrinonexHDF_FileIO2.removeDataset(path, BORE, "101", "uid");
        assertArrayEquals(new String[] {"DT", "GR2"}, PrinonexHDF_FileIO2.getDatasetNames(path, BORE));
        H5File h5 = openForWrite();
        PrinonexHDF_FileIO2.removeDataset(h5, BORE + "/DT");
        PrinonexHDF_FileIO2_Ext.removeDataset(h5, BORE + "/GR2");
        h5.close();
        assertArrayEquals(new String[0], PrinonexHDF_FileIO2.getDatasetNames(path, BORE));
        // removeHObject removes a group together with everything under it.
        PrinonexHDF_FileIO2.removeHObject(path, "/proj/Wells/well1/Wellbores");
        assertArrayEquals(new String[0], PrinonexHDF_FileIO2.getDatasetNames(path, "/proj/Wells/well1"));
        h5 = openForWrite();
        PrinonexHDF_FileIO2.removeHObject(h5, "/proj/Wells");
        h5.close();
        assertArrayEquals(new String[0], PrinonexHDF_FileIO2.getDatasetNames(path, "/proj"));
    }

    /** Traces x = first + i at depths 100 + i (y), of n samples. */
    static float[] values(float first, int n) {
        float[] v = new float[n];
        for (int i = 0; i < n; i++) {
            v[i] = first + i;
        }
        return v;
    }

    @Test
    void appendsAndReadsTimeData() throws Exception {
        project();
        PrinonexHDF_FileIO2.addFloatDataset(path, "XY_DS", "/proj");
        PrinonexHDF_FileIO2.addStringDataset(path, "XY_ID", "/proj");
        // Both ranges start as the empty range, so the values asserted later come only from the
        // data appended.
        PrinonexHDF_FileIO2.addAttributeFloat(file, "/proj/XY_DS", "X_axis_range", new float[] {Float.MAX_VALUE, -Float.MAX_VALUE});
        PrinonexHDF_FileIO2.addAttributeFloat(file, "/proj/XY_DS", "Y_axis_range", new float[] {Float.MAX_VALUE, -Float.MAX_VALUE});
        PrinonexHDF_FileIO2.addAttributeString(file, "/proj/XY_DS", "timezone", new String[] {"(UTC+01:00) Paris"});

        float[] y = {-1, 0, 2, 3};
        // Trace t0 has x 10 to 13 and y -1, 0, 2, 3; the call is expected to return 2.
        assertEquals(2, PrinonexHDF_FileIO2.appendFloatData(path, "/proj/XY_DS", "/proj/XY_ID", "t0", values(10, 4), y));
        // A single trace in [sample][slot][trace] form: slot 0 holds x 20 to 23, and slot 1 holds
        // the same y.
        float[][][] t1 = new float[4][2][1];
        for (int i = 0; i < 4; i++) {
            t1[i][0][0] = 20 + i;
            t1[i][1][0] = y[i];
        }
        PrinonexHDF_FileIO2.appendFloatData(path, "/proj/XY_DS", "/proj/XY_ID", "t1", t1);
        // Two traces at once: t2 has x 30 to 33 and t3 has x 40 to 43.
        float[][][] bulk = new float[4][2][2];
        for (int i = 0; i < 4; i++) {
            for (int t = 0; t < 2; t++) {
                bulk[i][0][t] = 30 + 10 * t + i;
                bulk[i][1][t] = y[i];
            }
        }
        PrinonexHDF_FileIO2.appendBulkFloatData(path, "/proj/XY_DS", "/proj/XY_ID", new String[] {"t2", "t3"}, bulk);

        assertArrayEquals(new String[] {"t0", "t1", "t2", "t3"}, PrinonexHDF_FileIO2.getIDs(path, "/proj/XY_ID"));
        float[][][] trace = PrinonexHDF_FileIO2.getDataUsingID(path, "/proj/XY_DS", "/proj/XY_ID", "t2");
        // Trace t2, sample 2: x is 32 and y is 2.
        assertEquals(32, trace[2][0][0]);
        assertEquals(2, trace[2][1][0]);
        // An unknown id gives null.
        assertNull(PrinonexHDF_FileIO2.getDataUsingID(path, "/proj/XY_DS", "/proj/XY_ID", "t9"));
        // X_axis_range spans the slot-1 values, -1 to 3; Y_axis_range spans the slot-0 values,
        // from 10 in t0 to 43 in t3.
        assertArrayEquals(new float[] {-1, 3}, (float[]) PrinonexHDF_FileIO2.getAttribute(file, "/proj/XY_DS", "X_axis_range"));
        assertArrayEquals(new float[] {10, 43}, (float[]) PrinonexHDF_FileIO2.getAttribute(file, "/proj/XY_DS", "Y_axis_range"));

        float[][][] all = PrinonexHDF_FileIO2.getDataUsingPath(path, "/proj/XY_DS");
        // getDataUsingPath is indexed [trace][sample][slot]: trace t3 at sample 1 is x 41 and y 0.
        assertArrayEquals(new float[] {41, 0}, all[3][1]);
        float[][] x = PrinonexHDF_FileIO2.getXDataUsingPath(path, "/proj/XY_DS");
        // getXDataUsingPath gives only x, indexed [trace][sample]; t1 is 20 to 23.
        assertArrayEquals(values(20, 4), x[1]);
        float[][][] chunk = PrinonexHDF_FileIO2.getDataChunkUsingID(path, "/proj/XY_ID", "/proj/XY_DS", "t1", 2);
        // A chunk of 2 traces from t1, indexed [sample][slot][trace]: sample 3 is 23 for t1 and 33
        // for t2.
        assertEquals(23, chunk[3][0][0]);
        assertEquals(33, chunk[3][0][1]);

        TrendAnalysisData flat = PrinonexHDF_FileIO2.getXDataUsingPathAsFlatArray(path, "/proj/XY_DS");
        // The y values are those of the first trace.
        assertArrayEquals(y, flat.getyValues());
        assertEquals(4, flat.getDataSetCount());
        assertEquals(4, flat.getDataSize());
        // The flat x array runs sample by sample, each covering every trace: sample 0 of t0 to t3
        // is 10, 20, 30, 40, and sample 1 follows.
        assertArrayEquals(new float[] {10, 20, 30, 40, 11, 21, 31, 41}, Arrays.copyOf(flat.getxValuesFlatArray(), 8));

        // the leading samples whose y is not positive are left out
        TrendAnalysisData positive = PrinonexHDF_FileIO2.getXDataUsingPathAsFlatArrayExcludeNegative(path, "/proj/XY_DS");
        // y values -1 and 0 lead, so 2 samples are left out; that leaves y 2 and 3 and two x
        // values per trace: 12, 22, 32, 42 for sample 2, then sample 3.
        assertEquals(2, positive.getNegativeStart());
        assertArrayEquals(new float[] {2, 3}, positive.getyValues());
        assertEquals(2, positive.getDataSize());
        assertArrayEquals(new float[] {12, 22, 32, 42, 13, 23, 33, 43}, positive.getxValuesFlatArray());
        // The timezone text is cut to what lies inside the parentheses.
        assertEquals("UTC+01:00", positive.getTimezone());
        PrinonexHDF_FileIO2.updateAttributeString(file, "/proj/XY_DS", "timezone", new String[] {"?"});
        // A stored value without that form gives null.
        assertNull(PrinonexHDF_FileIO2.getXDataUsingPathAsFlatArrayExcludeNegative(path, "/proj/XY_DS").getTimezone());
        // A missing table gives null.
        assertNull(PrinonexHDF_FileIO2.getXDataUsingPathAsFlatArray(path, "/proj/none"));
    }

    @Test
    void readsTheTracesOfAFileOfOneTable() throws Exception {
        file = dir.resolve("traces.h5").toFile();
        path = file.getAbsolutePath();
        PrinonexHDF_FileIO2.createHDFfile(file, true);
        PrinonexHDF_FileIO2.addFloatDataset(path, "XY_DS", "root");
        PrinonexHDF_FileIO2.addStringDataset(path, "XY_ID", "root");
        // Here the ranges start at 0, 0.
        PrinonexHDF_FileIO2.addAttributeFloat(file, "/XY_DS", "X_axis_range", new float[] {0, 0});
        PrinonexHDF_FileIO2.addAttributeFloat(file, "/XY_DS", "Y_axis_range", new float[] {0, 0});
        // one trace, then a bulk append of two more: the first one stays
        PrinonexHDF_FileIO2.appendFloatData(path, "/XY_DS", "/XY_ID", "t0", values(0, 3), values(100, 3));
        float[][][] bulk = new float[3][2][2];
        for (int i = 0; i < 3; i++) {
            for (int t = 0; t < 2; t++) {
                // t1 gets x 10 to 12 and t2 gets x 20 to 22, both with the same y as t0.
                bulk[i][0][t] = 10 * (t + 1) + i;
                bulk[i][1][t] = 100 + i;
            }
        }
        PrinonexHDF_FileIO2.appendBulkFloatData(path, "/XY_DS", "/XY_ID", new String[] {"t1", "t2"}, bulk);
        assertArrayEquals(new String[] {"t0", "t1", "t2"}, PrinonexHDF_FileIO2.getIDs(path, "/XY_ID"));
        // getDataForIDLarge takes no table names and returns [slot][sample]: t2 gives x 20 to 22
        // and y 100 to 102.
        float[][] large = PrinonexHDF_FileIO2.getDataForIDLarge(path, "t2");
        assertArrayEquals(values(20, 3), large[0]);
        assertArrayEquals(values(100, 3), large[1]);
        large = PrinonexHDF_FileIO2.getDataForIDLarge(path, "t0");
        // t0 still reads back after the bulk append.
        assertArrayEquals(values(0, 3), large[0]);
        assertNull(PrinonexHDF_FileIO2.getDataForIDLarge(path, "t9"));
    }
}
