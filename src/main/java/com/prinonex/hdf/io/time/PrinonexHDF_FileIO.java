/*
 * Static helpers over the HDF-Java object API that create HDF5 files, groups, tables and
 * attributes, append traces and IDs, and read traces, IDs and images back, often as byte or float
 * rasters. A trace table is a 3-D float dataset laid out [point][0 = value, 1 = depth][trace],
 * beside a 1-D string table whose entry at the same position is that trace's ID or time stamp;
 * paged files hold such pairs as <name>_<page>. Path-taking methods make their own H5File, while
 * H5File overloads work on the caller's file. Partial reads and writes are selected by editing the
 * arrays from getStartDims and getSelectedDims in place. Static result fields are shared across
 * calls and threads.
 */
package com.prinonex.hdf.io.time;

import com.prinonex.ui.util.PerformanceUtils;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.stream.IntStream;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

import ncsa.hdf.hdf5lib.HDF5Constants;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.hdf5lib.exceptions.HDF5LibraryException;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Dataset;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5Group;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.jfree.data.Range;
import org.openide.util.Exceptions;

/**
 * Has no instance members; callers use the static methods directly, and the static fields below
 * are the only state carried from one call to the next.
 */
public class PrinonexHDF_FileIO {
    
   /**
    * Float type with size -1, which lets HDF-Java pick the native size; it is shared by the float
    * attributes and trace tables created here, while the depth-table helpers build their own
    * 4-byte float type.
    */
   static  Datatype dtypeFloat    = new H5Datatype(Datatype.CLASS_FLOAT,  -1, -1, -1);
    /**
     * Fixed-length string type whose size is the length of a random UUID's text form, 36
     * characters, so each ID, time stamp and string attribute created with it sits in a 36-byte
     * slot.
     */
    static Datatype dtypeString    = new H5Datatype(Datatype.CLASS_STRING, UUID.randomUUID().toString().length(), -1, -1);
    /**
     * Character type used for the byte rasters written by appendToolDataImage.
     */
    static Datatype dtypeByte    = new H5Datatype(Datatype.CLASS_CHAR, -1, -1, -1);
    /**
     * Integer type used for the packed RGB pixels written by _appendRGBImage;
     * getRGBImage1DArrayFromImageObject reads them back as int[].
     */
    static Datatype dtypeInt    = new H5Datatype(Datatype.CLASS_INTEGER, -1, -1, -1);
    
    /**
     * Result buffer of the raster builders generateToolDataImage, generateFFTDataImage and
     * generateRasterImage: each call assigns a new array here and fills it through this field, so
     * overlapping calls on different threads write into the same array. The getToolDataImage
     * methods declare a local of the same name and leave this field alone.
     */
    private static byte[][] image;
    /**
     * Result of the two 2-D getFFTData overloads, replaced on each call and filled through this
     * field.
     */
    private static float[][] fftData;
     /**
      * Clamped value grid built by generateDTS_Data, one row per point and one column per kept
      * trace.
      */
     private static float[][] dtsData;
     /**
      * Depth per row from the last generateDTS_Data call, handed out by getDepthData.
      */
     private static float [] depthData;
    
    /**
     * Attribute names of the core-image properties: appendBufferedImage with depths writes all
     * three, and isCoreImage and getCoreImageProperty read them back.
     */
    public static final String COREIMAGE                    = "COREIMAGE";
    public static final String COREIMAGE_DEPTH                    = "COREIMAGE_DEPTH";
    public static final String COREIMAGE_DEPTH_HEIGHT                    = "COREIMAGE_DEPTH_HEIGHT";

    /**
     * Creates an empty HDF5 file at name. With overwrite false and an existing file it only shows
     * a message dialog and returns; otherwise FILE_CREATE_DELETE replaces any file already there.
     * Errors are printed, not thrown, so the caller gets no sign of failure.
     */
    public static void createHDFfile(File name, boolean overwrite) {
        
        if (!overwrite && name.exists()) {
            JOptionPane.showMessageDialog(null,"File name already exists.");
            return;
        }
        



        File hdFile = name;
        // getFileFormat returns null when no HDF5 format is registered with the library; most
        // methods here treat that as nothing to do and return quietly.
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.createFile(hdFile.getAbsolutePath(), FileFormat.FILE_CREATE_DELETE);
            // Both the file and the format object are closed before returning, so the new file is
            // not held open.
            hdf5File.close();
            fileFormat.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Writes a 1-D float attribute named title onto the dataset whose full path is datasetPath;
     * datAtt {0, 120} gives an attribute of length 2. The dataset is found by the tree walk in
     * findObject, and a missing dataset makes the method return without writing.
     */
    public static void addAttributeFloat(File name, String datasetPath, String title, float[] datAtt) {
        
        File hdFile = name;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return;
        }

        try {
            // open with WRITE only builds the H5File object; the second open call below is what
            // opens the file and loads the group tree that getRootNode returns.
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            // Reports the open to PerformanceUtils; the same report follows most file opens below.
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();
            // The root group is the user object of the tree's root node, which exists only once
            // the file has been opened.
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) findObject(root, datasetPath);
            if (dataTable == null) {
                return;
            }
            // init loads the dataset's type and shape before its attributes are written.
            dataTable.init();
            
            long[] dimRange = new long[]{datAtt.length};
            
            Attribute attr = new Attribute(title, dtypeFloat, dimRange, datAtt);
            
            dataTable.writeMetadata(attr);
            
            hdf5File.close();
            fileFormat.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Same as addAttributeFloat but for strings: each entry of datAtt takes one 36-byte slot of
     * dtypeString, and the attribute has one slot per string.
     */
    public static void addAttributeString(File name, String datasetPath, String title, String[] datAtt) {
        
        File hdFile = name;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) findObject(root, datasetPath);
            if (dataTable == null) {
                return;
            }
            dataTable.init();
            
            long[] dimRange = new long[]{datAtt.length};
            
            // stringToByte lays the strings out as one byte buffer of datAtt.length slots, each of
            // dtypeString's size.
            Attribute attr = new Attribute(title, dtypeString, dimRange, Dataset.stringToByte(datAtt, dtypeString.getDatatypeSize()));
            
            dataTable.writeMetadata(attr);
            
            hdf5File.close();
            fileFormat.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }
    
