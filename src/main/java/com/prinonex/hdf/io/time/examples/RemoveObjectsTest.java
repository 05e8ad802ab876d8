/*
 * Deletes the dataset /Group1/Attribute Test, the one AttributeSample creates, from the file named
 * on the command line.
 */
package com.prinonex.hdf.io.time.examples;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.io.File;

public class RemoveObjectsTest {
    
    File f;
    
    public static void main(String args[])
    {
        System.out.println("Use: java -jar <hdf file name>");
        RemoveObjectsTest td = new RemoveObjectsTest();
        td.f = new File(args[0]);
        td.removeObjects(); 
    }

    private void removeObjects() {
       PrinonexHDF_FileIO.removeDataset(f.getAbsolutePath(), "/Group1/Attribute Test");
    }

    
}
