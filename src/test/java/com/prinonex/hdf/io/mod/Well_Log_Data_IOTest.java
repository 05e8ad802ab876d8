/*
 * Round-trips well logs through Well_Log_Data_IO. createHDFFile makes P1.sty in a temporary
 * directory, updateHDFFile stores two series under well W1, and readFromHDFFile returns them in
 * the order given, with keys and values intact. The update and the read both depend on the file
 * made by the create step, so they must run in that order.
 */
package com.prinonex.hdf.io.mod;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Path;

import com.prinonex.dataorg.DataSeries;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Well_Log_Data_IOTest {

    @TempDir
    Path dir;

    static DataSeries series(String key, float first) {
        DataSeries series = new DataSeries(key, false, true);
        for (int i = 0; i < 4; i++) {
            series.add(first + i, -1200 - 0.5f * i);
        }
        return series;
    }

    @Test
    void storesTheLogsOfAWellAndReadsThemBack() {
        Well_Log_Data_IO io = new Well_Log_Data_IO();
        io.createHDFFile(dir.toString(), "P1", "W1");
        File file = dir.resolve("P1.sty").toFile();
        assertTrue(file.length() > 0);

        io.updateHDFFile(new DataSeries[] {series("GR", 50), series("RES", 2)}, file, "W1");
        DataSeries[] read = io.readFromHDFFile("W1", file, "P1");

        assertEquals(2, read.length);
        assertEquals("GR", read[0].getKey());
        assertEquals("RES", read[1].getKey());
        for (int i = 0; i < 4; i++) {
            assertEquals(50 + i, read[0].getX(i).floatValue());
            assertEquals(-1200 - 0.5f * i, read[0].getY(i).floatValue());
            assertEquals(2 + i, read[1].getX(i).floatValue());
        }
        // GR's four y values are -1200, -1200.5, -1201 and -1201.5. The X_axis_range attribute of
        // /W1_XY_DS therefore holds their minimum and maximum, -1201.5 and -1200, taken from y and
        // not from the x values 50 to 53.
        assertArrayEquals(new float[] {-1201.5f, -1200},
                (float[]) PrinonexHDF_FileIO2.getAttribute(file, "/W1_XY_DS", "X_axis_range"));
    }
}
