/*
 * Reads the whole file as UTF-8 text; if reading fails, it prints the stack trace and returns
 * null.
 */
package com.prinonex.hdf.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class XML_To_String_Converter
{

	public static String getStringFromXML( File file )
	{
		String xml = null;

		try
		{
			xml = new String( Files.readAllBytes( file.toPath() ), "UTF-8" );
		}
		catch (IOException e)
		{
			e.printStackTrace( System.out );
		}

		return xml;
	}
}
