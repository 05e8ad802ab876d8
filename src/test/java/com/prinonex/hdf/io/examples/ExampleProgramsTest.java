/*
 * Runs the example programs of the time, mod and volume packages through their main methods, on
 * HDF5 files built here, then reads the results back through PrinonexHDF_FileIO to check them.
 * printed swaps System.out for a buffer so that a program's output can be inspected. run adds the
 * rule that the text Exception must not appear, because the examples report failures by printing
 * stack traces. timeData builds the shared input: a /Timestamp id table and a /Temp Depth trace
 * table. dims reads the extent of a table. Some programs use fixed file names, and the test
 * creates those files before starting them.
 */
package com.prinonex.hdf.io.examples;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Date;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;
import com.prinonex.hdf.io.volume.PrinonexVolumeFileIO;

import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Dataset;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The example programs, started by their main as the README says, on input made here. */
public class ExampleProgramsTest {

    /**
     * Each test gets its own empty directory; file() resolves names inside it.
     */
    @TempDir
    Path dir;

    String file(String name) {
        return dir.resolve(name).toString();
    }

    public static long[] dims(String path, String table) throws Exception {
        H5File h5 = new H5File(path, FileFormat.READ);
        h5.open();
        H5ScalarDS ds = (H5ScalarDS) h5.get(table);
        // init loads the dataspace so that getDims has an extent to return; the file is closed
        // before the array is handed back.
        ds.init();
        long[] dims = ds.getDims();
        h5.close();
        return dims;
    }

