/*
 * Tests PrinonexVolumeFileIO against small HDF5 files built in a JUnit temporary directory. The
 * volume helper writes a synthetic seismic volume whose sample values encode their own trace and
 * sample, so every expected pixel, copied value and coordinate row can be worked out by hand.
 * image reads a dataset back as flat int pixels, and scaled gives the pixel expected for a sample
 * value. Each test builds its own file, calls the code under test by path or File, then reopens
 * the file through the HDF object API to check dimensions, values and attributes.
 */
package com.prinonex.hdf.io.volume;

import static org.junit.jupiter.api.Assertions.*;
import static com.prinonex.hdf.io.examples.ExampleProgramsTest.dims;

import java.io.File;
import java.nio.file.Path;

import javolution.util.FastMap;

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

class PrinonexVolumeFileIOTest {

    /**
     * JUnit gives each test a fresh directory, so file names such as vol.h5 never clash between
     * tests.
     */
    @TempDir
    Path dir;

    /**
     * Four-byte integer and float types; -1 leaves byte order and sign at the library default.
     */
    static final Datatype INT = new H5Datatype(Datatype.CLASS_INTEGER, 4, -1, -1);
    static final Datatype FLOAT = new H5Datatype(Datatype.CLASS_FLOAT, 4, -1, -1);

    /**
     * Default volume of inlines 1 to 2 and xlines 10 to 11, giving four traces: (1,10)=0,
     * (1,11)=1, (2,10)=2, (2,11)=3.
     */
    static File volume(File f) throws Exception {
        return volume(f, new int[] {1, 2, 1}, new int[] {10, 11, 1});
    }

