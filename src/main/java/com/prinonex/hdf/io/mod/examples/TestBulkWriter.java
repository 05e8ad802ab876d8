/*
 * Fills an HDF file at args[0] with bulk batches read from the text files in directory args[1].
 * The files are first sorted by the 14-digit number at the end of each name. Until the HDF file
 * reaches 10^10 bytes, each batch picks 300 files by a random walk over the sorted list and
 * collects the first two comma-separated columns after each file's header line. Those values are
 * packed into one float array and appended under "/XY_DS" and "/XY_ID", each file getting a random
 * UUID as its ID.
 */
package com.prinonex.hdf.io.mod.examples;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.UUID;
import java.util.logging.Logger;

public class TestBulkWriter {

    PrinonexHDF_FileIO test = new PrinonexHDF_FileIO();
    File f;
    String dirName;

    public static void main(String[] args) {
        TestBulkWriter td = new TestBulkWriter();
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
            // A name shorter than 14 characters, or one whose last 14 characters are not a long,
            // throws here, outside any try.
            stamp[i] = Long.parseLong(fileNames[i].substring(fileNames[i].length() - 14));
        }
        boolean swapped = false;
        long temp = 0;
        // Bubble sort that swaps stamp and fileNames together, so index i of both arrays still
        // refers to the same file once they are in ascending stamp order.
        do {
            swapped = false;
            for (int i = 0; i < stamp.length - 1; i++) {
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
        // The walk starts five files before the newest. For example, 100 files give numFiles 99
        // and a start index of 94.
        int lastIndex = numFiles - 5;
        int bulkNum = 300;
        while (f.length() < 10000000000d) {
            firstLine = true;
            ArrayList<String> t = new ArrayList<String>();
            ArrayList<String> deep = new ArrayList<String>();
            String[] id = new String[bulkNum];
            int added = 0;
            while (added < bulkNum) {
                int fileIndex = 0;
                double rand = Math.random();
                // A rand of 0.5 or more steps forward by round(rand*30), which is 15 to 30. Below
                // 0.5 it steps back 0 to 15, so the walk drifts toward newer files. For example,
                // rand 0.7 moves +21, while rand 0.2 moves -6, and the result is then clamped to
                // the range 0 to numFiles.
                if (rand >= 0.5) {
                    fileIndex = lastIndex + (int) Math.round(rand * 30);
                } else {
                    fileIndex = lastIndex - (int) Math.round(rand * 30);
                }
                if (fileIndex > numFiles) {
                    fileIndex = numFiles;
                }
                if (fileIndex < 0) {
                    fileIndex = 0;
                }
                lastIndex = fileIndex;
                // Records the list size before this file is read, so the catch block can trim any
                // lines this file added before it failed.
                int rows = t.size();
                try {
                    File file = new File(dir, fileNames[fileIndex]);
                    // Files of 1000 bytes or less are skipped without counting toward the batch of
                    // 300.
                    if (file.length() <= 1000) {
                        continue;
                    }
                    BufferedReader in = new BufferedReader(new FileReader(file));
                    while (in.ready()) {
                        String line = in.readLine();
                        String[] breaks = line.split(",");
                        // The first line of each file is treated as a header and dropped.
                        // firstLine is reset after each file and in the catch block.
                        if (!firstLine) {
                            t.add(breaks[0]);
                            deep.add(breaks[1]);
                        } else {
                            firstLine = false;
                        }
                    }
                    in.close();
                    firstLine = true;
                    id[added] = UUID.randomUUID().toString();
                    added++;
                } catch (Exception e) {
                    t.subList(rows, t.size()).clear();
                    deep.subList(rows, deep.size()).clear();
                    firstLine = true;
                    continue;
                }
            }
            // Rows per ID is t.size()/300 in integer division, and file i's rows are taken from
            // the block starting at i*t.size()/300. For example, 300 files with 49 data rows each
            // give t.size() 14700, 49 rows per ID, and file 2 starting at 98. This layout lines up
            // only when every file in the batch has the same row count.
            float[][][] data_array = new float[t.size() / id.length][2][id.length];
            for (int i = 0; i < id.length; i++) {
                for (int j = 0; j < t.size() / id.length; j++) {
                    data_array[j][0][i] = Float.parseFloat(t.get(i * t.size() / id.length + j));
                    data_array[j][1][i] = Float.parseFloat(deep.get(i * t.size() / id.length + j));
                }
            }
            PrinonexHDF_FileIO.appendBulkFloatData(f.getAbsolutePath(), "/XY_DS", "/XY_ID", id, data_array);
        }

    }
    private static final Logger LOG = Logger.getLogger(TestBulkWriter.class.getName());
}
