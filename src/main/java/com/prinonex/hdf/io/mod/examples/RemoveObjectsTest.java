/*
 * Command-line tool that removes the dataset "/Group1/Attribute Test", the one AttributeSample
 * creates, from the HDF file named by args[0].
 */
package com.prinonex.hdf.io.mod.examples;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.io.File;
import java.util.logging.Logger;

public class RemoveObjectsTest {
    File f;
    
    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        RemoveObjectsTest td = new RemoveObjectsTest();
        td.f = new File(args[0]);
        td.removeObjects();
    }
    
    private void removeObjects() {
        PrinonexHDF_FileIO.removeDataset(f.getAbsolutePath(), "/Group1/Attribute Test");
    }
    private static final Logger LOG = Logger.getLogger(RemoveObjectsTest.class.getName());
}
