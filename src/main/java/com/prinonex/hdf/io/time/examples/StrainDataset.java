/*
 * Builds a synthetic strain file with the same layout as the acoustic example: a shared depth
 * column and, for each of 200 points, 5000 values from a sine curve with small noise, clipped to
 * -1000..1000. Batches of 200 points with random UUIDs are appended until the file reaches the
 * requested byte size. lastDat is fixed at 200 and never drifts, so every point in every batch
 * follows the same curve and differs only by noise.
 */
package com.prinonex.hdf.io.time.examples;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.io.File;
import java.util.UUID;

//creates a dataset of pseudo-random strain data, of 5000 samples over 200 points
public class StrainDataset {
    
    PrinonexHDF_FileIO test = new PrinonexHDF_FileIO();
    File f;
    double fileSize;
    
    public static void main(String args[])
    {
        System.out.println("Use: java -jar StrainDataset <hdf file name> <required file size>");
        StrainDataset td = new StrainDataset();
        td.f = new File(args[0]);
        td.fileSize = Double.parseDouble(args[1]);
        td.makeDataset(true); 
    }

    private void makeDataset(boolean writeOver) {
        
        
        float maxDat = -Float.MAX_VALUE;
        float minDat = Float.MAX_VALUE;
        if(writeOver)
        {
            PrinonexHDF_FileIO.createHDFfile(f, true); 
            String yUnitsName[] = {"change in length/orig length"};
            // Strain has no unit symbol, so an empty string is stored.
            String yUnitsSym[] = {""};
            String yUnitsCat[] = {"Strain"};    
            String xUnitsName[] = {"meters"};
            String xUnitsSym[] = {"m"};
            String xUnitsCat[] = {"depth"};    
            float X_axis_range[] = {0,5000};//range of dataset, if needed
            float Y_axis_range[] = {minDat,maxDat};
            //write attributes, units of X, Y axes and ranges
            PrinonexHDF_FileIO.addFloatDataset(f.getAbsolutePath(), "/XY_DS", "root");    
            PrinonexHDF_FileIO.addStringDataset(f.getAbsolutePath(), "/XY_ID", "root"); 
            PrinonexHDF_FileIO.addAttributeString(f, "/XY_DS", "yUnitsName", yUnitsName);
            PrinonexHDF_FileIO.addAttributeString(f, "/XY_DS", "yUnitsSym", yUnitsSym);
            PrinonexHDF_FileIO.addAttributeString(f, "/XY_DS", "yUnitsCat", yUnitsCat);
            PrinonexHDF_FileIO.addAttributeString(f, "/XY_DS", "xUnitsName", xUnitsName);
            PrinonexHDF_FileIO.addAttributeString(f, "/XY_DS", "xUnitsSym", xUnitsSym);
            PrinonexHDF_FileIO.addAttributeString(f, "/XY_DS", "xUnitsCat", xUnitsCat);   
            PrinonexHDF_FileIO.addAttributeFloat(f, "/XY_DS", "X_axis_range", X_axis_range);
            PrinonexHDF_FileIO.addAttributeFloat(f, "/XY_DS", "Y_axis_range", Y_axis_range);            
        }
        int bulkNum = 200;
        int sampNum = 5000;
        int addCount = 0;
        // Indexed [sample][0 = value, 1 = depth][point].
        float[][][] data_array = new float[sampNum][2][bulkNum];
        String id[] = new String[bulkNum];
        
        //init depth array with fake values
        for(int i=0; i<bulkNum; i++)
        {
            for(int j=0; j<sampNum; j++)                
            {
                if(i==0)
                {
                    if(j==0)
                    {
                        data_array[j][1][i] = (float)j;
                    }
                    else
                    {
                        data_array[j][1][i] = (float)j + (float)Math.random();
                    }
                }
                else
                {
                    data_array[j][1][i] = data_array[j][1][0];
                }
            }
            // Forces each point's last depth to exactly 5000.
            data_array[sampNum-1][1][i] = sampNum;
        }

        //create initial fake time-based pseudo-random dataset, must customize for dataset started
        float dat = 0;
        float lastDat = 0;
        float anchorDat = 0;
        int added = 0;
        //generate increasing random dataset until size is reached
        while(f.length() < fileSize)
        {
            for(; added<bulkNum; added++)
            {                
                for(int j=0; j<sampNum; j++)
                {                
                    // Runs only for the first sample of the whole run.
                    if(added == 0 && j == 0 && addCount == 0)
                    {//initial setting of first transducer in first row, since logic uses previous samples
                        lastDat = 200;
                        anchorDat = lastDat;
                    }                
                    // Uniform in [0,10); values above 5 become (2.5,5) and the rest become (-5,0].
                    float noise = (float)(Math.random())*10;
                    if(noise > 5)
                    {
                        noise = noise/2;
                    }
                    else
                    {
                       noise = -noise;
                    }
                    // j = 0 gives noise alone, and j = 4999 gives about sin(1.4997) * 200, near
                    // 199.5; with lastDat 200 and noise of at most 5, the clipping bounds are not
                    // reached.
                    dat = (float)Math.sin(0.0003*j)*lastDat+noise;
                    if(dat > 1000)
                    {
                        dat = 1000;
                    }
                    else if(dat < -1000)
                    {
                        dat = -1000;
                    }
                    data_array[j][0][added] = dat; //set next fake sample 
                    
                }
                
                // One UUID per point, aligned with the point's column in data_array.
                id[added] = UUID.randomUUID().toString();//set random id for this group of samples
                
            }
            added = 0;
            addCount++;
            System.out.println("Add cycle: "+addCount);
            System.out.println("Adding to dataset now...");
            PrinonexHDF_FileIO.appendBulkFloatData(f.getAbsolutePath(), "/XY_DS", "/XY_ID", id, data_array);
            System.out.println("Completed dataset appending...");
        }
    }
}
