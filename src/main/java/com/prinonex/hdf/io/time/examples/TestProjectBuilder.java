/*
 * Builds a test layout inside an existing HDF file that already holds /Timestamp and /Temp Depth
 * data. It creates nested groups /g1 down to /g1/g2/g3/g4/g5. In root and in each group it adds a
 * float dataset and a string ID dataset, named by a fresh random UUID plus _DS or _ID. Each float
 * dataset gets X and Y range attributes and then one 500-row chunk taken from the file's own data,
 * starting at a random point in the ID pool. A group must exist before anything is placed under
 * it, which fixes the order of the steps.
 */
package com.prinonex.hdf.io.time.examples;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.io.File;
import java.util.UUID;

public class TestProjectBuilder {
	
	File f;	

	public static void main(String[] args) {
		
		System.out.println("Use: java -jar <hdf file name>");
		
		TestProjectBuilder td = new TestProjectBuilder();
		
		td.f = new File(args[0]);
		
		td.makeProject();
		
	}
	
	@SuppressWarnings("empty-statement")
	private void makeProject(){
		
		String fName = f.getAbsolutePath();
		
		// An inverted pair: the first entry is the largest float and the second is the most
		// negative, so any real value lies below the first and above the second.
		float[] initRange = {Float.MAX_VALUE,-Float.MAX_VALUE};	
		
		// Dataset names are random UUIDs, so each run yields names distinct from earlier runs,
		// while the group names g1 to g5 stay fixed.
		String ds0 = UUID.randomUUID().toString();
		String g1 = "g1";
		
		String ds1 = UUID.randomUUID().toString();
		String g2 = "g2";
		
		String ds2 = UUID.randomUUID().toString();
		String g3 = "g3";
		
		String ds3 = UUID.randomUUID().toString();
		String g4 = "g4";
		
		String ds4 = UUID.randomUUID().toString();
		String g5 = "g5";
		
		String ds5 = UUID.randomUUID().toString();
			
		// Every ID in /Timestamp is read once up front, and each data step below copies its 500
		// IDs from this pool.
		String[] idPool = PrinonexHDF_FileIO.getIDs(fName,"/Timestamp");

		System.out.println("ADDING GROUPS");
		
		// Each call names its parent path, so groups are added outermost first. The top group's
		// parent is passed as "root", not "/".
		PrinonexHDF_FileIO.addGroup(fName, g1, "root");
		PrinonexHDF_FileIO.addGroup(fName, g2, "/g1");
		PrinonexHDF_FileIO.addGroup(fName, g3, "/g1/g2");
		PrinonexHDF_FileIO.addGroup(fName, g4, "/g1/g2/g3");
		PrinonexHDF_FileIO.addGroup(fName, g5, "/g1/g2/g3/g4");
		
		System.out.println("ADDING DATASETS AND ATTRIBUTES");
		
		//ds5*************************************************
		
		PrinonexHDF_FileIO.addFloatDataset(fName, ds5+"_DS", "/g1/g2/g3/g4/g5");
		PrinonexHDF_FileIO.addStringDataset(fName, ds5+"_ID", "/g1/g2/g3/g4/g5");
		// Attributes are addressed by the full dataset path, built from the group path plus the
		// _DS name. These calls take the File, while the dataset calls above take the path string.
		PrinonexHDF_FileIO.addAttributeFloat(f, "/g1/g2/g3/g4/g5/"+ds5+"_DS", "X_axis_range", initRange);
		PrinonexHDF_FileIO.addAttributeFloat(f, "/g1/g2/g3/g4/g5/"+ds5+"_DS", "Y_axis_range", initRange);
		
		//ds4*************************************************
		
		PrinonexHDF_FileIO.addFloatDataset(fName, ds4+"_DS", "/g1/g2/g3/g4");		
		PrinonexHDF_FileIO.addStringDataset(fName, ds4+"_ID", "/g1/g2/g3/g4");
		PrinonexHDF_FileIO.addAttributeFloat(f, "/g1/g2/g3/g4/"+ds4+"_DS", "X_axis_range", initRange);
		PrinonexHDF_FileIO.addAttributeFloat(f, "/g1/g2/g3/g4/"+ds4+"_DS", "Y_axis_range", initRange);
		
		//ds3*************************************************
		
		PrinonexHDF_FileIO.addFloatDataset(fName, ds3+"_DS", "/g1/g2/g3");
		PrinonexHDF_FileIO.addStringDataset(fName, ds3+"_ID", "/g1/g2/g3");
		PrinonexHDF_FileIO.addAttributeFloat(f, "/g1/g2/g3/"+ds3+"_DS", "X_axis_range", initRange);
		PrinonexHDF_FileIO.addAttributeFloat(f, "/g1/g2/g3/"+ds3+"_DS", "Y_axis_range", initRange);
		
		//ds2*************************************************
		
		PrinonexHDF_FileIO.addFloatDataset(fName, ds2+"_DS", "/g1/g2");		
		PrinonexHDF_FileIO.addStringDataset(fName, ds2+"_ID", "/g1/g2");
		PrinonexHDF_FileIO.addAttributeFloat(f, "/g1/g2/"+ds2+"_DS", "X_axis_range", initRange);
		PrinonexHDF_FileIO.addAttributeFloat(f, "/g1/g2/"+ds2+"_DS", "Y_axis_range", initRange);
		
		//ds1*************************************************
		
		PrinonexHDF_FileIO.addFloatDataset(fName, ds1+"_DS", "/g1");		
		PrinonexHDF_FileIO.addStringDataset(fName, ds1+"_ID", "/g1");
		PrinonexHDF_FileIO.addAttributeFloat(f, "/g1/"+ds1+"_DS", "X_axis_range", initRange);
		PrinonexHDF_FileIO.addAttributeFloat(f, "/g1/"+ds1+"_DS", "Y_axis_range", initRange);
		
		//ds0*************************************************		
		
		PrinonexHDF_FileIO.addFloatDataset(fName, ds0+"_DS", "root");		
		PrinonexHDF_FileIO.addStringDataset(fName, ds0+"_ID", "root");		
		// Root-level datasets are created with parent "root" but addressed as "/" plus the dataset
		// name.
		PrinonexHDF_FileIO.addAttributeFloat(f, "/"+ds0+"_DS", "X_axis_range", initRange);
		PrinonexHDF_FileIO.addAttributeFloat(f, "/"+ds0+"_DS", "Y_axis_range", initRange);
		
		// This is both the rows per chunk and the length of the ids buffer. idIndex ranges over 0
		// to 99,999, so the pool needs at least 100,499 IDs for every start to fit; otherwise
		// arraycopy throws IndexOutOfBoundsException.
		int chunkSize = 500;
		
		System.out.println("ADDING DATA TO DATASETS");
		
		//ADD DATA TO GROUP 1
		int idIndex = (int)(Math.random()*100000);
		String[] ids = new String[chunkSize];
		// Copies 500 consecutive pool entries; for example, idIndex 4,200 takes entries 4,200
		// through 4,699.
		System.arraycopy(idPool, idIndex, ids, 0, chunkSize);
				
		// The chunk is fetched starting at the first copied ID with the same row count, and the
		// 500 IDs go into the matching _ID dataset beside it.
		float[][][] data = PrinonexHDF_FileIO.getDataChunkUsingID(fName, "/Timestamp", "/Temp Depth", ids[0], chunkSize);
		PrinonexHDF_FileIO.appendBulkFloatData(fName, "/g1/"+ds1+"_DS", "/g1/"+ds1+"_ID", ids, data);
		
		//ADD DATA GROUP 1,2
		idIndex = (int)(Math.random()*100000);
		// The same ids buffer is refilled for each group, only after the previous append call has
		// returned.
		System.arraycopy(idPool, idIndex, ids, 0, chunkSize);
		
		data = PrinonexHDF_FileIO.getDataChunkUsingID(fName, "/Timestamp", "/Temp Depth", ids[0], chunkSize);
		PrinonexHDF_FileIO.appendBulkFloatData(fName, "/g1/g2/"+ds2+"_DS", "/g1/g2/"+ds2+"_ID", ids, data);
		
		//ADD DATA GROUP 1,2,3
		idIndex = (int)(Math.random()*100000);
		System.arraycopy(idPool, idIndex, ids, 0, chunkSize);
		
		data = PrinonexHDF_FileIO.getDataChunkUsingID(fName, "/Timestamp", "/Temp Depth", ids[0], chunkSize);
		PrinonexHDF_FileIO.appendBulkFloatData(fName, "/g1/g2/g3/"+ds3+"_DS", "/g1/g2/g3/"+ds3+"_ID", ids, data);
		
		//ADD DATA GROUP 1,2,3,4
		idIndex = (int)(Math.random()*100000);
		System.arraycopy(idPool, idIndex, ids, 0, chunkSize);
		
		data = PrinonexHDF_FileIO.getDataChunkUsingID(fName, "/Timestamp", "/Temp Depth", ids[0], chunkSize);
		PrinonexHDF_FileIO.appendBulkFloatData(fName, "/g1/g2/g3/g4/"+ds4+"_DS", "/g1/g2/g3/g4/"+ds4+"_ID", ids, data);
		
		//ADD DATA GROUP 1,2,3,4,5
		idIndex = (int)(Math.random()*100000);
		System.arraycopy(idPool, idIndex, ids, 0, chunkSize);
		
		data = PrinonexHDF_FileIO.getDataChunkUsingID(fName, "/Timestamp", "/Temp Depth", ids[0], chunkSize);
		PrinonexHDF_FileIO.appendBulkFloatData(fName, "/g1/g2/g3/g4/g5/"+ds5+"_DS", "/g1/g2/g3/g4/g5/"+ds5+"_ID", ids, data);
		
		//ADD DATA GROUP 0
		idIndex = (int)(Math.random()*100000);
		System.arraycopy(idPool, idIndex, ids, 0, chunkSize);
		
		data = PrinonexHDF_FileIO.getDataChunkUsingID(fName, "/Timestamp", "/Temp Depth", ids[0], chunkSize);
		// Root's datasets get the last chunk, so each of the six _DS datasets receives exactly one
		// 500-row append.
		PrinonexHDF_FileIO.appendBulkFloatData(fName, "/"+ds0+"_DS", "/"+ds0+"_ID", ids, data);
					
	}
	
}