    /**
     * A small volume as the loaders write it: OriginalData [traces][3 samples] (trace t holds 10t + s), one
     * trace per inline and xline (each range {min, max, step}, inline by inline), Coordinates2 [traces][5] with
     * inline, xline, two unused columns and the trace index, and the attributes of a volume
     * (readPrinonexHDF expects the line ranges at places 8, 10 and 11).
     */
    static File volume(File f, int[] inlineRange, int[] xlineRange) throws Exception {
        // The file is created by the code under test and only then reopened for writing, so the
        // datasets land in the layout that code produces.
        PrinonexVolumeFileIO.createHDFfile(f, true);
        H5File h5 = new H5File(f.getAbsolutePath(), FileFormat.WRITE);
        h5.open();
        Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) h5.getRootNode()).getUserObject();
        java.util.List<int[]> coordList = new java.util.ArrayList<>();
        // Both bounds are inclusive and the step must be positive, or the loop never ends.
        for (int in = inlineRange[0]; in <= inlineRange[1]; in += inlineRange[2]) {
            for (int x = xlineRange[0]; x <= xlineRange[1]; x += xlineRange[2]) {
                // The trace index is the list size before adding, so traces are numbered 0, 1, 2
                // in inline-by-inline order.
                coordList.add(new int[] {in, x, 0, 0, coordList.size()});
            }
        }
        int[][] coords = coordList.toArray(new int[0][]);
        float[][] data = new float[coords.length][3];
        for (int t = 0; t < coords.length; t++) {
            for (int s = 0; s < 3; s++) {
                // For example, trace 3 sample 1 holds 31, so any read-back value shows which trace
                // and sample it came from.
                data[t][s] = 10 * t + s;
            }
        }
        // No chunking, no maximum dimensions and gzip level 0.
        Dataset original = h5.createScalarDS("OriginalData", root, FLOAT, new long[] {coords.length, 3}, null, null, 0, data);
        h5.createScalarDS("Coordinates2", root, INT, new long[] {coords.length, 5}, null, null, 0, coords);
        original.writeMetadata(new Attribute("Survey", new H5Datatype(Datatype.CLASS_STRING, 10, -1, -1),
                new long[] {1}, new String[] {"test"}));
        original.writeMetadata(new Attribute("Data Range", FLOAT, new long[] {3}, new float[] {0, 40, 1}));
        // Fills places 2 to 7, which pushes the line ranges that follow to places 8, 10 and 11.
        for (int i = 2; i < 8; i++) {
            original.writeMetadata(new Attribute("Header " + i, FLOAT, new long[] {1}, new float[] {i}));
        }
        original.writeMetadata(new Attribute("Inline Data Range", INT, new long[] {3}, inlineRange));
        original.writeMetadata(new Attribute("Samples", INT, new long[] {1}, new int[] {3}));
        original.writeMetadata(new Attribute("Xline Data Range", INT, new long[] {3}, xlineRange));
        original.writeMetadata(new Attribute("Y Data Range", INT, new long[] {3}, new int[] {0, 2, 1}));
        // Closing before returning lets the code under test open the file on its own.
        h5.close();
        return f;
    }

    static int[] image(File f, String path) throws Exception {
        H5File h5 = new H5File(f.getAbsolutePath(), FileFormat.READ);
        h5.open();
        // The read comes back flat in row-major order; the int[] cast suits the integer coordinate
        // and image datasets this helper is used on.
        int[] pixels = (int[]) ((H5ScalarDS) h5.get(path)).read();
        h5.close();
        return pixels;
    }

    static int scaled(float value) {
        // 40 is the top of the Data Range the fixture writes; for example 10 gives 255·10/40 =
        // 63.75, rounded to 64.
        return Math.round(255 * value / 40);
    }

    @Test
    void writesTablesAndUpdatesAttributes() throws Exception {
        File f = dir.resolve("vol.h5").toFile();
        String path = f.getAbsolutePath();
        PrinonexVolumeFileIO.createHDFfile(f, true);
        PrinonexVolumeFileIO.addGroup(path, "Survey", "root");
        PrinonexVolumeFileIO.addVolFloatDataset(path, "OriginalData", "/Survey", 12, 5);
        PrinonexVolumeFileIO.addGroup(path, "AGreatGroup", "root");
        PrinonexVolumeFileIO.addStringDataset(path, "AnXMLDataset", "/AGreatGroup");
        PrinonexVolumeFileIO.writeStringXMLData(path, "/AGreatGroup/AnXMLDataset", "<survey id='7'/>");
        // getIDs returns the string content just written to the XML dataset.
        assertArrayEquals(new String[] {"<survey id='7'/>"}, PrinonexVolumeFileIO.getIDs(path, "/AGreatGroup/AnXMLDataset"));
        assertArrayEquals(new long[] {12, 5}, dims(f.getAbsolutePath(), "/Survey/OriginalData"));

        String table = "/Survey/OriginalData";
        PrinonexVolumeFileIO.addAttributeFloat(f, table, "Data Range", new float[] {0, 1});
        PrinonexVolumeFileIO.addAttributeString(f, table, "Unit", new String[] {"m"});
        PrinonexVolumeFileIO.updateAttributeFloat(f, table, "Data Range", new float[] {-5, 5});
        PrinonexVolumeFileIO.updateAttributeString(f, table, "Unit", new String[] {"ft"});
        // Updating an attribute that does not exist leaves it absent rather than creating it, as
        // the null check below confirms.
        PrinonexVolumeFileIO.updateAttributeFloat(f, table, "Missing", new float[] {1});
        PrinonexVolumeFileIO.updateAttributeString(f, table, "Missing", new String[] {"x"});
        assertArrayEquals(new float[] {-5, 5}, (float[]) PrinonexVolumeFileIO.getAttribute(f, table, "Data Range"));
        assertEquals("ft", ((String[]) PrinonexVolumeFileIO.getAttribute(f, table, "Unit"))[0]);
        assertNull(PrinonexVolumeFileIO.getAttribute(f, table, "Missing"));
    }

    @Test
    void copiesAVolumeWithAndWithoutItsData() throws Exception {
        File src = volume(dir.resolve("src.h5").toFile());
        File empty = dir.resolve("empty.h5").toFile();
        PrinonexVolumeFileIO.copyVolHDF_noData(src.getAbsolutePath(), empty.getAbsolutePath());
        // The no-data copy keeps all four traces but only a single sample column.
        assertArrayEquals(new long[] {4, 1}, dims(empty.getAbsolutePath(), "/OriginalData"));
        // the copy takes its samples later
        H5File copy = new H5File(empty.getAbsolutePath(), FileFormat.WRITE);
        copy.open();
        ((H5ScalarDS) copy.get("/OriginalData")).extend(new long[] {4, 3});
        copy.close();
        assertArrayEquals(new long[] {4, 3}, dims(empty.getAbsolutePath(), "/OriginalData"));
        // The empty copy carries Data Range {0, 0, 1}, not the source's {0, 40, 1}, while the line
        // ranges are copied unchanged.
        assertArrayEquals(new float[] {0, 0, 1}, (float[]) PrinonexVolumeFileIO.getAttribute(empty, "/OriginalData", "Data Range"));
        assertArrayEquals(new int[] {10, 11, 1}, (int[]) PrinonexVolumeFileIO.getAttribute(empty, "/OriginalData", "Xline Data Range"));
        // Coordinates2 reads back flat as [4][5], so elements 15 to 19 are row 3: inline 2, xline
        // 11, two unused zeros and trace index 3.
        assertArrayEquals(new int[] {2, 11, 0, 0, 3}, java.util.Arrays.copyOfRange(image(empty, "/Coordinates2"), 15, 20));

        File all = dir.resolve("all.h5").toFile();
        PrinonexVolumeFileIO.copyAllVolHDF(src.getAbsolutePath(), all.getAbsolutePath());
        assertArrayEquals(new long[] {4, 3}, dims(all.getAbsolutePath(), "/OriginalData"));
        H5File h5 = new H5File(all.getAbsolutePath(), FileFormat.READ);
        h5.open();
        // Element 10 of the flat [4][3] data is trace 3, sample 1, holding 10·3 + 1 = 31.
        assertEquals(31f, ((float[]) ((H5ScalarDS) h5.get("/OriginalData")).read())[10]);
        h5.close();
        assertArrayEquals(new int[] {2, 11, 0, 0, 3}, java.util.Arrays.copyOfRange(image(all, "/Coordinates2"), 15, 20));
        assertArrayEquals(new float[] {0, 40, 1}, (float[]) PrinonexVolumeFileIO.getAttribute(all, "/OriginalData", "Data Range"));
    }

    @Test
    void makesOneImagePerLine() throws Exception {
        File f = volume(dir.resolve("lines.h5").toFile());
        // The map nests inline, then xline, then trace index, with both line keys as Double.
        FastMap<Double, FastMap<Double, Integer>> inlines = PrinonexVolumeFileIO.getCoordsMapInLine(f);
        assertEquals(Integer.valueOf(1), inlines.get(1.0).get(11.0));
        assertEquals(Integer.valueOf(2), inlines.get(2.0).get(10.0));
        FastMap<Double, FastMap<Double, Integer>> xlines = PrinonexVolumeFileIO.getCoordsMapXLine(f);
        // The xline map nests the other way round: xline 11, then inline 2, gives trace 3.
        assertEquals(Integer.valueOf(3), xlines.get(11.0).get(2.0));

        PrinonexVolumeFileIO.convertSeismicHDFDataToHDFImages(f.getAbsolutePath(), "/OriginalData", "/Coordinates2");
        assertEquals("Generating images: 100% of In Line slices made. 100% of X Line slices made.",
                PrinonexVolumeFileIO.getImagingSatus());
        // rows are samples, columns the traces of the line
        assertArrayEquals(new int[] {scaled(0), scaled(10), scaled(1), scaled(11), scaled(2), scaled(12)},
                image(f, "/Inlines/1.0"));
        // Xline 11 holds traces 1 and 3, so each sample row pairs 10 + s with 30 + s.
        assertArrayEquals(new int[] {scaled(10), scaled(30), scaled(11), scaled(31), scaled(12), scaled(32)},
                image(f, "/Xlines/11.0"));

        File g = volume(dir.resolve("inlines.h5").toFile());
        // The inline-only converter names its datasets without the ".0" suffix and, as the status
        // string below shows, leaves the xline share at 0%.
        PrinonexVolumeFileIO.convertSeismicHDFDataToHDFImages_inline(g.getAbsolutePath(), "/OriginalData", "/Coordinates2");
        assertArrayEquals(new int[] {scaled(20), scaled(30), scaled(21), scaled(31), scaled(22), scaled(32)},
                image(g, "/Inlines/2"));
        assertEquals("Generating images: 100% of In Line slices made. 0% of X Line slices made.",
                PrinonexVolumeFileIO.getImagingSatus());

        // lines by steps of 2: inlines 101, 103, 105 of xlines 10 to 16, four traces each
        File steps = volume(dir.resolve("steps.h5").toFile(), new int[] {101, 105, 2}, new int[] {10, 16, 2});
        PrinonexVolumeFileIO.convertSeismicHDFDataToHDFImages_inline(steps.getAbsolutePath(), "/OriginalData", "/Coordinates2");
        // Names come back in inline order, one dataset for each of the three inlines.
        assertArrayEquals(new String[] {"101", "103", "105"}, PrinonexVolumeFileIO.getDatasetNames(steps.getAbsolutePath(), "/Inlines"));
        int[] last = new int[12];
        for (int s = 0; s < 3; s++) {
            for (int c = 0; c < 4; c++) {
                // Inline 105 is the last of three lines with four traces each, so it holds traces
                // 8 to 11; pixel 4s + c is trace 8 + c at sample s, for example s = 2, c = 3 gives
                // 10·11 + 2 = 112.
                last[4 * s + c] = scaled(10 * (8 + c) + s);
            }
        }
        assertArrayEquals(last, image(steps, "/Inlines/105"));
    }

    @Test
    void readsTheAttributesOfAVolume() throws Exception {
        File f = volume(dir.resolve("read.h5").toFile());
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream stdout = System.out;
        // readPrinonexHDF reports what it reads on standard output, so the output is captured to
        // check its content.
        System.setOut(new java.io.PrintStream(out));
        try {
            new PrinonexVolumeFileIO().readPrinonexHDF(f);
        } finally {
            // Restored in finally so a failing read cannot leave System.out redirected for later
            // tests.
            System.setOut(stdout);
        }
        assertTrue(out.toString().contains("Inline Data Range"), out.toString());
        // Also checks that no text containing "Exception" was printed.
        assertFalse(out.toString().contains("Exception"), out.toString());
    }
}
