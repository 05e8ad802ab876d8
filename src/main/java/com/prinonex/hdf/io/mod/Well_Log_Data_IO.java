/*
 * Stores an array of DataSeries in an HDF file through PrinonexHDF_FileIO and rebuilds them from
 * it, keyed by a well identifier. Each well gets two root-level datasets: a string dataset named
 * wellID_XY_ID that holds the series keys, and a float dataset named wellID_XY_DS that holds the
 * points and carries X and Y range attributes. updateHDFFile creates that pair and then hands the
 * series to storeData2. readFromHDFFile walks the same ID dataset to read the points back, so the
 * name pattern must match across all three methods.
 */
package com.prinonex.hdf.io.mod;

import com.prinonex.dataorg.DataSeries;
import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.openide.util.Exceptions;

public class Well_Log_Data_IO {

    public void createHDFFile(String cachDir, String projID, String wellID) {
        // The file name comes from the project ID plus ".sty", so every well of a project shares
        // one file in the cache directory.
        File hDFFile = new File(cachDir, projID + ".sty");
        try {
            // createNewFile returns false without error when the file already exists. An
            // IOException is only printed, and execution still goes on to createHDFfile.
            hDFFile.createNewFile();
        } catch (IOException ex) {
            Exceptions.printStackTrace(ex);
        }
        PrinonexHDF_FileIO.createHDFfile(hDFFile, true);
    }

    public void updateHDFFile(DataSeries[] importedData, File HDFFile, String wellID) {
        // The pair is an inverted range: the first value is above any float and the second is
        // below any float, so any real data range lies outside it.
        float[] initRange = new float[]{Float.MAX_VALUE, -Float.MAX_VALUE};
        PrinonexHDF_FileIO.addStringDataset(HDFFile.getAbsolutePath(), wellID + "_" + "XY_ID", "root");
        PrinonexHDF_FileIO.addFloatDataset(HDFFile.getAbsolutePath(), wellID + "_" + "XY_DS", "root");
        // Datasets are created under the parent "root" but addressed by absolute path, so the
        // attribute path is "/" plus the dataset name.
        PrinonexHDF_FileIO.addAttributeFloat(HDFFile, "/" + wellID + "_" + "XY_DS", "X_axis_range", initRange);
        PrinonexHDF_FileIO.addAttributeFloat(HDFFile, "/" + wellID + "_" + "XY_DS", "Y_axis_range", initRange);
        storeData2(importedData, HDFFile, wellID);
    }

    public void storeData2(DataSeries[] selectedSeries, File HDFfile, String wellName) {
        if (HDFfile != null) {
            DataSeries ds = selectedSeries[0];

            int k = 100;

            for (int i = 0; i < selectedSeries.length; i++) {
                ds = selectedSeries[i];
                int numberOFPoints = ds.getItemCount();
                float[] microdata = new float[numberOFPoints];
                float[] depthArray = new float[numberOFPoints];

                for (int j = 0; j < numberOFPoints; j++) {
                    // Within each series, the X values fill microdata and the Y values fill
                    // depthArray. The two arrays always have equal length, which the append call
                    // pairs point by point.
                    microdata[j] = ds.getX(j).floatValue();
                    depthArray[j] = ds.getY(j).floatValue();
                }
                // Each series is written as one entry keyed by its key's string form, so n series
                // take n separate append calls.
                PrinonexHDF_FileIO.appendFloatData(HDFfile.getAbsolutePath(),
                        "/" + wellName + "_" + "XY_DS", "/" + wellName + "_" + "XY_ID",
                        ds.getKey().toString(),
                        microdata, depthArray);
            }

        }
    }

    public DataSeries[] readFromHDFFile(String wellID, File hDFFile, String proID) {
        String[] ids = PrinonexHDF_FileIO.getIDs(hDFFile.getAbsolutePath(), "/" + wellID + "_" + "XY_ID");
        DataSeries[] series = new DataSeries[ids.length];
        float init_data[][][] = null;
        for (int i = 0; i < ids.length; i++) {
            // Each stored ID is fetched separately. For point j, only column 0 is read, with
            // [j][0][0] as X and [j][1][0] as Y.
            init_data = PrinonexHDF_FileIO.getDataUsingID(hDFFile.getAbsolutePath(), "/" + wellID + "_" + "XY_DS",
                    "/" + wellID + "_" + "XY_ID", ids[i]);
            DataSeries ds = new DataSeries(ids[i], false, true);
            for (int j = 0; j < init_data.length; j++) {
                ds.add(init_data[j][0][0], init_data[j][1][0]);

            }
            series[i] = ds;
        }
        return series;
    }
    private static final Logger LOG = Logger.getLogger(Well_Log_Data_IO.class.getName());
}
