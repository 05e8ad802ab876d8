/*
 * Serializes an object to indented XML by marshalling it to a scratch file at the given path,
 * reading that file back as text, then deleting it.
 */
package com.prinonex.hdf.util;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

public class Object_Info_To_String_Converter
{
	
	public static String getObjectInfoAsString( Object obj, String filePath )
	{
		String objectInfo = null; 
		File file = null;
		
		
		try 
		{
			file = new File( filePath );
			JAXBContext jaxbContext = 	JAXBContext.newInstance( obj.getClass() );
			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			jaxbMarshaller.setProperty( Marshaller.JAXB_FORMATTED_OUTPUT, true );

			jaxbMarshaller.marshal( obj, file );
			objectInfo = XML_To_String_Converter.getStringFromXML( file );
			file.delete();
		} 
		catch (JAXBException e) 
		{
			// If marshalling fails, the trace is printed, null is returned and any partly written
			// file stays on disk.
			e.printStackTrace( System.out );
		}
		
		return objectInfo;
}

	
}
