/*
 * Moves project XML between plain files and HDF5. One method stores the text of an XML file as the
 * project_node dataset of a new HDF5 file. The other writes the first string returned by
 * PrinonexHDF_FileIO2.getIDs for a group into TestXml.xml in the working directory.
 */
package com.prinonex.hdf.examples;

import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.hdf.util.XML_To_String_Converter;

import java.awt.HeadlessException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

import javax.swing.JOptionPane;

import ncsa.hdf.hdf5lib.HDF5Constants;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;

import org.openide.util.Exceptions;

public class ConvertXmlToHdf {

    /**
     * Returns true when the HDF5 file cannot be opened and false once the text has been handed to
     * createDataset, which prints its own errors instead of throwing them.
     */
    public static boolean createStartPageHdfFromXml(String hdfFilePath, String XmlFilePath) throws HeadlessException {
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");

        int file_id = -1;
        int status = -1;

        // The file is first created with the HDF5 truncate flag and closed, then reopened through
        // the object API, since the H5File overload of createDataset takes its id from an
        // already-open file.
        file_id = CreateFile.H5Fcreate_wrap(hdfFilePath, HDF5Constants.H5F_ACC_TRUNC,
                        HDF5Constants.H5P_DEFAULT, HDF5Constants.H5P_DEFAULT);
        status = CreateFile.H5Fclose_wrap(file_id);

        H5File hdf5File = null;
        try {
            hdf5File = (H5File) fileFormat.createInstance(hdfFilePath, 1);

            if (hdf5File == null) {
                    System.err.println("Failed to open file: " + hdfFilePath);
                return true;
            }
            hdf5File.open();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return true;
        }

        File file = new File(XmlFilePath);
        String objectInfo = XML_To_String_Converter.getStringFromXML(file);
        H5_StringDataset_Example.createDataset(hdf5File, "project_node", objectInfo);
        try {
            hdf5File.close();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        JOptionPane.showMessageDialog(null, "Project saved successfully", "Project Save", JOptionPane.INFORMATION_MESSAGE);
        return false;
    }
    
    
    public static File getXMLFileFromHDF(String hdfFilePath, String groupName){
        {    
            if (hdfFilePath != null)
            {    
                String[] info = PrinonexHDF_FileIO2.getIDs(hdfFilePath, "/"+groupName);
                // The output path is fixed, so each call overwrites the same TestXml.xml.
                File testXml = new File(System.getProperty("user.dir"), "TestXml.xml");
                PrintWriter pw = null;
                try {
                    pw = new PrintWriter(testXml);
                } catch (FileNotFoundException ex) {
                    ex.printStackTrace();
                    return null;
                }
                pw.write(info[0]);
                pw.close();
                return testXml;
            }else
                return null;
        }
    
    }
}
