package com.prinonex.hdf.io.volume.examples;

import com.prinonex.hdf.io.volume.PrinonexVolumeFileIO;

import java.io.File;

/*
 * This example shows how to create a String dataset in a HDF5 hierarchy and write
 * XML text into it.
 */
public class MakeAnXMLFile  
{
  PrinonexVolumeFileIO test = new PrinonexVolumeFileIO();
  File f;
  
  public MakeAnXMLFile()
	{}
	
	public static void main(String[] args)
	{
		MakeAnXMLFile example = new MakeAnXMLFile();
		// The first argument is the output file path; running with no arguments throws
		// ArrayIndexOutOfBoundsException.
		example.f = new File( args[0] );
		example.runExample();
	}
	
	private void runExample()
	{
		//A long string of regular text. 
		String entry = "This text could very well be a whole bunch of XML";
		
		//Create the file, a group and a string dataset
		System.out.println( "Create dataset" );
		test.createHDFfile( this.f, true );
		System.out.println( "Add group" );
		test.addGroup( this.f.getAbsolutePath(), "/AGreatGroup", "root" );
		System.out.println( "Add string dataset" );
		test.addStringDataset( this.f.getAbsolutePath(), "AnXMLDataset", "/AGreatGroup" );
		
		//Write a string to the dataset
		System.out.println( "Add fake xml data" );
		// This path joins the group and dataset names given above, so renaming either one means
		// changing this path too.
		test.writeStringXMLData( this.f.getAbsolutePath(), "/AGreatGroup/AnXMLDataset", entry );
		
	}

}
