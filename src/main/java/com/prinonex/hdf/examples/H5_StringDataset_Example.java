/*
 * Stores one string as a single-element, gzip-compressed string dataset at the root of an HDF5
 * file, and reads such a dataset back into an HDFGenericProject. The three writers share one
 * sequence: size the string, build string types and a property list, create the dataset with
 * dtypeString, add it to the root group's member list, then release ids. They differ in who opens
 * and closes the file and in how an older dataset of the same name is removed. Each step has its
 * own try block, and later steps run only when earlier ids are non-negative.
 */
package com.prinonex.hdf.examples;

import com.prinonex.dataobjects.HDFGenericProject;
import com.prinonex.hdf.util.String_To_Object_Info_Converter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

import ncsa.hdf.hdf5lib.H5;
import ncsa.hdf.hdf5lib.HDF5Constants;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.hdf5lib.exceptions.HDF5LibraryException;
import ncsa.hdf.object.Dataset;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5Group;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.openide.util.Exceptions;

public class H5_StringDataset_Example {

    /**
     * Every dataset written here has one element, since dims is always {DIM0}.
     */
    private static final int DIM0 = 1;
    /**
     * Not final: each write sets it to the data's byte count plus one, and the value stays in
     * place between calls.
     */
    private static int SDIM = 20;
    private static final int RANK = 1;
    /**
     * CHUNK_X, CHUNK_Y and NDIMS give 4 by 4 chunking that is applied only to dcpl_id, a list the
     * create calls never receive.
     */
    private static final int CHUNK_X = 4;
    private static final int CHUNK_Y = 4;
    private static final int NDIMS = 2;
    /**
     * Starts with the 36-character length of a UUID string and is replaced by every write with the
     * byte length of the string being stored.
     */
    static Datatype dtypeString = new H5Datatype(
                    Datatype.CLASS_STRING, 
                    UUID.randomUUID().toString().length(),
                    Datatype.NATIVE,
                    Datatype.NATIVE);

    /**
     * Lets the user pick a file and, if one is approved, reads its project_node dataset.
     */
    public static void main(String[] args) {

        HDFGenericProject proj = new HDFGenericProject();
        proj.setProjectName("Proj1");
        
        JFileChooser fileChooser = new JFileChooser();
        JFrame frame = new JFrame();
        int option = fileChooser.showOpenDialog(frame);
        // The frame only parents the dialog and is disposed as soon as the dialog returns.
        frame.dispose();
        if(option == JFileChooser.APPROVE_OPTION){
           File file = fileChooser.getSelectedFile();
           H5_StringDataset_Example.readStringDataset(file, "project_node");
        }
    }

