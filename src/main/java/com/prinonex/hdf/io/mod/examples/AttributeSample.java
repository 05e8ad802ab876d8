/*
 * Command-line sample that creates an HDF file at args[0] and adds a group "Group1" holding a
 * float dataset "Attribute Test". It attaches one string units attribute and two float range
 * attributes to that dataset. It then reads the units attribute back and prints each value.
 */
package com.prinonex.hdf.io.mod.examples;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.io.File;
import java.util.logging.Logger;

public class AttributeSample {

    File f;
    
    public static void main(String[] args) {
        AttributeSample samp = new AttributeSample();
        samp.f = new File(args[0]);
        samp.runSample(); 
    }
    
    private void runSample() {
        PrinonexHDF_FileIO.createHDFfile(f, true);
        PrinonexHDF_FileIO.addGroup(f.getAbsolutePath(), "Group1", "root");
        PrinonexHDF_FileIO.addFloatDataset(f.getAbsolutePath(), "Attribute Test", "/Group1");
        String[] val = new String[] {"m"};
        float[] xaxisrange = new float[] {0.0f, 12345.0f};
        float[] yaxisrange = new float[] {0.0f, 500.0f};
        PrinonexHDF_FileIO.addAttributeString(f, "/Group1/Attribute Test", "X axis units", val);
        PrinonexHDF_FileIO.addAttributeFloat(f, "/Group1/Attribute Test", "X_axis_range", xaxisrange);
        PrinonexHDF_FileIO.addAttributeFloat(f, "/Group1/Attribute Test", "Y_axis_range", yaxisrange);
        // getAttribute returns a plain object, and the cast to String[] relies on this attribute
        // having been written as a string array above.
        String[] units = (String[])PrinonexHDF_FileIO.getAttribute(f, "/Group1/Attribute Test", "X axis units");
        for (int i = 0; i < units.length; i++) {
            System.out.println("Retrived units: " + units[i]);
        }
    }
    private static final Logger LOG = Logger.getLogger(AttributeSample.class.getName());
}
