/*
 * Exercises the static HDF5 helpers of PrinonexHDF_FileIO against files made fresh in a JUnit
 * temporary directory. Each test builds its file with newFile, and most shape it as a trace table
 * with traceFile: a float table XY_DS, a string id table XY_ID, and two range attributes. It then
 * writes through the helpers or straight through H5File and checks what reads back. Helpers that
 * take a path are given the file name. Helpers that take an H5File get one from open, which the
 * test closes itself or reopens before the next call that needs it.
 */
package com.prinonex.hdf.io.time;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.HeadlessException;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import javax.imageio.ImageIO;

import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.jfree.data.Range;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrinonexHDF_FileIOTest {

    @TempDir
    Path dir;

    /** A trace file as the writers make it: XY_DS, XY_ID and the two range attributes. */
    static File traceFile(File f, String group) {
        String path = f.getAbsolutePath();
        PrinonexHDF_FileIO.addFloatDataset(path, "XY_DS", group);
        PrinonexHDF_FileIO.addStringDataset(path, "XY_ID", group);
        // The literal group "root" maps to an empty prefix so that attribute paths become
        // "/XY_DS". Any other name, such as "/g", is used as the prefix exactly as given.
        String prefix = group.equals("root") ? "" : group;
        // The seed is an inverted range, largest float as minimum and most negative float as
        // maximum. Any real value then lowers the minimum and raises the maximum, so the first
        // append replaces both bounds.
        float[] init = {Float.MAX_VALUE, -Float.MAX_VALUE};
        PrinonexHDF_FileIO.addAttributeFloat(f, prefix + "/XY_DS", "X_axis_range", init);
        PrinonexHDF_FileIO.addAttributeFloat(f, prefix + "/XY_DS", "Y_axis_range", init);
        return f;
    }

    File newFile(String name) {
        File f = dir.resolve(name).toFile();
        // Overwrite is true, so the named file starts empty even if an earlier call in the same
        // test already made it.
        PrinonexHDF_FileIO.createHDFfile(f, true);
        return f;
    }

    /** A trace file with traces t0, t1, ... of x = 10 t + i at depths 100 + i, for i < 3. */
    File tracesOf3Samples(String name, int traces) {
        File f = traceFile(newFile(name), "root");
        for (int t = 0; t < traces; t++) {
            // Trace t gets x values 10t to 10t+2 at depths 100 to 102; for example t = 2 gives x
            // 20, 21, 22.
            PrinonexHDF_FileIO.appendFloatData(f.getAbsolutePath(), "/XY_DS", "/XY_ID", "t" + t, values(10 * t, 3), values(100, 3));
        }
        return f;
    }

    static float[] values(float first, int n) {
        // Makes n consecutive floats starting at first; values(90, 4) is {90, 91, 92, 93}.
        float[] v = new float[n];
        for (int i = 0; i < n; i++) {
            v[i] = first + i;
        }
        return v;
    }

    static H5File open(File f) throws Exception {
        // Opened in WRITE mode so helpers can add to it; the caller owns the handle and must close
        // it.
        H5File h5 = new H5File(f.getAbsolutePath(), FileFormat.WRITE);
        h5.open();
        return h5;
    }

    /** The trace (x and y of each sample) at index i of a [samples][2][traces] table. */
    static void assertTrace(float[] x, float[] y, float[][][] trace) {
        // Only trace slot 0 of each sample is compared, so the table is expected to hold the
        // requested trace first, with x at [i][0] and depth at [i][1].
        assertEquals(x.length, trace.length);
        for (int i = 0; i < x.length; i++) {
            assertEquals(x[i], trace[i][0][0]);
            assertEquals(y[i], trace[i][1][0]);
        }
    }

    @Test
    void createsAttributesAndReadsThemBack() {
        // as time/examples/AttributeSample does it
        File f = newFile("attr.h5");
        PrinonexHDF_FileIO.addGroup(f.getAbsolutePath(), "Group1", "root");
        PrinonexHDF_FileIO.addFloatDataset(f.getAbsolutePath(), "Attribute Test", "/Group1");
        PrinonexHDF_FileIO.addAttributeString(f, "/Group1/Attribute Test", "X axis units", new String[] {"m"});
        PrinonexHDF_FileIO.addAttributeFloat(f, "/Group1/Attribute Test", "X_axis_range", new float[] {0, 12345});
        PrinonexHDF_FileIO.addAttributeFloat(f, "/Group1/Attribute Test", "Y_axis_range", new float[] {0, 500});
        PrinonexHDF_FileIO.addAttributeString(f, "/Group1/Attribute Test", "names", new String[] {"depth", "temperature", "time"});

        // String attributes are trimmed before comparing, so any padding of the stored strings
        // does not affect the result.
        assertEquals("m", ((String[]) PrinonexHDF_FileIO.getAttribute(f, "/Group1/Attribute Test", "X axis units"))[0].trim());
        assertArrayEquals(new float[] {0, 12345},
                (float[]) PrinonexHDF_FileIO.getAttribute(f, "/Group1/Attribute Test", "X_axis_range"));
        assertArrayEquals(new float[] {0, 500},
                (float[]) PrinonexHDF_FileIO.getAttribute(f, "/Group1/Attribute Test", "Y_axis_range"));
        String[] names = (String[]) PrinonexHDF_FileIO.getAttribute(f, "/Group1/Attribute Test", "names");
        assertArrayEquals(new String[] {"depth", "temperature", "time"}, Arrays.stream(names).map(String::trim).toArray());
        // A missing attribute and a missing dataset both come back as null rather than as an
        // exception.
        assertNull(PrinonexHDF_FileIO.getAttribute(f, "/Group1/Attribute Test", "no such attribute"));
        assertNull(PrinonexHDF_FileIO.getAttribute(f, "/Group1/no such table", "X_axis_range"));
    }

    @Test
    void createOverwritesOnlyWhenAsked() throws Exception {
        File f = newFile("file.h5");
        PrinonexHDF_FileIO.addGroup(f.getAbsolutePath(), "old", "root");

        // without overwrite, an existing file is kept (the tool says so in a dialog)
        assertThrows(HeadlessException.class, () -> PrinonexHDF_FileIO.createHDFfile(f, false));
        // The group /old survives the refused create, still empty, so the file was not replaced.
        assertArrayEquals(new String[0], PrinonexHDF_FileIO.getDatasetNames(f.getAbsolutePath(), "/old"));

        PrinonexHDF_FileIO.createHDFfile(f, true);
        PrinonexHDF_FileIO.closeHDFfile(f);
        // After the overwriting create, /old is gone, and listing a missing node gives null.
        assertNull(PrinonexHDF_FileIO.getDatasetNames(f.getAbsolutePath(), "/old"));

        File other = dir.resolve("new.h5").toFile();
        // A file that does not exist yet is created even without the overwrite flag, and it is
        // checked to be HDF5.
        PrinonexHDF_FileIO.createHDFfile(other, false);
        assertTrue(FileFormat.getFileFormat("HDF5").isThisType(other.getAbsolutePath()));
    }

    @Test
    void makesGroupsAndTablesWhereAsked() throws Exception {
        File f = newFile("tables.h5");
        String path = f.getAbsolutePath();
        PrinonexHDF_FileIO.addGroup(path, "well", "root");
        assertNotNull(PrinonexHDF_FileIO.addGroup(path, "bore", "/well"));
        // Adding a group under a parent that does not exist returns null instead of throwing.
        assertNull(PrinonexHDF_FileIO.addGroup(path, "lost", "/nowhere"));
        PrinonexHDF_FileIO.addFloatDataset(path, "XY_DS", "/well/bore");
        PrinonexHDF_FileIO.addStringDataset(path, "XY_ID", "/well/bore");
        // A dataset under a missing parent is skipped without an exception; /nowhere stays absent
        // below.
        PrinonexHDF_FileIO.addFloatDataset(path, "nothing", "/nowhere");

        H5File h5 = open(f);
        // A fresh H5File is opened before each of the next two calls, and the test does not close
        // the handles these calls received.
        PrinonexHDF_FileIO.addFloatDataset(h5, "F", "/well");
        h5 = open(f);
        PrinonexHDF_FileIO.addStringDataset(h5, "S", "/well");
        h5 = open(f);
        PrinonexHDF_FileIO.addFloatDataset2D(h5, "FFT", "/well");
        PrinonexHDF_FileIO.addFloatDatasetFordepth(h5, "depthA", "/well", new float[] {5, 6, 7});
        PrinonexHDF_FileIO.addFloatDatasetForDASdepth(h5, "das_depth", "/well", new float[][] {{1}, {2}, {3}});
        h5.close();

        // Creation order was bore, F, S, FFT, depthA, das_depth, but the expected list is in
        // byte-wise name order, upper case before lower case. Groups such as bore are listed along
        // with datasets.
        assertArrayEquals(new String[] {"F", "FFT", "S", "bore", "das_depth", "depthA"},
                PrinonexHDF_FileIO.getDatasetNames(path, "/well"));
        // bore holds XY_DS and XY_ID; a missing node counts as 0 members.
        assertEquals(2, PrinonexHDF_FileIO.getCountMembersUnderNode(path, "/well/bore"));
        assertEquals(0, PrinonexHDF_FileIO.getCountMembersUnderNode(path, "/nowhere"));
        assertNull(PrinonexHDF_FileIO.getDatasetNames(path, "/nowhere"));
        assertEquals("/well/bore", PrinonexHDF_FileIO.getGroup(path, "/well/bore").getFullName());

        assertEquals("XY_DS", PrinonexHDF_FileIO.getDatasetAndClose(path, "/well/bore/XY_DS").getName());
        H5ScalarDS ids = PrinonexHDF_FileIO.getDataset(path, "/well/bore/XY_ID");
        ids.init();
        // A new string id table already has one element before anything is appended.
        assertArrayEquals(new long[] {1}, ids.getDims());
        // getDataset leaves its file open, so the test closes it through the dataset's own file
        // format.
        ids.getFileFormat().close();
        assertNull(PrinonexHDF_FileIO.getDataset(path, "/well/none"));
        h5 = open(f);
        H5ScalarDS fft = PrinonexHDF_FileIO.getDataset(h5, "/well/FFT");
        fft.init();
        // A new 2D float table starts with both dimensions 0.
        assertArrayEquals(new long[] {0, 0}, fft.getDims());
        assertArrayEquals(new float[] {5, 6, 7}, (float[]) PrinonexHDF_FileIO.getDataset(h5, "/well/depthA").read());
        assertArrayEquals(new float[] {1, 2, 3}, (float[]) PrinonexHDF_FileIO.getDataset(h5, "/well/das_depth").read());
        Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) h5.getRootNode()).getUserObject();
        // findObject matches on the full path: XY_ID is found under /well/bore but not directly
        // under /well.
        assertEquals("XY_ID", PrinonexHDF_FileIO.findObject(root, "/well/bore/XY_ID").getName());
        assertNull(PrinonexHDF_FileIO.findObject(root, "/well/XY_ID"));
        h5.close();
    }

    @Test
    void appendsTracesAndKeepsTheRanges() throws Exception {
        File f = traceFile(newFile("traces.h5"), "root");
        String path = f.getAbsolutePath();
        assertEquals(2, PrinonexHDF_FileIO.appendFloatData(path, "/XY_DS", "/XY_ID", "t0", values(90, 4), values(100, 4)));
        assertEquals(2, PrinonexHDF_FileIO.appendFloatData(path, "/XY_DS", "/XY_ID", "t1", values(20, 4), values(100, 4)));
        // The bulk table is [sample][x or depth][trace]: trace t2 gets x 30 to 33, t3 gets x 40 to
        // 43, and both get depths 100 to 103.
        float[][][] bulk = new float[4][2][2];
        for (int i = 0; i < 4; i++) {
            bulk[i][0][0] = 30 + i;
            bulk[i][1][0] = 100 + i;
            bulk[i][0][1] = 40 + i;
            bulk[i][1][1] = 100 + i;
        }
        PrinonexHDF_FileIO.appendBulkFloatData(path, "/XY_DS", "/XY_ID", new String[] {"t2", "t3"}, bulk);
        // Appends t4 to the existing tables; the returned count is compared as given.
        assertEquals(5, PrinonexHDF_FileIO.appendFloatDataCreationIfNotEWxists(path, "/XY_DS", "/XY_ID", "t4", values(-5, 4), values(99, 4)));
        // The single-trace 3D form has the same [sample][x or depth][trace] layout, with one trace
        // slot.
        float[][][] t5 = new float[4][2][1];
        for (int i = 0; i < 4; i++) {
            t5[i][0][0] = 50 + i;
            t5[i][1][0] = 100 + i;
        }
        PrinonexHDF_FileIO.appendFloatData(path, "/XY_DS", "/XY_ID", "t5", t5);
        H5File h5 = open(f);
        assertEquals(7, PrinonexHDF_FileIO.appendFloatData(h5, "/XY_DS", "/XY_ID", "t6", t5));
        h5.close();

        assertArrayEquals(new String[] {"t0", "t1", "t2", "t3", "t4", "t5", "t6"}, PrinonexHDF_FileIO.getIDs(path, "/XY_ID"));
        assertTrace(values(90, 4), values(100, 4), PrinonexHDF_FileIO.getDataUsingID(path, "/XY_DS", "/XY_ID", "t0"));
        assertTrace(values(40, 4), values(100, 4), PrinonexHDF_FileIO.getDataUsingID(path, "/XY_DS", "/XY_ID", "t3"));
        assertTrace(values(-5, 4), values(99, 4), PrinonexHDF_FileIO.getDataUsingID(path, "/XY_DS", "/XY_ID", "t4"));
        assertTrace(values(50, 4), values(100, 4), PrinonexHDF_FileIO.getDataUsingID(path, "/XY_DS", "/XY_ID", "t6"));
        // X_axis_range holds the y (depth) values, Y_axis_range the data values
        assertArrayEquals(new float[] {99, 103}, (float[]) PrinonexHDF_FileIO.getAttribute(f, "/XY_DS", "X_axis_range"));
        assertArrayEquals(new float[] {-5, 93}, (float[]) PrinonexHDF_FileIO.getAttribute(f, "/XY_DS", "Y_axis_range"));

        // Only t1's samples are replaced; the check on t0 that follows shows its neighbour is
        // untouched.
        PrinonexHDF_FileIO.replaceDataForID(path, "/XY_DS", "/XY_ID", "t1", values(70, 4), values(200, 4));
        assertTrace(values(70, 4), values(200, 4), PrinonexHDF_FileIO.getDataUsingID(path, "/XY_DS", "/XY_ID", "t1"));
        assertTrace(values(90, 4), values(100, 4), PrinonexHDF_FileIO.getDataUsingID(path, "/XY_DS", "/XY_ID", "t0"));

        // a table that is not there: nothing is written, the file stays whole
        assertEquals(-1, PrinonexHDF_FileIO.appendFloatData(path, "/XY_DS", "/nothing", "t9", values(0, 4), values(0, 4)));
        assertEquals(-1, PrinonexHDF_FileIO.appendFloatDataCreationIfNotEWxists(path, "/nothing", "/XY_ID", "t9", values(0, 4), values(0, 4)));
        // Replacing an id that is not in the table writes nothing, so the count stays at 7.
        PrinonexHDF_FileIO.replaceDataForID(path, "/XY_DS", "/XY_ID", "t9", values(0, 4), values(0, 4));
        assertEquals(7, PrinonexHDF_FileIO.getIDs(path, "/XY_ID").length);
        assertNull(PrinonexHDF_FileIO.getDataUsingID(path, "/XY_DS", "/XY_ID", "t9"));
        assertNull(PrinonexHDF_FileIO.getIDs(path, "/nothing"));
    }

    @Test
    void keepsTheRangesOfTheTableWrittenAndEveryTrace() throws Exception {
        File f = traceFile(newFile("ranges.h5"), "root");
        String path = f.getAbsolutePath();
        PrinonexHDF_FileIO.addGroup(path, "g", "root");
        // A second trace table under /g, so the checks below can show that each table keeps its
        // own ranges.
        traceFile(f, "/g");

        // all-negative values, under a UUID id
        String uuid = "123e4567-e89b-12d3-a456-426614174000";
        PrinonexHDF_FileIO.appendFloatData(path, "/XY_DS", "/XY_ID", uuid, new float[] {-9, -4, -1}, new float[] {-300, -200, -100});
        // One append of depths -300 to -100 and values -9 to -1 fully replaces the inverted seed
        // range.
        assertArrayEquals(new float[] {-300, -100}, (float[]) PrinonexHDF_FileIO.getAttribute(f, "/XY_DS", "X_axis_range"));
        assertArrayEquals(new float[] {-9, -1}, (float[]) PrinonexHDF_FileIO.getAttribute(f, "/XY_DS", "Y_axis_range"));
        assertArrayEquals(new String[] {uuid}, PrinonexHDF_FileIO.getIDs(path, "/XY_ID"));
        assertTrace(new float[] {-9, -4, -1}, new float[] {-300, -200, -100},
                PrinonexHDF_FileIO.getDataUsingID(path, "/XY_DS", "/XY_ID", uuid));

        // an open file's append keeps the ranges too
        float[][][] wide = {{{-20}, {-400}}, {{0}, {0}}, {{5}, {50}}};
        H5File h5 = open(f);
        PrinonexHDF_FileIO.appendFloatData(h5, "/XY_DS", "/XY_ID", "h", wide);
        h5.close();
        assertArrayEquals(new float[] {-400, 50}, (float[]) PrinonexHDF_FileIO.getAttribute(f, "/XY_DS", "X_axis_range"));
        assertArrayEquals(new float[] {-20, 5}, (float[]) PrinonexHDF_FileIO.getAttribute(f, "/XY_DS", "Y_axis_range"));

        // a bulk append after one trace keeps it, and the ranges of its own table
        PrinonexHDF_FileIO.appendFloatData(path, "/g/XY_DS", "/g/XY_ID", "a", values(1, 3), values(10, 3));
        float[][][] bulk = new float[3][2][2];
        for (int i = 0; i < 3; i++) {
            bulk[i][0][0] = 20 + i;
            bulk[i][1][0] = 5 + i;
            bulk[i][0][1] = 30 + i;
            bulk[i][1][1] = 5 + i;
        }
        PrinonexHDF_FileIO.appendBulkFloatData(path, "/g/XY_DS", "/g/XY_ID", new String[] {"b", "c"}, bulk);
        assertArrayEquals(new String[] {"a", "b", "c"}, PrinonexHDF_FileIO.getIDs(path, "/g/XY_ID"));
        assertTrace(values(1, 3), values(10, 3), PrinonexHDF_FileIO.getDataUsingID(path, "/g/XY_DS", "/g/XY_ID", "a"));
        assertTrace(values(30, 3), values(5, 3), PrinonexHDF_FileIO.getDataUsingID(path, "/g/XY_DS", "/g/XY_ID", "c"));
        // Depths are 10 to 12 for a and 5 to 7 for b and c, giving 5..12. Values are 1 to 3, 20 to
        // 22 and 30 to 32, giving 1..32.
        assertArrayEquals(new float[] {5, 12}, (float[]) PrinonexHDF_FileIO.getAttribute(f, "/g/XY_DS", "X_axis_range"));
        assertArrayEquals(new float[] {1, 32}, (float[]) PrinonexHDF_FileIO.getAttribute(f, "/g/XY_DS", "Y_axis_range"));
        // Writing to /g leaves the root table's range from the earlier appends unchanged.
        assertArrayEquals(new float[] {-400, 50}, (float[]) PrinonexHDF_FileIO.getAttribute(f, "/XY_DS", "X_axis_range"));
    }

    @Test
    void aReadThatFindsNothingLeavesTheFileWritable() {
        File f = tracesOf3Samples("locked.h5", 1);
        String path = f.getAbsolutePath();
        assertNull(PrinonexHDF_FileIO.getDataUsingID(path, "/XY_DS", "/XY_ID", "none"));
        // getDataChunkUsingID takes the id table before the data table, the reverse of
        // getDataUsingID.
        assertNull(PrinonexHDF_FileIO.getDataChunkUsingID(path, "/XY_ID", "/XY_DS", "none", 1));
        assertNull(PrinonexHDF_FileIO.getDatasetNames(path, "/none"));
        // The append after the failed reads succeeds and adds t1.
        PrinonexHDF_FileIO.appendFloatData(path, "/XY_DS", "/XY_ID", "t1", values(5, 3), values(100, 3));
        assertArrayEquals(new String[] {"t0", "t1"}, PrinonexHDF_FileIO.getIDs(path, "/XY_ID"));
    }

    @Test
    void appendsWithoutIdsAnd2DRows() throws Exception {
        File f = traceFile(newFile("noid.h5"), "root");
        String path = f.getAbsolutePath();
        // Three traces are written with no id: x 1 to 3, 4 to 6 and 7 to 9, all at depths 10 to
        // 12.
        PrinonexHDF_FileIO.appendFloatData(path, "/XY_DS", values(1, 3), values(10, 3));
        PrinonexHDF_FileIO.appendFloatData(path, "/XY_DS", values(4, 3), values(10, 3));
        H5File h5 = open(f);
        PrinonexHDF_FileIO.appendFloatData(h5, "/XY_DS", values(7, 3), values(10, 3));
        // getDataTable returns the trace at the given index with x and depth interleaved per
        // sample: index 1 gives 4,10, 5,11, 6,12.
        assertArrayEquals(new float[] {4, 10, 5, 11, 6, 12}, PrinonexHDF_FileIO.getDataTable(h5, "/XY_DS", 1));
        assertArrayEquals(new float[] {7, 10, 8, 11, 9, 12}, PrinonexHDF_FileIO.getDataTable(h5, "/XY_DS", 2));
        h5.close();
        // The value range covers all three id-less traces, from 1 to 9.
        assertArrayEquals(new float[] {1, 9}, (float[]) PrinonexHDF_FileIO.getAttribute(f, "/XY_DS", "Y_axis_range"));

        h5 = open(f);
        PrinonexHDF_FileIO.addFloatDataset2D(h5, "FFT", "root");
        PrinonexHDF_FileIO.appendFloatData2D(h5, "/FFT", new float[] {1, 2, 3});
        // One row and then two more rows of a 2D table read back flat in row order as 1 to 9.
        PrinonexHDF_FileIO.appendFloatData2D(h5, "/FFT", new float[][] {{4, 5, 6}, {7, 8, 9}});
        PrinonexHDF_FileIO.addFloatDataset2D(h5, "depth", "root");
        PrinonexHDF_FileIO.appendFloatData2DforDepth(h5, "/depth", new float[] {100, 200});
        PrinonexHDF_FileIO.addStringDataset(h5, "times", "root");
        h5 = open(f);
        // Each string append to /times returns 2, and the two strings read back in order below.
        assertEquals(2, PrinonexHDF_FileIO.appendStringData(h5, "/times", "a"));
        assertEquals(2, PrinonexHDF_FileIO.appendStringData(h5, "/times", "b"));
        // Appending to a missing 2D table returns -1.
        assertEquals(-1, PrinonexHDF_FileIO.appendFloatData2D(h5, "/none", new float[] {1}));
        h5.close();

        h5 = open(f);
        assertArrayEquals(new float[] {1, 2, 3, 4, 5, 6, 7, 8, 9}, (float[]) PrinonexHDF_FileIO.getDataset(h5, "/FFT").read());
        assertArrayEquals(new float[] {100, 200}, (float[]) PrinonexHDF_FileIO.getDataset(h5, "/depth").read());
        assertArrayEquals(new String[] {"a", "b"}, PrinonexHDF_FileIO.getIDs(h5, "/times"));
        h5.close();
    }

    @Test
    void readsTracesInTheOtherShapes() throws Exception {
        // Three traces: t0, t1 and t2 with x 0..2, 10..12 and 20..22, all at depths 100 to 102.
        File f = tracesOf3Samples("read.h5", 3);
        String path = f.getAbsolutePath();

        // Starting at t1, a chunk of 2 traces puts t1 in slot 0 and t2 in slot 1, indexed
        // [sample][x or depth][trace]. So [0][0][1] is t2's first x, 20, and [2][1][1] is its last
        // depth, 102.
        float[][][] chunk = PrinonexHDF_FileIO.getDataChunkUsingID(path, "/XY_ID", "/XY_DS", "t1", 2);
        assertEquals(10, chunk[0][0][0]);
        assertEquals(20, chunk[0][0][1]);
        assertEquals(102, chunk[2][1][1]);
        assertNull(PrinonexHDF_FileIO.getDataChunkUsingID(path, "/XY_ID", "/XY_DS", "t7", 2));

        // No table paths are passed; on this file it finds t2 and returns x in row 0 and depths in
        // row 1.
        float[][] large = PrinonexHDF_FileIO.getDataForIDLarge(path, "t2");
        assertArrayEquals(values(20, 3), large[0]);
        assertArrayEquals(values(100, 3), large[1]);
        assertNull(PrinonexHDF_FileIO.getDataForIDLarge(path, "t7"));

        // pages[2][1] is the second sample of t2 (x 20..22), so x 21 sits at [0][0] and depth 101
        // at [1][0].
        float[][][][] pages = PrinonexHDF_FileIO.getFloatDataSetAsPage(path, "/XY_DS", 3);
        assertEquals(21, pages[2][1][0][0]);
        assertEquals(101, pages[2][1][1][0]);

        H5File h5 = open(f);
        assertArrayEquals(new String[] {"t0", "t1", "t2"}, PrinonexHDF_FileIO.getIDs(h5, "/XY_ID"));
        assertTrace(values(10, 3), values(100, 3), PrinonexHDF_FileIO.getDataUsingID(h5, "/XY_DS", "/XY_ID", "t1"));
        assertNull(PrinonexHDF_FileIO.getDataUsingID(h5, "/XY_DS", "/XY_ID", "t7"));
        // items of the first slice: the flat x, y values of its first trace
        assertEquals(1, PrinonexHDF_FileIO.getXValueUsingItem(h5, "/XY_DS", 2));
        assertEquals(101, PrinonexHDF_FileIO.getYValueUsingItem(h5, "/XY_DS", 2));
        // A missing dataset gives NaN for the value and null for the table.
        assertTrue(Double.isNaN(PrinonexHDF_FileIO.getXValueUsingItem(h5, "/none", 2)));
        assertNull(PrinonexHDF_FileIO.getDataTable(h5, "/none", 0));
        h5.close();
    }

    @Test
    void readsDasTracesAcrossPages() throws Exception {
        File f = newFile("das.h5");
        H5File h5 = open(f);
        Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) h5.getRootNode()).getUserObject();
        Group das = h5.createGroup("das", root);
        // A 2-byte integer type, so the pages hold short values, as DAS page data is read here.
        Datatype shortType = new H5Datatype(Datatype.CLASS_INTEGER, 2, -1, -1);
        for (int page = 0; page < 3; page++) {
            // Page p holds p, 10+p, 20+p and 30+p, together with a one-entry id table.
            h5.createScalarDS("XY_DS_" + page, das, shortType, new long[] {4}, null, null, 0,
                    new short[] {(short) page, (short) (10 + page), (short) (20 + page), (short) (30 + page)});
            h5.createScalarDS("XY_ID_" + page, das, new H5Datatype(Datatype.CLASS_STRING, 25, -1, -1), new long[] {1},
                    null, null, 0, new String[] {"p" + page});
        }
        h5.close();

        h5 = open(f);
        assertArrayEquals(new short[] {1, 11, 21, 31},
                PrinonexHDF_FileIO.getImage1DArrayFromImageData(PrinonexHDF_FileIO.getDataset(h5, "/das/XY_DS_1")));
        h5.close();

        // Index 2 is read from every page: entry p has that page's sample 20+p as x and the page
        // number p as y, one entry per page.
        float[][][] trace = PrinonexHDF_FileIO.getDASDataUsingIndex(f.getAbsolutePath(), "/das", 2);
        assertEquals(3, trace.length);
        for (int page = 0; page < 3; page++) {
            assertEquals(20 + page, trace[page][0][0]);
            assertEquals(page, trace[page][1][0]);
        }
    }

    @Test
    void copiesRemovesAndSplitsTables() throws Exception {
        File f = tracesOf3Samples("split.h5", 4);
        String path = f.getAbsolutePath();
        PrinonexHDF_FileIO.addGroup(path, "g", "root");
        PrinonexHDF_FileIO.addFloatDataset(path, "XY_DS", "/g");
        // The copy appears as a new top-level group /copy holding the same dataset list as /g.
        PrinonexHDF_FileIO.copyGroup(path, "/g", "copy");
        assertArrayEquals(new String[] {"XY_DS"}, PrinonexHDF_FileIO.getDatasetNames(path, "/copy"));
        PrinonexHDF_FileIO.removeDataset(path, "/copy/XY_DS");
        assertArrayEquals(new String[0], PrinonexHDF_FileIO.getDatasetNames(path, "/copy"));
        // Removing a dataset that does not exist does not throw.
        PrinonexHDF_FileIO.removeDataset(path, "/copy/none");

        File pages = dir.resolve("pages.h5").toFile();
        // Four traces split two per page into a new file. Group /0 gets XY_DS_0 and XY_ID_0 for t0
        // and t1, and XY_DS_1 and XY_ID_1 for t2 and t3.
        PrinonexHDF_FileIO.splitDataset(path, pages.getAbsolutePath(), "/XY_DS", 2);
        String pagesPath = pages.getAbsolutePath();
        assertArrayEquals(new String[] {"XY_DS_0", "XY_DS_1", "XY_ID_0", "XY_ID_1"},
                PrinonexHDF_FileIO.getDatasetNames(pagesPath, "/0"));
        assertArrayEquals(new String[] {"t2", "t3"}, PrinonexHDF_FileIO.getIDs(pagesPath, "/0/XY_ID_1"));
        assertTrace(values(30, 3), values(100, 3), PrinonexHDF_FileIO.getDataUsingID(pagesPath, "/0/XY_DS_1", "/0/XY_ID_1", "t3"));
        // The split file also gets an X_axis_range attribute on /XY_DS.
        assertNotNull(PrinonexHDF_FileIO.getAttribute(pages, "/XY_DS", "X_axis_range"));

        // Clearing index 0 removes the page-0 data and id tables; no IMG_0 was written here, and
        // page 1 is left.
        PrinonexHDF_FileIO.clearExistingNode(pagesPath, "/0", "XY_DS", "XY_ID", "IMG", 0);
        assertArrayEquals(new String[] {"XY_DS_1", "XY_ID_1"}, PrinonexHDF_FileIO.getDatasetNames(pagesPath, "/0"));
    }

    /** A 3 x 2 picture with known colours, written as a PNG. */
    File picture() throws Exception {
        BufferedImage img = new BufferedImage(3, 2, BufferedImage.TYPE_3BYTE_BGR);
        int[] rgb = {0xff0000, 0x00ff00, 0x0000ff, 0x102030, 0xffffff, 0x000000};
        for (int i = 0; i < rgb.length; i++) {
            // Pixel i goes to column i % 3, row i / 3. The top row is red, green and blue; the
            // bottom row is 0x102030, white and black.
            img.setRGB(i % 3, i / 3, rgb[i]);
        }
        File png = dir.resolve("picture.png").toFile();
        ImageIO.write(img, "png", png);
        return png;
    }

    @Test
    void storesImagesAndReadsTheSamePixels() throws Exception {
        File f = newFile("images.h5");
        String path = f.getAbsolutePath();
        PrinonexHDF_FileIO.addGroup(path, "images", "root");
        File png = picture();
        BufferedImage original = ImageIO.read(png);

        assertNotNull(PrinonexHDF_FileIO.appendBufferedImage(path, "/images", "photo", png.getAbsolutePath()));
        BufferedImage back = PrinonexHDF_FileIO.getBufferedImage(path, "/images", "photo");
        assertEquals(3, back.getWidth());
        assertEquals(2, back.getHeight());
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 2; y++) {
                assertEquals(original.getRGB(x, y), back.getRGB(x, y));
            }
        }
        // The sized read of 3 by 2 still shows the original bottom-right pixel, which is black.
        assertEquals(original.getRGB(2, 1), PrinonexHDF_FileIO.getBufferedImage(path, "/images", "photo", 3, 2).getRGB(2, 1));
        assertNotNull(PrinonexHDF_FileIO.getImageObject(path, "/images", "photo"));
        H5File h5 = open(f);
        int[] pixels = PrinonexHDF_FileIO.getRGBImage1DArrayFromImageObject(PrinonexHDF_FileIO.getImageObject(h5, "/images", "photo"));
        h5.close();
        // The flat array is row-major, so pixel (x 1, y 1) is at 1 * 3 + 1 = 4, the white pixel.
        assertEquals(original.getRGB(1, 1), pixels[4]);
        // The dimension attribute of the 3-wide, 2-high picture lists height first, then width:
        // {2, 3}.
        assertArrayEquals(new float[] {2, 3},
                (float[]) PrinonexHDF_FileIO.getAttribute(f, "/images/photo", PrinonexHDF_FileIO.IMAGE_DIMENSION));
        // A PNG path that does not exist gives null, and no image object is found under that name.
        assertNull(PrinonexHDF_FileIO.appendBufferedImage(path, "/images", "none", dir.resolve("none.png").toString()));
        assertNull(PrinonexHDF_FileIO.getImageObject(path, "/images", "none"));

        // a core image keeps its depth and height
        PrinonexHDF_FileIO.appendBufferedImage(path, "/images", "core", png.getAbsolutePath(), 1200.5, 2.5);
        assertTrue(PrinonexHDF_FileIO.isCoreImage(path, "/images", "core"));
        assertFalse(PrinonexHDF_FileIO.isCoreImage(path, "/images", "photo"));
        assertEquals(1200.5f, PrinonexHDF_FileIO.getCoreImageProperty(path, "/images", "core", PrinonexHDF_FileIO.COREIMAGE_DEPTH));
        assertEquals(2.5f, PrinonexHDF_FileIO.getCoreImageProperty(path, "/images", "core", PrinonexHDF_FileIO.COREIMAGE_DEPTH_HEIGHT));
        // An image stored without core properties reports NaN for the depth.
        assertTrue(Float.isNaN(PrinonexHDF_FileIO.getCoreImageProperty(path, "/images", "photo", PrinonexHDF_FileIO.COREIMAGE_DEPTH)));

        h5 = open(f);
        // Two rows of three bytes, so the image reads back as width 3 and height 2.
        H5ScalarDS data = PrinonexHDF_FileIO.appendDataImage(h5, "/images", "tool", new byte[][] {{1, 2, 3}, {4, 5, 6}});
        PrinonexHDF_FileIO.saveImageDataAttribute(data, "range", -1.5, 8);
        PrinonexHDF_FileIO.saveImageDataStringAttribute(data, "times", "t0", "t9");
        h5.close();
        assertArrayEquals(new byte[][] {{1, 2, 3}, {4, 5, 6}}, PrinonexHDF_FileIO.getToolDataImage(path, "/images", "tool"));
        assertArrayEquals(new float[] {-1.5f, 8}, (float[]) PrinonexHDF_FileIO.getAttribute(f, "/images/tool", "range"));
        String[] times = (String[]) PrinonexHDF_FileIO.getAttribute(f, "/images/tool", "times");
        assertEquals("t0", times[0].trim());
        assertEquals("t9", times[1].trim());
        h5 = open(f);
        H5ScalarDS tool = PrinonexHDF_FileIO.getImageObject(h5, "/images", "tool");
        // The raw bytes come back flat in row order.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6}, PrinonexHDF_FileIO.getImage1DArrayFromImageObject(tool));
        assertEquals(3, PrinonexHDF_FileIO.getImageWidth(tool));
        assertEquals(2, PrinonexHDF_FileIO.getImageHeight(tool));
        assertTrue(PrinonexHDF_FileIO.getToolDataImageInformation(h5, "/images", "tool").size() >= 2);
        h5.close();
        assertEquals(PrinonexHDF_FileIO.IMAGE_DIMENSION,
                ((ncsa.hdf.object.Attribute) PrinonexHDF_FileIO.getToolDataImageInformation(path, "/images", "photo").get(5)).getName());
    }

    /** Pages of traces under /pages: XY_DS_n, XY_ID_n and an image IMG_n each, as the paged tools keep them. */
    File pagedFile(int traces, int perPage) throws Exception {
        File f = newFile("paged.h5");
        String path = f.getAbsolutePath();
        PrinonexHDF_FileIO.addGroup(path, "pages", "root");
        // The loop runs while the first trace of a page is below the total; 9 traces at 3 per page
        // give pages 0, 1 and 2.
        for (int page = 0; page * perPage < traces; page++) {
            traceFile(f, "/pages");
            H5File h5 = open(f);
            // traceFile always creates XY_DS and XY_ID, so each page's tables are renamed at once;
            // the next traceFile can then make fresh ones.
            h5.get("/pages/XY_DS").setName("XY_DS_" + page);
            h5.get("/pages/XY_ID").setName("XY_ID_" + page);
            PrinonexHDF_FileIO.appendDataImage(h5, "/pages", "IMG_" + page, new byte[][] {{0}});
            h5.close();
            // Page p holds traces 3p to 3p+2. Trace t has values t and 2t at depths 100 and 101.
            for (int t = page * perPage; t < Math.min(traces, (page + 1) * perPage); t++) {
                PrinonexHDF_FileIO.appendFloatData(path, "/pages/XY_DS_" + page, "/pages/XY_ID_" + page, "t" + t,
                        new float[] {t, 2 * t}, new float[] {100, 101});
            }
        }
        return f;
    }

    @Test
    void scalesToolImagesOverTheRange() throws Exception {
        File f = pagedFile(9, 3);
        String path = f.getAbsolutePath();

        // traces t1 to t7 over pages 0 to 2, every second one (t1, t3, t5, t7); values 0..10 scaled to 0..255
        H5File h5 = open(f);
        // The result is [sample][column] with one column per selected trace, so it has 2 rows and
        // 4 columns.
        byte[][] image = PrinonexHDF_FileIO.generateToolDataImage(h5, path, "/pages", "XY_DS", "XY_ID",
                new String[] {"t1", "t7"}, 0, 10, 2);
        h5.close();
        assertEquals(2, image.length);
        assertEquals(4, image[0].length);
        for (int c = 0; c < 4; c++) {
            int t = 1 + 2 * c;
            // Each value is scaled by 255 * min(v, 10) / 10 and rounded. For t7 the second sample
            // 14 is clamped to 10, giving 255 and the byte -1. For t3 the first sample gives 76.5,
            // which rounds to 77.
            assertEquals((byte) Math.round(255 * Math.min(t, 10) / 10f), image[0][c]);
            assertEquals((byte) Math.round(255 * Math.min(2 * t, 10) / 10f), image[1][c]);
        }

        // one page of many traces, each column one trace
        File one = traceFile(newFile("one.h5"), "root");
        for (int t = 0; t < 40; t++) {
            PrinonexHDF_FileIO.appendFloatData(one.getAbsolutePath(), "/XY_DS", "/XY_ID", "t" + t,
                    new float[] {t, 39 - t}, new float[] {1, 2});
        }
        // An empty group name reads /XY_DS at the root. Trace t = 20 has first value 20, which
        // scales over 0..39 to 130.77 and rounds to 131.
        byte[][] page = PrinonexHDF_FileIO.generateToolDataImage(one.getAbsolutePath(), "", "XY_DS", 0, 39);
        for (int t = 0; t < 40; t++) {
            assertEquals((byte) Math.round(255 * t / 39f), page[0][t]);
            assertEquals((byte) Math.round(255 * (39 - t) / 39f), page[1][t]);
        }
        assertNull(PrinonexHDF_FileIO.generateToolDataImage(one.getAbsolutePath(), "", "none", 0, 39));

        // numbered float rows under a node, and a 2D table R[4][3] = 10 c + j
        H5File h = open(one);
        Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) h.getRootNode()).getUserObject();
        Group rows = h.createGroup("rows", root);
        Datatype floatType = new H5Datatype(Datatype.CLASS_FLOAT, 4, -1, -1);
        float[] r = new float[12];
        for (int i = 0; i < 12; i++) {
            // R[c][j] = 10c + j; for example flat index 7 is row 2, column 1, value 21.
            r[i] = 10 * (i / 3) + i % 3;
        }
        h.createScalarDS("R", root, floatType, new long[] {4, 3}, null, null, 0, r);
        h.createScalarDS("0", rows, floatType, new long[] {2}, null, null, 0, new float[] {0, 5});
        h.createScalarDS("1", rows, floatType, new long[] {2}, null, null, 0, new float[] {10, 2.5f});
        h.close();
        byte[][] node = PrinonexHDF_FileIO.getToolDataImage(one.getAbsolutePath(), "/rows", 0, 10);
        // Each numbered row under /rows becomes a column: row 0 holds 0 and 5, row 1 holds 10 and
        // 2.5. The expected bytes match truncation rather than rounding: 5 gives 127.5 and then
        // 127, and 2.5 gives 63.75 and then 63.
        assertArrayEquals(new byte[][] {{0, (byte) 127}, {(byte) 255, 63}}, node);

        // the raster of a 2D table: column c shows row c, over 0..40
        byte[][] raster = PrinonexHDF_FileIO.generateRasterImage(one.getAbsolutePath(), "", "R", 0, 40, 1);
        assertEquals(3, raster.length);
        for (int j = 0; j < 3; j++) {
            for (int c = 0; c < 4; c++) {
                assertEquals((byte) Math.round(255 * (10 * c + j) / 40f), raster[j][c]);
            }
        }
    }

    @Test
    void readsDtsTracesOfATimeRange() throws Exception {
        File f = pagedFile(9, 3);
        H5File h5 = open(f);
        float[][] dts = PrinonexHDF_FileIO.generateDTS_Data(h5, f.getAbsolutePath(), "/pages", "XY_DS", "XY_ID",
                new String[] {"t1", "t7"}, 0, 10, 2, 100, 101);
        h5.close();
        // samples by trace (t1, t3, t5, t7), the values clamped to the range
        assertArrayEquals(new float[] {1, 3, 5, 7}, dts[0]);
        assertArrayEquals(new float[] {2, 6, 10, 10}, dts[1]);
        // getDepthData takes no arguments. Read right after generateDTS_Data, it gives the depths
        // 100 and 101 of the traces read there.
        assertArrayEquals(new float[] {100, 101}, PrinonexHDF_FileIO.getDepthData());
    }

    @Test
    void readsFftTables() throws Exception {
        File f = newFile("fft.h5");
        H5File h5 = open(f);
        PrinonexHDF_FileIO.addFloatDataset2D(h5, "FFT", "root");
        PrinonexHDF_FileIO.appendFloatData2D(h5, "/FFT", new float[][] {{-4, 0, 4}, {8, 12, 16}});
        // A one-dimensional depth table written under the root by its "/" path.
        PrinonexHDF_FileIO.addFloatDatasetFordepth(h5, "dts_depth", "/", new float[] {10, 20, 30});
        Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) h5.getRootNode()).getUserObject();
        h5.createScalarDS("freq", root, new H5Datatype(Datatype.CLASS_FLOAT, 4, -1, -1), new long[] {3}, null, null, 0,
                new float[] {5, 10, 15});
        // An 8-byte float table; it still reads back below as floats, 1.5 and 2.5.
        h5.createScalarDS("ddepth", root, new H5Datatype(Datatype.CLASS_FLOAT, 8, -1, -1), new long[] {2}, null, null, 0,
                new double[] {1.5, 2.5});
        h5.close();
        String path = f.getAbsolutePath();

        // The FFT rows {-4, 0, 4} and {8, 12, 16}, clamped to 0..10.
        float[][] clamped = {{0, 0, 4}, {8, 10, 10}};
        float[][] fft = PrinonexHDF_FileIO.getFFTData(path, "/", "FFT", 0, 10, 1);
        assertArrayEquals(clamped[0], fft[0]);
        assertArrayEquals(clamped[1], fft[1]);
        assertNull(PrinonexHDF_FileIO.getFFTData(path, "/", "none", 0, 10, 1));
        // The full-path form gives the same clamped rows as the group-and-name form.
        fft = PrinonexHDF_FileIO.getFFTData(path, "/FFT", 0, 10, 1);
        assertArrayEquals(clamped[1], fft[1]);
        assertNull(PrinonexHDF_FileIO.getFFTData(path, "/none", 0, 10, 1));
        // The four-argument form returns every value flat in row order, without clamping.
        assertArrayEquals(new float[] {-4, 0, 4, 8, 12, 16}, PrinonexHDF_FileIO.getFFTData(path, "/FFT", 0, 10));
        assertNull(PrinonexHDF_FileIO.getFFTData(path, "/none", 0, 10));

        byte[][] image = PrinonexHDF_FileIO.generateFFTDataImage(path, "/", "FFT", 0, 10, 1);
        // Clamped values are scaled by 255 / 10: 4 gives 102 and 8 gives 204, while 10 and above
        // give 255.
        assertArrayEquals(new byte[] {0, 0, (byte) 102}, image[0]);
        assertArrayEquals(new byte[] {(byte) 204, (byte) 255, (byte) 255}, image[1]);

        Range range = PrinonexHDF_FileIO.generateFFTFrequencyRange(path, "/", "freq");
        // The frequency range is the minimum and maximum of the freq values 5, 10 and 15.
        assertEquals(5, range.getLowerBound());
        assertEquals(15, range.getUpperBound());
        assertNull(PrinonexHDF_FileIO.generateFFTFrequencyRange(path, "/", "none"));
        assertArrayEquals(new float[] {10, 20, 30}, PrinonexHDF_FileIO.generateFFTDepthRangeFromHDF(path, "/", "dts_depth"));
        assertArrayEquals(new float[] {1.5f, 2.5f}, PrinonexHDF_FileIO.generateFFTDepthRangeFromHDF(path, "/", "ddepth"));
    }
}