    /**
     * Returns the value of the first attribute named datAtt on the dataset at full path
     * datasetPath, or null when the format, file, dataset or attribute is missing or a call fails.
     * The value's Java type follows the stored type, e.g. float[] for attributes written by
     * addAttributeFloat.
     */
    public static Object getAttribute(File name, String datasetPath, String datAtt) {
        File hdFile = name;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return null;
        }
        
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) findObject(root, datasetPath);
            if (dataTable == null) {
                return null;
            }
            dataTable.init();

            // getMetadata loads the attribute list from the file; it is walked in stored order and
            // the first name match wins.
            List attrListTD = dataTable.getMetadata();

            for (int i = 0; i < attrListTD.size(); i++) {
                Attribute attr = (Attribute) attrListTD.get(i);
                if (attr.getName().equals(datAtt)) {
                    // On a match only the file is closed before the value is returned.
                    hdf5File.close();
                    return attr.getValue();                    
                }
            }
            
            hdf5File.close();
            fileFormat.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return null;
    }
    
    
    /**
     * Creates group groupName under the root when groupObject is "root", or under the group whose
     * full path is groupObject, and returns it; null comes back when the parent is not found or a
     * call fails.
     */
    public static Group addGroup(String hdfFilePath, String groupName, String groupObject) {
       
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return null;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            
            Group newGroup = null;
            
            // The word "root" is matched exactly; any other value is taken as a full path for
            // findObject.
            if (groupObject.equals("root")) {
                newGroup = hdf5File.createGroup(groupName, root);
            } else{
                Group group = (Group) findObject(root, groupObject);
                if (group != null) {
                    newGroup = hdf5File.createGroup(groupName, group);
                    // This branch returns before the close calls below, so a group made under a
                    // nested parent comes back with its file still open, while one made under the
                    // root comes back after the file is closed.
                    return newGroup;
                }
            }
             hdf5File.close();
            fileFormat.close();
            return newGroup;
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return null;
    }
    
    /**
     * Creates an empty trace table named tableName. Its three dimensions are [point][value or
     * depth][trace], as the append and read methods index them: dimension 1 is fixed at 2, and the
     * point and trace dimensions are unlimited so appends can extend them.
     */
    public static void addFloatDataset(String hdfFilePath, String tableName, String groupObject) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            long[] dimRange = new long[]{2};
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            
            if (groupObject.equals("root")) {
                group = root;
            } else {
                // Unlike the "root" case, a named parent is resolved by a direct path lookup with
                // get rather than by findObject.
                group = (Group) hdf5File.get(groupObject);
            }

            if (group == null) {
                return;
            }
            
            // The table starts with one placeholder trace of one point, a single value/depth pair;
            // the ID-based appenders detect this state through an empty first entry of the ID
            // table.
            long dimsData[] = {1, 2, 1};                    // the  dimension sizes of the dataset
		long maxdimsData[] = {HDF5Constants.H5S_UNLIMITED, 2, HDF5Constants.H5S_UNLIMITED};        // Allow unlimited sizes for the datset
            
            int  chunkSize = 1000;
		// Chunks of 1000 points by 2 by 100 traces; chunked storage is what HDF5 needs before
		// unlimited dimensions can be extended later.
		long chunksData[] = { chunkSize, 2, 100 };       // the chunk size	
            
		/* No initial data */
		int data[][][] = (int[][][]) null;
            
            int gzip = 0;    // No GZIP
                     

		// Passing null data creates the table without writing any values into it.
		H5ScalarDS datTable = (H5ScalarDS)hdf5File.createScalarDS( tableName,            // name
                        group,    // datasetGroup (parent)
                        dtypeFloat, // datatype
                        dimsData,     // dimensions
                        maxdimsData,    // maxdims
                        chunksData,     // chunks
                        0,            // gzip (no)
                        data ) ;        // data 
            
            fileFormat.close();
            hdf5File.close();
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        

    }
    
    /**
     * Same table layout as the path-based overload, built in a caller-supplied H5File: the file is
     * opened here and closed at the end, so a caller that keeps using it must open it again.
     */
    public static void addFloatDataset(H5File hdf5File, String tableName, String groupObject) {
         
        try {
            
            if (hdf5File == null) {
                return;
            }
            long[] dimRange = new long[]{2};
          
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            
            if (groupObject.equals("root")) {
                group = root;
            } else {
                group = (Group) hdf5File.get(groupObject);
            }

            if (group == null) {
                return;
            }
            
            long dimsData[] = {1, 2, 1};                    // the  dimension sizes of the dataset
		long maxdimsData[] = {HDF5Constants.H5S_UNLIMITED, 2, HDF5Constants.H5S_UNLIMITED};        // Allow unlimited sizes for the datset
            
            int  chunkSize = 1000;
		long chunksData[] = { chunkSize, 2, 100 };       // the chunk size	
            
		/* No initial data */
		int data[][][] = (int[][][]) null;
            
            int gzip = 0;    // No GZIP
                     

		H5ScalarDS datTable = (H5ScalarDS)hdf5File.createScalarDS( tableName,            // name
                        group,    // datasetGroup (parent)
                        dtypeFloat, // datatype
                        dimsData,     // dimensions
                        maxdimsData,    // maxdims
                        chunksData,     // chunks
                        0,            // gzip (no)
                        data ) ;        // data 
            
            hdf5File.close();
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        

    }
    
    /**
     * Creates an empty 2-D float table, unlimited in both dimensions, that appendFloatData2D later
     * grows by rows. The caller's file must already be open, since getRootNode is read without
     * opening it here, and nothing is closed.
     */
    public static void addFloatDataset2D(H5File hdf5File, String tableName, String groupObject) {
         
        try {
            
            if (hdf5File == null) {
                return;
            }
            long[] dimRange = new long[]{2};
          
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            
            if (groupObject.equals("root")) {
                group = root;
            } else {
                group = (Group) hdf5File.get(groupObject);
            }

            if (group == null) {
                return;
            }
            
            // Zero extents with unlimited maximums give an empty table that can only be filled
            // after extend.
            long dimsData[] = {0, 0};                   
            long maxdimsData[] = {HDF5Constants.H5S_UNLIMITED, HDF5Constants.H5S_UNLIMITED};       
  
            int  chunkSize = 1000;
            // 1000 by 1000 chunks, i.e. up to a million floats per chunk.
            long  chunksData[] = { chunkSize, 1000 };       // the chunk size	
		int data[][] = (int[][]) null;
            int gzip = 0;    // No GZIP
		hdf5File.createScalarDS( tableName,            // name
                        group,    // datasetGroup (parent)
                        dtypeFloat, // datatype
                        dimsData,     // dimensions
                        maxdimsData,    // maxdims
                       chunksData,     // chunks
                        0,            // gzip (no)
                        data ) ;        // data 
            
        } catch (Exception e) {
        	e.printStackTrace();
        }
        

    }
    
    /**
     * Creates a 1-D ID or time-stamp table of 36-byte strings with one placeholder entry,
     * unlimited length and gzip compression. The append methods read that first entry: while it is
     * still empty they treat the table pair as holding no traces yet.
     */
    public static void addStringDataset(String hdfFilePath, String tableName, String groupObject) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
           
            hdf5File.open();
            
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            
            if (groupObject.equals("root")) {
                group = root;
            } else {
                group = (Group) hdf5File.get(groupObject);
            }

            if (group == null) {
                return;
            }
            
           long dimsData[] = {1};                    // the  dimension sizes of the dataset
		long maxdimsData[] = {HDF5Constants.H5S_UNLIMITED};        // Allow unlimited sizes for the datset
		int chunkSize = 1000;
		long  chunksData[] = { chunkSize };       // the chunk size	
            
            
		/* No initial data */
		String data[] = null;
            
            // Level 9 is the strongest gzip setting; the float tables above are written
            // uncompressed.
            int gzip = 9;    // gzip compression
                    

		Dataset datTable = hdf5File.createScalarDS( tableName,            // name
                        group,    // datasetGroup (parent)
                        dtypeString, // datatype
                        dimsData,     // dimensions
                        maxdimsData,    // maxdims
                        chunksData,     // chunks
                        gzip,            // gzip level
                        data ) ;        // data 
            
            hdf5File.close();
            fileFormat.close();
        }
        
        catch (HDF5LibraryException e) {

            int status = e.getMajorErrorNumber();

            e.getMinorError(e.getMinorErrorNumber());
            
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }        
    }
    
    /**
     * Same ID table, built in a caller-supplied file that is opened here and closed at the end.
     */
    public static void addStringDataset(H5File hdf5File, String tableName, String groupObject) {
        
        try {
            if (hdf5File == null) {
                return;
            }
            
            hdf5File.open();
            
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            
            if (groupObject.equals("root")) {
                group = root;
            } else {
                group = (Group) hdf5File.get(groupObject);
            }

            if (group == null) {
                return;
            }
            
           long dimsData[] = {1};                    // the  dimension sizes of the dataset
		long maxdimsData[] = {HDF5Constants.H5S_UNLIMITED};        // Allow unlimited sizes for the datset
		int chunkSize = 1000;
		long  chunksData[] = { chunkSize };       // the chunk size	
            
            
		/* No initial data */
		String data[] = null;
            
            int gzip = 9;    // gzip compression
                    

		Dataset datTable = hdf5File.createScalarDS( tableName,            // name
                        group,    // datasetGroup (parent)
                        dtypeString, // datatype
                        dimsData,     // dimensions
                        maxdimsData,    // maxdims
                        chunksData,     // chunks
                        gzip,            // gzip level
                        data ) ;        // data 
            
            hdf5File.close();
        }
        
        catch (HDF5LibraryException e) {

            int status = e.getMajorErrorNumber();

            e.getMinorError(e.getMinorErrorNumber());
            
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }        
    }
    
    /**
     * Creates a 1-D table of 4-byte floats filled with depthData, one entry per depth, under the
     * group at path groupObject. The caller's file is opened here and left open, and there is no
     * "root" shortcut: groupObject must be a path get can resolve.
     */
    public static void addFloatDatasetFordepth(H5File hdf5File, String tableName, String groupObject, float[] depthData) {
		long maxdimsData[] = {HDF5Constants.H5S_UNLIMITED};        // Allow unlimited sizes for the datset
		long dims[] = {depthData.length};
		// A local 4-byte float type shadows the shared dtypeFloat, fixing the element size instead
		// of taking the native default.
		Datatype dtypeFloat    = new H5Datatype(Datatype.CLASS_FLOAT,  4, -1, -1);
        try {
            hdf5File.open();
            Group group = (Group) hdf5File.get(groupObject);
            // The depth values are written at creation, so no later write is needed.
            hdf5File.createScalarDS(tableName,group, dtypeFloat, dims, maxdimsData, null, 0, depthData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Same as addFloatDatasetFordepth but takes a 2-D array; the table's single dimension is set
     * from the outer length of depthData only.
     */
    public static void addFloatDatasetForDASdepth(H5File hdf5File, String nodeName, String groupObject, float[][] depthData) {
		long maxdimsData[] = {HDF5Constants.H5S_UNLIMITED};        // Allow unlimited sizes for the datset
		long dims[] = {depthData.length};
		Datatype dtypeFloat    = new H5Datatype(Datatype.CLASS_FLOAT,  4, -1, -1);
        try {
            hdf5File.open();
            Group group = (Group) hdf5File.get(groupObject);
            hdf5File.createScalarDS(nodeName,group, dtypeFloat, dims, maxdimsData, null, 0, depthData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
   
    
    /**
     * Copies the object at path srcObj, group or dataset, into the root group under destName
     * within the same file. A missing source or format ends in an exception that is caught and
     * printed.
     */
    public static void copyGroup(String hdfFilePath, String srcObj, String destName){
    	
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        
        try{
        	 H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
             PerformanceUtils.getInstance().hdfOpened();
             hdf5File.open();
        	 Group root = (Group) hdf5File.get("/");
        	 HObject object =  hdf5File.get(srcObj);
        	 root.open();
        	 object.open();
			hdf5File.copy(object, root, destName);
			hdf5File.close();
	        fileFormat.close();
			 
        }catch(Exception e){
        	e.printStackTrace();
      
        }
        
    }
    
    /**
     * Deletes the dataset at full path tablePath, found by tree walk; a missing dataset makes the
     * method return without deleting.
     */
    public static void removeDataset(String hdfFilePath, String tablePath){
    	File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        
        try{
        	H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            PerformanceUtils.getInstance().hdfOpened();
            hdf5File.open();
            H5Group root = (H5Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) findObject(root, tablePath);

			if (dataTable == null) {

				return;
			}
            hdf5File.delete(dataTable);
            hdf5File.close();
            hdf5File.close();
            fileFormat.close();
        }catch(Exception e){
        	e.printStackTrace();
        }
    	
    }
    
    /**
     * Copies the trace table /XY_DS and ID table /XY_ID of srcPath into destPath as pages of num
     * traces each. The new file gets placeholder XY_DS and XY_ID tables at its root, XY_DS taking
     * all the source table's attributes, then page datasets XY_DS_<n> and XY_ID_<n> inside groups
     * /0, /1000, /2000 and so on, one group per 1000 pages.
     */
    public static void splitDataset(String srcPath, String destPath, String tablePath, int numTimeStamps){
    	int num;
    	// A page size of zero or below falls back to 100 traces per page.
    	if (numTimeStamps<=0)
    		num = 100;
    	else
    		num = numTimeStamps;
    	
    	// The destination is created, or replaced, before either file is opened.
    	createHDFfile(new File(destPath), true);
    	
    	File shdFile = new File(srcPath);
    	File dhdFile = new File(destPath);
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return;
        }
        
        try {
            H5File shdf5File = (H5File) fileFormat.open(shdFile.getAbsolutePath(), FileFormat.WRITE);
             H5File dhdf5File = (H5File) fileFormat.open(dhdFile.getAbsolutePath(), FileFormat.WRITE);
            PerformanceUtils.getInstance().hdfOpened();
            if (dhdf5File == null || shdf5File == null) {
                return;
            }
          shdf5File.open();
          dhdf5File.open();
          
          Group droot = (Group) dhdf5File.get("/");
          // Source tables are looked up by direct path, so the source file must have XY_DS and
          // XY_ID at its root.
          H5ScalarDS data = getDataset(shdf5File, "/XY_DS");
          List meta = data.getMetadata();
          long[] dims = data.getDims();
          
          long dimsData[] = {1, 2, 1};                    // the  dimension sizes of the dataset
  		long maxdimsData[] = {HDF5Constants.H5S_UNLIMITED, 2, HDF5Constants.H5S_UNLIMITED};        // Allow unlimited sizes for the datset
		
  		int gzip = 0;
          float data_p[][] = (float[][]) null;
          float zeroAttr[] = {0,0,1};

           // create the dataset at the root group level
           Dataset origData = dhdf5File.createScalarDS( "XY_DS", droot, dtypeFloat,
                                    dimsData, maxdimsData, null, gzip, data_p);
            // Attributes are copied in stored order onto the new placeholder table, so any range
            // attributes of the source carry over.
            for(int i=0;i<meta.size();i++){
            	origData.writeMetadata(meta.get(i));
            }
            
            // Each page keeps every point and both the value and depth rows of num consecutive
            // traces, and is chunked as one whole page.
            long pageDims[] = {dims[0], 2, num};   
            long chunks[] = {dims[0], 2, num};   
		long maxPageDims[] = {HDF5Constants.H5S_UNLIMITED, 2, HDF5Constants.H5S_UNLIMITED};
           float pageData[][][] = new float[(int)pageDims[0]][(int)pageDims[1]][(int)pageDims[2]];
		// Editing the start and selected-size arrays in place is what sets the source selection
		// for the reads below: num traces beginning at trace srcStart[2].
		long[] srcStart = data.getStartDims(); 
		long[] srcLength = data.getSelectedDims();
		srcLength[0] = pageDims[0];
		srcLength[1] = pageDims[1];
		srcLength[2] = pageDims[2];
		srcStart[0] = 0;
		srcStart[1] = 0;
		srcStart[2] = 0;
		String ind = "";
		int pageCount = 0;
		String grpName = "/" + String.valueOf(pageCount);
		// addGroup opens the destination path through a separate H5File object and creates group
		// /0 there; dhdf5File then looks the new group up by path.
		Group tempGroup = addGroup(destPath, grpName, "root");
		droot = (Group) dhdf5File.get(grpName);
		// Only whole pages are read: with 250 source traces and num 100, i takes 0 and 100, and
		// the 50 traces after 200 are not copied.
		for(int i=0;i<=(dims[2]-num);i = i + num){
			srcStart[2] = i;
			// read returns the selection flattened in row-major order of [point][value or
			// depth][trace], which the nested loops unpack in that same order.
			float[] temp = (float[]) data.read();
			int count = 0;
			for (int q = 0; q < pageDims[0]; q++){
				for (int r = 0; r < pageDims[1]; r++){
					for (int s = 0; s < pageDims[2]; s++){
						pageData[q][r][s] = temp[count];
						count++;
					}
				}
			}

			// The same pageData array is reused for each page; createScalarDS is given it as
			// initial data, so its current contents are what that page stores.
			Dataset tempData = dhdf5File.createScalarDS( "XY_DS_"+pageCount, droot, dtypeFloat,
                     pageDims, maxPageDims, chunks, gzip, pageData);
			pageCount++;
			
			// After every 1000th page a new group named after the page count is made: pages 0 to
			// 999 go in /0 and page 1000 starts /1000, with page numbers counting on across
			// groups.
			if (pageCount % 1000 == 0){
				grpName = "/" + String.valueOf(pageCount);
				tempGroup = addGroup(destPath, grpName, "root");
				droot = (Group) dhdf5File.get(grpName);
				
			}
		}
  		// The ID pass mirrors the data pass, with the same page size, counter and /<count> groups,
  		// which the data pass has already created.
  		H5ScalarDS ids = getDataset(shdf5File, "/XY_ID");
  		
  		ids.init();
  		long[] idDims = ids.getDims();
  		long pageIDDims[] = {1};                    // the  dimension sizes of the dataset
		long maxPageIDDims[] = {HDF5Constants.H5S_UNLIMITED};        // Allow unlimited sizes for the datset
		long[] selected = ids.getSelectedDims();
		// num IDs per read, starting at the position held in start[0] each time round.
		selected[0] = num;
		long[] start = ids.getStartDims();
		start[0] = 0;
		droot = (Group) dhdf5File.get("/");
		int compLevel = 0;
		String[] idDat = null;
		// Like the placeholder XY_DS, this root XY_ID has one entry and no data written.
		Dataset dataIDData = dhdf5File.createScalarDS( "XY_ID", droot, dtypeString, pageIDDims, maxPageIDDims
				, null, compLevel, idDat);
		// pageIDDims is reused as the shape of each ID page, num strings long.
		pageIDDims[0] = num;
		maxPageIDDims[0] = HDF5Constants.H5S_UNLIMITED;
		pageCount = 0;
		 grpName =  "/" + String.valueOf(pageCount);
		 droot = (Group) dhdf5File.get(grpName);
		
		for(int i=0;i<=(idDims[0]-num);i=i+num){
			start[0] = i;
			idDat = (String[]) ids.read();
			dataIDData = dhdf5File.createScalarDS( "XY_ID_"+pageCount, droot, dtypeString, pageIDDims, maxPageIDDims
					, null, compLevel, idDat);
			pageCount++;
			
			// Here the next group is only looked up, not created; it exists only if the data pass
			// reached the same page count.
			if (pageCount % 1000 == 0){
				grpName =  "/" + String.valueOf(pageCount);
				droot = (Group) dhdf5File.get(grpName);
			}
		}
		shdf5File.close();
    	dhdf5File.close();
        }catch(Exception e){
    	e.printStackTrace();
      }
	
    }
    
    /**
     * Finds the dataset at full path tablePath and returns it with its file still open for
     * reading; callers end the use with dataset.getFileFormat().close(), as
     * getToolDataImageInformation and the raster builders do. When nothing is found the file is
     * closed and null comes back; a group at that path fails the cast and also yields null.
     */
    public static H5ScalarDS getDataset(String hdfFilePath, String tablePath) {
        
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return null;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS ds = (H5ScalarDS) findObject(root, tablePath);
            if (ds == null) {
                hdf5File.close();
            }

            return ds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Like getDataset but closes the file before returning, so the dataset object comes back with
     * its file closed.
     */
    public static H5ScalarDS getDatasetAndClose(String hdfFilePath, String tablePath) {
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        File file = new File(hdfFilePath);
        H5ScalarDS dataset = null;
         
        if (fileFormat == null) {
            return null;
        }
        try {
            H5File hdfFile = (H5File) fileFormat.open(file.getAbsolutePath(), FileFormat.READ);
             hdfFile.open();
             
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdfFile.getRootNode()).getUserObject();
            dataset = (H5ScalarDS) PrinonexHDF_FileIO.findObject(root, tablePath);
            hdfFile.close();
        } catch (Exception ex) {
        	Exceptions.printStackTrace(ex);
        }
        
        return dataset;
    }
    
    /**
     * Looks tablePath up directly in an already open caller file, without findObject's tree walk
     * and without opening or closing anything. A null file gives null, and a failed cast, e.g.
     * when the path names a group, is caught and also gives null.
     */
    public static H5ScalarDS getDataset(H5File hdf5File, String tablePath) {
        
        
        try {
            if (hdf5File == null) {
                return null;
            }
         
            H5ScalarDS ds = (H5ScalarDS) hdf5File.get(tablePath);

            return ds;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Returns the group at full path tablePath with its file left open for reading, after printing
     * the absolute file path. Null comes back when nothing is found; an object that is not a group
     * fails the cast and also gives null.
     */
    public static H5Group getGroup(String hdfFilePath, String tablePath) {
        
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return null;
        }

        try {
            System.out.println(hdFile.getAbsolutePath());
            
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
             PerformanceUtils.getInstance().hdfOpened();
           
            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5Group gp = (H5Group) findObject(root, tablePath);
            return gp;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    

    /**
     * Opens hdfFilePath read-only, delegates to the H5File overload and closes the file
     * afterwards.
     */
    public static float[][][] getDASDataUsingIndex(String hdfFilePath, String datafolder, int index) {
        
        float[][][] trace = (float[][][]) null;
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return trace;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            trace = getDASDataUsingIndex(hdf5File, datafolder, index);
            hdf5File.close();
        } catch (Exception ex) {            
            ex.printStackTrace(System.out);
        }        
        return trace;
    }
    
    /**
     * Builds one trace across pages: for each page i of datafolder it reads all of
     * datafolder/XY_DS_i and keeps the element at position index. The result uses the [entry][0 =
     * value, 1 = position][1] shape of the other trace readers, with the page number as the
     * position.
     */
    public static float[][][] getDASDataUsingIndex(H5File hdf5File, String datafolder, int index){
        float[][][] trace = (float[][][]) null;
        try{
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return trace;
            }
            hdf5File.open();
            Group group = (Group)hdf5File.get(datafolder);
            List<HObject> list = group.getMemberList();
            // The group is counted as two members per page, a data page and an ID page as
            // splitDataset writes them; six members give pages 0, 1 and 2.
            int size = list.size()/2;
            // The result is allocated before any page is read, so a failure part-way through
            // returns it with the later entries still zero.
            trace = new float[size][2][1];
            for(int i=0;i<size;i++){
                String path = datafolder+"/XY_DS_"+i;
                H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(path);
                // The cast to short[] means page data must be stored as 16-bit integers; any other
                // stored type throws and ends the loop.
                short preDat[] = (short[]) dataTable.read();
                trace[i][1][0] = i;
                trace[i][0][0] = preDat[index];
            }
        }catch(Exception ex){
            Exceptions.printStackTrace(ex);
        }
        return trace;
    }
    
    /**
     * Returns the trace whose ID equals id, as [point][0 = value, 1 = depth][1]. The whole ID
     * table is read and searched linearly, and the matching position selects one slice along the
     * third dimension of the data table. Null comes back when either table or the ID is missing.
     */
    public static float[][][] getDataUsingID(String hdfFilePath, String dataTableName, String idTableName, String id) {

        File hdFile = new File(hdfFilePath);
        float[][][] trace = (float[][][]) null;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return trace;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return trace;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            // Both tables are looked up by direct path with get, not by the findObject tree walk.
            H5ScalarDS idTable = (H5ScalarDS) hdf5File.get(idTableName);
            if (idTable == null) {
                hdf5File.close();
                return null;
            }
            idTable.init();
            idTable.getDims();
            String[] ids = (String[]) idTable.read();

            int index = -1;
            for (int i = 0; i < ids.length; i++) {
                // The match is exact and case-sensitive; setting i to the length ends the loop on
                // the first match, so a duplicated ID resolves to its first position.
                if (ids[i].equals (id)) {
                    index = i;
                    i = ids.length;
                }
            }

            if (index == -1) {
                hdf5File.close();
                return null;
            }

            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);
            if (dataTable == null) {
                hdf5File.close();
                return null;
            }
            dataTable.init();
            // Selecting one slice at start {0, 0, index} reads one trace; the first two extents
            // keep the selection init left them with.
            long[] selectedTD = dataTable.getSelectedDims();
            selectedTD[2] = 1;
            long[] startTD = dataTable.getStartDims();
            startTD[0] = 0;
            startTD[1] = 0;
            startTD[2] = index;
            // The trace comes back interleaved as value, depth, value, depth, because the
            // value/depth index varies faster than the point index.
            float[] preDat = (float[]) dataTable.read();
            int length = preDat.length;
            trace = new float[length / 2][2][1];

            // Each pair becomes one level: preDat {5, 100, 6, 101} gives trace[0] = {5}, {100} and
            // trace[1] = {6}, {101}.
            for (int i = 0; i < preDat.length; i += 2) {
                int level = i / 2;
                trace[level][0][0] = preDat[i];
                trace[level][1][0] = preDat[i + 1];
            }

            hdf5File.close();
            fileFormat.close();

        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return trace;
    }
    
    /**
     * Same lookup and unpacking as the path-based overload, inside a caller file that must already
     * be open; nothing is opened or closed here.
     */
    public static float[][][] getDataUsingID(H5File hdf5File, String dataTableName, String idTableName, String id) {

        
        float[][][] trace = (float[][][]) null;
        
        try {
            if (hdf5File == null) {
                return trace;
            }

            
            H5ScalarDS idTable = (H5ScalarDS) hdf5File.get(idTableName);
            if (idTable == null) {
                return null;
            }
            idTable.init();
            idTable.getDims();
            String[] ids = (String[]) idTable.read();

            int index = -1;
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].equals (id)) {
                    index = i;
                    i = ids.length;
                }
            }

            if (index == -1) {
                return null;
            }

            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);
            if (dataTable == null) {
                return null;
            }
            dataTable.init();
            long[] selectedTD = dataTable.getSelectedDims();
            selectedTD[2] = 1;
            long[] startTD = dataTable.getStartDims();
            startTD[0] = 0;
            startTD[1] = 0;
            startTD[2] = index;
            float[] preDat = (float[]) dataTable.read();
            int length = preDat.length;
            trace = new float[length / 2][2][1];

            for (int i = 0; i < preDat.length; i += 2) {
                int level = i / 2;
                trace[level][0][0] = preDat[i];
                trace[level][1][0] = preDat[i + 1];
            }

            

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return trace;
    }
    
    /**
     * Reads one number from a trace table kept in slices of 500 items: the item number picks the
     * slice and the position inside it. Returns NaN when the file or table is missing or a call
     * fails.
     */
    public static double getXValueUsingItem(H5File hdf5File, String dataTableName, int itemNumber) {

        
        double value = Double.NaN;
        
        try {
            if (hdf5File == null) {
                return value;
            }
            
            
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);
            if (dataTable != null) {
                dataTable.init();
                long[] selectedTD = dataTable.getSelectedDims();
                selectedTD[2] = 1;
                long[] startTD = dataTable.getStartDims();
                startTD[0] = 0;
                startTD[1] = 0;
                startTD[2] = itemNumber/500;// traces are stored 500 per slice
                int index = itemNumber%500;
                // With item 1234 the slice is 2 and index 234, so preDat[234] is returned;
                // getYValueUsingItem returns the element after it.
                float[] preDat = (float[]) dataTable.read();
                value = preDat[index];
            
            }
            
                    
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return value;
    }
    
    /**
     * Returns slice traceIndex of the table as its raw interleaved value/depth array, or null when
     * the file or table is missing.
     */
    public static float[] getDataTable(H5File hdf5File, String dataTableName, int traceIndex) {
        
        float[] value = null;
        
        try {
            if (hdf5File == null) {
                return value;
            }
                        
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);
            if (dataTable != null) {
                dataTable.init();
                long[] selectedTD = dataTable.getSelectedDims();
                selectedTD[2] = 1;
                long[] startTD = dataTable.getStartDims();
                startTD[0] = 0;
                startTD[1] = 0;
                startTD[2] = traceIndex;
                value = (float[]) dataTable.read();
            
            }            
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return value;
    }
    
    /**
     * Same slice and index arithmetic as getXValueUsingItem but returns the element one place
     * later: for item 1234 that is preDat[235] of slice 2.
     */
    public static double getYValueUsingItem(H5File hdf5File, String dataTableName, int itemNumber) {
        
        double value = Double.NaN;
        
        try {
            if (hdf5File == null) {
                return value;
            }
                        
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);
            if (dataTable != null) {
                dataTable.init();
                long[] selectedTD = dataTable.getSelectedDims();
                selectedTD[2] = 1;
                long[] startTD = dataTable.getStartDims();
                startTD[0] = 0;
                startTD[1] = 0;
                startTD[2] = itemNumber/500;// traces are stored 500 per slice
                int index = itemNumber%500;
                float[] preDat = (float[]) dataTable.read();
                value = preDat[index+1];
            
            }            
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return value;
    }
    
     /**
      * Reads every trace of the table into one [trace][point][0 = value, 1 = depth][1] array. The
      * first trace is read only to learn the point count; maxSize sets the outer length and must
      * be at least the table's trace count, or the copy stops at an exception that is caught,
      * leaving later traces zero.
      */
     public static float[][][][] getFloatDataSetAsPage(String hdfFilePath, String dataTableName, int maxSize) {
        File hdFile = new File(hdfFilePath);
        H5ScalarDS dataTable = null;
        float trace[][][][] = (float[][][][]) null;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return trace;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return trace;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            dataTable = (H5ScalarDS) PrinonexHDF_FileIO.findObject(root, dataTableName);
            if (dataTable == null) {
                return null;
            }
            dataTable.init();
            // One trace at a time is selected; the loop below moves startTD[2] through every trace
            // in order.
            long[] selectedTD = dataTable.getSelectedDims();
            selectedTD[2] = 1;
            long[] startTD = dataTable.getStartDims();
            startTD[0] = 0;
            startTD[1] = 0;
            startTD[2] = 0;
            float[] preDat = (float[]) dataTable.read();
            int length = preDat.length;
            trace = new float[maxSize][length / 2][2][1];
            
            for(int index = 0; index<dataTable.getDims()[2];index++){            
                startTD[0] = 0;
                startTD[1] = 0;
                startTD[2] = index;
                preDat = (float[]) dataTable.read();
                length = preDat.length;

                // Pairs unpack as in getDataUsingID: even positions are values, odd positions
                // depths.
                for (int i = 0; i < preDat.length; i += 2) {
                    int level = i / 2;
                    trace[index][level][0][0] = preDat[i];
                    trace[index][level][1][0] = preDat[i + 1];
                }
            }
            hdf5File.close();
            fileFormat.close();
            
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return trace;
    }
     
     /**
      * Returns size consecutive traces starting at the one whose ID equals id, as a 3-D array in
      * the table's own [point][value or depth][trace] order. Null comes back when a table or the
      * ID is missing, or when the range runs past the last trace and the read fails.
      */
     public static float[][][] getDataChunkUsingID(String hdfFilePath, String idTableName, String datTableName, String id, int size){
         File hdFile = new File(hdfFilePath);
        float[][][] trace = (float[][][]) null;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return trace;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
        PerformanceUtils.getInstance().hdfOpened();
        if (hdf5File == null) {
            return trace;
        }
        hdf5File.open();
        Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
        H5ScalarDS idTable = (H5ScalarDS) PrinonexHDF_FileIO.findObject(root, idTableName);
        if (idTable == null) {
            hdf5File.close();
            return null;
        }
        idTable.init();
        idTable.getDims();
        String[] ids = (String[]) idTable.read();
        int index = -1;
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals (id)) {
                index = i;
                // This search stops with break instead of moving i to the end; the first match
                // wins either way.
                break;
            }
        }
        if (index == -1) {
            hdf5File.close();
            return null;
        }
        H5ScalarDS dataTable = (H5ScalarDS) PrinonexHDF_FileIO.findObject(root, datTableName);
        if (dataTable == null) {
            hdf5File.close();
            return null;
        }
        dataTable.init();
        long[] selectedTD = dataTable.getSelectedDims();
        // The selection covers size traces from index, so one read returns them all.
        selectedTD[2] = size;
        long[] startTD = dataTable.getStartDims();
        startTD[0] = 0;
        startTD[1] = 0;
        startTD[2] = index;
         float[] preDat = (float[]) dataTable.read();
                int xSize = (int) selectedTD[0];
                int ySize = (int) selectedTD[1];
                int zSize = (int) selectedTD[2];
                trace = new float[xSize][ySize][zSize];

                for(int i=0; i<xSize; i++){
                    for(int j=0; j<ySize; j++){
                        for(int k=0; k<zSize; k++){
                            // Row-major unflattening: with ySize 2 and zSize 3, element (1, 0, 2)
                            // is preDat[1*6 + 0*3 + 2] = preDat[8].
                            trace[i][j][k] = preDat[(i*ySize*zSize) + (j*zSize) + k];
                        }
                    }
                }
             hdf5File.close();
            fileFormat.close();
            
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return trace;
     }
     
     /**
      * Lists the short names, not full paths, of each direct member of the group at groupNamePath,
      * in the order getMemberList gives them; subgroups are listed along with datasets. Null comes
      * back when the group is missing.
      */
     public static String[] getDatasetNames(String hdfFilePath, String groupNamePath) {

        File hdFile = new File(hdfFilePath);
        String names[] = null;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return null;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            List<HObject> list = null;

            Group group = (Group) findObject(root, groupNamePath);
            if (group == null) {
                hdf5File.close();
                return null;
            }

            list = group.getMemberList();
            names = new String[list.size()];

            for (int j = 0; j < list.size(); j++) {
                names[j] = list.get(j).getName();
            }

            hdf5File.close();

            fileFormat.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return names;
    }
     
    /**
     * Reads the whole ID table at path idTableName as a String[], or null when it is missing or a
     * call fails. The H5File is built with its constructor rather than through the format object,
     * and the finally block closes it on every path.
     */
    public static String[] getIDs(String hdfFilePath, String idTableName) {
        String uids[] = null;
       

        H5File hdf5File = new H5File(hdfFilePath);
        try {

            if (hdf5File == null) {
                return null;
            }

            hdf5File.open();
            PerformanceUtils.getInstance().hdfOpened();

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            // Lookup is by direct path. This is the reader getPageNumber, getIndexNumber and
            // getTimeRangeWidth call once per page, each call opening the file afresh.
            H5ScalarDS idTable = (H5ScalarDS) hdf5File.get(idTableName);
            if (idTable == null) {
                return null;
            }

            idTable.init();


            uids = (String[]) idTable.read();

            hdf5File.close();
        } catch (Exception ex) {

            ex.printStackTrace(System.out);
        } finally {
            try {
                hdf5File.close();
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return uids;

    }

    /**
     * Same read inside a caller file; the file is opened here but not closed, so it stays open for
     * the caller.
     */
    public static String[] getIDs(H5File hdf5File, String idTableName) {
        String uids[] = null;
        
        try {

            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            PerformanceUtils.getInstance().hdfOpened();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            H5ScalarDS idTable = (H5ScalarDS) hdf5File.get(idTableName);
            if (idTable == null) {
                return null;
            }

            idTable.init();


            uids = (String[]) idTable.read();


        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return uids;

    }
     
    /**
     * Finds the object whose full name equals name by a depth-first walk from gr. Members of a
     * group are compared in order before any subgroup is entered, and the subgroup pushed last is
     * expanded first. The start group itself is never compared, so "/" never matches; the
     * comparison is exact and case-sensitive, and null means nothing matched.
     */
    public static HObject findObject(Group gr, String name) {
        Group g = gr;

        // javolution's FastTable serves as the stack; removeLast pops the group added most
        // recently.
        javolution.util.FastTable<Group> groupList = new javolution.util.FastTable<Group>();

        groupList.add(g);
        HObject obj = null;

        while (groupList.size() > 0) {
            g = groupList.removeLast();

            List<HObject> members = g.getMemberList();
            int n = g.getMemberList().size();

            for (int i = 0; i < n; i++) {
                obj = members.get(i);
                if (obj.getFullName().equals(name)) {
                    return obj;
                }

                // Each subgroup met is pushed, so when name is absent the whole tree below gr is
                // visited.
                if (obj instanceof Group) {
                    groupList.add((Group) obj);
                }

            }

        }
        return null;
    }
     
    /**
     * Returns the trace for id as [0 = values, 1 = depths][point]. It goes by the order of the
     * root group's members: the first is read as the data table and the second as the ID table, so
     * the file's root must list them that way.
     */
    public static float[][] getDataForIDLarge(String hdfFilePath, String id) {

        File hdFile = new File(hdfFilePath);
        float[][] trace = (float[][]) null;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return trace;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return trace;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            H5ScalarDS idTable = (H5ScalarDS) root.getMemberList().get(1);
            idTable.init();
            long[] selID = idTable.getSelectedDims();
            long numItems = selID[0];
            long[] startID = idTable.getStartDims();
            selID[0] = numItems;
            startID[0] = 0;
            // The whole ID column is read; the selection keeps its full length.
            String[] ids = (String[]) idTable.read();

            int index = -1;
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].equals(id)) {
                    index = i;
                    i = ids.length;
                }
            }

            if (index == -1) {
                hdf5File.close();
                return null;
            }

            H5ScalarDS dataTable = (H5ScalarDS) root.getMemberList().get(0);
            dataTable.init();
            long[] selectedTD = dataTable.getSelectedDims();
            selectedTD[2] = 1;
            long[] startTD = dataTable.getStartDims();
            startTD[0] = 0;
            startTD[1] = 0;
            startTD[2] = index;
            float[] preDat = (float[]) dataTable.read();
            int length = preDat.length;
            // The result is transposed relative to getDataUsingID: two rows as long as the point
            // count instead of one pair per point.
            trace = new float[2][length / 2];

            for (int i = 0; i < preDat.length; i += 2) {
                int level = i / 2;
                trace[0][level] = preDat[i];
                trace[1][level] = preDat[i + 1];
            }

            hdf5File.close();
            fileFormat.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return trace;
    }
     
     /**
      * Appends several traces at once: data is [point][0 = value, 1 = depth][trace] with one trace
      * per entry of ids. Both tables grow by ids.length, the block and the IDs are written at the
      * old ends, and the two axis-range attributes are widened to cover the new data.
      */
     public static void appendBulkFloatData(String dsName, String datTableName, String idTableName, String[] ids, float[][][] data) {
        File hdFile = new File(dsName);
        // Extremes start at the opposite ends of the float range so the first value seen replaces
        // each; -Float.MAX_VALUE is used because Float.MIN_VALUE is the smallest positive float,
        // not the most negative.
        float minDepth = Float.MAX_VALUE;
        float maxDepth = -Float.MAX_VALUE;
        float minDat = Float.MAX_VALUE;
        float maxDat = -Float.MAX_VALUE;
        int numTraces = ids.length;
        int numPoints = data.length;

        // The loops run over the traces of ids and the points of data, so data's third extent must
        // be at least ids.length.
        for (int i = 0; i < numTraces; i++) {
            for (int j = 0; j < numPoints; j++) {

                if (data[j][0][i] < minDat) {
                    minDat = data[j][0][i];
                }
                if (data[j][0][i] > maxDat) {
                    maxDat = data[j][0][i];
                }
                if (data[j][1][i] < minDepth) {
                    minDepth = data[j][1][i];
                }
                if (data[j][1][i] > maxDepth) {
                    maxDepth = data[j][1][i];
                }
            }
        }
        
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) findObject(root, datTableName);
            if (dataTable == null) {
                return;
            }

            H5ScalarDS timesTable = (H5ScalarDS) findObject(root, idTableName);
            if (timesTable == null) {
                return;
            }

            dataTable.init();
            timesTable.init();

            long[] currentDatDims = dataTable.getDims();
            long[] currentTimeDims = timesTable.getDims();

            long[] newDatDims = new long[3];
            long[] newTimeDims = new long[1];
            // Only the first ID is selected, to test whether the table still holds just its empty
            // placeholder.
            timesTable.getSelectedDims()[0] = 1;
            String check[] = (String[]) timesTable.read();
            // A non-empty first ID means traces are already stored, so both tables grow by
            // ids.length: 40 traces plus 10 new IDs give 50 traces and 50 IDs. Otherwise the trace
            // and ID counts are set to ids.length.
            if (!check[0].equals("")) {

                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2] + ids.length;
               
                newTimeDims[0] = currentTimeDims[0] + ids.length;

            } else {

                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = ids.length;
               
                newTimeDims[0] = ids.length;
            }

            // The point extent is set to data.length, so a block with a different point count from
            // earlier traces reshapes that dimension.
            dataTable.extend(newDatDims);
            timesTable.extend(newTimeDims);

            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();

            long[] selectedTimes = timesTable.getSelectedDims();
            long[] startTimes = timesTable.getStartDims();

            selectedData[0] = data.length;
            selectedData[1] = 2;
            selectedData[2] = ids.length;
           
            startData[0] = 0;
            startData[1] = 0;
            // The new block starts at the old trace count, right after the existing traces.
            startData[2] = currentDatDims[2];

            selectedTimes[0] = ids.length;
           
            startTimes[0] = currentTimeDims[0];

            dataTable.write(data);
            timesTable.write(ids);

            dataTable = (H5ScalarDS) findObject(root, datTableName);
            if (dataTable == null) {
                return;
            }

            List attrList = dataTable.getMetadata();

            Attribute dattr = null;
            Attribute tattr = null;

            List attrListTD = dataTable.getMetadata();

            // Two separate passes pick the attributes; with duplicate names, the last of each
            // wins.
            for (int i = 0; i < attrListTD.size(); i++) {
                Attribute attr = (Attribute) attrListTD.get(i);
                if (attr.getName().equals("Y_axis_range")) {
                    tattr = attr;
                }
            }
            for (int i = 0; i < attrListTD.size(); i++) {
                Attribute attr = (Attribute) attrListTD.get(i);
                if (attr.getName().equals("X_axis_range")) {
                    dattr = attr;
                }
            }
            float[] depthrangeVals = (float[]) dattr.getValue();
            float[] datRangeVals = (float[]) tattr.getValue();

            // Each bound only moves outward: a stored range {0, 10} and new values from -2 to 8
            // become {-2, 10}.
            if (minDat < datRangeVals[0]) {
                datRangeVals[0] = minDat;
            }
            if (maxDat > datRangeVals[1]) {
                datRangeVals[1] = maxDat;
            }
            if (minDepth < depthrangeVals[0]) {
                depthrangeVals[0] = minDepth;
            }
            if (maxDepth > depthrangeVals[1]) {
                depthrangeVals[1] = maxDepth;
            }

            // The widened arrays are set back on the attributes and rewritten, replacing the
            // stored values.
            dattr.setValue(depthrangeVals);
            tattr.setValue(datRangeVals);

            dataTable.writeMetadata(dattr);
            dataTable.writeMetadata(tattr);
            hdf5File.close();

        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }
     
     /**
      * Appends one trace built from parallel arrays, data for values and yData for depths, with id
      * as its ID, and widens the ranges through updateAxisRanges. Returns the ID count before the
      * append plus one, e.g. 5 when four IDs were stored, -1 for null input or missing tables, and
      * 0 when a call fails before the count is read.
      */
     public static long appendFloatData(String dsName, String datTableName, String idTableName, String id, float[] data, float[] yData) {

        if (data == null || yData == null) {
            return -1;
        }
        
        // The file is made through the H5File constructor rather than the format object.
        H5File hdf5File = new H5File(dsName);
        
        float minDepth = Float.MAX_VALUE;
        float maxDepth = -Float.MAX_VALUE;
        float minDat = Float.MAX_VALUE;
        float maxDat = -Float.MAX_VALUE;
        long numTraces = 0;
        // Each point becomes one value/depth pair of a single-trace block; yData must be at least
        // as long as data.
        float datPoints[][][] = new float[data.length][2][1];
        String []times = new String[]{id};

        for (int i = 0; i < data.length; i++) {
            datPoints[i][0][0] = data[i];
            datPoints[i][1][0] = yData[i];
            
            if (data[i] < minDat) {
                minDat = data[i];
            }
            if (data[i] > maxDat) {
                maxDat = data[i];
            }
            if (yData[i] < minDepth) {
                minDepth = yData[i];
            }
            if (yData[i] > maxDepth) {
                maxDepth = yData[i];
            }
        }

        try {
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return -1;
            }
          
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(datTableName);
            H5ScalarDS timesTable = (H5ScalarDS) hdf5File.get(idTableName);
            
           
            if (dataTable == null || timesTable == null) {
                return -1;
            }
            
            dataTable.init();
            timesTable.init();

            long[] currentDatDims = dataTable.getDims();
            long[] currentTimeDims = timesTable.getDims();

            // When the table at idTableName is not 1-D, the root's first member is used as the
            // data table and its second as the ID table, and their selected sizes take the place
            // of the stored sizes.
            if (currentTimeDims.length != 1) {                
                timesTable = (H5ScalarDS) root.getMemberList().get(1);
                dataTable = (H5ScalarDS) root.getMemberList().get(0);
                dataTable.init();
                timesTable.init();
                currentDatDims = dataTable.getSelectedDims();
                currentTimeDims = timesTable.getSelectedDims();
            }
            
            numTraces = currentTimeDims[0]+1;
            
            long[] newDatDims = new long[3];
            long[] newTimeDims = new long[1];
            

            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();

            long[] selectedTimes = timesTable.getSelectedDims();
            long[] startTimes = timesTable.getStartDims();
                  
            selectedTimes[0] = 1;
            startTimes[0] = 0;
            
            // Reads only the first ID to see whether the table is still at its empty placeholder.
            String check[] = (String[]) timesTable.read();
            // With a real first ID both tables grow by one; with the placeholder their sizes are
            // set to what they already are, and the writes below still target the position after
            // the current last trace and ID.
            if (!check[0].equals("")) {
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2] + 1;
                newTimeDims[0] = currentTimeDims[0] + 1;
            } else {
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2];
                newTimeDims[0] = currentTimeDims[0];
            }
            
            dataTable.extend(newDatDims);
            timesTable.extend(newTimeDims);            
           
            // Selection of one whole trace, every point and both rows, at trace position
            // currentDatDims[2].
            selectedData[0] = data.length;
            selectedData[1] = 2;
            selectedData[2] = 1;           
           
            startData[0] = 0;
            startData[1] = 0;
            startData[2] = currentDatDims[2];
            
            selectedTimes[0] = times.length;
           
            startTimes[0] = currentTimeDims[0];
            
            dataTable.write(datPoints);
            timesTable.write(times);
            
            updateAxisRanges(dataTable, minDat, maxDat, minDepth, maxDepth);
            
            hdf5File.close();

        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        
        return numTraces;
    }
     
    /**
     * Appends one prepared trace, datPoints[point][0 = value, 1 = depth][0], to tables in a caller
     * file that must already be open; nothing is opened or closed. Same table logic and return
     * values as the path-based overload taking value and depth arrays.
     */
    public static long appendFloatData(H5File hdf5File, String datTableName, String idTableName, String id, float datPoints[][][]) {

        
        if (datPoints == null) {
            return -1;
        }
     
        long numTraces = 0;
        float minDepth = Float.MAX_VALUE;
        float maxDepth = -Float.MAX_VALUE;
        float minDat = Float.MAX_VALUE;
        float maxDat = -Float.MAX_VALUE;

        // Only the first trace slot of each point is scanned, so extra slots in the third
        // dimension do not affect the ranges.
        for (int j = 0; j < datPoints.length; j++) {
            if (datPoints[j][0][0] < minDat) {
                minDat = datPoints[j][0][0];
            }
            if (datPoints[j][0][0] > maxDat) {
                maxDat = datPoints[j][0][0];
            }
            if (datPoints[j][1][0] < minDepth) {
                minDepth = datPoints[j][1][0];
            }
            if (datPoints[j][1][0] > maxDepth) {
                maxDepth = datPoints[j][1][0];
            }
        }
        
        String []times = new String[]{id};

      
        try {
            if (hdf5File == null) {
                return -1;
            }
            
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(datTableName);
            H5ScalarDS timesTable = (H5ScalarDS) hdf5File.get(idTableName);
            
           
            if (dataTable == null || timesTable == null) {
                return -1;
            }
            
            dataTable.init();
            timesTable.init();

            long[] currentDatDims = dataTable.getDims();
            long[] currentTimeDims = timesTable.getDims();

            if (currentTimeDims.length != 1) {                
                timesTable = (H5ScalarDS) root.getMemberList().get(1);
                dataTable = (H5ScalarDS) root.getMemberList().get(0);
                dataTable.init();
                timesTable.init();
                currentDatDims = dataTable.getSelectedDims();
                currentTimeDims = timesTable.getSelectedDims();
            }
            
            numTraces = currentTimeDims[0]+1;
            
            long[] newDatDims = new long[3];
            long[] newTimeDims = new long[1];
            

            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();

            long[] selectedTimes = timesTable.getSelectedDims();
            long[] startTimes = timesTable.getStartDims();
                  
            selectedTimes[0] = 1;
            startTimes[0] = 0;
            
            String check[] = (String[]) timesTable.read();
            if (!check[0].equals("")) {
                newDatDims[0] = datPoints.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2] + 1;
                newTimeDims[0] = currentTimeDims[0] + 1;
            } else {
                newDatDims[0] = datPoints.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2];
                newTimeDims[0] = currentTimeDims[0];
            }
            
            dataTable.extend(newDatDims);
            timesTable.extend(newTimeDims);            
           
            selectedData[0] = datPoints.length;
            selectedData[1] = 2;
            selectedData[2] = 1;           
           
            startData[0] = 0;
            startData[1] = 0;
            startData[2] = currentDatDims[2];
            
            selectedTimes[0] = times.length;
           
            startTimes[0] = currentTimeDims[0];
            
            dataTable.write(datPoints);
            timesTable.write(times);
            
            updateAxisRanges(dataTable, minDat, maxDat, minDepth, maxDepth);
           
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        
        return numTraces;
    }
    
    /** Widens the X_axis_range (depths) and Y_axis_range (data values) attributes of a trace table, when it has attributes. */
    private static void updateAxisRanges(H5ScalarDS dataTable, float minDat, float maxDat, float minDepth, float maxDepth) throws Exception {
        // The attribute list is loaded here; a table without attributes is left alone.
        List attrList = dataTable.getMetadata();

        if (attrList.size() > 0) {
            Attribute dattr = null;
            Attribute tattr = null;

            // One pass finds both attributes; with duplicate names, the last of each wins.
            for (int i = 0; i < attrList.size(); i++) {
                Attribute attr = (Attribute) attrList.get(i);
                if (attr.getName().equals("Y_axis_range")) {
                    tattr = attr;
                }
                if (attr.getName().equals("X_axis_range")) {
                    dattr = attr;
                }
            }
            // If the list holds attributes but lacks either name, the null attribute throws here
            // and the exception goes to the caller, whose catch handles it after the data is
            // already written.
            float[] depthrangeVals = (float[]) dattr.getValue();
            float[] datRangeVals = (float[]) tattr.getValue();

            // Bounds only widen: {0, 10} with new extremes 3 and 12 becomes {0, 12}.
            if (minDat < datRangeVals[0]) {
                datRangeVals[0] = minDat;
            }
            if (maxDat > datRangeVals[1]) {
                datRangeVals[1] = maxDat;
            }
            if (minDepth < depthrangeVals[0]) {
                depthrangeVals[0] = minDepth;
            }
            if (maxDepth > depthrangeVals[1]) {
                depthrangeVals[1] = maxDepth;
            }

            dattr.setValue(depthrangeVals);
            tattr.setValue(datRangeVals);

            dataTable.writeMetadata(dattr);
            dataTable.writeMetadata(tattr);
        }
    }
    
    /**
     * Returns the attributes of dataset rootGroup/imageName as a list that stays usable after its
     * file is closed, or null when the dataset is missing or a call fails.
     */
    public static List getToolDataImageInformation(String dsName, String rootGroup, String imageName) {

        try {
            H5ScalarDS dataset = getDataset(dsName, rootGroup + "/" + imageName);

            if (dataset == null) {
                return null;
            }

            // The list is copied before the file, left open by getDataset, is closed through the
            // dataset's format.
            List metadata = new java.util.ArrayList(dataset.getMetadata());
            dataset.getFileFormat().close();
            return metadata;

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }
    
    /**
     * Returns the attribute list of rootGroup/imageName in a caller file without copying it; a
     * failure while loading the attributes is swallowed and gives null.
     */
    public static List getToolDataImageInformation(H5File dsName, String rootGroup, String imageName) {

        try {
            H5ScalarDS dataset = getDataset(dsName, rootGroup + "/" + imageName);

            if (dataset == null) {
                return null;
            }

            List metadata = null;
            try {
                metadata = dataset.getMetadata();
            } catch (Exception ex) {
                
            }
            
            return metadata;

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }
    
    /**
     * Looks up rootGroup/imageName in the caller's open file, null when missing;
     * appendToolDataImage uses it to find an image before replacing it.
     */
    public static H5ScalarDS getImageObject(H5File dsName, String rootGroup, String imageName) {

        
            H5ScalarDS dataset = getDataset(dsName, rootGroup + "/" + imageName);

            if (dataset == null) {
                return null;
            }

            return dataset;        
    }
    
    /**
     * Finds rootGroup/imageName by tree walk in its own file and returns it, but the finally block
     * closes that file on every path, including after the return value is taken, so the object
     * comes back with its file closed. _appendRGBImage uses it only to find the object it then
     * deletes.
     */
    public static H5ScalarDS getImageObject(String dsName, String rootGroup, String imageName) {

        
        File hdFile = new File(dsName);
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return null;
        }
            
        try {
            hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }

            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataset = (H5ScalarDS) findObject(root, rootGroup + "/" + imageName);

            if (dataset == null) {
                return null;
            }

             return dataset;   
             
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
                
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        
        return null;
    }
    
    /**
     * Reads the whole dataset as 16-bit integers. Only HDF5Exception is caught; data of another
     * stored type makes the cast throw ClassCastException to the caller.
     */
    public static short[] getImage1DArrayFromImageData(H5ScalarDS dataset) {

        try {

            if (dataset == null) {
                return null;
            }

            Object data = dataset.read();
            short[] obj = (short[]) data;

            return obj;

        } catch (HDF5Exception ex) {

            Exceptions.printStackTrace(ex);
            return null;
        }
    }
    
    /**
     * Reads the whole dataset as one byte array; only HDF5Exception is caught, so a different
     * stored type makes the cast throw to the caller.
     */
    public static byte[] getImage1DArrayFromImageObject(H5ScalarDS dataset) {

        try {

            if (dataset == null) {
                return null;
            }

            byte[] obj = (byte[]) dataset.read();

            return obj;

        } catch (HDF5Exception ex) {

            Exceptions.printStackTrace(ex);
            return null;
        }
    }
    
    /**
     * Width as the dataset reports it; getImageHeight below does the same for height, and both
     * throw on a null dataset.
     */
    public static int getImageWidth(H5ScalarDS dataset) {

        return dataset.getWidth();
    }
    
    public static int getImageHeight(H5ScalarDS dataset) {

        return dataset.getHeight();
    }
    
    /**
     * Builds a byte raster from a group whose members are float datasets named 0, 1, 2 and so on,
     * one row per member; the row length comes from member 0. Each value maps linearly from
     * rangeMin..rangeMax to 0..255 without clamping.
     */
    public static byte[][] getToolDataImage(String hdfFilePath, String nodePath, float rangeMin, float rangeMax) {

        byte[][] image = (byte[][]) null;
        float datRange = rangeMax - rangeMin;

        try {
            File hdFile = new File(hdfFilePath);
            FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
             if (fileFormat == null) {
                 
                return image;
            }
            
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return image;
            }

            hdf5File.open();
            Group group = (Group) hdf5File.get(nodePath);
            List<HObject> list = group.getMemberList();
            
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Members are addressed by number, not by the names getMemberList returns, so the
                // group must hold exactly members 0 to size - 1.
                String path = nodePath + "/" + i;                
                H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(path);
                float preDat[] = (float[]) dataTable.read();                
                if (image == null) {
                    image = new byte[size][preDat.length];
                }                
                for (int j = 0; j < preDat.length; j++) {
                        // The float-to-byte cast truncates and then wraps above 127: with range 0
                        // to 100, value 50 gives 127.5, stored as 127, and value 60 gives 153,
                        // stored as -103, which reads back as 153 when masked with 0xff.
                        image[i][j] = (byte) (255 * (preDat[j] - rangeMin) / (datRange));
                }
            }
            hdf5File.close();

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }        
        return image;
    }

    /**
     * Builds a byte raster of a time window from paged trace tables rootGroup/dataName_<page> and
     * ID tables rootGroup/idataName_<page>. timeRange[0] and timeRange[1] are IDs that fix the
     * first and last page and the first and last trace in them; each row is a point and each
     * column a kept trace, one in sampleRate kept. The file is opened from the path dsName, not
     * from hdfFile, and closed in finally.
     */
    public static byte[][] generateToolDataImage(H5File hdfFile, String dsName, String rootGroup, String dataName, String idataName, String[] timeRange, float rangeMin, float rangeMax, int sampleRate) {
        
        image = (byte[][]) null;
        String hdfFilePath = dsName;
        
        File hdFile = new File(hdfFilePath);       
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return (byte[][]) null;
        }
        
        H5File hdf5File = null;        
        try {
            hdf5File  = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return (byte[][]) null;
            }

            hdf5File.open();                    
             
            float range = rangeMax - rangeMin;
            
            // The page lookups below each open the file again by path through getIDs; only the
            // data reads use hdf5File.
            int[] pageNumbers = getPageNumbers(dsName, rootGroup, dataName, idataName, timeRange);
            
            
            // startIndex is the start ID's position within its own page and stopIndex the stop
            // ID's position within its page, not positions across the window.
            int startIndex = getIndexNumber(dsName, rootGroup, dataName, idataName, pageNumbers[0], timeRange[0]);
            int stopIndex = getIndexNumber(dsName, rootGroup, dataName, idataName, pageNumbers[pageNumbers.length - 1], timeRange[1]);
            
            // width counts the traces from the start ID through the stop ID across all pages, -1
            // when the stop ID is never reached.
            int width = getTimeRangeWidth(dsName, rootGroup, dataName, idataName, pageNumbers, startIndex, stopIndex);
                        
            H5ScalarDS dataTable[] = getDataTables(hdf5File, rootGroup, dataName, pageNumbers);
            
            if (dataTable[0] == null) {
                return image;
            }

            dataTable[0].init();
            
            // Page 0's trace and point counts are used for every page of the window.
            final int numberTracePerPage = (int) dataTable[0].getDims()[2];
            final int height = (int) dataTable[0].getDims()[0];
            
            // Columns are width divided by sampleRate, rounded up: width 1001 and sampleRate 10
            // give 101 columns.
            int iwidth = width / sampleRate;
            if (width % sampleRate != 0) {
                iwidth++;
            }
            
            image = new byte[height][iwidth];
            
            
             long startTime = System.currentTimeMillis();
                        
             int firstPage = pageNumbers[0];   
             int lastPage = pageNumbers[pageNumbers.length -1];
             
                for(int k = 0; k < pageNumbers.length; k++){ 
                    final int page = pageNumbers[k];
                    final int pageIndex = k;
                    dataTable[k].init();
                    long[] selectedTD = dataTable[k].getSelectedDims();
                    selectedTD[2] = 1;
                    long[] startTD = dataTable[k].getStartDims();
                    startTD[0] = 0;
                    startTD[1] = 0;

                    // This outer stream is sequential, so the shared startTD selection is set and
                    // read for one trace at a time; only the row loop inside runs in parallel,
                    // each row writing its own array.
                    IntStream.range(0, numberTracePerPage).forEach(traceIndex -> {
                        try {

                            // getIndex gives the trace's column in the window: with 500 traces per
                            // page and startIndex 120, trace 30 of the second page is column 410,
                            // kept when 410 % sampleRate is 0 and stored at 410 / sampleRate, i.e.
                            // 41 for sampleRate 10.
                            if (getIndex(pageIndex, traceIndex, startIndex, numberTracePerPage) % sampleRate == 0) {
                                // check if trace is in range
                                boolean pass = false;
                                // Window test: traces before startIndex on the first page and
                                // after stopIndex on the last are skipped, and middle pages pass
                                // whole.
                                if (page == firstPage) { //on first page
                                    if (traceIndex >= startIndex) { // check within first page                                    
                                        pass = true;
                                    }
                                } else if (page > firstPage) { //not on first page
                                    pass = true;
                                }

                                boolean pass1 = false;
                                if (page < lastPage) { // before last page
                                    pass1 = true;
                                } else if (page == lastPage) {
                                    if (traceIndex <= stopIndex) { // check within last page
                                        pass1 = true;
                                    }
                                }

                                if (pass && pass1) {

                                    startTD[2] = traceIndex;

                                    synchronized (startTD) {

                                        int index = getIndex(pageIndex, traceIndex, startIndex, numberTracePerPage);
                                        float values[] = (float[]) dataTable[pageIndex].read();

                                         IntStream.range(0, height).parallel().forEach(j-> {
                                            // The value of point j sits at 2 * j, with its depth
                                            // at 2 * j + 1.
                                            float value = values[j * 2];

                                            //should check for NaN
                                            value = (value < rangeMin) ? rangeMin : value;
                                            value = (value > rangeMax) ? rangeMax : value;
                                            // Values are clamped to the range and rounded: with
                                            // range 0 to 200, value 100 gives 127.5, rounded to
                                            // 128 and stored as byte -128.
                                            image[j][index / sampleRate] = (byte) (Math.round(255 * ((value - rangeMin) / range)));
                                        }
                                        );

                                    }                                                                     
                                }
                            }
                       } catch (HDF5Exception ex1) {
                           Exceptions.printStackTrace(ex1);
                       }
                    });
                }               
           long endTime = System.currentTimeMillis();
            
            // toMillis on a millisecond count returns it unchanged; the figure is only printed.
            long result = TimeUnit.MILLISECONDS.toMillis(endTime - startTime);
            System.out.println("Reading the plot data spend " + result + " Milli seconds.");
            
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
                
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
                
        return image;
    }

    static float min = 0.0f;
    static float max = 0.0f;
    public static final String IMAGE_DIMENSION                    = "IMAGE_DIMENSION";
   
    
    /**
     * Reads a whole 2-D float dataset at dsName + dataName into a [row][column] array clamped to
     * rangeMin..rangeMax, kept as floats rather than scaled. The two names are joined with no
     * separator, so the slash must come from one of them. Null comes back when the dataset is
     * missing or a call fails.
     */
    public static float[][] getFFTData(String hdfFile, String dsName, String dataName, float rangeMin, float rangeMax, int sampleRate) {
        fftData = (float[][]) null;
        
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return (float[][]) null;
        }
        
        H5File hdf5File = null;        
        try {
            hdf5File  = (H5File) fileFormat.open(hdfFile, FileFormat.READ);
            
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return (float[][]) null;
            }
            else{
                System.out.println("hdf5File is not null");
            }
             
            float range = rangeMax - rangeMin;
            
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dsName+dataName);                        
            System.out.println("getting dataTable");
            if (dataTable != null) {
                dataTable.init();
                long[] selectedTD = dataTable.getSelectedDims();
                long[] startTD = dataTable.getStartDims();
                float values[] = (float[]) dataTable.read();
                // Width and height come from the selection init set up: dimension 1 as width and
                // dimension 0 as height.
                int width = (int)selectedTD[1];                
                int height = (int)selectedTD[0];
                fftData = new float[height][width];
                System.out.println("width = " + width);
                System.out.println("height = " + height);
                System.out.println("rangeMin = " + rangeMin);
                System.out.println("rangeMax = " + rangeMax);
                // Rows run in parallel, each writing only its own row. Element (j, col) sits at j
                // * width + col of the flat read, e.g. (2, 1) with width 4 is values[9].
                IntStream.range(0, height).parallel().forEach(j-> IntStream.range(0, width).forEach(col-> {
                    float value = values[j * width + col];
                        // min and max are static, start at 0 and are not reset here, so the
                        // printed extremes include 0 and carry over from earlier calls.
                        min = Math.min(min,value);
                        max = Math.max(max,value);
                        //should check for NaN
                        value = (value < rangeMin) ? rangeMin : value;
                        value = (value > rangeMax) ? rangeMax : value;
                        fftData[j][col] = value;
                    })
                );
                
                System.out.println("values[0] = " + values[0]);
                System.out.println(min);
                System.out.println(max);
            }
            else
                System.out.println("dataTable is null");
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
                
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
                
        return fftData;
    }
    
    /**
     * Same as the overload above but takes the dataset's full path as one string.
     */
    public static float[][] getFFTData(String hdfFile, String dsPath, float rangeMin, float rangeMax, int sampleRate) {
        fftData = (float[][]) null;
        
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return (float[][]) null;
        }
        
        H5File hdf5File = null;        
        try {
            hdf5File  = (H5File) fileFormat.open(hdfFile, FileFormat.READ);
            
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return (float[][]) null;
            }
            else{
                System.out.println("hdf5File is not null");
            }
             
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dsPath);                        
            System.out.println("getting dataTable");
            if (dataTable != null) {
                dataTable.init();
                long[] selectedTD = dataTable.getSelectedDims();
                long[] startTD = dataTable.getStartDims();
                float values[] = (float[]) dataTable.read();
                int width = (int)selectedTD[1];                
                int height = (int)selectedTD[0];
                fftData = new float[height][width];
                System.out.println("width = " + width);
                System.out.println("height = " + height);
                System.out.println("rangeMin = " + rangeMin);
                System.out.println("rangeMax = " + rangeMax);
                
                IntStream.range(0, height).parallel().forEach(j-> IntStream.range(0, width).forEach(col-> {
                        float value = values[j * width + col];
                        min = Math.min(min,value);
                        max = Math.max(max,value);
                        //should check for NaN
                        value = (value < rangeMin) ? rangeMin : value;
                        value = (value > rangeMax) ? rangeMax : value;
                        fftData[j][col] = value;
                    }));
                System.out.println("values[0] = " + values[0]);
            }
            else {
                System.out.println("dataTable is null");
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
                
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
                
        return fftData;
    }
    
    /**
     * Returns the dataset's raw float values, unclamped and flat, or null when it is missing; the
     * finally block closes the file after the returned array has been read.
     */
    public static float[] getFFTData(String hdfFile, String dsPath, float rangeMin, float rangeMax) {
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return null;
        }
        H5File hdf5File = null;
        try {
            hdf5File = (H5File) fileFormat.open(hdfFile, FileFormat.READ);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            } else {
                System.out.println("hdf5File is not null");
            }
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dsPath);
            System.out.println("getting dataTable");
            if (dataTable != null) {
                dataTable.init();
                dataTable.getSelectedDims();
                dataTable.getStartDims();
                return (float[]) dataTable.read();
            } else {
                System.out.println("dataTable is null");
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        return null;
    }
    
    /**
     * Like getFFTData but scales each clamped value to 0..255 with rounding and stores the bytes
     * in the shared image field, element (j, col) taken from j * width + col of the flat read.
     */
    public static byte[][] generateFFTDataImage(String hdfFile, String dsName, String dataName, float rangeMin, float rangeMax, int sampleRate) {
        image = (byte[][]) null;
        
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return (byte[][]) null;
        }
        
        H5File hdf5File = null;        
        try {
            hdf5File  = (H5File) fileFormat.open(hdfFile, FileFormat.READ);
            
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return (byte[][]) null;
            }
             
            float range = rangeMax - rangeMin;
            System.out.println("dsName = " + dsName);
            System.out.println("dataName = " + dataName);
            
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dsName+dataName);                      
            if (dataTable != null) {
                dataTable.init();
                long[] selectedTD = dataTable.getSelectedDims();
                long[] startTD = dataTable.getStartDims();
                float values[] = (float[]) dataTable.read();
                int width = (int)selectedTD[1];                
                int height = (int)selectedTD[0];
                image = new byte[height][width];
                System.out.println("width = " + width);
                System.out.println("height = " + height);
                System.out.println("rangeMin = " + rangeMin);
                System.out.println("rangeMax = " + rangeMax);
                
                IntStream.range(0, height).parallel().forEach(j-> IntStream.range(0, width).forEach(col-> {
                        float value = values[j * width + col];
                        min = Math.min(min,value);
                        max = Math.max(max,value);
                        //should check for NaN
                        value = (value < rangeMin) ? rangeMin : value;
                        value = (value > rangeMax) ? rangeMax : value;
                        // With range -60 to 0, value -30 gives 127.5, rounded to 128 and stored as
                        // byte -128.
                        image[j][col] = (byte) (Math.round(255 * ((value - rangeMin) / range)));
                    })
                );
                System.out.println("values[0] = " + values[0]);
                System.out.println("image[0][0] = " + image[0][0]);
                System.out.println(min);
                System.out.println(max);
            }
            else
                System.out.println("dataTable is null");
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
                
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
                
        return image;
    }
    
    
    
   
    /**
     * One table per page number, looked up as rootGroup/dataName_<page> in the open file; a
     * missing page leaves null at its position.
     */
    private static H5ScalarDS[] getDataTables(H5File dsName, String rootGroup, String dataName, int[] pageNumbers) {
        H5ScalarDS[] tables = new H5ScalarDS[pageNumbers.length];
        
        for (int i = 0; i < pageNumbers.length; i++) {
            int page = pageNumbers[i];
            tables[i] = getDataset(dsName, rootGroup + "/" + dataName + "_" + page);
        }
        
        return tables;
    }
    
    /**
     * Column of trace currentIndex on the currentPageNo-th page of the window, counted from the
     * start trace: page 0, trace 150 and startIndex 120 give 30. currentPageNo is a position in
     * the page list, not a page number.
     */
    private static int getIndex(int currentPageNo, int currentIndex, int startIndex, int numberTracePerPage) {
        return (currentPageNo * numberTracePerPage) - startIndex + currentIndex;
    }
    
    
    
    /**
     * Counts traces from startIndex on the first page, all of each middle page and up to and
     * including stopIndex on the last, returning the count when the stop entry is reached and -1
     * otherwise. With pages 2 and 3 of 500 IDs, startIndex 480 and stopIndex 9, it counts 20 then
     * 10 and returns 30.
     */
    private static int getTimeRangeWidth(String dsName, String rootGroup, String dataName, String idataName, int[] pageNumbers, int startIndex, int stopIndex) {
       int count = 0;
       int  firstPage = pageNumbers[0];
       int lastPage = pageNumbers[pageNumbers.length-1];
       
       for (int i : pageNumbers) {
           
           // Each page's ID table is read from the file afresh by path; a missing table adds
           // nothing.
           String[] ids = getIDs(dsName, rootGroup+"/"+idataName+"_"+i);

            if (ids != null) {
                for (int j = 0; j < ids.length; j++) {

                    if (i == firstPage && j >= startIndex) {
                       count++;                           
                        
                    }else if(i > firstPage){
                       count++;
                    }
                    // A single-page window uses the same test: startIndex 10 and stopIndex 19
                    // return 10.
                    if (i == lastPage && j == stopIndex) {
                        
                        return count;
                       
                    }
                }
            }            
       }
       
        return -1;
   }
    
    
    /**
     * Position of timeStamp in the ID table rootGroup/idataName_<pageNumber>, compared ignoring
     * case, or -1 when the table is missing or holds no match.
     */
    private static int getIndexNumber(String dsName, String rootGroup, String dataName, String idataName, int pageNumber, String timeStamp) {
        
        String[] ids = getIDs(dsName, rootGroup+"/"+idataName+"_"+pageNumber);

            if (ids != null) {
                for (int j = 0; j < ids.length; j++) {
                    if (timeStamp.equalsIgnoreCase(ids[j])) {
                        return j;
                    }
                }
            }

        return -1;
    }
    
    /**
     * All page numbers from the page holding timeRange[0] through the page holding timeRange[1]. A
     * stop ID that is not found gives -1 and, with a start page of 0 or above, an empty array,
     * which makes the callers' pageNumbers[0] throw into their catch blocks.
     */
    private static int[] getPageNumbers(String dsName, String rootGroup, String dataName, String idataName, String[] timeRange) {
        int startPageNumber = getPageNumber(dsName, rootGroup, dataName, idataName, timeRange[0]);
        int stopPageNumber = getPageNumber(dsName, rootGroup, dataName, idataName, timeRange[1]);
        
        // IntStream.range excludes its end, hence the + 1: pages 3 to 5 give {3, 4, 5}.
        int[] pageNumbers = IntStream.range(startPageNumber, stopPageNumber + 1).toArray();
        return pageNumbers;
    }
    
    /**
     * Number of the first page whose ID table contains timeStamp, ignoring case, or -1.
     */
    private static int getPageNumber(String dsName, String rootGroup, String dataName, String idataName, String timeStamp) {
        int nodeSize = getCountMembersUnderNode(dsName, rootGroup);
        
        // The group is counted as three members per page, a data table, an ID table and an image,
        // the three kinds clearExistingNode removes per page; 9 members mean pages 0 to 2 are
        // searched.
        nodeSize = nodeSize / 3;
        
        for (int i = 0; i < nodeSize; i++) {
            
            String[] ids = getIDs(dsName, rootGroup+"/"+idataName+"_"+i);
            // A page without an ID table ends the search with -1 instead of moving to the next
            // page.
            if (ids == null) {
                return -1;
            } 

            for (int j = 0; j < ids.length; j++) {
                if (ids != null && timeStamp != null && timeStamp.equalsIgnoreCase(ids[j])) {
                    return i;
                }
            }            
        }
        return -1;
    }
    
    /**
     * Builds a byte raster from a 2-D float table read one index of dimension 0 at a time: that
     * dimension gives the columns and dimension 1 the rows of the image, kept in the shared image
     * field. Values are clamped to rangeMin..rangeMax and rounded to 0..255; the file is closed
     * through the dataset's format when done.
     */
    public static byte[][] generateRasterImage(String dsName, String rootGroup, String dataName, float rangeMin, float rangeMax, int xSampleRate) {
        

        try {
            H5ScalarDS dataTable = PrinonexHDF_FileIO.getDataset(dsName, rootGroup + "/" + dataName);

            if (dataTable != null) {
                dataTable.init();                        
                
                long[] selectedTD = dataTable.getSelectedDims();
                // Each read selects a single index of dimension 0.
                selectedTD[0] = 1;
                long[] startTD = dataTable.getStartDims();
                int width = (int) dataTable.getDims()[0];
                int height = (int) dataTable.getDims()[1];
                
                image = new byte[height][width];
                
                float range = rangeMax - rangeMin;
                
                startTD[0] = 0;
                startTD[1] = 0;
                
                long startTime = System.currentTimeMillis();
                // Columns run in parallel, but the synchronized block keeps each selection change
                // together with its read, so each read returns the column just selected.
                IntStream.range(0, width).parallel().forEach(column -> {
                    try {                        
                        synchronized (startTD) {
                            startTD[0] = column;
                            float values[] = (float[]) dataTable.read();       
                            
                            IntStream.range(0, height).parallel().forEach(j -> {
                                float value = values[j];
                                
                                //should check for NaN
                                value = (value < rangeMin) ? rangeMin : value;
                                value = (value > rangeMax) ? rangeMax : value;

                                // With range 0 to 1, value 0.25 gives 63.75, rounded to 64.
                                image[j][column] = (byte) (Math.round(255 * ((value - rangeMin) / range)));
                            });                           
                           
                        }
                        
                    } catch (HDF5Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }
                });
                
                long endTime = System.currentTimeMillis();
            
                long result = TimeUnit.MILLISECONDS.toMillis(endTime - startTime);
                System.out.println("Reading one page of data spend " + result + " Milli seconds.");
                dataTable.getFileFormat().close();
               
                return image;                
            } else {
                return null;
            }

            
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }
    
    /**
     * Builds a byte raster from a whole trace table: one column per trace from the third dimension
     * and one row per point from the first, using the value of each pair, clamped and rounded to
     * 0..255 and kept in the shared image field.
     */
    public static byte[][] generateToolDataImage(String dsName, String rootGroup, String dataName, float rangeMin, float rangeMax) {

        try {
            H5ScalarDS dataTable = PrinonexHDF_FileIO.getDataset(dsName, rootGroup + "/" + dataName);

            if (dataTable != null) {
                dataTable.init();
                long[] selectedTD = dataTable.getSelectedDims();
                selectedTD[2] = 1;
                long[] startTD = dataTable.getStartDims();

                int width = (int) dataTable.getDims()[2];
                int height = (int) dataTable.getDims()[0];

                image = new byte[height][width];
                
                float range = rangeMax - rangeMin;
                
                startTD[0] = 0;
                startTD[1] = 0;
                                
                long startTime = System.currentTimeMillis();
                
                // Traces run in parallel; the synchronized block pairs each selection change with
                // its read.
                IntStream.range(0, width).parallel().forEach(column -> {                    
                    try {
                        synchronized (startTD) {
                            startTD[2] = column;
                            float values[] = (float[]) dataTable.read();       
                            
                            IntStream.range(0, height).parallel().forEach(j -> {
                                // Values sit at even positions; the depths at odd positions are
                                // not drawn.
                                float value = values[j * 2];
                                
                                //should check for NaN
                                value = (value < rangeMin) ? rangeMin : value;
                                value = (value > rangeMax) ? rangeMax : value;

                                image[j][column] = (byte) (Math.round(255 * ((value - rangeMin) / range)));
                            });
                        }
                        
                    } catch (HDF5Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }
                });
                
                long endTime = System.currentTimeMillis();
            
                long result = TimeUnit.MILLISECONDS.toMillis(endTime - startTime);
                System.out.println("Reading one page of data spend " + result + " Milli seconds.");
                dataTable.getFileFormat().close();
               
                return image;
            } else {
                return null;
            }

            
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }
    
    /**
     * Reads a byte image and reshapes it into [row][column]; the flat buffer is row-major, so with
     * width 3 pixel (1, 2) is obj[5]. The file is closed right after the read, and the extents are
     * then taken from the dataset object.
     */
    public static byte[][] getToolDataImage(String dsName, String rootGroup, String imageName) {
        
        byte[][] image = (byte[][]) null;
        

        try {
            H5ScalarDS dataset = getDataset(dsName, rootGroup + "/" + imageName);

            if (dataset == null) {
                return null;
            }

            byte[] obj = (byte[]) dataset.read();
            dataset.getFileFormat().close();

            int width = dataset.getWidth();
            int height = dataset.getHeight();

            image = new byte[height][width];
            
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    image[i][j] = obj[(i * width) + j];
                }
            }
            
            return image;

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
            return null;
        }
    }
    
    /**
     * Stores a packed-RGB image, replacing any image of the same name, through _appendRGBImage.
     */
    public static H5ScalarDS appendRGBImage(String dsName, String rootGroup, String imageName, int[][] data) {        
        return _appendRGBImage(dsName, rootGroup, imageName, data);
    }
    
    /**
     * Writes data as an integer image at rootGroup/imageName, deleting an existing one first, and
     * records its extents as the IMAGE_DIMENSION attribute. rootGroup may be "root" for the root
     * group; otherwise it is a path. The file is closed before the image object is returned.
     */
    private static H5ScalarDS _appendRGBImage(String dsName, String rootGroup, String imageName, int[][] data) {
        
        if (data == null) {
            return null;
        }
                
        File hdFile = new File(dsName);
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        
        if (fileFormat == null) {
            return null;
        }

        try {
            // createInstance builds the H5File object without opening it; it is opened around each
            // step below.
            H5File hdf5File = (H5File) fileFormat.createInstance(hdFile.getAbsolutePath(), FileFormat.WRITE);
            
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }
            
            // An existing image is found through a separate instance of the file, then deleted
            // through this one.
            H5ScalarDS obj = getImageObject(dsName, rootGroup, imageName);
            if (obj != null) {
                hdf5File.open();
                hdf5File.delete(obj);
                hdf5File.close();
            }
             
            long[] dimRange = new long[]{2};
            // width is the outer length of data and height the inner one; for arrays from
            // convertTo2DWithoutUsingGetRGB these are the picture's rows and columns.
            int height = data[0].length;
            int width = data.length;

            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            
            if (rootGroup.equals("root")) {
                group = root;
            } else {
                group = (Group) hdf5File.get(rootGroup);
            }

            if (group == null) {
                return null;
            }
            
            // Dimensions and maximum dimensions are equal, so the image cannot be extended; it is
            // written with 3 components and interlace mode 0, without chunking or compression.
            long imgDims[] = {width, height};
            H5ScalarDS img = (H5ScalarDS) hdf5File.createImage(imageName, group,
                    dtypeInt, imgDims, imgDims, null, 0, 3, 
                    0, data); 
            
            // The two extents are saved as a float pair; saveImageDataAttribute writes it only
            // when the new image already has attributes.
            saveImageDataAttribute(img, IMAGE_DIMENSION, width, height);            
            hdf5File.close();
            return img;
                    
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        return null;
    }
    
    
    
    /**
     * Stores a byte raster in a caller file, replacing any image of the same name, through
     * appendToolDataImage.
     */
    public static H5ScalarDS appendDataImage(H5File dsName, String rootGroup, String imageName, byte[][] data) {
        
        H5ScalarDS result = appendToolDataImage(dsName, rootGroup, imageName, data);
       
        return result;
    }
    
    /**
     * Loads an image file and stores its pixels as a packed-ARGB integer image; an IOException
     * while loading gives null. The image must be backed by a byte buffer, as
     * convertTo2DWithoutUsingGetRGB requires.
     */
    public static H5ScalarDS appendBufferedImage(String dsName, String rootGroup, String imageName, String imageFileName) {
        BufferedImage img = null;
        File file = new File(imageFileName);
     
        try {
            img = ImageIO.read(file);
        } catch (IOException e) {
            return null;
        }
           
        int[][] data = convertTo2DWithoutUsingGetRGB(img);
        
        return appendRGBImage(dsName, rootGroup, imageName, data);
    }
    
    /**
     * Reads back an integer image such as appendRGBImage stores and returns it as a BufferedImage,
     * or null on any failure; the file is closed in finally.
     */
    public static BufferedImage getBufferedImage(String dsName, String rootGroup, String imageName) {
        
        H5File hdf5File = null;
        try {
            FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
            
            if (fileFormat == null) {                
                return null;
            }

            hdf5File = (H5File) fileFormat.createInstance(dsName, FileFormat.WRITE);

            if (hdf5File == null) {
                return null;
            }

            hdf5File.open();
        
            H5ScalarDS dataset = getImageObject(hdf5File, rootGroup, imageName);
            int[] imageData = getRGBImage1DArrayFromImageObject(dataset);
           
            int width = getImageWidth(dataset);
            int height = getImageHeight(dataset);
            
            // data is indexed [x][y], the order getImage expects, while the stored pixels are
            // row-major.
            int[][] data  = new int[width][height];
            
            // height is reused as the row counter from here on.
            height = 0;
            
            int index = 0;
            for (int i = 0; i < imageData.length; i++) {
                
                // index walks along a row and wraps at width: with width 3, pixel 4 lands in
                // data[1][1] and pixel 5 in data[2][1].
                data[index++][height]= imageData[i];
                
                if (index == width) {
                    index = 0;
                    height++;
                }
             }
            BufferedImage img = getImage(data);
            
            return img;
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
           try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
            } catch (HDF5Exception ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } 
        }
        return null;
    }
    
     /**
      * Same read as the overload above, but the picture is drawn at w by h without scaling:
      * smaller sizes keep the top-left part, and sizes beyond the stored extents throw and give
      * null.
      */
     public static BufferedImage getBufferedImage(String dsName, String rootGroup, String imageName, int w, int h) {
        
        H5File hdf5File = null;
        try {
            FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
            
            if (fileFormat == null) {                
                return null;
            }

            hdf5File = (H5File) fileFormat.createInstance(dsName, FileFormat.WRITE);

            if (hdf5File == null) {
                return null;
            }

            hdf5File.open();
        
            H5ScalarDS dataset = getImageObject(hdf5File, rootGroup, imageName);
            int[] imageData = getRGBImage1DArrayFromImageObject(dataset);
           
            int width = getImageWidth(dataset);
            int height = getImageHeight(dataset);
            
            int[][] data  = new int[width][height];
            
            height = 0;
            
            int index = 0;
            for (int i = 0; i < imageData.length; i++) {
                
                data[index++][height]= imageData[i];
                
                if (index == width) {
                    index = 0;
                    height++;
                }
             }
            BufferedImage img = getImage(data, w, h);
            
            return img;
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally{
           try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
            } catch (HDF5Exception ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            } 
        }
        return null;
    }
    
    /**
     * Makes an RGB picture from pixels[x][y]: the outer length is the width and the inner the
     * height. TYPE_INT_RGB has no alpha, so the top byte of each pixel is dropped; an empty array
     * throws on pixels[0].
     */
    public static BufferedImage getImage(int[][] pixels) {

        int w = pixels.length;
        int h = pixels[0].length;

        BufferedImage img = new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB);

        for (int i = 0; i < w; i++) {

            for (int j = 0; j < h; j++) {

                img.setRGB(i, j, pixels[i][j] );
            }
        }

        return img;
    }
    
    /**
     * Draws pixels[x][y] for x below w and y below h, so pixels must be at least w by h.
     */
    public static BufferedImage getImage(int[][] pixels, int w, int h) {

        BufferedImage img = new BufferedImage( w, h, BufferedImage.TYPE_INT_RGB);

        for (int i = 0; i < w; i++) {

            for (int j = 0; j < h; j++) {
                img.setRGB(i, j, pixels[i][j]);
            }
        }

        return img;
    }
    
    /**
     * Reads the whole image as packed ints, matching the integer type _appendRGBImage stores; a
     * null dataset gives null.
     */
    public static int[] getRGBImage1DArrayFromImageObject(H5ScalarDS dataset) {

        try {

            if (dataset == null) {
                return null;
            }

            int[] obj = (int[]) dataset.read();

            return obj;

        } catch (HDF5Exception ex) {

            Exceptions.printStackTrace(ex);
            return null;
        }
    }
    
    /**
     * Packs each pixel of a byte-backed image into one ARGB int, result[row][column], straight
     * from the raster bytes instead of calling getRGB per pixel. The raster must hold a
     * DataBufferByte or the cast throws, and its bytes must run alpha, blue, green, red with
     * alpha, or blue, green, red without, as the shifts read them.
     */
    private static int[][] convertTo2DWithoutUsingGetRGB(BufferedImage image) {
        final byte[] pixels = ((DataBufferByte) image.getRaster().getDataBuffer()).getData();
        final int width = image.getWidth();
        final int height = image.getHeight();
        // An alpha raster decides between the four-byte and three-byte layouts.
        final boolean hasAlphaChannel = image.getAlphaRaster() != null;

        int[][] result = new int[height][width];
        if (hasAlphaChannel) {
            final int pixelLength = 4;

            int row = 0;
            int col = 0;
            for (int pixel = 0; pixel < pixels.length; pixel += pixelLength) {
                int argb = 0;
                // The 0xff masks undo Java's signed bytes: byte -128 would otherwise add -128
                // instead of 128.
                argb += (((int) pixels[pixel] & 0xff) << 24); // alpha
                argb += ((int) pixels[pixel + 1] & 0xff); // blue
                argb += (((int) pixels[pixel + 2] & 0xff) << 8); // green
                argb += (((int) pixels[pixel + 3] & 0xff) << 16); // red
                result[row][col] = argb;
                // Pixels are filled row by row, moving to the next row after width columns.
                if (++col == width) {
                    col = 0;
                    row++;
                }
            }
        } else {
            final int pixelLength = 3;

            int row = 0;
            int col = 0;
            for (int pixel = 0; pixel < pixels.length; pixel += pixelLength) {
                int argb = 0;
                // Adding -16777216, which is 0xFF000000 as an int, sets alpha to 255; the fields
                // never overlap, so the additions act as bitwise ors. Bytes blue 0x10, green 0x20,
                // red 0x30 give 0xFF302010.
                argb += -16777216; // 255 alpha
                argb += ((int) pixels[pixel] & 0xff); // blue
                argb += (((int) pixels[pixel + 1] & 0xff) << 8); // green
                argb += (((int) pixels[pixel + 2] & 0xff) << 16); // red
               
                result[row][col] = argb;
                if (++col == width) {
                    col = 0;
                    row++;
                }
            }
        }

        return result;
    }
    
    /**
     * Deletes, for each page from 0 through pageNumber, whichever of rootGroup/dsTableName_<page>,
     * rootGroup/idTableName_<page> and rootGroup/imageName_<page> exist; pageNumber 2 means up to
     * nine deletions. Pages after pageNumber are left as they are.
     */
    public static void clearExistingNode(String dsName, String rootGroup, String dsTableName, String idTableName, String imageName, int pageNumber) {
        
        File hdFile = new File(dsName);
        
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return;
        }
        
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            
            for (int i = 0; i <= pageNumber; i++) {
                H5ScalarDS obj = getDataset(hdf5File, rootGroup + "/" + dsTableName + "_" + i);
                if (obj != null) {
                    // The file is opened and closed around each single deletion, with the lookups
                    // running between them.
                    hdf5File.open();
                    hdf5File.delete(obj);
                    hdf5File.close();
                }
                
                 obj = getDataset(hdf5File, rootGroup + "/" + idTableName + "_" + i);
                if (obj != null) {
                    hdf5File.open();
                    hdf5File.delete(obj);
                    hdf5File.close();
                }
                
                 obj = getDataset(hdf5File, rootGroup + "/" + imageName + "_" + i);
                if (obj != null) {
                    hdf5File.open();
                    hdf5File.delete(obj);
                    hdf5File.close();
                }
                        
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
  
    
    /**
     * Writes data as a byte image at rootGroup/imageName in a caller file, deleting an image of
     * that name first. Unlike _appendRGBImage it leaves the file open on return and writes no
     * IMAGE_DIMENSION attribute.
     */
    private static H5ScalarDS appendToolDataImage(H5File hdf5File, String rootGroup, String imageName, byte[][] data) {       
      
        
        if (data == null) {
            return null;
        }
     
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        
        if (fileFormat == null) {
            return null;
        }

        try {
           

            if (hdf5File == null) {
                return null;
            }

            H5ScalarDS obj = getImageObject(hdf5File, rootGroup, imageName);
            if (obj != null) {
                hdf5File.open();
                hdf5File.delete(obj);
                hdf5File.close();
            }
             
            long[] dimRange = new long[]{2};
            // As in _appendRGBImage, width is the outer length of data and height the inner one.
            int height = data[0].length;
            int width = data.length;

            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            
            if (rootGroup.equals("root")) {
                group = root;
            } else {
                group = (Group) hdf5File.get(rootGroup);
            }

            if (group == null) {
                return null;
            }
            
            long imgDims[] = {width, height};
            // The image is created through the shared format object in the group found in the
            // caller's file, with 2 components and interlace mode 0.
            H5ScalarDS img = (H5ScalarDS) fileFormat.createImage(imageName, group,
                    dtypeByte, imgDims, imgDims, null, 0, 2, 
                    0, data); 
            return img;
                    
        } catch (Exception e) {
            e.printStackTrace();
        }        
        
        return null;
    }
    
    /**
     * Writes min and max, narrowed to float, as a two-element float attribute named key; an image
     * with no attributes yet is left unchanged. min 1024 and max 768 give {1024, 768}, kept in the
     * order passed.
     */
    public static void saveImageDataAttribute(H5ScalarDS img, String key, double min, double max) {
        try {

            List attrList = img.getMetadata();

            if (attrList.size() > 0) {

                Attribute dattr = null;              

                long[] info = new long[]{2};
                float[] infoData = new float[]{(float) min, (float) max};

                dattr = new Attribute(key, dtypeFloat, info, infoData);

                img.writeMetadata(dattr);                
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Writes start and stop as a two-element string attribute named key, each in a 36-byte slot,
     * again only when the image already has attributes.
     */
    public static void saveImageDataStringAttribute(H5ScalarDS img, String key, String start, String stop) {
        try {

            List attrList = img.getMetadata();

            if (attrList.size() > 0) {

                Attribute dattr = null;              

                long[] info = new long[]{2};
                String[] infoData = new String[]{start, stop};

                // as bytes: HDF-Java writes only the first string of a String[] value
                dattr = new Attribute(key, dtypeString, info, Dataset.stringToByte(infoData, dtypeString.getDatatypeSize()));

                img.writeMetadata(dattr);                
            }
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Appends one trace of values and depths to a trace table that has no ID table, then widens
     * the axis-range attributes when the table has any. Returns -1 for null input or a missing
     * format, file or table, and 0 otherwise.
     */
    public static long appendFloatData(String dsName, String datTableName, float[] data, float[] yData) {

        if (data == null || yData == null) {
            return -1;
        }
        
        File hdFile = new File(dsName);
        float minDepth = Float.MAX_VALUE;
        float maxDepth = -Float.MAX_VALUE;
        float minDat = Float.MAX_VALUE;
        float maxDat = -Float.MAX_VALUE;
        long numTraces = 0;
        float datPoints[][][] = new float[data.length][2][1];

        for (int i = 0; i < data.length; i++) {
            datPoints[i][0][0] = data[i];
            datPoints[i][1][0] = yData[i];
            
            if (data[i] < minDat) {
                minDat = data[i];
            }
            if (data[i] > maxDat) {
                maxDat = data[i];
            }
            if (yData[i] < minDepth) {
                minDepth = yData[i];
            }
            if (yData[i] > maxDepth) {
                maxDepth = yData[i];
            }
        }
        
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return -1;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return -1;
            }

            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) findObject(root, datTableName);
            if (dataTable == null) {
                return -1;
            }
            dataTable.init();

            long[] currentDatDims = dataTable.getDims();

            long[] newDatDims = new long[3];            

            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();

            // When this read of the current selection holds exactly two floats, as the single
            // placeholder pair of a fresh table does, the trace count is kept; otherwise it grows
            // by one.
            float[] data1 = (float[]) dataTable.getData();

            if (data1.length != 2) {
                
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2] + 1;
                
            } else {
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2];
                
            }

            dataTable.extend(newDatDims);
            

            selectedData[0] = data.length;
            selectedData[1] = 2;
            selectedData[2] = 1;
           
            startData[0] = 0;
            startData[1] = 0;
            // The trace is written at the old trace count along the third dimension.
            startData[2] = currentDatDims[2];            

            dataTable.write(datPoints);            

            List attrList = dataTable.getMetadata();

            // Attributes are updated only when the table has some, and then both range attributes
            // must be present.
            if (attrList.size() > 0) {
                Attribute dattr = null;
                Attribute tattr = null;

                List attrListTD = dataTable.getMetadata();

                for (int i = 0; i < attrListTD.size(); i++) {
                    Attribute attr = (Attribute) attrListTD.get(i);
                    if (attr.getName().equals("Y_axis_range")) {
                        tattr = attr;
                    }
                }
                for (int i = 0; i < attrListTD.size(); i++) {
                    Attribute attr = (Attribute) attrListTD.get(i);
                    if (attr.getName().equals("X_axis_range")) {
                        dattr = attr;
                    }
                }
                float[] depthrangeVals = (float[]) dattr.getValue();
                float[] datRangeVals = (float[]) tattr.getValue();

                if (minDat < datRangeVals[0]) {
                    datRangeVals[0] = minDat;
                }
                if (maxDat > datRangeVals[1]) {
                    datRangeVals[1] = maxDat;
                }
                if (minDepth < depthrangeVals[0]) {
                    depthrangeVals[0] = minDepth;
                }
                if (maxDepth > depthrangeVals[1]) {
                    depthrangeVals[1] = maxDepth;
                }

                dattr.setValue(depthrangeVals);
                tattr.setValue(datRangeVals);

                dataTable.writeMetadata(dattr);
                dataTable.writeMetadata(tattr);
                
            }
            hdf5File.close();
            fileFormat.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return numTraces;
    }
    
    /**
     * Same as the path-based overload above, in a caller file that must already be open; the table
     * is found by direct path and nothing is opened or closed.
     */
    public static long appendFloatData(H5File hdf5File, String datTableName, float[] data, float[] yData) {

        if (data == null || yData == null) {
            return -1;
        }
        
        float minDepth = Float.MAX_VALUE;
        float maxDepth = -Float.MAX_VALUE;
        float minDat = Float.MAX_VALUE;
        float maxDat = -Float.MAX_VALUE;
        long numTraces = 0;
        float datPoints[][][] = new float[data.length][2][1];

        for (int i = 0; i < data.length; i++) {
            datPoints[i][0][0] = data[i];
            datPoints[i][1][0] = yData[i];
            
            if (data[i] < minDat) {
                minDat = data[i];
            }
            if (data[i] > maxDat) {
                maxDat = data[i];
            }
            if (yData[i] < minDepth) {
                minDepth = yData[i];
            }
            if (yData[i] > maxDepth) {
                maxDepth = yData[i];
            }
        }
        
       
        try {
            
            if (hdf5File == null) {
                return -1;
            }
             
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(datTableName);
            if (dataTable == null) {
                return -1;
            }
            dataTable.init();

            long[] currentDatDims = dataTable.getDims();

            long[] newDatDims = new long[3];            

            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();

            float[] data1 = (float[]) dataTable.getData();

            if (data1.length != 2) {
                
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2] + 1;
                
            } else {
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2];
                
            }

            dataTable.extend(newDatDims);
            

            selectedData[0] = data.length;
            selectedData[1] = 2;
            selectedData[2] = 1;
           
            startData[0] = 0;
            startData[1] = 0;
            startData[2] = currentDatDims[2];            

            dataTable.write(datPoints);            

            List attrList = dataTable.getMetadata();

            if (attrList.size() > 0) {
                Attribute dattr = null;
                Attribute tattr = null;

                List attrListTD = dataTable.getMetadata();

                for (int i = 0; i < attrListTD.size(); i++) {
                    Attribute attr = (Attribute) attrListTD.get(i);
                    if (attr.getName().equals("Y_axis_range")) {
                        tattr = attr;
                    }
                }
                for (int i = 0; i < attrListTD.size(); i++) {
                    Attribute attr = (Attribute) attrListTD.get(i);
                    if (attr.getName().equals("X_axis_range")) {
                        dattr = attr;
                    }
                }
                float[] depthrangeVals = (float[]) dattr.getValue();
                float[] datRangeVals = (float[]) tattr.getValue();

                if (minDat < datRangeVals[0]) {
                    datRangeVals[0] = minDat;
                }
                if (maxDat > datRangeVals[1]) {
                    datRangeVals[1] = maxDat;
                }
                if (minDepth < depthrangeVals[0]) {
                    depthrangeVals[0] = minDepth;
                }
                if (maxDepth > depthrangeVals[1]) {
                    depthrangeVals[1] = maxDepth;
                }

                dattr.setValue(depthrangeVals);
                tattr.setValue(datRangeVals);

                dataTable.writeMetadata(dattr);
                dataTable.writeMetadata(tattr);
                
            }
            
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return numTraces;
    }
    
    /**
     * Same steps as appendFloatData with an ID, values and depths, but both tables are found by
     * findObject's tree walk, and the file is opened through the format object and closed at the
     * end. Nothing is created: missing tables give -1.
     */
    public static long appendFloatDataCreationIfNotEWxists (String dsName, String datTableName, String idTableName, String id, float[] data, float[] yData) {

        if (data == null || yData == null) {
            return -1;
        }
        
        File hdFile = new File(dsName);
                
        float minDepth = Float.MAX_VALUE;
        float maxDepth = -Float.MAX_VALUE;
        float minDat = Float.MAX_VALUE;
        float maxDat = -Float.MAX_VALUE;
        long numTraces = 0;
        float datPoints[][][] = new float[data.length][2][1];
        String []times = new String[]{id};

        for (int i = 0; i < data.length; i++) {
            datPoints[i][0][0] = data[i];
            datPoints[i][1][0] = yData[i];
            
            if (data[i] < minDat) {
                minDat = data[i];
            }
            if (data[i] > maxDat) {
                maxDat = data[i];
            }
            if (yData[i] < minDepth) {
                minDepth = yData[i];
            }
            if (yData[i] > maxDepth) {
                maxDepth = yData[i];
            }
        }
        
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return -1;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return -1;
            }
            
            hdf5File.open();
            
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            
            H5ScalarDS dataTable = (H5ScalarDS) findObject(root, datTableName);

            H5ScalarDS timesTable = (H5ScalarDS) findObject(root, idTableName);
            
           
            if (dataTable == null || timesTable == null) {
                return -1;
            }
            
            dataTable.init();
            timesTable.init();

            long[] currentDatDims = dataTable.getDims();
            long[] currentTimeDims = timesTable.getDims();

            // A multi-dimensional ID table switches to the root's first two members, as in
            // appendFloatData.
            if (currentTimeDims.length != 1) {                
                timesTable = (H5ScalarDS) root.getMemberList().get(1);
                dataTable = (H5ScalarDS) root.getMemberList().get(0);
                dataTable.init();
                timesTable.init();
                currentDatDims = dataTable.getSelectedDims();
                currentTimeDims = timesTable.getSelectedDims();
            }
            
            numTraces = currentTimeDims[0]+1;
            
            long[] newDatDims = new long[3];
            long[] newTimeDims = new long[1];
            

            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();

            long[] selectedTimes = timesTable.getSelectedDims();
            long[] startTimes = timesTable.getStartDims();
                  
            selectedTimes[0] = 1;
            startTimes[0] = 0;
            
            // The empty-first-ID test decides between growing both tables by one and keeping their
            // sizes.
            String check[] = (String[]) timesTable.read();
            if (!check[0].equals("")) {
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2] + 1;
                newTimeDims[0] = currentTimeDims[0] + 1;
            } else {
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2];
                newTimeDims[0] = currentTimeDims[0];
            }

            dataTable.extend(newDatDims);
            timesTable.extend(newTimeDims);
            
            selectedData[0] = data.length;
            selectedData[1] = 2;
            selectedData[2] = 1;           
           
            startData[0] = 0;
            startData[1] = 0;
            startData[2] = currentDatDims[2];
            
            selectedTimes[0] = times.length;
           
            startTimes[0] = currentTimeDims[0];
            
            dataTable.write(datPoints);
            timesTable.write(times);
            
            List attrList = dataTable.getMetadata();

            if (attrList.size() > 0) {

                Attribute dattr = null;
                Attribute tattr = null;

                List attrListTD = dataTable.getMetadata();

                for (int i = 0; i < attrListTD.size(); i++) {
                    Attribute attr = (Attribute) attrListTD.get(i);
                    if (attr.getName().equals("Y_axis_range")) {
                        tattr = attr;
                    }
                }
                for (int i = 0; i < attrListTD.size(); i++) {
                    Attribute attr = (Attribute) attrListTD.get(i);
                    if (attr.getName().equals("X_axis_range")) {
                        dattr = attr;
                    }
                }
                float[] depthrangeVals = (float[]) dattr.getValue();
                float[] datRangeVals = (float[]) tattr.getValue();

                if (minDat < datRangeVals[0]) {
                    datRangeVals[0] = minDat;
                }
                if (maxDat > datRangeVals[1]) {
                    datRangeVals[1] = maxDat;
                }
                if (minDepth < depthrangeVals[0]) {
                    depthrangeVals[0] = minDepth;
                }
                if (maxDepth > depthrangeVals[1]) {
                    depthrangeVals[1] = maxDepth;
                }

                dattr.setValue(depthrangeVals);
                tattr.setValue(datRangeVals);

                dataTable.writeMetadata(dattr);
                dataTable.writeMetadata(tattr);
                
            } 
            hdf5File.close();
            fileFormat.close();

        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        
        return numTraces;
    }
    
    /**
     * Appends one prepared trace, datPoints[point][0 = value, 1 = depth][0], with its ID and
     * widens both axis ranges. A missing table or range attribute ends in an exception that is
     * caught and printed; when only an attribute is missing, the trace and ID are already written
     * by then.
     */
    public static void appendFloatData(String dsName, String datTableName, String idTableName, String id, float datPoints[][][]) {

        File hdFile = new File(dsName);
        
        float minDepth = Float.MAX_VALUE;
        float maxDepth = -Float.MAX_VALUE;
        float minDat = Float.MAX_VALUE;
        float maxDat = -Float.MAX_VALUE;
        int numPoints = datPoints.length;
        
        for (int j = 0; j < numPoints; j++) {
            
            if (datPoints[j][0][0] < minDat) {
                minDat = datPoints[j][0][0];
            }
            if (datPoints[j][0][0] > maxDat) {
                maxDat = datPoints[j][0][0];
            }
            if (datPoints[j][1][0] < minDepth) {
                minDepth = datPoints[j][1][0];
            }
            if (datPoints[j][1][0] > maxDepth) {
                maxDepth = datPoints[j][1][0];
            }
        }
        
        String[] times = new String[]{id};

        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {            
            return;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            
            PerformanceUtils.getInstance().hdfOpened();
            
            if (hdf5File == null) {
                return;
            }
            
            hdf5File.open();
            
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            
            H5ScalarDS dataTable = (H5ScalarDS) findObject(root, datTableName);

            H5ScalarDS timesTable = (H5ScalarDS) findObject(root, idTableName);            

            dataTable.init();
            timesTable.init();

            long[] currentDatDims = dataTable.getDims();
            long[] currentTimeDims = timesTable.getDims();

            if (currentTimeDims.length != 1) {                
                timesTable = (H5ScalarDS) root.getMemberList().get(1);
                dataTable = (H5ScalarDS) root.getMemberList().get(0);
                dataTable.init();
                timesTable.init();
                currentDatDims = dataTable.getSelectedDims();
                currentTimeDims = timesTable.getSelectedDims();
            }
            
            long[] newDatDims = new long[3];
            long[] newTimeDims = new long[1];
            

            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();

            long[] selectedTimes = timesTable.getSelectedDims();
            long[] startTimes = timesTable.getStartDims();
                  
            selectedTimes[0] = 1;
            startTimes[0] = 0;
            
            String check[] = (String[]) timesTable.read();
            if (!check[0].equals("")) {
                newDatDims[0] = datPoints.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2] + 1;
                newTimeDims[0] = currentTimeDims[0] + 1;
            } else {
                newDatDims[0] = datPoints.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2];
                newTimeDims[0] = currentTimeDims[0];
            }
            
            dataTable.extend(newDatDims);
            timesTable.extend(newTimeDims);            
           
            selectedData[0] = datPoints.length;
            selectedData[1] = 2;
            selectedData[2] = 1;           
           
            startData[0] = 0;
            startData[1] = 0;
            startData[2] = currentDatDims[2];
            
            selectedTimes[0] = times.length;
           
            startTimes[0] = currentTimeDims[0];
            
            dataTable.write(datPoints);
            timesTable.write(times);
            
            dataTable.getMetadata();

            Attribute dattr = null;
            Attribute tattr = null;

            List attrListTD = dataTable.getMetadata();

            for (int i = 0; i < attrListTD.size(); i++) {
                Attribute attr = (Attribute) attrListTD.get(i);
                if (attr.getName().equals("Y_axis_range")) {
                    tattr = attr;
                }
            }
            for (int i = 0; i < attrListTD.size(); i++) {
                Attribute attr = (Attribute) attrListTD.get(i);
                if (attr.getName().equals("X_axis_range")) {
                    dattr = attr;
                }
            }
            float[] depthrangeVals = (float[]) dattr.getValue();
            float[] datRangeVals = (float[]) tattr.getValue();

            if (minDat < datRangeVals[0]) {
                datRangeVals[0] = minDat;
            }
            if (maxDat > datRangeVals[1]) {
                datRangeVals[1] = maxDat;
            }
            if (minDepth < depthrangeVals[0]) {
                depthrangeVals[0] = minDepth;
            }
            if (maxDepth > depthrangeVals[1]) {
                depthrangeVals[1] = maxDepth;
            }

            dattr.setValue(depthrangeVals);
            tattr.setValue(datRangeVals);

            dataTable.writeMetadata(dattr);
            dataTable.writeMetadata(tattr);
            hdf5File.close();
            fileFormat.close();

        } catch (Exception e) {
            e.printStackTrace(System.out);
        } 
    }
    
    /**
     * Creates an H5File object for the path without opening it, then calls close on it and on the
     * shared format object; errors are printed.
     */
    public static void closeHDFfile(File hdfFile) {  
        
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return;
        }
        
        try {
            H5File hdf5File = (H5File) fileFormat.createInstance(hdfFile.getAbsolutePath(), FileFormat.WRITE);
            if (hdf5File == null) {
                return;
            }
            
           hdf5File.close();
           fileFormat.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Number of direct members of the group at full path nodeName, or 0 when it is missing, the
     * format is unavailable or a call fails; getPageNumber divides this by three.
     */
    public static int getCountMembersUnderNode(String hdfFilePath, String nodeName) {

        String uids[] = null;
        int size = 0;
        File hdFile = new File(hdfFilePath);
        
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return 0;
        }
        
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);
            
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return size;
            }
            
            hdf5File.open();
            
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            
            // A dataset at that path fails the cast and gives 0 through the catch.
            Group node = (Group)PrinonexHDF_FileIO.findObject(root, nodeName);
            
            if(node != null){
                size = node.getMemberList().size();                
                hdf5File.close();
                fileFormat.close();                
                return size;

            }
            
            hdf5File.close();
            fileFormat.close();  
            hdf5File.close();
            fileFormat.close();
                
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return size;
    }

    /**
     * Overwrites the trace whose ID equals id with data as values and yData as depths, keeping the
     * stored point count. The old trace is read only to learn that count: with 300 points stored,
     * data[0..299] and yData[0..299] are written and any longer tail is ignored, while shorter
     * arrays throw before anything is written. A missing table or ID returns without change.
     */
    public static void replaceDataForID(String hdfFilePath, String dataTableName, String idTableName, String id, float data[], float[] yData) {
        
        File hdFile = new File(hdfFilePath);
        float[][][] trace = (float[][][]) null;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return;
        }

        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS idTable = (H5ScalarDS) findObject(root, idTableName);
            if (idTable == null) {
                return;
            }
            idTable.init();
            idTable.getDims();
            String[] ids = (String[]) idTable.read();

            int index = -1;
            for (int i = 0; i < ids.length; i++) {
                if (ids[i].equals (id)) {
                    index = i;
                    i = ids.length;
                }
            }

            if (index == -1) {
                return;
            }

            H5ScalarDS dataTable = (H5ScalarDS) findObject(root, dataTableName);
            if (dataTable == null) {
                return;
            }
            dataTable.init();
            long[] selectedTD = dataTable.getSelectedDims();
            selectedTD[2] = 1;
            long[] startTD = dataTable.getStartDims();
            startTD[0] = 0;
            startTD[1] = 0;
            startTD[2] = index;
            float[] preDat = (float[]) dataTable.read();
            int length = preDat.length;
            trace = new float[length / 2][2][1];

            for (int i = 0; i < preDat.length; i += 2) {
                int level = i / 2;
                trace[level][0][0] = data[level];
                trace[level][1][0] = yData[level];
            }
            // The selection is still the single trace set up for the read, so the write lands in
            // the same slot.
            dataTable.write(trace);

            hdf5File.close();
            fileFormat.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }
    
    /**
     * True when dataset rootGroup/imageName has a COREIMAGE attribute whose first string parses as
     * true, ignoring case; false when it is missing or a call fails.
     */
    public static boolean isCoreImage(String dsName, String rootGroup, String imageName) {

        try {
            H5ScalarDS dataset = getDataset(dsName, rootGroup + "/" + imageName);

            if (dataset != null) {
                // The attribute list is copied before the file left open by getDataset is closed.
                List list = new java.util.ArrayList(dataset.getMetadata());
                dataset.getFileFormat().close();
                Iterator it = list.iterator();

                while (it.hasNext()) {
                    Attribute attr = (Attribute)it.next();
                    if (attr != null) {
                        if (attr.getName().equals(COREIMAGE)) {
                            String[] values = (String[])attr.getValue();
                            
                            // Only the first COREIMAGE attribute met is read.
                            return Boolean.parseBoolean(values[0]);
                        }
                    }                    
                }
            }
        }catch(Exception ex){        
            Exceptions.printStackTrace(ex);
        }
        
        return false;
    }
    
    /**
     * First element of the float attribute named key on rootGroup/imageName, e.g. the
     * COREIMAGE_DEPTH stored by appendBufferedImage, or NaN when it is missing or a call fails.
     */
    public static float getCoreImageProperty(String dsName, String rootGroup, String imageName, String key) {
        
        try {
            H5ScalarDS dataset = getDataset(dsName, rootGroup + "/" + imageName);

            if (dataset != null) {
                List list = new java.util.ArrayList(dataset.getMetadata());
                dataset.getFileFormat().close();
                Iterator it = list.iterator();

                while (it.hasNext()) {
                    Attribute attr = (Attribute)it.next();
                    if (attr != null) {
                        if (attr.getName().equals(key)) {
                            float[] values = (float[])attr.getValue();                            
                            return values[0];
                        }
                    }                    
                }
            }
        }catch(Exception ex){        
            Exceptions.printStackTrace(ex);
        }
        
        return Float.NaN;
    }
    
    /**
     * Stores an image file's pixels and tags the result as a core image with its depth and depth
     * height; each tag opens and closes the file on its own.
     */
    public static H5ScalarDS appendBufferedImage(String dsName, String rootGroup, String imageName, String imageFileName, double depth, double depthHeight) {        
        
        H5ScalarDS data = _appendBufferedImage(dsName, rootGroup, imageName, imageFileName);
             
        // If storing failed, data is null and each of these three calls only prints the exception
        // it meets.
        saveCoreImageProperty(data, COREIMAGE, Boolean.TRUE.toString());
        
        saveCoreImageProperty(data, COREIMAGE_DEPTH, depth);
        saveCoreImageProperty(data, COREIMAGE_DEPTH_HEIGHT, depthHeight);
        
        return data;
    }
    
    /**
     * Loads an image file and stores it through appendRGBImage; an IOException while loading gives
     * null.
     */
    public static H5ScalarDS _appendBufferedImage(String dsName, String rootGroup, String imageName, String imageFileName) {
        BufferedImage img = null;
        File file = new File(imageFileName);
     
        try {
            img = ImageIO.read(file);
        } catch (IOException e) {
            return null;
        }
           
        int[][] data = convertTo2DWithoutUsingGetRGB(img);
        
        return appendRGBImage(dsName, rootGroup, imageName, data);
    }
    
    /**
     * Writes value as a one-element string attribute named key, only when the image already has
     * attributes, and closes the file again afterwards.
     */
    protected static void saveCoreImageProperty(H5ScalarDS data, String key, String value) {
        try {
            // the image's file was closed when it was stored
            data.getFileFormat().open();
            List attrList = data.getMetadata();

            if (attrList.size() > 0) {

                Attribute dattr = null;              

                long[] info = new long[]{1};
                String[] infoData = new String[]{value};

                // A single string is passed as a String[] directly, not turned into bytes as the
                // two-string attributes are.
                dattr = new Attribute(key, dtypeString, info, infoData);

                data.writeMetadata(dattr);                
            }
            data.getFileFormat().close();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Writes value, narrowed to float, as a one-element float attribute named key, under the same
     * conditions as the string form.
     */
    protected static void saveCoreImageProperty(H5ScalarDS data, String key, double value) {
        try {
            // the image's file was closed when it was stored
            data.getFileFormat().open();
            List attrList = data.getMetadata();

            if (attrList.size() > 0) {

                Attribute dattr = null;              

                long[] info = new long[]{1};
                float[] infoData = new float[]{(float)value};

                dattr = new Attribute(key, dtypeFloat, info, infoData);

                data.writeMetadata(dattr);                
            }
            data.getFileFormat().close();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Returns a Range from the first to the last value of the dataset at dsName + dataName, or
     * null when it is missing or empty. JFreeChart's Range rejects a lower bound above its upper
     * bound, so the stored values must end no lower than they start; otherwise the constructor
     * throws and null comes back.
     */
    public static Range generateFFTFrequencyRange(String hdfFile, String dsName, String dataName) {
        
        Range range = null;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return null;
         }
        
        H5File hdf5File = null;
        
        try {
            hdf5File = (H5File) fileFormat.open(hdfFile, FileFormat.READ);
            
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }
           
            
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get( dsName+dataName);            
            if (dataTable != null) {
                dataTable.init();
                long[] selectedTD = dataTable.getSelectedDims();                
                float values[] = (float[]) dataTable.read();
                // The last value is taken at the selected extent of dimension 0 minus one.
                int length = (int)selectedTD[0];
                if(length > 0) {
                    range = new Range(values[0], values[length-1]);
                }
            }
                        
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
                
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        
        return range;
    }
    
    /**
     * Returns every value of the dataset at dsName + dataName as floats, or null when it is
     * missing.
     */
    public static float[] generateFFTDepthRangeFromHDF(String hdfFile, String dsName, String dataName) {
        
        float[] range = null;
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return null;
         }
        
        H5File hdf5File = null;
        
        try {
            hdf5File = (H5File) fileFormat.open(hdfFile, FileFormat.READ);
            
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }
            
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dsName+dataName);            
            if (dataTable != null) {
                dataTable.init();
                long[] selectedTD = dataTable.getSelectedDims();                
                try {
                    // A float cast that fails, as for double data, is caught, and the data is read
                    // again as double and narrowed element by element.
                    range = (float[]) dataTable.read();
                }catch (Exception ex) {
                    double temp[] = (double[]) dataTable.read();
                    range = new float[temp.length];
                    
                    for(int i=0; i<temp.length; i++){
                        range[i] = (float)temp[i];
                    }                    
                }
                                
            }
                        
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
                
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        
        return range;
    }
    
    
    /**
     * Float counterpart of the windowed generateToolDataImage: the same page lookups, window test
     * and column arithmetic, but clamped values are kept as floats in the shared dtsData grid and
     * each row's depth goes to depthData. The file is opened from the path dsName, not from
     * hdfFile, and closed in finally.
     */
    public static float[][] generateDTS_Data(H5File hdfFile, String dsName, String rootGroup, String dataName, String idataName, String[] timeRange, float rangeMin, float rangeMax, int sampleRate, float startDepth, float endDepth) {
        
        dtsData = (float[][]) null;
        String hdfFilePath = dsName;
        
        File hdFile = new File(hdfFilePath);       
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        if (fileFormat == null) {
            return (float[][]) null;
        }        
        H5File hdf5File = null;        
        try {
            hdf5File  = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.READ);            
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return (float[][]) null;
            }

            hdf5File.open();                    
                        
            float range = rangeMax - rangeMin;
            
            int[] pageNumbers = getPageNumbers(dsName, rootGroup, dataName, idataName, timeRange);            
            
            int startIndex = getIndexNumber(dsName, rootGroup, dataName, idataName, pageNumbers[0], timeRange[0]);
            int stopIndex = getIndexNumber(dsName, rootGroup, dataName, idataName, pageNumbers[pageNumbers.length - 1], timeRange[1]);
            
            int width = getTimeRangeWidth(dsName, rootGroup, dataName, idataName, pageNumbers, startIndex, stopIndex);
                        
            H5ScalarDS dataTable[] = getDataTables(hdf5File, rootGroup, dataName, pageNumbers);
            
            if (dataTable[0] == null) {
                return dtsData;
            }

            dataTable[0].init();
            
            final int numberTracePerPage = (int) dataTable[0].getDims()[2];
            final int height = (int) dataTable[0].getDims()[0];
            
            // Columns are width / sampleRate rounded up, as in generateToolDataImage.
            int iwidth = width / sampleRate;
            if (width % sampleRate != 0) {
                iwidth++;
            }
            
            dtsData = new float[height][iwidth];
            depthData = new float[height];
            
            long startTime = System.currentTimeMillis();
             
            int  firstPage = pageNumbers[0];   
            int lastPage = pageNumbers[pageNumbers.length -1];
             
            for(int k = 0; k < pageNumbers.length; k++){ 
                final int page = pageNumbers[k];
                final int pageIndex = k;
                dataTable[k].init();
                long[] selectedTD = dataTable[k].getSelectedDims();
                selectedTD[2] = 1;
                long[] startTD = dataTable[k].getStartDims();
                startTD[0] = 0;
                startTD[1] = 0;

                    // Traces are read one after another in a plain loop, so one selection is set
                    // and read at a time.
                    for (int i = 0; i < numberTracePerPage; i++) {
                        try {

                            if (getIndex(pageIndex, i, startIndex, numberTracePerPage) % sampleRate == 0) {
                                // check if trace is in range
                                boolean pass = false;
                                if (page == firstPage) { //on first page
                                    if (i >= startIndex) { // check within first page                                    
                                        pass = true;
                                    }
                                } else if (page > firstPage) { //not on first page
                                    pass = true;
                                }

                                boolean pass1 = false;
                                if (page < lastPage) { // before last page
                                    pass1 = true;
                                } else if (page == lastPage) {
                                    if (i <= stopIndex) { // check within last page
                                        pass1 = true;
                                    }
                                }

                                if (pass && pass1) {

                                    startTD[2] = i;

                                    synchronized (startTD) {

                                        int index = getIndex(pageIndex, i, startIndex, numberTracePerPage);
                                        float values[] = (float[]) dataTable[pageIndex].read();
                                        for (int j = 0; j < height; j++) {
                                            float value = values[j * 2];
                                            // The depth of point j sits right after its value.
                                            float depth = values[(j * 2)+1];

                                            //should check for NaN
                                            value = (value < rangeMin) ? rangeMin : value;
                                            value = (value > rangeMax) ? rangeMax : value;
                                            dtsData[j][index / sampleRate] = value;
                                            // depthData is rewritten for each kept trace, so it
                                            // ends with the depths of the last trace read.
                                            depthData[j] = depth;
                                        }
                                    }

                                }
                             }
                       } catch (HDF5Exception ex1) {
                           Exceptions.printStackTrace(ex1);
                       }
                    }
                }               
                long endTime = System.currentTimeMillis();
           
                long result = TimeUnit.MILLISECONDS.toMillis(endTime - startTime);
                System.out.println("Reading the plot data spend " + result + " Milli seconds.");
            
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
                
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
                
        return dtsData;
    }

    /**
     * Depths saved by the last generateDTS_Data call, null before the first; the shared array
     * itself is returned, not a copy.
     */
    public static float [] getDepthData(){
        return depthData;
    }
    
     /**
      * Appends one ID or time stamp to the ID table at idTableName in a caller file that must
      * already be open, with the same empty-placeholder test as the trace appenders. Returns the
      * ID count before the call plus one, -1 for a missing file or table, and 0 when a call fails
      * before the count is read.
      */
     public static long appendStringData(H5File hdf5File, String idTableName, String timeStamp) {
        
         
        long numTraces = 0;        
        String[] times = new String[]{timeStamp};
       
        try {
            if (hdf5File == null) {
                return -1;
            }

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            H5ScalarDS timesTable = (H5ScalarDS) hdf5File.get(idTableName);
            if (timesTable == null) {
                return -1;
            }
            
            timesTable.init();           
            
            long[] currentTimeDims = timesTable.getDims();
            long[] newTimeDims = new long[1];
             
             // A multi-dimensional table at that path is replaced by the root's second member.
             if (currentTimeDims.length != 1) {                 
                 timesTable = (H5ScalarDS) root.getMemberList().get(1);
                 timesTable.init();             
                 currentTimeDims = timesTable.getSelectedDims();
             }
             
             
             numTraces = currentTimeDims[0] + 1;
             
             
             long[] selectedTimes = timesTable.getSelectedDims();
             long[] startTimes = timesTable.getStartDims();

             selectedTimes[0] = 1;
             startTimes[0] = 0;
             
             String check[] = (String[]) timesTable.read();
             // With a real first ID the table grows by one; with the empty placeholder its size is
             // kept.
             if (!check[0].equals("")) {                
                 
                 newTimeDims[0] = currentTimeDims[0] + 1;
             } else {
                 
                 newTimeDims[0] = currentTimeDims[0];
             }
             
             timesTable.extend(newTimeDims);

             selectedTimes[0] = times.length;

             startTimes[0] = currentTimeDims[0];
            
            timesTable.write(times);
            System.err.println("Did not find attribute list so cannot update ranges.");
           
        } catch (Exception e) {
            e.printStackTrace(System.out);
        } 
                
        return numTraces;
     }
     
    private static boolean flag = true;
    /**
     * Appends datPoints as one new row of a 2-D float table in a caller file that must be open,
     * such as one made by addFloatDataset2D. The row count grows by one and the column count is
     * set to datPoints.length: a 10 by 256 table and a 256-value row give 11 by 256, written at
     * row 10. Returns -1 for null input or a missing file or table, otherwise 0.
     */
    public static long appendFloatData2D(H5File hdf5File, String datTableName, float datPoints[]) {

        
        if (datPoints == null) {
            return -1;
        }
     
        long numTraces = 0;

      
        try {
            if (hdf5File == null) {
                return -1;
            }
            
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(datTableName);           
           
            if (dataTable == null) {
                return -1;
            }
            
            dataTable.init();

            long[] currentDatDims = dataTable.getDims();
           
            long[] newDatDims = new long[2];
            long[] newTimeDims = new long[1];
            

            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();                         
            
            // The first row into an empty 0 by 0 table gives 1 by datPoints.length.
            newDatDims[0] = currentDatDims[0] + 1;
            newDatDims[1] = datPoints.length;

            dataTable.extend(newDatDims);
            
            selectedData[0] = 1;
            selectedData[1] = datPoints.length;
           
            startData[0] = currentDatDims[0];
            startData[1] = 0;
                                    
            dataTable.write(datPoints);
            
            List attrList = dataTable.getMetadata();

            if (attrList.size() > 0) {               
            } 
           
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        
        return numTraces;
    }
    
    /**
     * Appends datPoints.length rows at once; the column count is set to the first row's length, so
     * each row must be at least that long. A 3 by 100 table and a 5 by 100 block give 8 by 100,
     * written from row 3. Returns -1 for null input or a missing file or table, otherwise 0.
     */
    public static long appendFloatData2D(H5File hdf5File, String datTableName, float datPoints[][]) {

        
        if (datPoints == null) {
            return -1;
        }
     
        long numTraces = 0;

        try {
            if (hdf5File == null) {
                return -1;
            }
            
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(datTableName);           
           
            if (dataTable == null) {
                return -1;
            }
            
            dataTable.init();

            long[] currentDatDims = dataTable.getDims();
           
            long[] newDatDims = new long[2];
            long[] newTimeDims = new long[1];
            

            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();                         
            
            newDatDims[0] = currentDatDims[0] + datPoints.length;
            newDatDims[1] = datPoints[0].length;

            dataTable.extend(newDatDims);
            
            selectedData[0] = datPoints.length;
            selectedData[1] = datPoints[0].length;
           
            startData[0] = currentDatDims[0];
            startData[1] = 0;
                                    
            dataTable.write(datPoints);
            
            List attrList = dataTable.getMetadata();

            if (attrList.size() > 0) {               
            } 
           
        } catch (Exception e) {
            e.printStackTrace(System.out);
        } 
        return numTraces;
    }
    
    /**
     * Resizes the 2-D table to depthPoints.length rows by one column and writes the depths into a
     * selection of that many rows starting at row 1. Returns -1 for null input or a missing file
     * or table, otherwise 0.
     */
    public static long appendFloatData2DforDepth(H5File hdf5File, String datTableName, float depthPoints[]) {

        
        if (depthPoints == null) {
            return -1;
        }
     
        long numTraces = 0;

        try {
            if (hdf5File == null) {
                return -1;
            }
            
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(datTableName);           
           
            if (dataTable == null) {
                return -1;
            }
            
            dataTable.init();

            long[] currentDatDims = dataTable.getDims();
           
            long[] newDatDims = new long[2];
            long[] newTimeDims = new long[1];
            

            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();                         
            
            newDatDims[0] = depthPoints.length;
            newDatDims[1] = 1;

            dataTable.extend(newDatDims);
            
            selectedData[0] = depthPoints.length;
            selectedData[1] = 1;
           
            startData[0] = 1;
            startData[1] = 0;
                                    
            dataTable.write(depthPoints);
            
            List attrList = dataTable.getMetadata();

            if (attrList.size() > 0) {               
            } 
           
        } catch (Exception e) {
            e.printStackTrace(System.out);
        } 
        return numTraces;
    }
    
    
}
