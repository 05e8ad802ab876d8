/*
 * Rebuilds an object of the given JAXB-bound class from XML text held in a StringBuffer, parsing
 * it through a StAX reader with external entities and DTD support switched off.
 */
package com.prinonex.hdf.util;

import java.io.ByteArrayInputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamReader;

public class String_To_Object_Info_Converter
{

	public static Object getObjectInfoFromString( StringBuffer strBuffer, Class clazz )
	{
		Object obj = null;
		
		try 
		{
      // getBytes uses the platform default charset, so the text is encoded in that charset before
      // it is parsed.
      ByteArrayInputStream input = new ByteArrayInputStream (strBuffer.toString().getBytes());
      JAXBContext jc = JAXBContext.newInstance( clazz );
      Unmarshaller u = jc.createUnmarshaller();
      // Parse without DTDs or external entities
      XMLInputFactory xif = XMLInputFactory.newFactory();
      xif.setProperty( XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false );
      xif.setProperty( XMLInputFactory.SUPPORT_DTD, false );
      XMLStreamReader xsr = xif.createXMLStreamReader( input );
      obj = u.unmarshal( xsr );
      System.out.println();
		} 
		catch (Exception e) 
		{
			// Any parse or binding failure prints the trace and leaves null as the result.
			e.printStackTrace( System.out );
		}
		
    return obj;
		
	}
	
}
