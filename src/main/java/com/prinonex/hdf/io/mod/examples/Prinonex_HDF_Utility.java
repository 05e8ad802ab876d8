package com.prinonex.hdf.io.mod.examples;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * This class will show how to use the HDF API. If you want to
 * just see the returned values then just set a breakpoint at the line and look
 * at the values.
 *
 * Some sample values
 * 
 * /myPath/myTestFile.h5 /myPath/dataset /myPath/data /myPath/tempDir /myPath/testFile.h5
 * "Dataset" "Data" "100" "test" "XY" /g1/Depth_ID /g1/XY_ID /g1/UID /g1/XY
 * /g1/Timestamp_ID /g1/Timestamp_DS "mySubGroup" "6" /myRoot/myGroup "17"
 * "This is a test attribute" "GroupA" "FT"
 */
public class Prinonex_HDF_Utility {

    private float[] x;
    private float[] y;
    private String hdfPath;
    private PrinonexHDF_FileIO hdfFileIO = new PrinonexHDF_FileIO();

    /**
     * Creates some test data. Remember that when appending data the float
     * arrays must be of the same length.
     */
    public void initTestData() {
        // With n = 10 this gives x = 10..19 and y = 100..109, which are the equal-length arrays
        // appendFloatData needs.
        float xstart = 10;
        float ystart = 100;
        int n = 10;
        x = new float[n];
        y = new float[n];

        for (int i = 0; i < n; i++) {
            x[i] = xstart++;
            y[i] = ystart++;
        }

    }

    /**
     * Creates a dataset file with a group
     *
     * @param hdfPath
     */
    public void createFile(String hdfPath) {
        File hdfFile = new File(hdfPath);
        try {
            if (hdfFile.exists()) {
                // Any existing file is deleted first, so the group and datasets go into a fresh
                // file.
                hdfFile.delete();
            }
            hdfFile.createNewFile();
            this.hdfPath = hdfFile.getAbsolutePath();

            // The hdfPath parameter, which may be relative, is used here. The field keeps the
            // absolute form that appendTestFloatData uses.
            PrinonexHDF_FileIO.addGroup(hdfPath, "g1", "root");
            PrinonexHDF_FileIO.addStringDataset(hdfPath, "UID", "/g1");
            PrinonexHDF_FileIO.addFloatDataset(hdfPath, "XY", "/g1");
        } catch (IOException e) {
        }
    }

    /**
     * Creates a dataset in the root directory without creating any group
     *
     * @param hdfPath
     */
    public void createFile_WithoutGroup(String hdfPath) {
        File hdfFile = new File(hdfPath);
        try {
            PrinonexHDF_FileIO.createHDFfile(hdfFile, true);
            this.hdfPath = hdfFile.getAbsolutePath();

            // These datasets end up at "/UID" and "/XY", the root paths that appendTestFloatData
            // addresses.
            PrinonexHDF_FileIO.addStringDataset(hdfPath, "UID", "root");
            PrinonexHDF_FileIO.addFloatDataset(hdfPath, "XY", "root");
            PrinonexHDF_FileIO.closeHDFfile(hdfFile);
        } catch (Exception e) {
        }
    }

    /**
     * Appends dummy data into the file
     * 
     * @param index
     */
    public void appendTestFloatData(int index) {
        // initTestData and a create method must run first. index becomes the string ID of the
        // appended record.
        PrinonexHDF_FileIO.appendFloatData(hdfPath, "/XY", "/UID", Integer.toString(index), x, y);
    }
    private static final Logger LOG = Logger.getLogger(Prinonex_HDF_Utility.class.getName());
}
