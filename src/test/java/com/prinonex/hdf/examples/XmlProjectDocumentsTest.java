/*
 * Tests three things: turning a project of two wells into XML text and back, storing that text as
 * an HDF5 string dataset and reading it again, and converting an XML file to a start-page HDF5
 * file and back out to a file. Every test builds its text through project() and xml(), so each
 * text compared is made the same way. Files go in a directory that JUnit makes for each test. The
 * conversion calls end in a HeadlessException when no display exists, so the test checks the file
 * contents after catching it.
 */
package com.prinonex.hdf.examples;

import static org.junit.jupiter.api.Assertions.*;
import static com.prinonex.hdf.io.examples.ExampleProgramsTest.printed;

import java.awt.HeadlessException;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import com.prinonex.dataobjects.HDFGenericProject;
import com.prinonex.dataobjects.HDFWell;
import com.prinonex.hdf.io.mod.PrinonexHDF_FileIO2;
import com.prinonex.hdf.util.Object_Info_To_String_Converter;
import com.prinonex.hdf.util.String_To_Object_Info_Converter;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XmlProjectDocumentsTest {

    /**
     * JUnit fills this with a fresh empty directory before each test and removes it afterwards.
     */
    @TempDir
    Path dir;

    /** A project whose well names hold 6 letters of two bytes each in UTF-8. */
    static HDFGenericProject project(String projectName) {
        HDFGenericProject project = new HDFGenericProject();
        project.setProjectName(projectName);
        // Both names hold letters outside ASCII, so a round trip also shows that the text encoding
        // survives.
        for (String name : new String[] {"Ærøskøbing", "Brønn-1"}) {
            HDFWell well = new HDFWell();
            well.setWellName(name);
            project.addWell(well);
        }
        return project;
    }

    String xml() {
        return xml("Proj1");
    }

    String xml(String projectName) {
        // The path names a file in the test directory, but the round-trip test checks that no file
        // appears there; the text is only returned.
        return Object_Info_To_String_Converter.getObjectInfoAsString(project(projectName), dir.resolve("p.xml").toString());
    }

    @Test
    void roundTripsAProjectThroughXml() {
        String xml = xml();
        assertTrue(xml.contains("<projectName>Proj1</projectName>"), xml);
        assertFalse(dir.resolve("p.xml").toFile().exists());
        // The text goes in as a StringBuffer and comes back as an instance of the class passed in,
        // then cast.
        HDFGenericProject back = (HDFGenericProject) String_To_Object_Info_Converter.getObjectInfoFromString(
                new StringBuffer(xml), HDFGenericProject.class);
        assertEquals("Proj1", back.getProjectName());
        assertEquals(2, back.getWells().size());
        // Index 1 is the second well added, so the order of the wells survives the round trip.
        assertEquals("Brønn-1", back.getWells().get(1).getWellName());
    }

    @Test
    void storesAStringAsADatasetAndReadsItBack() throws Exception {
        File f = dir.resolve("strings.h5").toFile();
        PrinonexHDF_FileIO2.createHDFfile(f, true);
        String xml = xml();
        H5_StringDataset_Example.createDataset(f, "/project_node", "first text");
        // A second text written to the same path is expected to replace the first: the read below
        // must equal only the XML.
        H5_StringDataset_Example.createDataset(f, "/project_node", xml);
        // Compared after trim(), so blanks or padding at either end of the stored text do not
        // count.
        assertEquals(xml.trim(), PrinonexHDF_FileIO2.getDatasetasString(f.getAbsolutePath(), "/project_node"));
        // a file that is not there yet is made
        File fresh = dir.resolve("fresh.h5").toFile();
        H5_StringDataset_Example.createDataset(fresh, "/project_node", xml);
        assertEquals(xml.trim(), PrinonexHDF_FileIO2.getDatasetasString(fresh.getAbsolutePath(), "/project_node"));
        // a table that cannot be made is not reported as made
        String failed = printed(() -> H5_StringDataset_Example.createDataset(f, "/no group/project_node", xml));
        // The call is expected to return normally; its failure shows only in the printed output,
        // which has a stack trace and no DONE line.
        assertFalse(failed.contains("DONE"), failed);
        assertTrue(failed.contains("Exception"), failed);

        // Opened for writing through the object library so that the overloads taking an open
        // H5File are exercised; it is closed before the path-based reads below reopen the file.
        H5File h5 = new H5File(f.getAbsolutePath(), FileFormat.WRITE);
        h5.open();
        // A name with no leading slash is expected to end up under the root, where it is read back
        // as /other.
        H5_StringDataset_Example.createDataset(h5, "other", xml);
        H5_StringDataset_Example.writeDataset(h5, "/note", "a note");
        // The second write to /note replaces the short note, so only the XML is read back.
        H5_StringDataset_Example.writeDataset(h5, "/note", xml);
        h5.close();
        assertEquals(xml.trim(), PrinonexHDF_FileIO2.getDatasetasString(f.getAbsolutePath(), "/other"));
        assertEquals(xml.trim(), PrinonexHDF_FileIO2.getDatasetasString(f.getAbsolutePath(), "/note"));

        // read with the library's own calls and turned into the project again
        String read = printed(() -> H5_StringDataset_Example.readStringDataset(f, "project_node"));
        assertFalse(read.contains("Exception"), read);
    }

    @Test
    void convertsAnXmlFileToAStartPageFileAndBack() throws Exception {
        File xmlFile = dir.resolve("start.xml").toFile();
        Files.writeString(xmlFile.toPath(), xml());
        File hdf = dir.resolve("start.h5").toFile();
        // the confirmation dialog needs a display, after the data is written
        assertThrows(HeadlessException.class,
                () -> ConvertXmlToHdf.createStartPageHdfFromXml(hdf.getAbsolutePath(), xmlFile.getAbsolutePath()));
        // getIDs reads the string dataset as an array, and element 0 holds the whole XML.
        assertEquals(xml().trim(), PrinonexHDF_FileIO2.getIDs(hdf.getAbsolutePath(), "/project_node")[0]);
        // saved again in the same program, with another project
        Files.writeString(xmlFile.toPath(), xml("Proj2"));
        // The same HDF file is written again from the Proj2 text; the dataset must then hold the
        // new XML, not the old.
        assertThrows(HeadlessException.class,
                () -> ConvertXmlToHdf.createStartPageHdfFromXml(hdf.getAbsolutePath(), xmlFile.getAbsolutePath()));
        assertEquals(xml("Proj2").trim(), PrinonexHDF_FileIO2.getIDs(hdf.getAbsolutePath(), "/project_node")[0]);

        // a file that cannot be made is reported, with no dialog
        assertTrue(ConvertXmlToHdf.createStartPageHdfFromXml(dir.resolve("none/start.h5").toString(), xmlFile.getAbsolutePath()));

        // getXMLFileFromHDF writes its file relative to user.dir, so the test points user.dir at
        // the test directory and restores the old value in finally, even when the assert fails.
        String userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", dir.toString());
        try {
            File back = ConvertXmlToHdf.getXMLFileFromHDF(hdf.getAbsolutePath(), "project_node");
            assertEquals(xml("Proj2").trim(), Files.readString(back.toPath()));
        } finally {
            System.setProperty("user.dir", userDir);
        }
        // A null file path gives null instead of an exception.
        assertNull(ConvertXmlToHdf.getXMLFileFromHDF(null, "project_node"));
    }
}
