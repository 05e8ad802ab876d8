/*
 * Requests a 10-row chunk from the /Timestamp and /Temp Depth datasets of a fixed HDF file path,
 * starting at a fixed timestamp ID, and ignores the returned data.
 */
package com.prinonex.hdf.io.time.examples;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

public class TestReader {
	
	public static void main(String[] args){
		
		TestReader tr = new TestReader();

		String path = "E:\\TimeData\\ProjectTest.h5";		
		String stamp = "3/3/09 7:21:11 PM";		
				
		tr.retrieveData(path, stamp);
		
	}
	
	public void retrieveData(String hdfName, String id){
		
		PrinonexHDF_FileIO.getDataChunkUsingID(hdfName,"/Timestamp", "/Temp Depth",id,10);	
		
	}
	
}