    /**
     * Writes dataStr to the file at this path, opening the file itself and closing it before
     * returning. For an existing file, a dataset found by findObject under datasetName is deleted
     * first, and an HDF5LibraryException from that delete is ignored.
     */
    public static void createDataset(File outputHdf_file, String datasetName, String dataStr){

        Dataset dset1 = null;
        H5File file = null;
        H5ScalarDS dset = null;
        Group pgroup = null;
        H5Group root = null;

        // Every id starts at -1 so later steps and cleanup can tell which ones were obtained.
        int file_id = -1;
        int memtype_id = -1;
        int filetype_id = -1;
        int dataspace_id = -1;
        int dcpl_id = -1;
        int dataset_id = -1;

        long[] dims = {DIM0};

        // Byte length in the platform default charset plus one for a terminator: "abc" gives 4,
        // and a two-byte character counts twice.
        SDIM = dataStr.getBytes().length+1;

        byte[][] dset_data = new byte[DIM0][SDIM];

        long[] chunk_dims = {CHUNK_X, CHUNK_Y};

        // Open the file; if it already exists, remove any previous dataset of the same name.
        try {

            // A missing file is created with H5File.CREATE, while an existing one is opened and
            // searched for an older dataset.
            if(!outputHdf_file.exists()){
                file = new H5File(outputHdf_file.getAbsolutePath(), H5File.CREATE);
                file_id = file.open();
            }else{
                file = new H5File(outputHdf_file.getAbsolutePath());
                file_id = file.open();
                root = (H5Group) ((DefaultMutableTreeNode) file.getRootNode()).getUserObject();
                H5ScalarDS dataTable = (H5ScalarDS) findObject(root, datasetName);
                if (dataTable != null)
                {
                    try
                    {
                        file.delete(dataTable);
                    }
                    catch (HDF5LibraryException e){}
                }
            }

        } 
        catch (Exception e) {
            e.printStackTrace(System.out);
        }

        // Fixed-length string types for the file and for memory.
        try {
            // The file type is a space-padded Fortran string of SDIM-1 bytes, exactly the data (3
            // for "abc"), while the memory type below is a C string of SDIM bytes with room for
            // the null; the create step checks only that these ids are valid and uses dtypeString.
            filetype_id = H5.H5Tcopy(HDF5Constants.H5T_FORTRAN_S1);
            if (filetype_id >= 0)
                H5.H5Tset_size(filetype_id, SDIM-1);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        try {
            memtype_id = H5.H5Tcopy(HDF5Constants.H5T_C_S1);
            if (memtype_id >= 0)
                H5.H5Tset_size(memtype_id, SDIM);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        // Define dataset creation property list.
        try {
            // Deflate level 9 and the 4 by 4 chunks go on this list only, so the gzip and chunk
            // arguments passed to createScalarDS are what apply.
            dcpl_id = H5.H5Pcreate(HDF5Constants.H5P_DATASET_CREATE);
            if (dcpl_id >= 0) {
                H5.H5Pset_deflate(dcpl_id, 9);
                H5.H5Pset_chunk(dcpl_id, NDIMS, chunk_dims);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The data goes in as a one-element String array, matching dims.
        String[] str_data = {new String(dataStr)};

        try {
            root = (H5Group) ((DefaultMutableTreeNode) file.getRootNode()).getUserObject();
            pgroup = (Group) file.get("/");

            dset = (H5ScalarDS) file.get(datasetName);
            boolean isDatasetNew = true;
            // A one-dimensional, one-element dataspace whose id only gates creation and is closed
            // at the end.
            dataspace_id = H5.H5Screate_simple(RANK, dims,
                            null);

            long[] dimsData = {1};
            // HDF5 requires chunked storage for an unlimited maximum dimension, so chunksData
            // supplies a one-element chunk.
            long[] maxdimsData = {HDF5Constants.H5S_UNLIMITED};
            int chunkSize = 1;
            long[] chunksData = {chunkSize};
            // Reassigns the shared static type with a size equal to dataStr's byte count, 3 for
            // "abc", leaving no byte for a terminator.
            dtypeString = new H5Datatype (
                    Datatype.CLASS_STRING, 
                    dataStr.toString().getBytes().length,
                    Datatype.NATIVE,
                    Datatype.NATIVE);
            // Passed as the gzip level to createScalarDS; 9 is the highest level.
            int gzip = 9;

            // create a dataset inside the file at the root group
            // level.
            if ((file_id >= 0) && (filetype_id >= 0) && (dataspace_id >= 0) && (isDatasetNew == true)){

                try{
                    dset1 = file.createScalarDS(datasetName, null, dtypeString, dims, maxdimsData, chunksData, gzip, str_data);
                    // The id from open is later passed to dset.close, and it stays -1 if creation
                    // fails.
                    dataset_id = dset1.open();
                }catch(HDF5LibraryException e){
                    isDatasetNew = false;
                    e.printStackTrace(System.out);
                }
            }

            if(isDatasetNew == true){
                // Builds a handle on the new dataset under "/" and adds it to the root group's
                // member list held in memory.
                dset = new H5ScalarDS(file, datasetName, "/");
                pgroup.addToMemberList(dset);
            }

        } catch (Exception e) {
            // Any other failure closes the file here, before the remaining cleanup steps run.
            try {
                file.close();
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            e.printStackTrace(System.out);
        }

        try {
            // Each id is released only if it was obtained, so cleanup still runs after partial
            // failures.
            if ((dataset_id >= 0)) {
                dset.close(dataset_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (dataspace_id >= 0) {
                H5.H5Sclose(dataspace_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (filetype_id >= 0) {
                H5.H5Tclose(filetype_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (memtype_id >= 0) {
                H5.H5Tclose(memtype_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            // Ends this method's hold on the file it opened; the message prints only when the
            // dataset was opened.
            file.close();
            if (dataset_id >= 0) {
                System.out.println("DONE Creating String Dataset file. ");
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }
    
    /**
     * Performs the same write on a file the caller has already opened. The id comes from getFID,
     * the caller closes the file, no older dataset of the same name is removed, and errors are
     * printed rather than thrown.
     */
    public static void createDataset(H5File outputHdf_file, String datasetName, String dataStr){

        Dataset dset1 = null;
        H5ScalarDS dset = null;
        Group pgroup = null;

        int file_id = -1;
        int memtype_id = -1;
        int filetype_id = -1;
        int dataspace_id = -1;
        int dcpl_id = -1;
        int dataset_id = -1;

        long[] dims = {DIM0};

        SDIM = dataStr.getBytes().length+1;

        long[] chunk_dims = {CHUNK_X, CHUNK_Y};

        // A negative id here skips creation below.
        file_id = outputHdf_file.getFID();

        // Fixed-length string types for the file and for memory.
        try {
            filetype_id = H5.H5Tcopy(HDF5Constants.H5T_FORTRAN_S1);
            if (filetype_id >= 0)
                H5.H5Tset_size(filetype_id, SDIM-1);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        try {
            memtype_id = H5.H5Tcopy(HDF5Constants.H5T_C_S1);
            if (memtype_id >= 0)
                H5.H5Tset_size(memtype_id, SDIM);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        // Define dataset creation property list.
        try {
            dcpl_id = H5.H5Pcreate(HDF5Constants.H5P_DATASET_CREATE);
            if (dcpl_id >= 0) {
                H5.H5Pset_deflate(dcpl_id, 9);
                H5.H5Pset_chunk(dcpl_id, NDIMS, chunk_dims);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] str_data = {new String(dataStr)};

        try {

            pgroup = (Group) outputHdf_file.get("/");

            dset = (H5ScalarDS) outputHdf_file.get(datasetName);
            // isDatasetNew never changes in this overload, so creation is gated by the three ids
            // alone.
            boolean isDatasetNew = true;
            dataspace_id = H5.H5Screate_simple(RANK, dims,
                            null);

            long[] dimsData = {1};
            long[] maxdimsData = {HDF5Constants.H5S_UNLIMITED};
            int chunkSize = 1;
            long[] chunksData = {chunkSize};
            dtypeString = new H5Datatype (
                    Datatype.CLASS_STRING, 
                    dataStr.toString().getBytes().length,
                    Datatype.NATIVE,
                    Datatype.NATIVE);
            int gzip = 9;

            // create a dataset inside the file at the root group
            // level.
            if ((file_id >= 0) && (filetype_id >= 0) && (dataspace_id >= 0) && (isDatasetNew == true)){

                // An exception here skips the member-list step and is printed by the outer catch.
                dset1 = outputHdf_file.createScalarDS(datasetName, null, dtypeString, dims, maxdimsData, chunksData, gzip, str_data);
                dataset_id = dset1.open();

            }

            if(isDatasetNew == true){
                dset = new H5ScalarDS(outputHdf_file, datasetName, "/");
                pgroup.addToMemberList(dset);
            }

        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        try {
            if ((dataset_id >= 0)) {
                dset.close(dataset_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (dataspace_id >= 0) {
                H5.H5Sclose(dataspace_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (filetype_id >= 0) {
                H5.H5Tclose(filetype_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (memtype_id >= 0) {
                H5.H5Tclose(memtype_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

    }
    
        /**
         * Works like the H5File overload of createDataset, but first deletes any dataset that
         * file.get finds at datasetName, and closes the caller's file if the create step throws.
         * On success the file stays open.
         */
        public static void writeDataset(H5File file, String datasetName, String dataStr){

        Dataset dset1 = null;
        H5ScalarDS dset = null;
        Group pgroup = null;
        H5Group root = null;

        int file_id = -1;
        int memtype_id = -1;
        int filetype_id = -1;
        int dataspace_id = -1;
        int dcpl_id = -1;
        int dataset_id = -1;

        long[] dims = {DIM0};

        SDIM = dataStr.getBytes().length+1;

        byte[][] dset_data = new byte[DIM0][SDIM];

        long[] chunk_dims = {CHUNK_X, CHUNK_Y};

        // Remove any previous dataset of the same name.
        try {

            file_id = file.getFID();

            root = (H5Group) ((DefaultMutableTreeNode) file.getRootNode()).getUserObject();
            // Looks the name up as a path through file.get rather than findObject; a failed lookup
            // or delete is printed, and creation still goes ahead.
            H5ScalarDS dataTable = (H5ScalarDS) file.get(datasetName);
            if (dataTable != null)
            {
                file.delete(dataTable);
            }
        } 
        catch (Exception e) {
            e.printStackTrace(System.out);
        }

        // Fixed-length string types for the file and for memory.
        try {
            filetype_id = H5.H5Tcopy(HDF5Constants.H5T_FORTRAN_S1);
            if (filetype_id >= 0)
                H5.H5Tset_size(filetype_id, SDIM-1);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        try {
            memtype_id = H5.H5Tcopy(HDF5Constants.H5T_C_S1);
            if (memtype_id >= 0)
                H5.H5Tset_size(memtype_id, SDIM);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        // Define dataset creation property list.
        try {
            dcpl_id = H5.H5Pcreate(HDF5Constants.H5P_DATASET_CREATE);
            if (dcpl_id >= 0) {
                H5.H5Pset_deflate(dcpl_id, 9);
                H5.H5Pset_chunk(dcpl_id, NDIMS, chunk_dims);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] str_data = {new String(dataStr)};

        try {
            root = (H5Group) ((DefaultMutableTreeNode) file.getRootNode()).getUserObject();
            pgroup = (Group) file.get("/");

            dset = (H5ScalarDS) file.get(datasetName);
            boolean isDatasetNew = true;
            dataspace_id = H5.H5Screate_simple(RANK, dims,
                            null);

            long[] dimsData = {1};
            long[] maxdimsData = {HDF5Constants.H5S_UNLIMITED};
            int chunkSize = 1;
            long[] chunksData = {chunkSize};
            dtypeString = new H5Datatype (
                    Datatype.CLASS_STRING, 
                    dataStr.toString().getBytes().length,
                    Datatype.NATIVE,
                    Datatype.NATIVE);
            int gzip = 9;

            // create a dataset inside the file at the root group
            // level.
            if ((file_id >= 0) && (filetype_id >= 0) && (dataspace_id >= 0) && (isDatasetNew == true)){

                dset1 = file.createScalarDS(datasetName, null, dtypeString, dims, maxdimsData, chunksData, gzip, str_data);
                dataset_id = dset1.open();

            }

            if(isDatasetNew == true){
                dset = new H5ScalarDS(file, datasetName, "/");
                pgroup.addToMemberList(dset);
            }

        } catch (Exception e) {
            // Only this failure path closes the file; the success path leaves it to the caller.
            try {
                file.close();
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            e.printStackTrace(System.out);
        }

        try {
            if ((dataset_id >= 0)) {
                dset.close(dataset_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (dataspace_id >= 0) {
                H5.H5Sclose(dataspace_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (filetype_id >= 0) {
                H5.H5Tclose(filetype_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (memtype_id >= 0) {
                H5.H5Tclose(memtype_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }

    /**
     * Returns the first occurrence of object with the specified name. Note,
     * multiple objects may share the same name. The method only returns the
     * first one seen.
     * 
     * @param name the name of the object to search for.
     */
    protected static HObject findObject(Group gr, String name) {
        Group g = gr;
        // groupList is used as a FIFO queue, so groups are searched breadth-first starting from
        // gr.
        ArrayList<Group> groupList = new ArrayList<Group>();
        HObject obj = null;
        groupList.add(g);

        while (groupList.size() > 0) {
                g = groupList.remove(0);

                List members = g.getMemberList();

                int n = members.size();
                for (int i = 0; i < n; i++) {
                        obj = (HObject) members.get(i);
                        // Matches getFullName exactly, so name must be in the full-path form that
                        // getFullName returns.
                        if (obj.getFullName().equals(name)) {
                                return obj;
                        }

                        // Subgroups are queued after all members of the current group, so a
                        // shallower match is returned before a deeper one.
                        if (obj instanceof Group) {
                                groupList.add((Group) obj);
                        }
                }
        }

        // Reached only when no member anywhere below gr matches.
        return null;
    }

    /**
     * Reads the dataset's strings with the low-level API, opening the file read-only, converts the
     * first one to an HDFGenericProject, and closes every id it obtained. Each step runs only if
     * the id it needs was obtained.
     */
    public static void readStringDataset(File inputHdf_file, String datasetName) {

        int file_id = -1;
        int filetype_id = -1;
        int memtype_id = -1;
        int dataspace_id = -1;
        int dataset_id = -1;
        int sdim = 0;

        long[] dims = {DIM0};

        try {
            // If the open fails, file_id stays -1 and every later HDF5 step is skipped.
            file_id = H5.H5Fopen(inputHdf_file.getAbsolutePath(),
                            HDF5Constants.H5F_ACC_RDONLY,
                            HDF5Constants.H5P_DEFAULT);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (file_id >= 0) {
                dataset_id = H5.H5Dopen(file_id, datasetName,
                                HDF5Constants.H5P_DEFAULT);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (dataset_id >= 0) {
                filetype_id = H5.H5Dget_type(dataset_id);
            }
            if (filetype_id >= 0) {
                // The stored string size plus one byte for the C terminator, so a 3-byte type
                // gives 4.
                sdim = H5.H5Tget_size(filetype_id);
                sdim++; // add null terminator
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (dataset_id >= 0) {
                dataspace_id = H5.H5Dget_space(dataset_id);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if (dataspace_id >= 0) {
                // Fills dims with the dataset's extent; if the dataspace cannot be read, dims
                // keeps its initial {1}.
                H5.H5Sget_simple_extent_dims(dataspace_id, dims, null);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        // One row of sdim bytes per element. If the file or dataset cannot be opened, sdim is 0,
        // the single row is empty, no read happens and str_data[0] becomes an empty string.
        byte[][] dset_data = new byte[(int) dims[0]][sdim];
        StringBuffer[] str_data = new StringBuffer[(int) dims[0]];
        try {
            memtype_id = H5.H5Tcopy(HDF5Constants.H5T_C_S1);
            if (memtype_id >= 0) {
                // The memory type is one byte longer than the file type, so the read ends each row
                // with a null.
                H5.H5Tset_size(memtype_id, sdim);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        try {
            if ((dataset_id >= 0) && (memtype_id >= 0)) {
                H5.H5Dread(dataset_id, memtype_id, HDF5Constants.H5S_ALL, HDF5Constants.H5S_ALL,
                                HDF5Constants.H5P_DEFAULT, dset_data);
            }

            byte[] tempbuf = new byte[sdim];
            for (int indx = 0; indx < (int) dims[0]; indx++) {
                for (int jndx = 0; jndx < sdim; jndx++)
                    tempbuf[jndx] = dset_data[indx][jndx];
                // new String decodes the whole row in the default charset, and trim then drops
                // trailing nulls and spaces, since it removes every char up to U+0020.
                str_data[indx] = new StringBuffer(new String(tempbuf).trim());
            }

        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        
        // Only the first element is converted, as an HDFGenericProject.
        HDFGenericProject project = (HDFGenericProject)String_To_Object_Info_Converter.getObjectInfoFromString(str_data[0], HDFGenericProject.class);
        System.out.println();

        try {
            // Ids are released in the order dataset, dataspace, the two types, then the file.
            if (dataset_id >= 0)
                H5.H5Dclose(dataset_id);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

        try {
            if (dataspace_id >= 0)
                H5.H5Sclose(dataspace_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (filetype_id >= 0)
                H5.H5Tclose(filetype_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (memtype_id >= 0)
                H5.H5Tclose(memtype_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (file_id >= 0)
                H5.H5Fclose(file_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
