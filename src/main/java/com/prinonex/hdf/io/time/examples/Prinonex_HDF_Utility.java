/*
 * Builds ten-point test coordinates and a file holding a string dataset UID and a float dataset
 * XY, either inside group g1 or at the root. appendTestFloatData uses the x, y and hdfPath fields,
 * so initTestData and one of the create methods must run before it.
 */
package com.prinonex.hdf.io.time.examples;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.io.File;
import java.io.IOException;

public class Prinonex_HDF_Utility {

    private float[] x;
    private float[] y;
    private String hdfPath;
    private PrinonexHDF_FileIO hdfFileIO = new PrinonexHDF_FileIO();

    public void initTestData() {
        float xstart = 10;
        float ystart = 100;
        int n = 10;

        x = new float[n];
        y = new float[n];

        for (int i = 0; i < n; i++) {
            // Post-increment gives x = 10..19 and y = 100..109.
            x[i] = xstart++;
            y[i] = ystart++;
        }
    }

    public void createFile(String hdfPath) {
        File hdfFile = new File(hdfPath);

        try {
            if (hdfFile.exists()) {
                // Any existing file is deleted and recreated empty before datasets are added.
                hdfFile.delete();
            }

            hdfFile.createNewFile();
            this.hdfPath = hdfFile.getAbsolutePath();
            
            // Uses the hdfPath parameter as passed, while the field holds the absolute form.
            PrinonexHDF_FileIO.addGroup(hdfPath, "g1", "root");
            PrinonexHDF_FileIO.addStringDataset(hdfPath, "UID", "/g1");
            PrinonexHDF_FileIO.addFloatDataset(hdfPath, "XY", "/g1");
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }

    public void createFile_WithoutGroup(String hdfPath) {
        File hdfFile = new File(hdfPath);

        try {
            if (hdfFile.exists()) {
                hdfFile.delete();
            }

            hdfFile.createNewFile();
            this.hdfPath = hdfFile.getAbsolutePath();
            
            PrinonexHDF_FileIO.addStringDataset(hdfPath, "UID", "root");
            PrinonexHDF_FileIO.addFloatDataset(hdfPath, "XY", "root");
        } catch (IOException e) {
            e.printStackTrace(System.out);
        }
    }
    
    public void appendTestFloatData() {
        // The "/XY" and "/UID" paths match the root layout of createFile_WithoutGroup, not the /g1
        // layout of createFile.
        PrinonexHDF_FileIO.appendFloatData(hdfPath, "/XY", "/UID", "1", x, y);
    }
}
