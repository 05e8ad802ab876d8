/*
 * Appends text-file data to the HDF file at args[0], one file per entry, until the HDF file
 * reaches 5,000,000 bytes. Files in directory args[1] are sorted by the 14-digit number ending
 * each name. Each pass picks one file by a random walk over that order and reads the first two
 * comma-separated columns after its header. It appends them under "/XY_DS" and "/XY_ID" with an
 * increasing counter as the ID.
 */
package com.prinonex.hdf.io.mod.examples;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.logging.Logger;

public class TestDriver {

    PrinonexHDF_FileIO test = new PrinonexHDF_FileIO();
    File f;
    String dirName;

    public static void main(String[] args) {
        TestDriver td = new TestDriver();
        td.f = new File(args[0]);
        td.dirName = args[1];
        td.makeDataset();
    }

    private void makeDataset() {
        File dir = new File(dirName);
        PrinonexHDF_FileIO.createHDFfile(f, false);
        String[] fileNames = dir.list();
        boolean firstLine = true;
        long[] stamp = new long[fileNames.length];
        for (int i = 0; i < fileNames.length; i++) {
            stamp[i] = Long.parseLong(fileNames[i].substring(fileNames[i].length() - 14));
        }
        boolean swapped = false;
        long temp = 0;
        do {
            swapped = false;
            for (int i = 0; i < stamp.length - 1; i++) {
                // The stamps and file names are swapped together, so both stay aligned in
                // ascending stamp order.
                if (stamp[i] > stamp[i + 1]) {
                    temp = stamp[i + 1];
                    stamp[i + 1] = stamp[i];
                    stamp[i] = temp;
                    String tempS = fileNames[i + 1];
                    fileNames[i + 1] = fileNames[i];
                    fileNames[i] = tempS;
                    swapped = true;
                }
            }
        } while (swapped);
        int numFiles = fileNames.length - 1;
        int lastIndex = numFiles - 5;
        int counter = 0;
        while (f.length() < 5000000) {
            int fileIndex = 0;
            double rand = Math.random();
            // Forward steps are round(rand*10), which is 5 to 10, while backward steps are 0 to 5,
            // then the index is clamped to 0 to numFiles. For example, rand 0.8 moves +8 and rand
            // 0.3 moves -3.
            if (rand >= 0.5) {
                fileIndex = lastIndex + (int) Math.round(rand * 10);
            } else {
                fileIndex = lastIndex - (int) Math.round(rand * 10);
            }
            if (fileIndex > numFiles) {
                fileIndex = numFiles;
            }
            if (fileIndex < 0) {
                fileIndex = 0;
            }
            lastIndex = fileIndex;
            ArrayList<String> t = new ArrayList<String>();
            ArrayList<String> deep = new ArrayList<String>();
            try {
                BufferedReader in = new BufferedReader(new FileReader(new File(dir, fileNames[fileIndex])));
                while (in.ready()) {
                    String line = in.readLine();
                    String[] breaks = line.split(",");
                    // Each file's first line is skipped as a header, and firstLine is reset once
                    // the file is closed.
                    if (!firstLine) {
                        t.add(breaks[0]);
                        deep.add(breaks[1]);
                    } else {
                        firstLine = false;
                    }
                }
                in.close();
                firstLine = true;
                float[] temp_array = new float[t.size()];
                float[] deep_array = new float[deep.size()];
                for (int j = 0; j < t.size(); j++) {
                    temp_array[j] = Float.parseFloat(t.get(j));
                    deep_array[j] = Float.parseFloat(deep.get(j));
                }
                // A file with only a header gives empty arrays and is not appended, so the counter
                // advances only on real writes. The IDs come out as "0", "1", "2" and so on.
                if (temp_array.length > 0) {
                    test.appendFloatData(f.getAbsolutePath(), "/XY_DS", "/XY_ID", String.valueOf(counter++), temp_array, deep_array);
                }
            } catch (Exception e) {
                continue;
            }


        }
    }
    private static final Logger LOG = Logger.getLogger(TestDriver.class.getName());
}