    /** Runs a main and returns what it printed. */
    public static String printed(Runnable main) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        // Autoflush is on so that each println reaches the buffer at once.
        System.setOut(new PrintStream(out, true));
        try {
            main.run();
        } finally {
            // Restored in finally so that a program that throws does not leave later tests
            // printing into the buffer.
            System.setOut(stdout);
        }
        return out.toString();
    }

    /** Runs a main and returns what it printed; a stack trace in it fails the test. */
    static String run(Runnable main) {
        String out = printed(main);
        // The whole output is the failure message, so a failing run shows its stack trace.
        assertFalse(out.contains("Exception"), out);
        return out;
    }

    @Test
    void attributeSampleThenRemoveObjectsTest() {
        // The same two steps run for the time version and the mod version of each program, each on
        // its own file.
        for (String pkg : new String[] {"time", "mod"}) {
            String f = file(pkg + ".h5");
            String printed = run(() -> {
                if (pkg.equals("time")) {
                    com.prinonex.hdf.io.time.examples.AttributeSample.main(new String[] {f});
                } else {
                    com.prinonex.hdf.io.mod.examples.AttributeSample.main(new String[] {f});
                }
            });
            assertTrue(printed.contains("Retrived units: m"), printed);
            // AttributeSample is expected to leave X_axis_range {0, 12345} on /Group1/Attribute
            // Test.
            assertArrayEquals(new float[] {0, 12345},
                    (float[]) PrinonexHDF_FileIO.getAttribute(new File(f), "/Group1/Attribute Test", "X_axis_range"));
            run(() -> {
                if (pkg.equals("time")) {
                    com.prinonex.hdf.io.time.examples.RemoveObjectsTest.main(new String[] {f});
                } else {
                    com.prinonex.hdf.io.mod.examples.RemoveObjectsTest.main(new String[] {f});
                }
            });
            // After RemoveObjectsTest, /Group1 still exists but lists no members: an empty array,
            // not null.
            assertArrayEquals(new String[0], PrinonexHDF_FileIO.getDatasetNames(f, "/Group1"));
        }
    }

    @Test
    void acousticAndStrainDatasetsGrowTheFileByCycles() throws Exception {
        String acoustic = file("acoustic.h5");
        run(() -> com.prinonex.hdf.io.time.examples.AcousticDataset.main(new String[] {acoustic, "100000"}));
        // With the argument 100000, the test expects an extent of 5000 x 2 x 200; the last extent
        // matches the 200 ids in /XY_ID, one per trace.
        assertArrayEquals(new long[] {5000, 2, 200}, dims(acoustic, "/XY_DS"));
        assertEquals(200, PrinonexHDF_FileIO.getIDs(acoustic, "/XY_ID").length);
        float[] range = (float[]) PrinonexHDF_FileIO.getAttribute(new File(acoustic), "/XY_DS", "Y_axis_range");
        // Y_axis_range is only bounded, not fixed: the low end is at least 10, the high end at
        // most 10000, and low lies below high.
        assertTrue(range[0] >= 10 && range[1] <= 10000 && range[0] < range[1]);
        // trim() makes any padding at the end of the stored unit text not count.
        assertEquals("watts", ((String[]) PrinonexHDF_FileIO.getAttribute(new File(acoustic), "/XY_DS", "yUnitsName"))[0].trim());

        String strain = file("strain.h5");
        run(() -> com.prinonex.hdf.io.time.examples.StrainDataset.main(new String[] {strain, "9000000"}));
        // With 9000000 as the argument, the last extent grows to 400 traces.
        assertArrayEquals(new long[] {5000, 2, 400}, dims(strain, "/XY_DS"));
        assertEquals("Strain", ((String[]) PrinonexHDF_FileIO.getAttribute(new File(strain), "/XY_DS", "yUnitsCat"))[0].trim());
    }

    /** The input of TestProjectBuilder and TestReader: /Timestamp ids and the /Temp Depth traces. */
    static void timeData(String path, String[] ids) {
        File f = new File(path);
        // The parent directory is made first, because the fixed names some programs use may
        // include directories.
        f.getAbsoluteFile().getParentFile().mkdirs();
        PrinonexHDF_FileIO.createHDFfile(f, true);
        PrinonexHDF_FileIO.addFloatDataset(path, "Temp Depth", "root");
        PrinonexHDF_FileIO.addStringDataset(path, "Timestamp", "root");
        // Both ranges start inverted, with the largest float as the low end and its negative as
        // the high end, so the ranges asserted later come only from the appended data.
        float[] init = {Float.MAX_VALUE, -Float.MAX_VALUE};
        PrinonexHDF_FileIO.addAttributeFloat(f, "/Temp Depth", "X_axis_range", init);
        PrinonexHDF_FileIO.addAttributeFloat(f, "/Temp Depth", "Y_axis_range", init);
        // The layout is [sample][slot][trace]: two samples, two slots and one trace per id. Slot 0
        // holds t and t + 0.5, and slot 1 holds 100 and 101, so trace 7 has 7 and 7.5 in slot 0.
        float[][][] data = new float[2][2][ids.length];
        for (int t = 0; t < ids.length; t++) {
            data[0][0][t] = t;
            data[1][0][t] = t + 0.5f;
            data[0][1][t] = 100;
            data[1][1][t] = 101;
        }
        PrinonexHDF_FileIO.appendBulkFloatData(path, "/Temp Depth", "/Timestamp", ids, data);
    }

    @Test
    void testProjectBuilderFillsGroupsFromTheTimeData() throws Exception {
        // There are 100500 traces, of which the builder's table is expected to hold a chunk of
        // 500.
        String[] ids = new String[100500];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = "id" + i;
        }
        for (String pkg : new String[] {"time", "mod"}) {
            String f = file(pkg + "-project.h5");
            timeData(f, ids);
            run(() -> {
                if (pkg.equals("time")) {
                    com.prinonex.hdf.io.time.examples.TestProjectBuilder.main(new String[] {f});
                } else {
                    com.prinonex.hdf.io.mod.examples.TestProjectBuilder.main(new String[] {f});
                }
            });
            // The builder is expected to make two members in /g1/g2/g3/g4/g5: names[0] is the data
            // table and names[1] the table of its ids.
            String[] names = PrinonexHDF_FileIO.getDatasetNames(f, "/g1/g2/g3/g4/g5");
            assertEquals(2, names.length);
            String table = "/g1/g2/g3/g4/g5/" + names[0];
            assertArrayEquals(new long[] {2, 2, 500}, dims(f, table));
            String[] chunk = PrinonexHDF_FileIO.getIDs(f, "/g1/g2/g3/g4/g5/" + names[1]);
            assertEquals(500, chunk.length);
            // Each id is id followed by the trace number, so substring(2) gives the number of the
            // chunk's first trace.
            int first = Integer.parseInt(chunk[0].substring(2));
            float[][][] trace = PrinonexHDF_FileIO.getDataUsingID(f, table, "/g1/g2/g3/g4/g5/" + names[1], chunk[7]);
            // For trace first + 7, sample 1 of slot 0 is t + 0.5 from timeData, that is first +
            // 7.5.
            assertEquals(first + 7 + 0.5f, trace[1][0][0]);
            assertArrayEquals(new float[] {100, 101}, (float[]) PrinonexHDF_FileIO.getAttribute(new File(f), table, "X_axis_range"));
            // Y_axis_range spans slot 0, from first (sample 0 of the first trace) to first + 499 +
            // 0.5 (sample 1 of the last trace); X_axis_range above spans the slot-1 values 100 and
            // 101.
            assertArrayEquals(new float[] {first, first + 499.5f}, (float[]) PrinonexHDF_FileIO.getAttribute(new File(f), table, "Y_axis_range"));
        }
    }

    @Test
    void programsWithAFixedPathReadItRelativeToTheWorkingDirectory() throws Exception {
        // TestReader (both): a chunk of ten traces from the stamp that it names
        String[] ids = new String[20];
        for (int i = 0; i < ids.length; i++) {
            // Index 5 gets the time stamp that TestReader looks up; the other entries are plain
            // ids.
            ids[i] = i == 5 ? "3/3/09 7:21:11 PM" : "id" + i;
        }
        // Where the backslash is not a path separator, this whole string is one file name in the
        // working directory.
        String reader = "E:\\TimeData\\ProjectTest.h5";
        timeData(reader, ids);
        run(() -> com.prinonex.hdf.io.time.examples.TestReader.main(new String[0]));
        run(() -> com.prinonex.hdf.io.mod.examples.TestReader.main(new String[0]));
        // The chunk starts at ids[5], so its trace index 1 is trace 6, whose slot 0 value at
        // sample 0 is 6.
        assertEquals(6f, PrinonexHDF_FileIO.getDataChunkUsingID(reader, "/Timestamp", "/Temp Depth", ids[5], 10)[0][0][1]);

        // mod UUIDtoTimePatch: the ids become times 38 seconds apart
        String patch = "E:\\TimeData\\TimeBasedTest110gb.h5";
        // without its file it says what failed
        new File(patch).delete();
        // Captured with printed, not run, because only the message of this failing call is
        // checked.
        String failed = printed(() -> com.prinonex.hdf.io.mod.examples.UUIDtoTimePatch.main(new String[0]));
        assertTrue(failed.contains("File does not exist"), failed);
        timeData(patch, new String[] {"a", "b", "c"});
        // Three ids, so two gaps are checked.
        run(() -> com.prinonex.hdf.io.mod.examples.UUIDtoTimePatch.main(new String[0]));
        String[] times = PrinonexHDF_FileIO.getIDs(patch, "/Timestamp");
        assertEquals(3, times.length);
        for (int i = 1; i < times.length; i++) {
            // Each stored time parses back with Date and lies 38000 ms after the one before it.
            assertEquals(38000, new Date(times[i]).getTime() - new Date(times[i - 1]).getTime(), times[i]);
        }
        assertTrue(new Date(times[0]).after(new Date("1/3/07 7:21:11 AM")));

        // PrinonexVolumeFileIO.main: the images of each inline and xline of its volume
        String volume = "C:\\Prinonex\\TestData\\Seismic\\Set1\\interval_velocity_kay_1001.sgy.sty";
        // Builds the volume file that PrinonexVolumeFileIO.main reads: OriginalData, a 2 x 2 float
        // grid with its Data Range attribute, and Coordinates2, two rows of five ints.
        PrinonexVolumeFileIO.createHDFfile(new File(volume), true);
        H5File h5 = new H5File(volume, FileFormat.WRITE);
        h5.open();
        Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) h5.getRootNode()).getUserObject();
        Dataset data = h5.createScalarDS("OriginalData", root, new H5Datatype(Datatype.CLASS_FLOAT, 4, -1, -1),
                new long[] {2, 2}, null, null, 0, new float[][] {{0, 1}, {2, 3}});
        data.writeMetadata(new Attribute("Data Range", new H5Datatype(Datatype.CLASS_FLOAT, 4, -1, -1), new long[] {2},
                new float[] {0, 3}));
        // Column 0 is 7 in both rows, and column 1 is 1 and 2; this matches the single inline 7.0
        // and the two xlines 1.0 and 2.0 expected below.
        h5.createScalarDS("Coordinates2", root, new H5Datatype(Datatype.CLASS_INTEGER, 4, -1, -1), new long[] {2, 5},
                null, null, 0, new int[][] {{7, 1, 0, 0, 0}, {7, 2, 0, 0, 1}});
        // Closed before main opens the same file.
        h5.close();
        run(() -> PrinonexVolumeFileIO.main(new String[0]));
        // Image names are the coordinate values written as floats.
        assertArrayEquals(new String[] {"7.0"}, PrinonexHDF_FileIO.getDatasetNames(volume, "/Inlines"));
        assertArrayEquals(new String[] {"1.0", "2.0"}, PrinonexHDF_FileIO.getDatasetNames(volume, "/Xlines"));
    }

    @Test
    void makeAnXmlFileWritesItsText() {
        String f = file("xml.h5");
        run(() -> com.prinonex.hdf.io.volume.examples.MakeAnXMLFile.main(new String[] {f}));
        // the table that addStringDataset makes holds 36 characters, a UUID's length
        assertArrayEquals(new String[] {"This text could very well be a whole"}, PrinonexHDF_FileIO.getIDs(f, "/AGreatGroup/AnXMLDataset"));
    }

    @Test
    void utilityMakesFilesAndAppendsItsTestData() {
        String time = file("utility-time.h5");
        com.prinonex.hdf.io.time.examples.Prinonex_HDF_Utility timeUtility = new com.prinonex.hdf.io.time.examples.Prinonex_HDF_Utility();
        // The test data is set up before the file is made and appended to.
        timeUtility.initTestData();
        timeUtility.createFile_WithoutGroup(time);
        timeUtility.appendTestFloatData();
        float[][][] trace = PrinonexHDF_FileIO.getDataUsingID(time, "/XY", "/UID", "1");
        // In the trace of id 1, sample 9 is 19 in slot 0 and 109 in slot 1.
        assertEquals(19, trace[9][0][0]);
        assertEquals(109, trace[9][1][0]);
        // Calling createFile on the same path is expected to give a /g1 group holding UID and XY.
        timeUtility.createFile(time);
        assertArrayEquals(new String[] {"UID", "XY"}, PrinonexHDF_FileIO.getDatasetNames(time, "/g1"));

        String mod = file("utility-mod.h5");
        com.prinonex.hdf.io.mod.examples.Prinonex_HDF_Utility modUtility = new com.prinonex.hdf.io.mod.examples.Prinonex_HDF_Utility();
        modUtility.initTestData();
        modUtility.createFile_WithoutGroup(mod);
        // The mod version takes the id to append, 1 and then 2, and they read back in that order.
        modUtility.appendTestFloatData(1);
        modUtility.appendTestFloatData(2);
        assertArrayEquals(new String[] {"1", "2"}, PrinonexHDF_FileIO.getIDs(mod, "/UID"));
        modUtility.createFile(mod);
        assertArrayEquals(new String[] {"UID", "XY"}, PrinonexHDF_FileIO.getDatasetNames(mod, "/g1"));
    }
}
