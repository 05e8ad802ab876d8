/*
 * Static helpers that read and change HDF5 files through the hdf-java object layer: they create
 * files, groups and datasets, copy and delete members, write and read string, float and int
 * attributes, append traces to an extendible three-dimensional float table kept beside an id
 * table, and search the group tree by path or by attribute value. Many operations come in pairs.
 * One form takes a path, opens the file through FileFormat, does the work and closes it. The other
 * takes an H5File the caller keeps open and, when refreshHDFNode is set, reloads the tree of the
 * changed group. Path lookups go through findObject, which tries a direct get and then walks
 * member lists. Attribute values are flattened to one string by getAttributeValue, which most
 * search methods rely on, and the refresh flag, the shared datatypes and one StringBuffer are
 * static state shared by every caller.
 */
package com.prinonex.hdf.io.mod;

import com.prinonex.dataorg.PrinonexUniqueIDGenerator;
import com.prinonex.ui.util.PerformanceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

import org.openide.util.Exceptions;
import ncsa.hdf.object.Dataset;
import ncsa.hdf.hdf5lib.HDF5Constants;
import ncsa.hdf.hdf5lib.exceptions.HDF5LibraryException;
import ncsa.hdf.object.h5.H5Group;
import java.util.HashMap;
import javax.swing.JTree;
import com.prinonex.xkria.trendanalysis.dataorg.TrendAnalysisData;
import com.prinonex.hdf.examples.H5_StringDataset_Example;
import com.prinonex.logger.PB_Logger_Utility;
import java.util.Map;
import java.util.logging.Level;


/**
 * Holds no instance state. Every member except the constructor is static, and constructing an
 * instance matters only because it resets the shared refresh flag.
 */
public class PrinonexHDF_FileIO2  {
	private static	ArrayList<Group>	_cacheGroupList 	 = new ArrayList<Group>() ;

	// Tree reloading after writes is switched on by the system property "hdffile.refresh.enable"
	public PrinonexHDF_FileIO2() {
		// The default "false" means a missing property clears the flag. Because refreshHDFNode is
		// static, each new instance resets it for every later call in the JVM, whatever earlier
		// instances read.
		String property = System.getProperty("hdffile.refresh.enable", "false");
		if( property != null && property.equalsIgnoreCase("true") ) {
			refreshHDFNode = true ;
		} else {
			refreshHDFNode = false ;
		}
    }
	
	/**
	 * Read by the methods that take an already open H5File, and by several path-based ones before
	 * they close. When true, they call reloadTree on the group they changed, or on the root, so
	 * the in-memory object tree lists new, renamed or removed members.
	 */
	private static boolean 	refreshHDFNode = false ;
    
    static boolean first = true;
    /**
     * Eight-byte floating-point type used by the double[] overload of createFloatDataset. Like the
     * other shared types, it is built once when the class loads and reused by every call.
     */
    static Datatype dtypeDouble = new H5Datatype(Datatype.CLASS_FLOAT,8,-1,-1);
    /**
     * Float type with size -1. It is used for float datasets, float attributes and the extendible
     * trace table created by addFloatDataset.
     */
    static Datatype dtypeFloat = new H5Datatype(Datatype.CLASS_FLOAT,-1,-1,-1);
    /**
     * Integer type with size -1. It is used for every int attribute written here, including the
     * "length" attribute added to each new float dataset.
     */
    static Datatype dtypeInt = new H5Datatype(Datatype.CLASS_INTEGER,-1,-1,-1);
    /**
     * The string size comes from the text form of a random UUID, which is always 36 characters, so
     * this fixed-length string type gives each element 36 characters of room. It is used for
     * string attributes, uid values and the string datasets.
     */
    static Datatype dtypeString = new H5Datatype(Datatype.CLASS_STRING,
												 UUID.randomUUID().toString().length(),
												 -1,
												 -1);   
    
    /**
     * A wider fixed-length string type of 5000 characters. Only addAttributeString2 uses it, for
     * values longer than the 36-character type allows.
     */
    static Datatype dtypeString2 = new H5Datatype(Datatype.CLASS_STRING,
													5000,
													-1,
													-1);
    
	/**
	 * Shared by clearCache and every getDatasetasString reader except getDatasetasString2. Each
	 * reader empties it, appends the first element it read and returns its text, so the contents
	 * last only until the next read.
	 */
	private static StringBuffer stringBufferCache = new StringBuffer();
	
	/**
	 * Reloads the whole object tree of an open file, starting at the root group, so the in-memory
	 * tree matches the file again. Any exception, such as a file that is not open, is swallowed
	 * and the call just returns.
	 */
	public static void refreshHdf(H5File file)
	{
		Group rootNode = null;
		try
		{
			rootNode = (Group) file.get("/");
			file.reloadTree(rootNode);
		}
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Reloads only the subtree at groupPath. When the path names a dataset or nothing, the
	 * instanceof check fails and nothing happens; exceptions are swallowed as in refreshHdf.
	 */
	public static void refreshHdfGroupNode(H5File file,String groupPath)
	{
		try
		{
			HObject tempObj = file.get(groupPath);
			if(tempObj instanceof Group)
			{
				Group groupObj = (Group) tempObj;
				file.reloadTree(groupObj);
			}
		}
		catch(Exception e)
		{
			
		}
	}

    /**
     * Opens the file by path, locates srcName and hands it to updateIDs with dsFlag true, so every
     * uid below it is replaced while the starting object keeps its name. The literal "root" means
     * a search from the root group through findObject, which also accepts a full path. Any other
     * groupObject is taken as a group path and srcName is joined to it with a slash, e.g.
     * "/P1/Wells" and "W7" give "/P1/Wells/W7".
     */
    public static void updateChildIDs(String hdfFilePath,String groupObject,String srcName)
    {

        File 			hdFile 		= new File(hdfFilePath);
        FileFormat 		fileFormat 	= FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) return;
        H5File 			hdf5File 	= null;
		try {
			// FileFormat.open with flag 1 returns the file object, and the separate open() call
			// below loads the object tree that getRootNode reads.
			hdf5File = (H5File)fileFormat.open(hdFile.getAbsolutePath(),1);
			// The open is counted before the null check, so a null result is still counted.
			PerformanceUtils.getInstance().hdfOpened();
			
			if(hdf5File == null)
			{
				return;
			}
			else
			{
				hdf5File.open();
			}
			
			// The root Group is the user object of the root tree node that open() built.
			Group rootNode 		  = (Group)((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
			
			if(groupObject.equals("root"))
			{
				HObject re = findObject(hdf5File, rootNode, srcName);
				PrinonexHDF_FileIO2.updateIDs(re, true);
			}
			else
			{
				Group tempNode = (Group) hdf5File.get(groupObject);
				// A group path that does not resolve leaves the file untouched. A path naming a
				// dataset fails the Group cast instead and ends in the catch.
				if(tempNode == null)
				{
					
				}
				else
				{
					HObject re = hdf5File.get(groupObject + "/" + srcName);
					PrinonexHDF_FileIO2.updateIDs(re, true);
				}
			}
			// The format object is closed before the file, the same order used throughout this
			// class.
			fileFormat.close();
			hdf5File.close();
		}
		
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
    }
    
    /**
     * Does the same lookup and id update on a file the caller keeps open. When refreshHDFNode is
     * set, it then reloads the root or the parent group so the tree shows the new attributes and
     * any renamed groups; the file is not closed here.
     */
    public static void updateChildIDs(H5File hdf5File,String groupObject,String srcName)
    {

			try	{
				
				Group rootNode 		  = (Group)((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
				
				if(groupObject.equals("root"))
				{
					HObject re = findObject(hdf5File, rootNode, srcName);
					PrinonexHDF_FileIO2.updateIDs(re, true);
					if( refreshHDFNode ) {
						hdf5File.reloadTree(rootNode);
					}
				}
				else
				{
					Group tempNode = (Group) hdf5File.get(groupObject);
					if(tempNode == null)
					{
						
					}
					else
					{
						HObject re = hdf5File.get(groupObject + "/" + srcName);
						PrinonexHDF_FileIO2.updateIDs(re, true);
						
						if( refreshHDFNode ) {
							hdf5File.reloadTree(tempNode);
						}
					}
				}
				
			}catch(Exception e)
			{
				e.printStackTrace(System.out);
			}
    }
    
    /**
     * Deletes every attribute of a dataset. The object must be an H5ScalarDS because the cast
     * comes before the try, and nothing happens when hasAttribute reports no attributes.
     */
    public static void removeMetadata(HObject hdObject)
    {
    	H5ScalarDS te = (H5ScalarDS) hdObject;
		boolean x = te.hasAttribute();
		if(x)
		{
			try 
			{
				List metadata1 = te.getMetadata();
			
				// Walking from the last index down keeps the remaining indices valid even if
				// removeMetadata also shrinks the list that getMetadata returned.
				for (int i = metadata1.size()-1; i >= 0; i--)
				{
					Attribute aa = (Attribute) metadata1.get(i);
					te.removeMetadata(aa);
				}
			
			}
			catch ( HDF5Exception ex ) {
                Exceptions.printStackTrace(ex);
			}
		}
    }

    /**
     * Removes the first attribute whose name equals attribute ignoring case, e.g. "UID" removes
     * "uid". Only one is removed even when several names match, and the object must be an
     * H5ScalarDS.
     */
    public static void removeSelectedAttribute(HObject hdObject, String attribute) {
	H5ScalarDS te = (H5ScalarDS) hdObject;
	boolean x = te.hasAttribute();
	if(x)
	    {
		try {
		    List metadata1 = te.getMetadata();
		    for ( Iterator iterator = metadata1.iterator(); iterator.hasNext(); ) {
			Attribute aa = (Attribute) iterator.next();
			if(aa.getName().equalsIgnoreCase(attribute)){
			    te.removeMetadata(aa);
			    // Stopping right after the removal also keeps the iterator from moving over a list
			    // that may just have changed.
			    break;
			}
		    }
		}
		catch ( HDF5Exception ex ) {
                    Exceptions.printStackTrace(ex);
		}
	    }
    }
    
    // Replaces numeric "uid" attributes (and numeric group names below the top node) with new unique IDs
    private static void updateIDs(HObject hdObject, boolean dsFlag)
    {
    	// Datasets and groups follow different rules. A dataset's first "uid" attribute is
    	// replaced only when its value parses as a long. A group's is replaced whatever its value,
    	// and groups are then walked recursively.
    	if(hdObject instanceof H5ScalarDS)
    	{
    		H5ScalarDS te = (H5ScalarDS) hdObject;
    		boolean x = te.hasAttribute();
    		if(x)
    		{
    			try 
				{
    				List metadata1 = te.getMetadata();
   			
    				for (int i = 0; i < metadata1.size(); i++) {
                        Attribute aa = (Attribute) metadata1.get(i);
                        if(aa != null && aa.getName().equals("uid")){
                            boolean isNumeticID = false ;                              
                            try {
                                // Only the first element of the string array is tested: "12345"
                                // counts as numeric, while "a1b2" or "12.5" do not. A value that
                                // is not a String[] throws here, the outer catch drops the error,
                                // and the attribute stays unchanged.
                                Long.valueOf(((String[])aa.getValue())[0].toString());
                                isNumeticID = true ;
                            }catch(NumberFormatException ne){
                            }
                            
                            if(isNumeticID){
                                // The old attribute is removed before the new one is written, so
                                // the dataset never holds two "uid" attributes. The new value is
                                // the next id from the unique ID generator, stored as a
                                // one-element string.
                                te.removeMetadata(aa);
                                _addAttribute(te, "uid", new String[]{String.valueOf(PrinonexUniqueIDGenerator.getUniqueID())}) ;
                            }
                            // Only the first attribute named "uid" is examined, whether or not its
                            // value was numeric.
                            break ;
                        }                                            
                    }
    			}
    			catch(Exception e)
    			{
    				
    			}
    		}
    	}
    	else
    	{
    		// Every object that is not an H5ScalarDS is treated as a group; any other type makes
    		// this cast throw.
    		Group dv = (Group) hdObject;
    		try {
                                // dsFlag is true only for the object the caller passed, so the
                                // starting group keeps its name. Groups below it whose whole name
                                // parses as a long, e.g. "987", are renamed to a fresh id, while a
                                // name like "well1" fails the parse and is kept.
                                if(!dsFlag){
                                    try{
                                        Long.parseLong(dv.getName());
                                        dv.setName(String.valueOf(PrinonexUniqueIDGenerator.getUniqueID()));
                                    }catch(NumberFormatException ne){
                                    }
                                }                                
				boolean x = dv.hasAttribute();
                                
				if(x)
				{
					List metadata1 = dv.getMetadata();
	   			
					for (int i = 0; i < metadata1.size(); i++) {
                        Attribute aa = (Attribute) metadata1.get(i);
                        // A group's first "uid" attribute is replaced whatever its value, unlike a
                        // dataset's.
                        if(aa != null && aa.getName().equals("uid")){                            
                            dv.removeMetadata(aa);
                            _addAttribute(dv, "uid", new String[]{String.valueOf(PrinonexUniqueIDGenerator.getUniqueID())}) ;
                            break ;
                        }                                            
                    }

				}
			}
			catch ( Exception ex ) {
                            // An error here is printed, but the member walk below still runs, so
                            // descendants get new ids even if this group's update failed.
                            Exceptions.printStackTrace(ex);
			}
    		
    		// The recursion passes dsFlag false, so every dataset and group below the starting
    		// object is visited once, in member-list order; null members are skipped.
    		if(dv != null)
			{				
    			List<HObject> listCHD_NEW = dv.getMemberList()   ;
				for(HObject he : listCHD_NEW )
    			{
					if(he != null)
					{
						updateIDs(he, false);
					}
    			}				
    		}
    	}
    	
    }
	
	/**
	 * Duplicates the member named wellID inside the same parent under the name dstName through
	 * H5File.copy. With groupObject "root" the source is looked up from the root by findObject.
	 * Otherwise groupObject is resolved to a group and the source is looked up as groupObject +
	 * "/" + wellID. A parent that does not resolve leaves the file unchanged.
	 */
	public static void copy(String hdfFilePath,String groupObject,String wellID,String dstName)
	{
		File 			hdFile 		= new File(hdfFilePath);
        FileFormat 		fileFormat 	= FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) return;
        H5File 			hdf5File 	= null;
		try {
			hdf5File = (H5File)fileFormat.open(hdFile.getAbsolutePath(),1);
			PerformanceUtils.getInstance().hdfOpened();
			if(hdf5File == null)
			{
				return;
			}
			else
			{
				hdf5File.open();
			}

			Group rootNode 		  = (Group)((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
			
			if(groupObject.equals("root"))
			{
				HObject re = findObject(hdf5File, rootNode, wellID);
				hdf5File.copy(re, rootNode, dstName);
			}
			else
			{
				Group tempNode = (Group) findObject(hdf5File, rootNode, groupObject);
				if(tempNode == null)
				{
					
				}
				else
				{
					// The search starts at tempNode but receives the full path. findObject tries a
					// direct get first, and its tree walk descends only when the path begins with
					// tempNode's full name, e.g. "/P1/W" and "/P1/W/log1".
					HObject re = findObject(hdf5File, tempNode, groupObject + "/" + wellID);
					hdf5File.copy(re, tempNode, dstName);
				}
			}
			fileFormat.close();
			hdf5File.close();
			
			
		}catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}
	
	
	/**
	 * Same copy as the path version, on a file the caller keeps open. After copying, it reloads
	 * the parent group's tree when refreshHDFNode is set so the copy shows among that group's
	 * members; the file is not closed.
	 */
	public static void copy(H5File hdf5File,String groupObject,String wellID,String dstName)
	{
		try	{
			
			Group rootNode 		  = (Group)((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
			
			if(groupObject.equals("root"))
			{
				HObject re = findObject(hdf5File, rootNode, wellID);
				hdf5File.copy(re, rootNode, dstName);				
				if( refreshHDFNode ) {
					hdf5File.reloadTree(rootNode);					
				}
			}
			else
			{
				Group tempNode = (Group) findObject(hdf5File, rootNode, groupObject);
				if(tempNode == null)
				{
					
				}
				else
				{
					HObject re = findObject(hdf5File, tempNode, groupObject + "/" + wellID);
					hdf5File.copy(re, tempNode, dstName);
					
					if( refreshHDFNode ) {
						hdf5File.reloadTree( tempNode ) ;
					}
				}
			}
			
		}catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
	}
	
	/**
	 * Copies an already located object into the given group under dstName with no path lookup. The
	 * group's tree is reloaded when refreshHDFNode is set, and errors are printed, not thrown.
	 */
	public static void copyNew(H5File hdf5File,Group groupObject, HObject sourceHobjec, String dstName) {
		
		try	{
			hdf5File.copy(sourceHobjec, groupObject, dstName);
				
			if( refreshHDFNode ) {
				hdf5File.reloadTree(groupObject);
			}
		} catch(Exception e)
		{
			e.printStackTrace(System.out);
		}		
		
	}

	/**
	 * Rebuilds destFilePath as a new file that holds a copy of each direct member of the source
	 * root under the same name, plus the root "uid" attribute; other root attributes are not
	 * carried over. Equal path strings return at once, before the destination is deleted.
	 */
	public static void copyCompleteFile(String srcFilePath,String destFilePath) {
		
		if( srcFilePath.equals(destFilePath) ) return ;
		
        File 			hdFile 		= new File(srcFilePath);
        FileFormat 		fileFormat 	= FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        if (fileFormat == null) return;

		H5File 			hdf5File 	= null;
        
        try {
			hdf5File = (H5File)fileFormat.open(hdFile.getAbsolutePath(),1);
			PerformanceUtils.getInstance().hdfOpened();
			
			if(hdf5File == null)
			{
				return;
			}
			else
			{
				hdf5File.open();
			}			
			
			// An existing destination is deleted and then recreated by createHDFfile with
			// overwrite true, so the copy starts from an empty file.
			File destFile = new File(destFilePath) ;
			if( destFile.exists() ) {
				destFile.delete() ;
			}
			
			PrinonexHDF_FileIO2.createHDFfile(new File(destFilePath),true);
			
			H5File destHdf5File = (H5File)fileFormat.open(destFile.getAbsolutePath(),1);
			if( destHdf5File != null ) {
				destHdf5File.open();
				
		        Group 	destRootNode = (Group)((DefaultMutableTreeNode) destHdf5File.getRootNode()).getUserObject(); 				
				Group 	srcRootNode  = (Group)((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
				
				// getAttributeValue joins every element of the source root's "uid" into one
				// string, which is written back as a one-element dtypeString attribute. When there
				// is no uid, nothing is written.
				String attribValue = PrinonexHDF_FileIO2.getAttributeValue(srcRootNode,"uid") ;
				if( attribValue != null ) {
					_addAttribute(destRootNode,"uid",new String[]{attribValue}) ;
				}
				
				// Each direct member is copied under its own name, so the destination root ends up
				// with the same top-level names as the source.
				List<HObject> listCHD_NEW = srcRootNode.getMemberList() ;
				for(HObject srcHobj : listCHD_NEW )
				{
					if( srcHobj != null ) {
						hdf5File.copy(srcHobj, destRootNode, srcHobj.getName());
					}
				}
				
				fileFormat.close();
				destHdf5File.close();				
				hdf5File.close();				
			}

		} catch(Exception e)
		{
			e.printStackTrace(System.out);
		}		
		
	}
	
	
	/**
	 * Same whole-file copy, from a source file the caller keeps open. The source's absolute path
	 * string is compared with destFilePath, and only the format object and the destination are
	 * closed, so the source stays open.
	 */
	public static void copyCompleteFile(H5File hdf5File, String destFilePath) {
		
		if( hdf5File == null ) return ;
		
		if( hdf5File.getAbsolutePath().equals(destFilePath) ) return ;

		FileFormat 		fileFormat 	= FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		try {

			File destFile = new File(destFilePath) ;
			if( destFile.exists() ) {
				destFile.delete() ;
			}

			PrinonexHDF_FileIO2.createHDFfile(new File(destFilePath),true);

			H5File destHdf5File = (H5File)fileFormat.open(destFile.getAbsolutePath(),1);
			if( destHdf5File != null ) {
				destHdf5File.open();

				Group 	destRootNode = (Group)((DefaultMutableTreeNode) destHdf5File.getRootNode()).getUserObject(); 				
				Group 	srcRootNode  = (Group)((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

				String attribValue = PrinonexHDF_FileIO2.getAttributeValue(srcRootNode,"uid") ;
				if( attribValue != null ) {
					_addAttribute(destRootNode,"uid",new String[]{attribValue}) ;
				}

				List<HObject> listCHD_NEW = srcRootNode.getMemberList() ;
				for(HObject srcHobj : listCHD_NEW )
				{
					if( srcHobj != null ) {
						hdf5File.copy(srcHobj, destRootNode, srcHobj.getName());
					}
				}

				fileFormat.close();
				destHdf5File.close();				
			}

		} catch(Exception e)
		{
			e.printStackTrace(System.out);
		}		

	}	
	
	/**
	 * Creates an empty HDF5 file and closes it at once, so every later operation must open it
	 * again. With overwrite false and an existing file, it shows a modal "File name already
	 * exists." dialog and writes nothing. With overwrite true, createFile is called with flag 2
	 * whatever is on disk.
	 */
	public static void createHDFfile(File _file, boolean overwrite) {
		
		if( !overwrite ) {
			if( _file.exists() ) {
				JOptionPane.showMessageDialog(null, "File name already exists.");
				return;
			}
		}
		
        File 			hdFile 		= _file;
        FileFormat 		fileFormat 	= FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        if (fileFormat == null) return;

		H5File 			hdf5File 	= null;
        
        try {
			hdf5File = (H5File)fileFormat.createFile(hdFile.getAbsolutePath(),2);
			hdf5File.close();	
			fileFormat.close();
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Overwrites the value of an existing attribute named title on the object at datasetPath and
	 * writes it back. No attribute is created when none has that name, and the object is found
	 * with findObject, so a direct path and a tree walk are both tried.
	 */
	public static void updateAttributeString(File _file, String datasetPath,String title, String[] datAtt)	{
        File 			hdFile 		= _file;
        FileFormat 		fileFormat 	= FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        if (fileFormat == null) return;

		H5File 			hdf5File 	= null;
        
        try {
			hdf5File = (H5File)fileFormat.open(hdFile.getAbsolutePath(),1);
			PerformanceUtils.getInstance().hdfOpened();
			
			if(hdf5File == null){
				return;
			} else{
				hdf5File.open();
			}
			
			Group 	rootNode  = (Group)((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
			HObject dataTable = findObject(hdf5File,rootNode,datasetPath) ;
			
			if( dataTable == null ) { hdf5File.close(); return ; }
			
			// get(0) throws on an object without attributes; the exception is printed and the file
			// stays as it was.
			List<Attribute> attrListTD = dataTable.getMetadata();
			
			// Stops at the attribute named title; without one, nothing is written
			Attribute attr = attrListTD.get(0) ;
			// The loop leaves attr on the match or on the last attribute. With attributes [a, b,
			// c] and title "b", attr starts at a, i=1 moves it to b, and i=2 sees the match and
			// breaks. With title "z", attr ends at c and the name check below skips the write.
			for(int i=1;i<attrListTD.size();i++) {
				if( attr.getName().equals(title) ) {
					break ;
				}
				attr = attrListTD.get(i) ;
			}
		    attr.getDataDims();
		    attr.getName();
		    attr.getRank();
		    attr.getType();
		    String[] previousvalues = (String[])attr.getValue();
		    // This repeated name check is what tells a real match apart from the last attribute
		    // the loop stopped on.
		    if( attr.getName().equals(title) ) {
		    	attr.setValue(datAtt);
		    	dataTable.writeMetadata(attr);
		    }
		    
			fileFormat.close();
			hdf5File.close();
        } catch(Exception e) {
			e.printStackTrace(System.out);
		}		
		
	}
	
	/**
	 * Rewrites every attribute named title, not just the first, and does nothing for an empty
	 * attribute list. Only setValue is called on the existing Attribute object, so its type is
	 * left as read.
	 */
	public static void updateAttributeString3(File _file, String datasetPath,String title, String[] datAtt)	{
        File 			hdFile 		= _file;
        FileFormat 		fileFormat 	= FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        if (fileFormat == null) return;

		H5File 			hdf5File 	= null;
        
        try {
			hdf5File = (H5File)fileFormat.open(hdFile.getAbsolutePath(),1);
			PerformanceUtils.getInstance().hdfOpened();
			
			if(hdf5File == null){
				return;
			} else{
				hdf5File.open();
			}
			
			Group 	rootNode  = (Group)((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
			HObject dataTable = findObject(hdf5File,rootNode,datasetPath) ;
			
			if( dataTable == null ) { hdf5File.close(); return ; }
			
			List<Attribute> attrListTD = dataTable.getMetadata();
			
			for(Object t : attrListTD)
			{
				if(t instanceof Attribute)
				{
					Attribute attr = (Attribute) t;
					if(attr.getName().equals(title))
					{
					    attr.setValue(datAtt);
					    dataTable.writeMetadata(attr);
					}
				}
			}			
		    
			fileFormat.close();
			hdf5File.close();
        } catch(Exception e) {
			e.printStackTrace(System.out);
		}		
		
	}	
	
	/**
	 * Replaces the attribute named title with a new dtypeString attribute holding datAtt. The
	 * first match is removed if there is one and the new attribute is written, so the title is
	 * added when it did not exist. Unlike updateAttributeString, the stored type becomes the
	 * 36-character string type whatever the old type was.
	 */
	public static void updateAttributeString2(File _file, String datasetPath,String title, String[] datAtt)	{
        File 			hdFile 		= _file;
        FileFormat 		fileFormat 	= FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        if (fileFormat == null) return;

		H5File 			hdf5File 	= null;
        
        try {
			hdf5File = (H5File)fileFormat.open(hdFile.getAbsolutePath(),1);
			PerformanceUtils.getInstance().hdfOpened();
			
			if(hdf5File == null){
				return;
			} else{
				hdf5File.open();
			}
			
			Group 	rootNode  = (Group)((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
			H5ScalarDS dataTable = (H5ScalarDS)findObject(hdf5File,rootNode,datasetPath) ;
			
			if( dataTable == null ) { hdf5File.close(); return ; }
			
			Attribute attr;
			
			dataTable.getMetadata();
			dataTable.getData();
			
			dataTable.getDimNames();
			dataTable.getDims();
			dataTable.init();
			// One dimension with one element per string, e.g. {"a", "b", "c"} gives {3}.
			long[] arrayRange = {datAtt.length};
			
			List<Attribute> attrListTD = dataTable.getMetadata();
			
			// Same search as in updateAttributeString: attr ends on the match or on the last
			// attribute, and get(0) throws when the dataset has no attributes.
			attr = attrListTD.get(0) ;
			for(int i=1;i<attrListTD.size();i++) {
				if( attr.getName().equals(title) ) {
					break ;
				}
				attr = attrListTD.get(i) ;
			}
			// The name is checked again because the loop may have stopped on a non-matching last
			// attribute, which must not be removed.
			if( attr.getName().equals(title) ) dataTable.removeMetadata(attr) ;
		    attr = new Attribute(title,dtypeString,arrayRange,datAtt) ;
		    dataTable.writeMetadata(attr);			
		    
			fileFormat.close();
			hdf5File.close();
        } catch(Exception e) {
			e.printStackTrace(System.out);
		}		
		
	}	
	
	/**
	 * Adds a float attribute to the dataset at datasetPath without removing an existing attribute
	 * of that name. The object must be an H5ScalarDS, and a missing path returns after the file is
	 * closed.
	 */
	public static void addAttributeFloat(File _file, String datasetPath,String title, float[] datAtt)	{
        File 			hdFile 		= _file;
        FileFormat 		fileFormat 	= FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        if (fileFormat == null) return;

		H5File 			hdf5File 	= null;
        
        try {
			hdf5File = (H5File)fileFormat.open(hdFile.getAbsolutePath(),1);
			PerformanceUtils.getInstance().hdfOpened();
			
			if(hdf5File == null){
				return;
			}else{
				hdf5File.open();
			}
			
			Group 	rootNode  = (Group)((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
			H5ScalarDS dataTable = (H5ScalarDS)findObject(hdf5File,rootNode,datasetPath) ;
			
			if( dataTable == null ) { hdf5File.close(); return ; }
			dataTable.init();
			// One element per value, e.g. {1.5f, 2.5f} gives dims {2}.
			long[] arrayRange = {datAtt.length};
			Attribute exampleAttribute = new Attribute(title,dtypeFloat,arrayRange,datAtt) ;
		    dataTable.writeMetadata(exampleAttribute);

			fileFormat.close();
			hdf5File.close();
        } catch(Exception e) {
			e.printStackTrace(System.out);
		}		
	}
	
	/**
	 * Adds an int attribute to a dataset in a file the caller keeps open. When refreshHDFNode is
	 * set it reloads the tree from the root; the file stays open, and a missing dataset returns
	 * silently.
	 */
	public static void addAttributeInt(H5File hdf5File, String datasetPath,String title, int[] datAtt)	{
		
		try {
        	
			Group 	rootNode  = (Group)((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
			H5ScalarDS dataTable = (H5ScalarDS)findObject(hdf5File,rootNode,datasetPath) ;
			
			if( dataTable == null ) return ;
			dataTable.init();

			long[] arrayRange = {datAtt.length};
			Attribute exampleAttribute = new Attribute(title,dtypeInt,arrayRange,datAtt) ;
		    dataTable.writeMetadata(exampleAttribute);
		    
		    if( refreshHDFNode ) {
		    	hdf5File.reloadTree(rootNode);
		    }
			
        } catch(Exception e) {
			e.printStackTrace(System.out);
		}
	}
	
	/**
	 * Opens the given H5File, lists the full names below groupPath to numSubLevels levels and
	 * closes the file. closeH5File is passed on, so with true the inner overload closes the file
	 * and it is closed again here. Errors are printed and an empty list comes back.
	 */
	public static List<String> getSubNodePathsForGroup(String groupPath, H5File h5File, int numSubLevels, boolean closeH5File) {
		
		List<String> subNodePaths = new ArrayList<>() ;
		
		try {
			h5File.open();
			Group group = (Group)h5File.get(groupPath);
			subNodePaths = getSubNodePathsForGroup(group,h5File,numSubLevels, closeH5File) ;
			h5File.close();
		} catch(Exception e) {
			Exceptions.printStackTrace(e);
		}
		
		return subNodePaths ;
	}
	
	/**
	 * Runs the listing and then closes the file only when closeH5File is true. A close failure is
	 * printed and the list is still returned.
	 */
	public static List<String> getSubNodePathsForGroup(Group gp, H5File h5File, int numSubLevels, boolean closeH5File) {
		List<String> subNodePaths = getSubNodePathsForGroup(gp, h5File, numSubLevels) ;
		
		if( closeH5File ) {
			try {
				h5File.close() ;
			} catch(HDF5Exception e) {
				Exceptions.printStackTrace(e);
			}
		}
		
		return subNodePaths ;
	}
		
	/**
	 * Lists members depth-first, each member's full name before its descendants, and expands
	 * groups only while numSubLevels is above 1. Under /A holding group /A/B with dataset /A/B/c,
	 * level 2 gives [/A/B, /A/B/c] and level 1 gives [/A/B]. Zero or a negative value still lists
	 * the direct members; h5File is only passed along.
	 */
	public static List<String> getSubNodePathsForGroup(Group gp, H5File h5File, int numSubLevels) {
		
		List<String> subNodePaths = new ArrayList<>() ;
		List<HObject> subNodes    = gp.getMemberList() ;
		
		for(HObject tempObj : subNodes) {
			subNodePaths.add(tempObj.getFullName()) ;
			List<String> groupSubNodes = null ;
			if( (tempObj instanceof Group) && (numSubLevels > 1) ) {
				Group detailsGrp = (Group) tempObj;
				groupSubNodes = getSubNodePathsForGroup(detailsGrp, h5File, numSubLevels-1) ;
			}
			
			if( groupSubNodes != null ) {
				subNodePaths.addAll(groupSubNodes) ;
			}
		}
		return subNodePaths ;
	}


    /**
     * Opens the file by path, adds an int attribute to the dataset at datasetPath and closes the
     * file. The finally block runs the closes again on every path, including the early return for
     * a missing dataset, and close errors there are printed.
     */
    public static void addAttributeInt(java.io.File name, String datasetPath, String title, int datAtt[]) {
        java.io.File hdFile = name;
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS) findObject(hdf5File,
                    root, datasetPath);

            if (dataTable == null) {
                return;
            }
            dataTable.init();

            // One element per int, e.g. {4, 5, 6} gives {3}.
            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeInt, dimRange, datAtt);
            dataTable.writeMetadata(attr);
            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        } finally {
            try {
                fileFormat.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            try {
                if (hdf5File != null) {
                    hdf5File.close();
                }
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Opens the file by path, writes one string attribute to the object at datasetPath ("/" means
     * the root group), renames that object to newName, and closes everything in finally. The
     * object is found with a direct get only, without the tree-walk fallback.
     */
    public static void addAttributeStringAndRenameDataset(java.io.File name, String datasetPath, String newName, String title, String datAtt[]) {
        java.io.File hdFile = name;
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable == null) {
                hdf5File.close();
                return;
            }


            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
            try {
                // removeMetadata is tried with the new, unwritten Attribute, which carries the
                // same name. Any failure, such as there being no attribute of that name, is
                // ignored, so a missing attribute does not stop the write.
                dataTable.removeMetadata(attr);
            } catch (Exception ea) {
            }
            dataTable.writeMetadata(attr);
            // The rename comes after the write, so the attribute ends up on the object under its
            // new name.
            dataTable.setName(newName);

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        } finally {
            try {
                fileFormat.close();
                hdf5File.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Same attribute write and rename on a file the caller keeps open. The file stays open, and
     * when refreshHDFNode is set the tree is reloaded from the root so the new name appears.
     */
    public static void addAttributeStringAndRenameDataset(H5File hdf5File, String datasetPath, String newName, String title, String datAtt[]) {
        try {
            if (hdf5File == null) {
                return;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable == null) {
                return;
            }

            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
            try {
                dataTable.removeMetadata(attr);
            } catch (Exception ea) {
            }
            dataTable.writeMetadata(attr);
            dataTable.setName(newName);
            if (refreshHDFNode) {
                hdf5File.reloadTree(root);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Replaces or adds one string attribute on the object at datasetPath ("/" for the root) by
     * trying a removal and then writing. The file is opened and closed by path, and the closes are
     * repeated in finally.
     */
    public static void addAttributeString(java.io.File name, String datasetPath, String title, String datAtt[]) {
        java.io.File hdFile = name;
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable == null) {
                hdf5File.close();
                return;
            }


            // Each string becomes one element of the 36-character fixed-length string type, e.g.
            // {"a", "b"} gives dims {2}.
            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
            try {
                dataTable.removeMetadata(attr);
            } catch (Exception ea) {
            }
            dataTable.writeMetadata(attr);


        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        } finally {
            try {
                fileFormat.close();
                hdf5File.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Same as addAttributeString, but with the 5000-character string type, so each element has
     * room for much longer text.
     */
    public static void addAttributeString2(java.io.File name, String datasetPath, String title, String datAtt[]) {
        java.io.File hdFile = name;
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable == null) {
                hdf5File.close();
                return;
            }

            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeString2, dimRange, datAtt);
            try {
                dataTable.removeMetadata(attr);
            } catch (Exception ea) {
            }
            dataTable.writeMetadata(attr);
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        } finally {
            try {
                fileFormat.close();
                hdf5File.close();
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Same remove-then-write of a string attribute on a file the caller keeps open. The tree is
     * reloaded from the root when refreshHDFNode is set, and the file stays open.
     */
    public static void addAttributeString(H5File hdf5File, String datasetPath, String title, String datAtt[]) {
        try {
            if (hdf5File == null) {
                return;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }

            if (dataTable == null) {
                return;
            }
            long dimRange[] = {datAtt.length};
            Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
            try {
                dataTable.removeMetadata(attr);
            } catch (Exception ea) {
            }
            dataTable.writeMetadata(attr);
            if (refreshHDFNode) {
                hdf5File.reloadTree(root);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Adds a string attribute to a group found by a direct get, without first trying to remove an
     * existing one. A path naming a dataset fails the Group cast and the error is printed.
     */
    public static void addAttributeStringToGroup(java.io.File name, String datasetPath, String title, String datAtt[]) {
        java.io.File hdFile = name;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();
            Group dataTable = (Group) hdf5File.get(datasetPath);

            if (dataTable == null) {
                hdf5File.close();
                return;
            }

            _addAttribute(dataTable, title, datAtt);
            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Builds a one-dimensional dtypeString attribute with one element per string and writes it to
     * the dataset. Errors go to the caller, and an existing attribute of the same name is not
     * removed first.
     */
    private static void _addAttribute(H5ScalarDS dataTable, String title, String datAtt[]) throws Exception {
        long dimRange[] = {datAtt.length};
        Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
        dataTable.writeMetadata(attr);
    }

    /**
     * Same as the dataset overload, for a group. updateIDs and the whole-file copies use it to
     * write uid values.
     */
    private static void _addAttribute(Group dataTable, String title, String datAtt[]) throws Exception {
        long dimRange[] = {datAtt.length};
        Attribute attr = new Attribute(title, dtypeString, dimRange, datAtt);
        dataTable.writeMetadata(attr);
    }

    /**
     * Despite the name, it works on any object, found by findObject or taken as the root for "/".
     * Each attribute named title gets datAtt as its value and is removed and written again; a
     * title with no match changes nothing.
     */
    public static void UpdateAttributeStringToGroup(java.io.File name, String datasetPath, String title, String datAtt[]) {
        java.io.File hdFile = name;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = findObject(hdf5File, root, datasetPath);
            }

            if (dataTable == null) {
                hdf5File.close();
                return;
            }

            List attrListTD = dataTable.getMetadata();
            for (int i = 0; i < attrListTD.size(); i++) {
                Attribute attr = (Attribute) attrListTD.get(i);
                String attrName = attr.getName();
                if (attrName.equals(title)) {
                    attr.setValue(datAtt);
                    // The value is set on the in-memory Attribute before the removal, so the
                    // rewrite stores the new value under the same name and type.
                    dataTable.removeMetadata(attr);
                    dataTable.writeMetadata(attr);
                }
            }
            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Returns the raw value of the first attribute named datAtt on the object at datasetPath. It
     * returns null when the format, file, object or attribute is missing or a step throws. The
     * file is opened with flag 0 and closed before every return that follows a normal run.
     */
    public static Object getAttribute(java.io.File name, String datasetPath, String datAtt) {
        java.io.File hdFile = name;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return null;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 0);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = findObject(hdf5File, root, datasetPath);
            }

            if (dataTable == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            List attrListTD = dataTable.getMetadata();
            for (int i = 0; i < attrListTD.size(); i++) {
                Attribute attr = (Attribute) attrListTD.get(i);
                String attrName = attr.getName();
                if (attrName.equals(datAtt)) {
                    fileFormat.close();
                    hdf5File.close();
                    return attr.getValue();
                }
            }
            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }


        return null;
    }

    /**
     * Reads from a file the caller keeps open, using a direct get only. The refresh at the end
     * runs only when no attribute matched, because a match returns before reaching it.
     */
    public static Object getAttribute(H5File hdf5File, String datasetPath, String datAtt) {
        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            HObject dataTable = null;
            if (datasetPath.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(datasetPath);
            }
            if (dataTable == null) {
                return null;
            }
            List attrListTD = dataTable.getMetadata();
            for (int i = 0; i < attrListTD.size(); i++) {
                Attribute attr = (Attribute) attrListTD.get(i);
                String attrName = attr.getName();
                if (attrName.equals(datAtt)) {
                    return attr.getValue();
                }
            }
            if (refreshHDFNode) {
                hdf5File.reloadTree(root);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return null;
    }

    /**
     * Creates a group named groupName under the root ("root") or under the group at groupObject,
     * then closes the file. A parent path that does not resolve creates nothing.
     */
    public static void addGroup(String hdfFilePath, String groupName, String groupObject) {
        java.io.File hdFile = new java.io.File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();


            if (groupObject.equals("root")) {
                hdf5File.createGroup(groupName, root);
            } else {
                Group group = (Group) hdf5File.get(groupObject);
                if (group != null) {
                    hdf5File.createGroup(groupName, group);
                }
            }
            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Same group creation on a file the caller keeps open. The parent's tree is reloaded when
     * refreshHDFNode is set, and the file stays open.
     */
    public static void addGroup(H5File hdffile, String hdfFilePath, String groupName, String groupObject) {
        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdffile.getRootNode())
                    .getUserObject();

            if (groupObject.equals("root")) {
                hdffile.createGroup(groupName, root);
                if (refreshHDFNode) {
                    hdffile.reloadTree(root);
                }
            } else {
                Group group = (Group) hdffile.get(groupObject);
                if (group != null) {
                    hdffile.createGroup(groupName, group);
                    if (refreshHDFNode) {
                        hdffile.reloadTree(group);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Opens a file and returns {H5File, FileFormat, Group} with the file left open. The caller can
     * add datasets, for example with createFloatDataset, and must then close both handles, e.g.
     * through closeHDFFile. "root" selects the root group. Null comes back when the format or file
     * is missing, when the group does not resolve (after closing), or on any exception.
     */
    public static Object[] openHDFFileAndGetGroup(String hdfFilePath, String path) {
        Object[] objects = new Object[3];
        java.io.File hdFile = new java.io.File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return null;
        }
        try {
            H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return null;
            }
            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode())
                    .getUserObject();
            Group group = null;
            if (path.equals("root")) {
                group = root;
            } else {
                group = (Group) findObject(hdf5File, root, path);
            }

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            // The slot order is fixed, 0 for the file, 1 for the format and 2 for the group, and
            // callers cast each slot back.
            objects[0] = hdf5File;
            objects[1] = fileFormat;
            objects[2] = group;

            return objects;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Creates a fixed-size one-dimensional float dataset holding channelData, with null maximum
     * dimensions, no chunking and gzip level 0. It then tags the dataset with an int attribute
     * "length" equal to the sample count, e.g. 500 samples give dims {500} and length {500}. The
     * file stays open, and the group's tree is reloaded when refreshHDFNode is set.
     */
    public static void createFloatDataset(H5File hdf5File, Group group, String datasetName, float[] channelData) {

        long[] dims1D = {channelData.length};
        try {
            Dataset dataset = hdf5File.createScalarDS(
                    datasetName,
                    group,
                    PrinonexHDF_FileIO2.dtypeFloat,
                    dims1D,
                    null,
                    null,
                    0,
                    channelData);
            // The attribute holds one int, so its own dimension array is {1}.
            int[] attrValue = {channelData.length};
            long dimRange[] = {attrValue.length};
            Attribute attr = new Attribute("length", dtypeInt, dimRange, attrValue);
            dataset.writeMetadata(attr);
            if (refreshHDFNode) {
                hdf5File.reloadTree(group);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
    }

    /**
     * Closes the format object and then the file, each in its own try, so a failure on the first
     * still lets the second run.
     */
    public static void closeHDFFile(H5File hdf5File, FileFormat fileFormat) {
        try {
            fileFormat.close();
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        try {
            hdf5File.close();
        } catch (HDF5Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }



    /**
     * Opens by path with FileFormat.WRITE and creates a one-dimensional dataset of eight-byte
     * floats holding channelData in the group at path ("root" for the root group). It adds the
     * same "length" attribute as the float overload. A missing group closes the file and returns,
     * and any exception is swallowed without output.
     */
    public static void createFloatDataset(String hdfFilePath, String path, String datasetName, double[] channelData) {
        long[] dims1D = {channelData.length};
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }

        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            if (path.equals("root")) {
                //take root node as group

                group = root;
            } else {
                group = (Group) findObject(hdf5File, root, path);
            }

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return;
            }

            //create dataset object in file
            Dataset dataset = hdf5File.createScalarDS(datasetName, group, dtypeDouble, dims1D, null, null, 0, channelData);
            //fill attribute 
            int[] attrValue = new int[]{channelData.length};
            long[] dimRange = new long[]{attrValue.length};
            Attribute attr = new Attribute("length", dtypeInt, dimRange, attrValue);
            dataset.writeMetadata(attr);

            //refresh current view
            if (refreshHDFNode) {
                //optional
                hdf5File.reloadTree(root);
            }

            //close file
            try {
                fileFormat.close();
            } catch (Exception e) {
            }
            hdf5File.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Creates an empty, uncompressed float table in the group at groupObject, chunked 1000 x 2 x
     * 100. The append methods set its first dimension to the point count and grow its third by one
     * slice per trace. The second dimension holds each point's value and depth pair.
     */
    public static void addFloatDataset(String hdfFilePath, String tableName, String groupObject) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            long[] dimRange = new long[]{2};

            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            if (groupObject.equals("root")) {
                //take root node as group

                group = root;
            } else {
                group = (Group) findObject(hdf5File, root, groupObject);
            }

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return;
            }

            // The table starts at 1 x 2 x 1. The first and third axes are unlimited so the append
            // methods can extend them, and the second stays fixed at 2.
            long[] dimsData = {1, 2, 1};
            // 3D dataset arrays
            long[] maxdimsData = {HDF5Constants.H5S_UNLIMITED, 2, HDF5Constants.H5S_UNLIMITED};
            int chunkSize = 1000;
            long[] chunksData = {chunkSize, 2, 100};
            int gzip = 0;
            // A null data array creates the dataset without writing initial values.
            int[][][] data = null;

            H5ScalarDS datTable = (H5ScalarDS) hdf5File.createScalarDS(tableName, group,
                    dtypeFloat, dimsData, maxdimsData, chunksData, gzip, data);

            if (refreshHDFNode) {
                hdf5File.reloadTree(root);
            }

            fileFormat.close();
            hdf5File.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an extendible one-dimensional string dataset of one element, chunked by 1000, whose
     * elements have the 36-character width of dtypeString. The append methods use such a table to
     * hold one id per trace, parallel to the third axis of the float table.
     */
    public static void addStringDataset(String hdfFilePath, String tableName, String groupObject) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }

            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            if (groupObject.equals("root")) {
                //take root node as group
                group = root;
            } else {
                group = (Group) findObject(hdf5File, root, groupObject);
            }

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return;
            }

            long[] dimsData = {1}; //An array containing the dimensions of the dataset
            long[] maxdimsData = {HDF5Constants.H5S_UNLIMITED};
            int chunkSize = 1000;
            long[] chunksData = {chunkSize};
            int gzip = 0;
            int[][][] data = null;

            hdf5File.createScalarDS(tableName, group,
                    dtypeString, dimsData, maxdimsData, chunksData, gzip, data);

            fileFormat.close();
            hdf5File.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an extendible one-dimensional string dataset sized to data.length and writes data in
     * the same call, e.g. {"a", "b", "c"} gives dims {3}. Each element is stored in the
     * 36-character string type.
     */
    public static void writeStringDataset(String hdfFilePath, String tableName, String groupObject, String[] data) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }

        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = null;
            if (groupObject.equals("root")) {
                //take root node as group
                group = root;
            } else {
                group = (Group) findObject(hdf5File, root, groupObject);
            }

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return;
            }
            long[] dimsData = {data.length};
            long[] maxdimsData = {HDF5Constants.H5S_UNLIMITED};
            int chunkSize = 1000;
            long[] chunksData = {chunkSize};
            int gzip = 0;

            hdf5File.createScalarDS(tableName, group,
                    dtypeString, dimsData, maxdimsData, chunksData, gzip, data);

            fileFormat.close();
            hdf5File.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports whether tablePath resolves to a dataset. The object is cast to H5ScalarDS, so a path
     * naming a group throws, is printed and gives false, as does a missing path. The file is
     * opened with FileFormat.WRITE, and both handles are closed in finally.
     */
    public static boolean isDataExistForPath(String hdfFilePath, String tablePath) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = null;
        boolean isNodeExists = false;
        H5File hdf5File = null;
        try {
            fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            if (fileFormat != null) {

                hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                        FileFormat.WRITE));

                if (null != hdf5File) {
                    hdf5File.open();
                    PerformanceUtils.getInstance().hdfOpened();

                    HObject dataTable = (H5ScalarDS) hdf5File.get(tablePath);
                    if (dataTable != null) {
                        isNodeExists = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileFormat != null) {
                try {
                    fileFormat.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (hdf5File != null) {
                try {
                    hdf5File.close();
                } catch (HDF5Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return isNodeExists;
    }

    /**
     * Same check on a file the caller keeps open. A null file gives false, and the file stays
     * open.
     */
    public static boolean isDataExistForPath(H5File hdf5File, String tablePath) {
        boolean isNodeExists = false;

        if (hdf5File == null) {
            return isNodeExists;
        }

        try {
            HObject dataTable = (H5ScalarDS) hdf5File.get(tablePath);
            if (dataTable != null) {
                isNodeExists = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isNodeExists;
    }

    /**
     * Deletes the dataset at tablePath and closes the file. A library error from delete is ignored
     * so the file is still closed, and a path naming a group fails the cast and is printed.
     */
    public static void removeDataset(String hdfFilePath, String tablePath) {
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdfFilePath,
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            hdf5File.open();
            HObject dataTable = (H5ScalarDS) hdf5File.get(tablePath);
            if (dataTable != null) {
                try {
                    hdf5File.delete(dataTable);
                } catch (HDF5LibraryException hex) {
                }
                fileFormat.close();
                hdf5File.close();
            } else {
                fileFormat.close();
                hdf5File.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same deletion on a file the caller keeps open, which stays open. No tree reload is done
     * here.
     */
    public static void removeDataset(H5File hdf5File, String tablePath) {
        try {
            HObject dataTable = (H5ScalarDS) hdf5File.get(tablePath);
            if (dataTable == null) {
                return;
            }
            hdf5File.delete(dataTable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames the object found by findObject to NewName and closes the file. A missing object just
     * leads to the close.
     */
    public static void renameDataset(String hdfFilePath, String tablePath, String NewName) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            hdf5File.open();

            H5Group root = (H5Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            HObject dataTable = findObject(hdf5File, root, tablePath);

            if (dataTable != null) {
                dataTable.setName(NewName);
                fileFormat.close();
                hdf5File.close();
            } else {
                fileFormat.close();
                hdf5File.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes any object, group or dataset, that findObject finds in a file the caller keeps open.
     * The tree is reloaded from the root when refreshHDFNode is set.
     */
    public static void removeHObject(H5File hdf5File, String tablePath) {
        try {
            H5Group root = (H5Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = findObject(hdf5File, root, tablePath);
            if (dataTable == null) {
                return;
            }
            hdf5File.delete(dataTable);
            if (refreshHDFNode) {
                hdf5File.reloadTree(root);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Path version of removeHObject: it opens with FileFormat.WRITE, deletes the object found by
     * findObject, optionally reloads, and closes in both branches.
     */
    public static void removeHObject(String hdfFilePath, String tablePath) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            hdf5File.open();

            H5Group root = (H5Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = findObject(hdf5File, root, tablePath);
            if (dataTable != null) {
                hdf5File.delete(dataTable);
                if (refreshHDFNode) {
                    hdf5File.reloadTree(root);
                }
                fileFormat.close();
                hdf5File.close();
            } else {
                fileFormat.close();
                hdf5File.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the dataset whose "uid" attribute equals uid, searched over the whole file by
     * getDataSetObjectForId. The file is closed whether or not a dataset was found.
     */
    public static void removeDataset(String hdfFilePath, String path,
            String uid, String attribute) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            hdf5File.open();

            H5Group root = (H5Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            H5ScalarDS dataSetObjectForId = getDataSetObjectForId(hdf5File,
                    "uid", uid);

            if (dataSetObjectForId != null) {
                hdf5File.delete(dataSetObjectForId);
                fileFormat.close();
                hdf5File.close();

            } else {
                fileFormat.close();
                hdf5File.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens read-only and returns the dataset found by findObject with its file still open, so it
     * can be read; closing that file is left to the caller. When nothing is found the file is
     * closed and null is returned, and a group at the path fails the cast and also gives null.
     */
    public static H5ScalarDS getDataset(String hdfFilePath, String tablePath) {
        H5ScalarDS ds = null;
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return null;
        }

        try {
            H5File hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.READ));
            PerformanceUtils.getInstance().hdfOpened();
            if (null == hdf5File) {
                return null;
            }
            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            ds = (H5ScalarDS) findObject(hdf5File, root, tablePath);
            if (ds == null) {
                fileFormat.close();
                hdf5File.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return ds;
    }

    /**
     * Creates groupName under groupObject only when groupObject + "/" + groupName does not
     * resolve, so repeated calls create it once; e.g. ("Runs", "/P1/W1") checks "/P1/W1/Runs". If
     * that path names a dataset, the H5Group cast throws and nothing is created.
     */
    public static void getCheckAndCreateGroup(H5File hdf5File, String groupName, String groupObject) {
        try {
            H5Group object = (H5Group) hdf5File.get(groupObject + "/" + groupName);
            if (object == null) {
                H5Group group = (H5Group) hdf5File.get(groupObject);
                hdf5File.createGroup(groupName, group);
                if (refreshHDFNode) {
                    //optional
                    hdf5File.reloadTree(group);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Path version of getCheckAndCreateGroup: it opens with FileFormat.WRITE and closes both
     * handles in finally whatever happens.
     */
    public static void getCheckAndCreateGroup(String hdfFilePath, String groupName, String groupObject) {
        File hdFile = new File(hdfFilePath);
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return;
        }
        H5File hdf5File = null;
        try {
            hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.WRITE));
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                return;
            }
            hdf5File.open();

            H5Group object = (H5Group) hdf5File.get(groupObject + "/" + groupName);
            if (object == null) {
                H5Group group = (H5Group) hdf5File.get(groupObject);
                hdf5File.createGroup(groupName, group);
                if (refreshHDFNode) {
                    //optional
                    hdf5File.reloadTree(group);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileFormat.close();
                if (hdf5File != null) {
                    hdf5File.close();
                }
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Both steps leave the shared buffer empty, and setLength(0) keeps its capacity for the next
     * read.
     */
    public static void clearCache() {
        if (stringBufferCache.length() > 0) {
            stringBufferCache.delete(0, stringBufferCache.length());
        }
        stringBufferCache.setLength(0);
    }

    /**
     * Reads the dataset at tablePath read-only and returns the text of its first element through
     * the shared buffer, e.g. a string dataset {"abc", "def"} gives "abc". Null comes back when
     * the path is missing or names a group, or on error. The finally block closes the handles on
     * every path, including after a successful return.
     */
    public static String getDatasetasString(String hdfFilePath, String tablePath) {
        FileFormat fileFormat = null;
        H5File hdf5File = null;

        if (stringBufferCache.length() > 0) {
            stringBufferCache.delete(0, stringBufferCache.length());
        }

        try {
            File hdFile = new File(hdfFilePath);

            fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            if (fileFormat == null) {
                fileFormat.close();
                return null;
            }

            hdf5File = ((H5File) fileFormat.open(hdFile.getAbsolutePath(),
                    FileFormat.READ));
            hdf5File.open();
            PerformanceUtils.getInstance().hdfOpened();
            if (hdf5File == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }
            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS ds = null;
            HObject dataObject = hdf5File.get(tablePath);
            if (dataObject instanceof H5ScalarDS) {
                ds = (H5ScalarDS) dataObject;
            }

            if (dataObject == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            if (ds != null) {
                // read() is cast to Object[], which fits string datasets. A numeric dataset's
                // primitive array makes the cast throw, and null is returned.
                Object[] read = (Object[]) ds.read();
                fileFormat.close();
                hdf5File.close();
                // The value is appended only after both handles are closed; it is already held in
                // the local array.
                stringBufferCache.append(read[0]);
                return stringBufferCache.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fileFormat.close();
                hdf5File.close();
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return null;
    }


    /**
     * Same first-element read, but it builds the H5File straight from the path instead of going
     * through FileFormat, and it empties the shared buffer with clearCache. A path naming a group
     * leaves scalarDS null, so the read throws and null is returned.
     */
    public static String getDatasetasStringNew(String hdfFilePath, String tablePath) {

        H5File hdf5File = null;

        clearCache();
        try {

            hdf5File = new H5File(hdfFilePath);
            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                hdf5File.close();
                return null;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            H5ScalarDS scalarDS = null;
            Object[] dataset_obj = null;
            HObject object = hdf5File.get(tablePath);

            if (object instanceof H5ScalarDS) {
                scalarDS = (H5ScalarDS) object;
            }

            if (object == null) {
                hdf5File.close();
                return null;
            }

            dataset_obj = (Object[]) scalarDS.read();

            hdf5File.close();

            stringBufferCache.append(dataset_obj[0]);

            return stringBufferCache.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                hdf5File.close();

            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Same first-element read through FileFormat in read-only mode, but with a buffer local to
     * this call, so the shared buffer is not touched. A group at the path returns null without
     * reading.
     */
    public static String getDatasetasString2(String hdfFilePath, String tablePath) {

        H5File hdf5File = null;
        File hdfile = null;
        FileFormat fileFormat = null;
        StringBuffer stringBufferCache2 = new StringBuffer();
        try {
            hdfile = new File(hdfFilePath);

            fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            if (fileFormat == null) {
                fileFormat.close();
                return null;
            }

            hdf5File = (H5File) fileFormat.open(hdfile.getAbsolutePath(), FileFormat.READ);
            hdf5File.open();

            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            H5ScalarDS scalarDS = null;
            Object[] dataset_obj = null;
            HObject object = hdf5File.get(tablePath);

            if (object instanceof H5ScalarDS) {
                scalarDS = (H5ScalarDS) object;
            }

            if (object == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            if (scalarDS == null) {
                return null;
            }

            dataset_obj = (Object[]) scalarDS.read();

            fileFormat.close();
            hdf5File.close();

            stringBufferCache2.append(dataset_obj[0]);

            return stringBufferCache2.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                fileFormat.close();
                hdf5File.close();
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    /**
     * Reads the first element from a file the caller keeps open, which is never closed here.
     * Missing paths and non-dataset objects give null, and any exception gives "". The shared
     * field is replaced by a new StringBuffer before the append.
     */
    public static String getDatasetasString(H5File hdf5File, String tablePath) {
        try {

            clearCache();
            H5ScalarDS scalarDS = null;
            HObject object = hdf5File.get(tablePath);
            if (!(object instanceof H5ScalarDS)) {
                return null;
            }
            scalarDS = (H5ScalarDS) object;

            if (object == null) {
                return null;
            }

            Object[] dataset_obj = (Object[]) scalarDS.read();
            stringBufferCache = new StringBuffer();
            stringBufferCache.append(dataset_obj[0]);

            return stringBufferCache.toString();

        } catch (Exception ex) {

            return "";
        }
    }

    /**
     * Collects the distinct values of the attribute named Attribute over every object below the
     * root, in getAllNodes order. Values are compared as joined strings, and duplicates are
     * dropped by a linear contains check on the result list.
     */
    public static List<String> get_UIDs_For_Attribute(String hdfFilePath, String Attribute) {
        List<String> values = new ArrayList<String>();

        try {

            File hdfile = new File(hdfFilePath);

            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            if (fileFormat == null) {
                fileFormat.close();
                return null;
            }

            H5File hdf5File = (H5File) fileFormat.open(hdfile.getAbsolutePath(), FileFormat.READ);

            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            hdf5File.open();

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            for (HObject hObj : getAllNodes(root, true)) {
                String val = getAttributeValue(hObj, Attribute);
                if (val != null && !values.contains(val)) {
                    values.add(val);
                }
            }

            fileFormat.close();
            hdf5File.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return values;
    }

    /**
     * Maps uid to full path for every object in the file whose "datatype" attribute equals the
     * fixed log-type string. Objects without a uid are skipped, and a repeated uid keeps the last
     * path in getAllNodes order. The file is opened through open() and both handles are closed.
     */
    public static HashMap<String, String> getAllObjectsAndIDs(String hdfFilePath) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {
            File hdfile = new File(hdfFilePath);
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdfile);

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            List<HObject> childnode = getAllNodes(root, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (val != null) {
                        lstIDsAndAtributeNames.put(val, hObj.getFullName());
                    }

                }

            }
            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstIDsAndAtributeNames;
    }

    /**
     * Same uid-to-full-path map on a file the caller keeps open. It has no error handling of its
     * own, so failures reach the caller.
     */
    @Deprecated
    public static HashMap<String, String> getAllObjectsAndIDs(H5File hdf5File) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();
        Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
        List<HObject> childnode = getAllNodes(root, true);
        for (HObject hObj : childnode) {
            String val = getAttributeValue(hObj, "uid");

            String dataType = getAttributeValue(hObj, "datatype");
            if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                if (val != null) {
                    lstIDsAndAtributeNames.put(val, hObj.getFullName());
                }

            }
        }

        return lstIDsAndAtributeNames;
    }

    /**
     * Same log-type filter as getAllObjectsAndIDs, but the map runs from full path to uid, so
     * objects sharing a uid all keep their entries.
     */
    public static HashMap<String, String> getAllObjectsAndIDs2(H5File hdf5File) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();
        Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
        List<HObject> childnode = getAllNodes(root, true);
        for (HObject hObj : childnode) {
            String val = getAttributeValue(hObj, "uid");

            String dataType = getAttributeValue(hObj, "datatype");
            if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                if (val != null) {

                    lstIDsAndAtributeNames.put(hObj.getFullName(), val);
                }

            }
        }

        return lstIDsAndAtributeNames;

    }

    /**
     * Replaces the tree's content with the file's group hierarchy. The model root loses its
     * children, gets one node per member holding only the member's name, and then every row is
     * expanded.
     */
    public static void populateCompleteTree(String hdfFilePath, JTree jTree) {

        DefaultMutableTreeNode root = ((DefaultMutableTreeNode) jTree.getModel().getRoot());
        root.removeAllChildren();

        try {

            File hdfile = new File(hdfFilePath);
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdfile);

            Group rootGroup = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            _populate(rootGroup, root);

            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        expandAll(jTree);
    }

    /**
     * getRowCount is read again on every pass, so rows revealed by expanding earlier rows are
     * reached later in the same loop and the whole tree opens top-down.
     */
    public static void expandAll(JTree tree) {
        for (int i = 0; i < tree.getRowCount(); i++) {
            tree.expandRow(i);
        }
    }

    /**
     * Adds a child node for each member of rootGroup in member order and recurses into groups, so
     * nested groups become nested nodes and datasets become leaves.
     */
    private static void _populate(Group rootGroup, DefaultMutableTreeNode root) {
        List<HObject> childNodes = rootGroup.getMemberList();

        for (HObject hObj : childNodes) {
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(hObj.getName());
            root.add(node);

            if (hObj instanceof Group) {
                _populate(((Group) hObj), node);
            }
        }
    }

    /**
     * Like getAllObjectsAndIDs but limited to one group. It maps uid to the short member name, not
     * the full path, for log-type objects anywhere below groupPath, so equal uids in different
     * places keep only the last name.
     */
    public static HashMap<String, String> getAllObjectsAndIDs(String groupPath, String hdfFilePath) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {
            File hdfile = new File(hdfFilePath);
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdfile);

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            Group group = (Group) hdf5File.get(groupPath);

            List<HObject> childnode = getAllNodes(group, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (val != null) {
                        lstIDsAndAtributeNames.put(val, hObj.getName());
                    }

                }

            }
            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstIDsAndAtributeNames;
    }

    /**
     * Returns the uid of the first log-type object named logName anywhere below groupPath, in
     * getAllNodes order; that value is null when the object has no uid. It also returns null when
     * nothing matches or on error. The group is found with findObject, and the file stays open.
     */
    public static String getLogUIDForName(String groupPath, H5File hdf5File, String logName) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = (Group) findObject(hdf5File, root, groupPath);
            List<HObject> childnode = getAllNodes(group, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (hObj.getName().equals(logName)) {
                        return val;
                    }

                }

            }
            return null;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Path version of getLogUIDForName: it opens through open() and closes both handles before
     * returning a match or after the scan ends.
     */
    public static String getLogUIDForName(String groupPath, String hdfFilePath, String logName) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {
            File hdfile = new File(hdfFilePath);
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdfile);

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = (Group) findObject(hdf5File, root, groupPath);
            List<HObject> childnode = getAllNodes(group, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (hObj.getName().equals(logName)) {
                        fileFormat.close();
                        hdf5File.close();
                        return val;
                    }

                }

            }
            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Maps uid to run + ":" + name for log-type objects below groupPath. The "run" attribute is
     * trimmed and a missing or blank one becomes "", e.g. run " 3 " with name "logA" gives
     * "3:logA", and no run gives ":logA".
     */
    public static HashMap<String, String> getAllObjectsAndIDsAndRun(String groupPath, H5File hdf5File) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {

            Group group = (Group) hdf5File.get(groupPath);

            List<HObject> childnode = getAllNodes(group, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");

                String info = getAttributeValue(hObj, "run");

                if (info == null) {
                    info = "";
                } else if (info.trim().isEmpty()) {
                    info = "";
                } else {
                    info = info.trim();
                }

                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (val != null) {
                        lstIDsAndAtributeNames.put(val, info + ":" + hObj.getName());
                    }

                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstIDsAndAtributeNames;
    }

    /**
     * Uid-to-short-name map for log-type objects below groupPath on a file the caller keeps open.
     * The group is found with a direct get, and the file stays open.
     */
    public static HashMap<String, String> getAllObjectsAndIDs(String groupPath, H5File hdf5File) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {

            Group group = (Group) hdf5File.get(groupPath);

            List<HObject> childnode = getAllNodes(group, true);

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, "uid");

                String dataType = getAttributeValue(hObj, "datatype");
                if ("org.witsml.schemas.x1Series.ObjLogs".equals(dataType)) {
                    if (val != null) {
                        lstIDsAndAtributeNames.put(val, hObj.getName());
                    }

                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstIDsAndAtributeNames;
    }

    /**
     * Looks only at the direct members of groupPath. Here uid is the name of the attribute to
     * read, and the map runs from member name to that attribute's joined value. A member named
     * "wellBore_meta_data" is left out, as are members without the attribute, and a missing group
     * gives an empty map.
     */
    public static HashMap<String, String> getAllObjectsSameLevelAndIDs(String groupPath, String hdfFilePath, String uid) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();
        H5File hdf5File = null;

        FileFormat fileFormat = null;
        try {
            File hdfile = new File(hdfFilePath);
            fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            hdf5File = open(fileFormat, hdfile);

            Group group = (Group) hdf5File.get(groupPath);

            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return lstIDsAndAtributeNames;
            }

            List<HObject> childnode = group.getMemberList();
            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, uid);

                if (val != null && !"wellBore_meta_data".equals(hObj.getName())) {
                    lstIDsAndAtributeNames.put(hObj.getName(), val);
                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {

            try {
                if (fileFormat != null) {
                    fileFormat.close();
                }

                if (hdf5File != null) {
                    hdf5File.close();
                }

            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return lstIDsAndAtributeNames;
    }

    /**
     * Same direct-member map on a file the caller keeps open, which stays open.
     */
    public static HashMap<String, String> getAllObjectsSameLevelAndIDs(String groupPath, H5File hdf5File, String uid) {

        HashMap<String, String> lstIDsAndAtributeNames = new HashMap<String, String>();

        try {

            Group group = (Group) hdf5File.get(groupPath);

            if (group == null) {
                return lstIDsAndAtributeNames;
            }

            List<HObject> childnode = group.getMemberList();

            for (HObject hObj : childnode) {

                String val = getAttributeValue(hObj, uid);

                if (val != null && !"wellBore_meta_data".equals(hObj.getName())) {
                    lstIDsAndAtributeNames.put(hObj.getName(), val);

                }

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return lstIDsAndAtributeNames;
    }

    /**
     * Without recursion, it returns getMemberList's result as is. With recursion, it builds a new
     * list with all direct members first, then each subgroup's own full listing appended in member
     * order, e.g. root {A {x}, b} gives [A, b, x].
     */
    public static List<HObject> getAllNodes(Group group, boolean recurrsively) {

        List<HObject> objTemp = new ArrayList<HObject>();

        List<HObject> objLst = group.getMemberList();

        if (!recurrsively) {
            return objLst;
        }

        objTemp.addAll(objLst);

        for (HObject objAtJ : objLst) {
            if (objAtJ instanceof Group) {
                List<HObject> objsNew = getAllNodes(((Group) objAtJ), recurrsively);
                objTemp.addAll(objsNew);
            }
        }

        return objTemp;
    }

    /**
     * Finds a log dataset by well, wellbore and mnemonic names through _getObjectForTemplate,
     * starting from the root. Null comes back when any level is missing or on error.
     */
    public static H5ScalarDS getDataSetObjectForlogMnemonics(H5File hdf5File, String wellName, String wellboreName, String logMnemonic) {

        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataSetObject = _getObjectForTemplate(root, wellName, wellboreName, logMnemonic);
            return dataSetObject;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Searches the whole file for a dataset whose attrKey attribute, joined and trimmed, equals
     * attrID. When several match, the precedence rules of _getObjectForId decide which one is
     * returned.
     */
    public static H5ScalarDS getDataSetObjectForId(H5File hdf5File, String attrKey, String attrID) {

        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataSetObject = _getObjectForId(root, attrKey, attrID);
            return dataSetObject;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Limits the id search to one wellbore group whose path is built from trimmed names, e.g. " P1
     * ", "W1" and "B1" give "/P1/Wells/W1/Wellbores/B1". The group is fetched with a direct get,
     * and a missing one returns null.
     */
    public static H5ScalarDS getDataSetObjectForId(H5File hdf5File, String attrKey, String attrID, String mainDirName, String wellName, String wellBoreName) {

        try {

            String strPath = "/" + mainDirName.trim() + "/Wells/" + wellName.trim() + "/Wellbores/" + wellBoreName.trim();

            Group root = (Group) hdf5File.get(strPath);
            if (root == null) {
                return null;
            }

            H5ScalarDS dataSetObject = _getObjectForId(root, attrKey, attrID);
            return dataSetObject;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Despite the name, returns the matching dataset itself, found over the whole file as in
     * getDataSetObjectForId. The String-path overload returns the full name instead.
     */
    public static H5ScalarDS getPathForId(H5File hdf5File, String attrKey, String attrID) {

        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataSetObject = _getObjectForId(root, attrKey, attrID);
            return dataSetObject;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


    /**
     * Opens the file, returns the full name of the dataset whose uidAttribute equals idValue as
     * found by _getPathForId, and closes both handles. Null comes back when nothing matches or on
     * error.
     */
    public static String getPathForId(final String hdfFilePath, final String uidAttribute, final String idValue) {

        try {
            
            File hdFile = new File(hdfFilePath);
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

            H5File hdf5File = PrinonexHDF_FileIO2.open(fileFormat, hdFile);

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            String path = PrinonexHDF_FileIO2._getPathForId(root, uidAttribute, idValue);
            fileFormat.close();
            hdf5File.close();

            return path;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Runs the id search only below parentPath, whose group is fetched with a direct get. A
     * missing group returns null.
     */
    public static H5ScalarDS getDataSetObjectForId(final H5File hdf5File, final String parentPath, final String uidAttribute, final String idValue) {

        try {

            Group group = (Group) hdf5File.get(parentPath);
            if (group == null) {
                return null;
            }
            H5ScalarDS dataSetObject = _getObjectForId(group, uidAttribute, idValue);

            return dataSetObject;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Checks one object instead of searching. The parent is found with findObject and nodePath is
     * resolved under it by the tree walk, so nodePath must be a full path beginning with the
     * parent's full name. The dataset is returned only when its uidAttribute matches idValue.
     */
    public static H5ScalarDS getDataSetObjectForIdWithPath(final H5File hdf5File, final String parentPath, final String nodePath, final String uidAttribute, final String idValue) {

        try {

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            Group group = (Group) findObject(hdf5File, root, parentPath);

            H5ScalarDS dataSetObject = _getObjectForId(group, nodePath, uidAttribute, idValue);

            return dataSetObject;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Returns one stored trace as float[n][2][1]. The id's position in the id table picks the
     * slice along the third axis of the data table, and each point's two values go to [k][0][0]
     * and [k][1][0]. Null comes back when either table or the id is missing.
     */
    public static float[][][] getDataUsingID(final String hdfFilePath, final String dataTableName, final String idTableName, final String id) {

        File hdFile = new File(hdfFilePath);
        float[][][] trace = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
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
            H5ScalarDS idTable;

            idTable = (H5ScalarDS) findObject(hdf5File, root, idTableName);
            if (idTable == null) {
                hdf5File.close();
                return null;
            }

            idTable.init();
            idTable.getDims();
            String[] ids = (String[]) idTable.read();

            int index = -1;

            // The first equal id wins, because setting i to ids.length ends the loop; e.g. {"t0",
            // "t1", "t1"} with "t1" gives index 1.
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

            H5ScalarDS dataTable;

            dataTable = (H5ScalarDS) findObject(hdf5File, root, dataTableName);
            if (dataTable == null) {
                hdf5File.close();
                return null;
            }
            dataTable.init();
            long[] selectedTD = dataTable.getSelectedDims();

            // The selection is changed by writing into the arrays that getSelectedDims and
            // getStartDims return, which the next read() uses. Here that means one slice at
            // third-axis offset index, starting from the first row and column.
            selectedTD[2] = 1;

            long[] startTD = dataTable.getStartDims();

            startTD[0] = 0;
            startTD[1] = 0;
            startTD[2] = index;

            float[] preDat = (float[]) dataTable.read();
            int length = preDat.length;
            trace = new float[length / 2][2][1];
            // The slice comes back row by row with two values per row, so the pairs are split;
            // e.g. preDat {3.2, 100, 3.5, 101} gives points {{3.2}, {100}} and {{3.5}, {101}}.
            for (int i = 0; i < preDat.length; i = i + 2) {
                int level = i / 2;
                trace[level][0][0] = preDat[i];
                trace[level][1][0] = preDat[i + 1];
            }

            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return trace;
    }

    /**
     * Reads the whole table into trace[traces][points][2], where datasetNum is the third dimension
     * (one slice per trace) and datasetLength is the first. The file is opened by constructing
     * H5File straight from the path.
     */
    public static float[][][] getDataUsingPath(final String hdfFilePath, final String dataTableName) {

        float[][][] trace = null;
        H5File hdf5File = new H5File(hdfFilePath);
        try {
            hdf5File.open();
            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);

            if (dataTable == null) {
                hdf5File.close();
                return null;
            }

            dataTable.init();
            int datasetNum = (int) dataTable.getDims()[2];
            int datasetLength = (int) dataTable.getDims()[0];
            trace = new float[datasetNum][datasetLength][2];

            dataTable.getStartDims()[0] = 0;
            dataTable.getStartDims()[1] = 0;
            dataTable.getStartDims()[2] = 0;
            // Every slice is selected at once, starting from zero on each axis.
            dataTable.getSelectedDims()[2] = datasetNum;

            float[] preDat = (float[]) dataTable.read();

            int i = 0, j = 0;

            for (j = 0; j < datasetLength; j++) {
                for (i = 0; i < datasetNum; i++) {
                    // The selection comes back in [point][component][trace] order, so point j,
                    // component c, trace i sits at j*2*num + c*num + i. With 3 traces, point 1 of
                    // trace 2 reads indices 8 and 11.
                    trace[i][j][0] = preDat[i + j * datasetNum * 2];
                    trace[i][j][1] = preDat[i + j * datasetNum * 2 + datasetNum];
                }
            }
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return trace;
    }

    //#################################################################
    // Method to fetch HDF5 XYZ potting Data START
    //#################################################################
    public static float[][] getXDataUsingPath(final String hdfFilePath, final String dataTableName) {

        // Reads only the first component of every point of every trace into trace[traces][points].
        // It uses the same layout as getDataUsingPath, with the second axis limited to one column.
        H5File hdf5File = new H5File(hdfFilePath);
        float[][] trace = null;
        try {
            hdf5File.open();
            PerformanceUtils.getInstance().hdfOpened();

            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);

            if (dataTable == null) {
                return null;
            }

            dataTable.init();
            int datasetNum = (int) dataTable.getDims()[2];
            int datasetLength = (int) dataTable.getDims()[0];
            trace = new float[datasetNum][datasetLength];

            dataTable.getStartDims()[0] = 0;
            dataTable.getStartDims()[1] = 0;
            dataTable.getStartDims()[2] = 0;
            // Selecting one column of the second axis drops the second value of each pair, so
            // point j of trace i is at i + j*num; with 4 traces, point 2 of trace 1 is at index 9.
            dataTable.getSelectedDims()[1] = 1;
            dataTable.getSelectedDims()[2] = datasetNum;

            float[] preDat = (float[]) dataTable.read();
            int i = 0, j = 0;

            for (j = 0; j < datasetLength; j++) {
                for (i = 0; i < datasetNum; i++) {
                    trace[i][j] = preDat[i + j * datasetNum];
                }
            }
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return trace;
    }

    //Returns the y values of the first dataset and the x values of all datasets as a flat array
    public static TrendAnalysisData getXDataUsingPathAsFlatArray(final String hdfFilePath, final String dataTableName) {

        // Makes two reads of the same table with different selections, then stores the y values,
        // the flat x array, the trace count and the point count. A missing table returns null.
        TrendAnalysisData trendAnalysisData = new TrendAnalysisData();

        H5File hdf5File = new H5File(hdfFilePath);
        try {
            hdf5File.open();
            PerformanceUtils.getInstance().hdfOpened();

            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);

            if (dataTable == null) {
                return null;
            }
            dataTable.init();

            int datasetNum = (int) dataTable.getDims()[2];
            int datasetLength = (int) dataTable.getDims()[0];
             
            dataTable.getStartDims()[0] = 0;
            dataTable.getStartDims()[1] = 0;
            dataTable.getStartDims()[2] = 0;
            // Both columns and one trace are selected, so the read returns pairs, and the y value
            // of point k is at 2k+1.
            dataTable.getSelectedDims()[1] = 2;//Reading latest y values
            dataTable.getSelectedDims()[2] = 1;//Reading latest y values

            float[] read = (float[]) dataTable.read();

            float[] dest = new float[datasetLength];

            int k = 0;
            for (k = 0; k < datasetLength; k++) {
                dest[k] = read[(k * 2) + 1];
            }
            trendAnalysisData.setyValues(dest);

            dataTable.getSelectedDims()[1] = 1;
            dataTable.getSelectedDims()[2] = datasetNum;

            // The flat x array keeps the [point][trace] order of the read, so point j of trace i
            // is at j*datasetNum + i.
            float[] trace = (float[]) dataTable.read();

            trendAnalysisData.setxValuesFlatArray(trace);
            trendAnalysisData.setDataSetCount(datasetNum);
            trendAnalysisData.setDataSize(datasetLength);
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return trendAnalysisData;
    }

    //Like getXDataUsingPathAsFlatArray, but leaves out the leading samples whose y value is not positive
    public static TrendAnalysisData getXDataUsingPathAsFlatArrayExcludeNegative(final String hdfFilePath, final String dataTableName) {

        // Uses the same two reads as getXDataUsingPathAsFlatArray, records how many leading points
        // were cut, and also stores the table's "timezone" attribute after tidying it. A missing
        // table returns null.
        TrendAnalysisData trendAnalysisData = new TrendAnalysisData();

        H5File hdf5File = new H5File(hdfFilePath);
        try {
            hdf5File.open();
            PerformanceUtils.getInstance().hdfOpened();

            H5ScalarDS dataTable = (H5ScalarDS) hdf5File.get(dataTableName);

            if (dataTable == null) {
                return null;
            }
            dataTable.init();
            dataTable.getStartDims()[0] = 0;
            dataTable.getStartDims()[1] = 0;
            dataTable.getStartDims()[2] = 0;
            
            int datasetNum = (int) dataTable.getDims()[2];
            int datasetLength = (int) dataTable.getDims()[0];
            dataTable.getSelectedDims()[1] = 2;//Reading latest y values
            dataTable.getSelectedDims()[2] = 1;//Reading latest y values

            float[] read = (float[]) dataTable.read();

            float[] dest = null;

            // Find the first sample with a positive y value
            int k = 0;
            // The scan stops at the first y above zero; e.g. y {-1, 0, 2, 5} gives startingIndex 2
            // and y values {2, 5}. When no y is positive, startingIndex equals datasetLength and
            // both arrays are empty.
            for (k = 0; k < datasetLength; k++) {
                float temp = read[(k * 2) + 1];
                if (temp > 0) {
                    break;
                }
            }
            int startingIndex = k;
            dest = new float[datasetLength - startingIndex];
            for (; k < datasetLength; k++) {
                dest[k - startingIndex] = read[(k * 2) + 1];
            }
            trendAnalysisData.setNegativeStart(startingIndex);
            trendAnalysisData.setyValues(dest);

            dataTable.getSelectedDims()[1] = 1;
            dataTable.getSelectedDims()[2] = datasetNum;

            float[] trace = new float[datasetNum * (datasetLength - startingIndex)];
            // In the flat [point][trace] layout, the first startingIndex points take
            // datasetNum*startingIndex values, so the copy starts there; with 3 traces and
            // startingIndex 2 it skips 6 values.
            System.arraycopy((float[]) dataTable.read(), datasetNum * startingIndex, trace, 0, datasetNum * (datasetLength - startingIndex));

            trendAnalysisData.setxValuesFlatArray(trace);
            trendAnalysisData.setDataSetCount(datasetNum);
            trendAnalysisData.setDataSize(datasetLength - startingIndex);
            
            // The timezone is read from this same open file by the H5File overload of
            // getAttributeForKey, which uses a direct get on dataTableName.
            String timeZone = PrinonexHDF_FileIO2.getAttributeForKey(hdf5File, dataTableName,"timezone");
            if(timeZone!= null){
                // A value containing "?" becomes null. A value containing "(" keeps the text
                // before the first ")" with the "(" removed, e.g. "(UTC+02:00) Zone" gives
                // "UTC+02:00".
                if(timeZone.contains("?")) {
                   timeZone = null;
                } else if(timeZone.contains("(")) {
                    timeZone = timeZone.split("\\)")[0].replaceAll("\\(", "");
                }
                trendAnalysisData.setTimezone(timeZone);
            }
            else{
               trendAnalysisData.setTimezone(timeZone);
            }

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

        return trendAnalysisData;
    }

    //#################################################################
    // Method to fetch HDF5 XYZ potting Data END
    //#################################################################
    public static float[][][] getDataChunkUsingID(final String hdfFilePath, final String idTableName, final String datTableName,
            final String id, final int size) {

        // Reads size consecutive traces starting at the id's position into trace[points][2][size],
        // in the read's own order. index + size must not pass the third dimension, or the read
        // fails and null comes back. Null is also returned for a missing table or id.
        File hdFile = new File(hdfFilePath);
        float[][][] trace = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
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
            H5ScalarDS idTable;

            idTable = (H5ScalarDS) findObject(hdf5File, root, idTableName);
            if (idTable == null) {
                hdf5File.close();
                return null;
            }

            idTable.init();
            idTable.getDims();
            String[] ids = (String[]) idTable.read();

            int index = -1;

            for (int i = 0; i < ids.length; i++) {
                if (ids[i].equals(id)) {
                    index = i;
                    break;
                }
            }

            if (index == -1) {
                hdf5File.close();
                return null;
            }

            H5ScalarDS dataTable;

            dataTable = (H5ScalarDS) findObject(hdf5File, root, datTableName);
            if (dataTable == null) {
                hdf5File.close();
                return null;
            }
            dataTable.init();
            long[] selectedTD = dataTable.getSelectedDims();

            // Only the third axis is set; the first two keep the selection init() chose, and the
            // result shape is read back from the selected sizes below.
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

            int i = 0;
            int j = 0;
            int k = 0;
            for (i = 0; i < xSize; i++) {
                for (j = 0; j < ySize; j++) {
                    for (k = 0; k < zSize; k++) {
                        // The read is flattened row-major: with y=2 and z=3, element [1][0][2] is
                        // preDat[1*6 + 0*3 + 2] = preDat[8].
                        trace[i][j][k] = preDat[i * ySize * zSize + j * zSize + k];
                    }
                }
            }

            fileFormat.close();
            hdf5File.close();

            return trace;

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }

        return trace;
    }

    /**
     * Returns the names of the direct members of the group that findObject finds in a file the
     * caller keeps open, in member order. Null comes back for a null file, a missing group or on
     * error.
     */
    public static String[] getDatasetNames(final H5File hdf5File, final String groupNamePath) {

        String[] names = null;

        try {

            if (hdf5File == null) {
                return null;
            }

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            List<HObject> list = null;

            Group group = (Group) findObject(hdf5File, root, groupNamePath);

            if (group == null) {
                return null;
            }

            list = group.getMemberList();

            names = new String[list.size()];
            for (int j = 0; j < list.size(); j++) {
                names[j] = list.get(j).getName();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return names;
    }

    /**
     * Path version: it opens read-only, collects the member names of the group and closes the
     * file. Null comes back when the format, file or group is missing.
     */
    public static String[] getDatasetNames(final String hdfFilePath, final String groupNamePath) {

        File hdFile = new File(hdfFilePath);
        String[] names = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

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

            Group group = (Group) findObject(hdf5File, root, groupNamePath);
            if (group == null) {
                fileFormat.close();
                hdf5File.close();
                return null;
            }

            list = group.getMemberList();

            names = new String[list.size()];
            for (int j = 0; j < list.size(); j++) {
                names[j] = list.get(j).getName();
            }

            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return names;

    }

    /**
     * Returns the names of the root's direct members, opening read-only and closing the file
     * afterwards. Null comes back when the format or file is missing.
     */
    public static String[] getMemberNames(final String hdfFilePath) {

        File hdFile = new File(hdfFilePath);
        String[] names = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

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

            list = root.getMemberList();

            names = new String[list.size()];
            for (int j = 0; j < list.size(); j++) {
                names[j] = list.get(j).getName();
            }

            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return names;

    }

    /**
     * Copies the root's direct members into a new list and closes the file, so the returned
     * HObjects belong to a file that is already closed. An error gives the list built so far, and
     * a missing format or file gives null.
     */
    public static List<HObject> getMemberNamesList(final String hdfFilePath) {

        File hdFile = new File(hdfFilePath);
        List<HObject> list = null;
        List<HObject> list2 = new ArrayList<>();
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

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

            list = root.getMemberList();
            for (HObject h : list) {

                list2.add(h);

            }
            fileFormat.close();
            hdf5File.close();

        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return list2;
    }

    /**
     * Same copy of the root's members from a file the caller keeps open, which stays open.
     */
    public static List<HObject> getMemberNamesList(final H5File hdf5File) {

        List<HObject> list = null;
        List<HObject> list2 = new ArrayList<>();

        try {

            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            list = root.getMemberList();
            for (HObject h : list) {

                list2.add(h);

            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return list2;
    }

    /**
     * Copies the direct members of the group at groupNamePath, fetched with a direct get, into a
     * new list and closes the file. A missing group gives an empty list.
     */
    public static List<HObject> getMemberNamesList(final String hdfFilePath, final String groupNamePath) {

        File hdFile = new File(hdfFilePath);
        List<HObject> list = null;
        List<HObject> list2 = new ArrayList<>();
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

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
            Group group = (Group) hdf5File.get(groupNamePath);
            if (group == null) {
                fileFormat.close();
                hdf5File.close();
            } else {
                list = group.getMemberList();
                for (HObject h : list) {
                    list2.add(h);
                }
                fileFormat.close();
                hdf5File.close();
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list2;
    }

    /**
     * Same member copy on a file the caller keeps open. A missing group gives an empty list.
     */
    public static List<HObject> getMemberNamesList(final H5File hdf5File, final String groupNamePath) {

        List<HObject> list = null;
        List<HObject> list2 = new ArrayList<>();
        try {
            Group root = (Group) ((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            Group group = (Group) hdf5File.get(groupNamePath);

            if (group != null) {
                list = group.getMemberList();
                for (HObject h : list) {
                    list2.add(h);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return list2;
    }


	/**
	 * Maps each direct member of the group found by findObject from its joined "uid" value to the
	 * member itself. Members without a uid are skipped, and a repeated uid keeps the last member.
	 * The file is opened with flag 0 and closed, and a missing group gives an empty map.
	 */
	public static HashMap<String, HObject> getMemberNamesListWithID(String hdfFilePath, String groupNamePath) {

		File hdFile = new File(hdfFilePath);

		H5File hdf5File = null;

		Group hdf5FileRoot = null;

		List<HObject> list = null;

		HashMap<String, HObject> hashMap = new HashMap<String, HObject>();

		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
		
		if ( fileFormat == null ) {
	        return null;
		}

		String targetFileName = hdFile.getAbsolutePath();

		try	{
			hdf5File = (H5File) fileFormat.open(targetFileName, 0);
			PerformanceUtils.getInstance().hdfOpened();											//Try to record that a file was opened

			if ( hdf5File == null ) {
				return null;
			}

			hdf5File.open();

			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) hdf5File.getRootNode();
			hdf5FileRoot = (Group) rootNode.getUserObject();	  // all the objects in the file are under the root group

			Group gr = (Group) findObject(hdf5File, hdf5FileRoot, groupNamePath);

			if (gr == null) {
				fileFormat.close();
				hdf5File.close();		
			} else {
				list = gr.getMemberList();

				String uid;

				for(HObject h : list)	{
					uid = getAttributeValue(h, "uid");
					if (uid!= null) {
						hashMap.put(uid, h);
					}
				}

				fileFormat.close();
				hdf5File.close();											

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return hashMap;

	}

	/**
	 * Same uid-to-member map on a file the caller keeps open, using a direct get. A missing group
	 * gives an empty map.
	 */
	public static HashMap<String, HObject> getMemberNamesListWithID(H5File hdf5File, String groupNamePath) {

		HashMap<String, HObject> hashMap = new HashMap<String, HObject>();

		try {
			
			Group gr = (Group) hdf5File.get(groupNamePath);

			if (gr != null) {

				List<HObject> list = gr.getMemberList();

				String uid;

				for(HObject h : list)	{
					uid = getAttributeValue(h, "uid");
					if (uid!= null) {
						hashMap.put(uid, h);
					}
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return hashMap;

	}

	/**
	 * Maps well-qualified uid keys to full paths for the whole file by starting addIdAndPathToMap
	 * at the root with no wellbore context. Objects outside any wellbore therefore get keys such
	 * as "null_42", because string concatenation prints a null as "null".
	 */
	public static HashMap<String, String> getIdandPathMap(String hdfFilePath) {


		String wellUId = null;

		String wellBoreName = null;

		File hdFile = new File(hdfFilePath);

		H5File hdf5File = null;

		Group hdf5FileRoot = null;

		List<HObject> list = null;

		HashMap<String, String> hashMap = new HashMap<String, String>();

		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		if ( fileFormat == null ) {
			return null;
		}

		String targetFileName = hdFile.getAbsolutePath();

		try	{
			hdf5File = (H5File) fileFormat.open(targetFileName, 0);
			PerformanceUtils.getInstance().hdfOpened();											//Try to record that a file was opened

			if ( hdf5File == null ) {
				return null;
			}

			hdf5File.open();

			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) hdf5File.getRootNode();
			hdf5FileRoot = (Group) rootNode.getUserObject();	  // all the objects in the file are under the root group

			addIdAndPathToMap(hashMap, wellUId, wellBoreName, hdf5FileRoot);

			fileFormat.close();
			hdf5File.close();											

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return hashMap;

	}

	/**
	 * Recursively maps the full paths of all members that have a uid attribute,
	 * keyed by wellbore id and by wellbore name joined to the uid
	 * @param hashMap
	 * @param wellUId
	 * @param wellBoreName
	 * @param g
	 */

	public static void addIdAndPathToMap(HashMap<String, String> hashMap, String wellUId, String wellBoreName, Group g) {

		// A member with a "wellborename" attribute becomes the wellbore context: its attribute
		// value and its name prefix the keys of everything below it, and it is not mapped itself.
		// The parameters are reassigned, so that context also applies to later siblings in the
		// same loop. E.g. group B with wellborename "WB7" holding dataset d with uid "42" gives
		// keys "WB7_42" and "B_42", both mapped to d's full name.
		List<HObject> list = g.getMemberList();

		String uid;

		for(HObject h : list)	{

			String wellboreKeyValue = getAttributeValue(h, "wellborename");
			if (wellboreKeyValue != null) { 
				wellUId = wellboreKeyValue;
				wellBoreName = h.getName();
				if (h instanceof Group) {
					addIdAndPathToMap(hashMap, wellUId, wellBoreName, (Group) h);											
				}
				continue;
			}

			uid = getAttributeValue(h, "uid");

			if (uid != null) {
				// Two keys per object let callers look up by wellbore id or by wellbore name; a
				// repeated key keeps the last path.
				hashMap.put(wellUId + "_" + uid, h.getFullName());
				hashMap.put(wellBoreName + "_" + uid, h.getFullName());
			}

			if (h instanceof Group) {
				addIdAndPathToMap(hashMap, wellUId, wellBoreName, (Group) h);									
			}
		}

	}

	/**
	 * Opens the file with flag 0, closes both handles and then asks the root group for
	 * getNumberOfMembersInFile. It returns 0 when the format or file is missing or on error.
	 */
	public static int getNumberOfMembers(String hdfFilePath) {

		File hdFile = new File(hdfFilePath);

		H5File hdf5File = null;

		Group hdf5FileRoot = null;

		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		if ( fileFormat == null ) {
			return 0;
		}

		String targetFileName = hdFile.getAbsolutePath();

		try	{
			hdf5File = (H5File) fileFormat.open(targetFileName, 0);
			PerformanceUtils.getInstance().hdfOpened();											//Try to record that a file was opened

			if ( hdf5File == null ) {
				return 0;
			}

			hdf5File.open();

			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) hdf5File.getRootNode();
			hdf5FileRoot = (Group) rootNode.getUserObject();	  // all the objects in the file are under the root group

			fileFormat.close();
			hdf5File.close();											
			return hdf5FileRoot.getNumberOfMembersInFile();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return 0;
	}


	/**
	 * Reads the whole id table, found by findObject, as a String[] after init(). Null comes back
	 * when the format, file or table is missing.
	 */
	public static String[] getIDs(String hdfFilePath, String idTableName) {

		String[] uids = null;

		File hdFile = new File(hdfFilePath);

		H5File hdf5File = null;

		Group hdf5FileRoot = null;

		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
		
		if ( fileFormat == null ) {
			return null;
		}

		String targetFileName = hdFile.getAbsolutePath();

		try	{

			hdf5File = (H5File) fileFormat.open(targetFileName, 0);
			PerformanceUtils.getInstance().hdfOpened();											//Try to record that a file was opened

			if ( hdf5File == null ) {
				return null;
			}

			hdf5File.open();

			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) hdf5File.getRootNode();
			hdf5FileRoot = (Group) rootNode.getUserObject();	  // all the objects in the file are under the root group

			//Read all ids from the id table

			H5ScalarDS dataset = (H5ScalarDS) findObject(hdf5File, hdf5FileRoot, idTableName);

			if (dataset == null) {
				return null;
			}

			dataset.init();

			uids = (String[]) dataset.read();

			fileFormat.close();
			hdf5File.close();											

		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}

		return uids;
	}



	/**
	 * Tries a direct get on the file first. A null result or an exception falls back to walking
	 * the member lists from gr, so a path the direct get does not resolve may still be found under
	 * gr.
	 */
	private static HObject findObject(H5File hdf5File, Group gr, String name) {

		try {
			HObject hObject = hdf5File.get(name);
			if (hObject != null) {
				return hObject;
			}
		} catch (Exception e) {
			// fall back to walking the group tree
		}

		return findObject(gr, name);
	}

	/**
	 * Walk-only lookup, used where no H5File is at hand.
	 */
	private static HObject findObject(Group gr, String name) {

		return findObjectBySplit(gr, name);

	}

	/**
	 * Walks down from gr one path segment at a time, matching member names. With gr as the root
	 * ("/", which splits into no parts) and path "/A/B/c", the empty first segment matches
	 * nothing, "A" and "B" descend into groups, and "c" is returned only if its full name equals
	 * path. A group's path returns that group when the walk ends on it. Paths that do not start
	 * with gr's full name, such as "A/B", and paths with a trailing slash give null.
	 */
	private static HObject findObjectBySplit(Group gr, String path) {

		HObject obj = null;

		String fullName = gr.getFullName();
		String[] fullNameSplit = fullName.split("/");
		int startingDepth = fullNameSplit.length;

		if (path.startsWith(fullName)) {
			String[] pathSplit = path.split("/");
			for (int i = startingDepth; i < pathSplit.length; i++) {
				List<HObject> memberList = gr.getMemberList();
				int j = 0;
				while (j < memberList.size()) {
					obj = memberList.get(j);
					if (obj.getName().equals(pathSplit[i])) {
						if (obj instanceof Group) {
							gr = (Group) obj;
							break;
						} else {
							// A dataset ends the walk. The full-name check rejects a same-named
							// dataset reached after a segment was skipped, e.g. "/A/X/c" landing
							// on "/A/c".
							if (obj.getFullName().equals(path)) { //must lead to a leaf - and full path must match
								return obj;
							} else {
								return null;
							}
						}
					} else {
						j++;
					}
				}		
			}
		}
		
		// This final check turns a partial walk into null: when a segment is not found, gr stays
		// where it was and its full name no longer equals path.
		if (gr.getFullName().equals(path)) {
			return gr;
		} else {
			return null;
		}
	}

	/**
	 * Reads one trace by id from a file whose root holds the data table as its first member and
	 * the id table as its second, picked by position. It returns float[2][n], with first values in
	 * row 0 and second values in row 1, and prints its progress to standard output.
	 */
	public static float[][] getDataForIDLarge(String hdfFilePath, String id) {

		System.out.println("Looking for " + id);

		File hdFile = new File(hdfFilePath);

		H5File hdf5File = null;

		Group hdf5FileRoot = null;

		float[][] trace = null;

		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		if ( fileFormat == null ) {
			return trace;
		}

		String targetFileName = hdFile.getAbsolutePath();

		try	{

			hdf5File = (H5File) fileFormat.open(targetFileName, 0);
			PerformanceUtils.getInstance().hdfOpened();											//Try to record that a file was opened

			if ( hdf5File == null ) {
				return trace;
			}

			hdf5File.open();

			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) hdf5File.getRootNode();
			hdf5FileRoot = (Group) rootNode.getUserObject();	  // all the objects in the file are under the root group			

			H5ScalarDS idData = (H5ScalarDS) hdf5FileRoot.getMemberList().get(1);

			idData.init();

			long[] selID = idData.getSelectedDims();
			long numItems = selID[0];
			
			long[] startID = idData.getStartDims();

			selID[0] = numItems;
			startID[0] = 0;

			String[] ids;
			
			ids = (String[]) idData.read();

			int index = -1;

			for (int i = 0; i < ids.length; i++) {

				// The first equal id wins, because setting i to ids.length ends the loop.
				if (ids[i].equals(id)) {

					System.out.println("Found " + id + " at index " + i);

					index = i;
					i = ids.length;					

				}

			}

			if (index == -1) {
				hdf5File.close();
				return null;
			}

			H5ScalarDS dataData = (H5ScalarDS) hdf5FileRoot.getMemberList().get(0);
			dataData.init();

			long[] selectedTD = dataData.getSelectedDims();
			selectedTD[2] = 1;

			long[] startTD = dataData.getStartDims();
			startTD[0] = 0;
			startTD[1] = 0;
			startTD[2] = index;
			
			float preDat[];
			
			preDat = (float[]) dataData.read();
			int length = preDat.length;
			trace = new float[2][length / 2];
			// The pairs are split by column, e.g. {3.2, 100, 3.5, 101} gives {{3.2, 3.5}, {100,
			// 101}}.
			for (int i = 0; i < preDat.length; i += 2) {
				int level = i/2;
				trace[0][level] = preDat[i];
				trace[1][level] = preDat[i+1];
			}

			fileFormat.close();
			hdf5File.close();											

		} catch (Exception ex) {
			ex.printStackTrace(System.out);
		}

		return trace;
	}


	/**
	 * Appends several traces at once. data is indexed [point][0 for value, 1 for depth][trace],
	 * with one trace per entry of ids. The id table and the data table's third dimension grow by
	 * ids.length, and the data table's first two attributes are widened to cover the new depth and
	 * value ranges. Every entry of data must hold ids.length values per component.
	 */
	public static void appendBulkFloatData(String dsName, String datTableName, String idTableName, String[] ids, float[][][] data) {
		
		File hdFile = new File(dsName);
		
		float minDepth = Float.MAX_VALUE;
		float maxDepth = -Float.MAX_VALUE;
		float minDat = Float.MAX_VALUE;
		float maxDat = -Float.MAX_VALUE;
		
		int numTraces = ids.length;
		int numPoints = data.length;

		// The ranges cover all new traces: component 0 feeds minDat and maxDat, and component 1
		// feeds minDepth and maxDepth.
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

		H5File hdf5File = null;
		
		Group hdf5FileRoot = null;

		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		if ( fileFormat == null ) {
			return;
		}

		try	{
			hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);	

			PerformanceUtils.getInstance().hdfOpened();											//Try to record that a file was opened

			if ( hdf5File == null ) {
				return;
			}

			hdf5File.open();

			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) hdf5File.getRootNode();
			hdf5FileRoot = (Group) rootNode.getUserObject();	  // all the objects in the file are under the root group

			H5ScalarDS dataset = (H5ScalarDS) findObject(hdf5File, hdf5FileRoot, datTableName);

			if (dataset == null) {
				return;
			}

			H5ScalarDS timesDataset = (H5ScalarDS) findObject(hdf5File, hdf5FileRoot, idTableName);

			if (timesDataset == null) {
				return;
			}

			dataset.init();
			timesDataset.init();

			long[] currentDatDims = dataset.getDims();
			long[] currentTimeDims = timesDataset.getDims();

			long[] newDatDims = new long[3];
			long[] newTimeDims = new long[1];
			// Only the first stored id is read back, to choose between the two sizing branches
			// below.
			timesDataset.getSelectedDims()[0] = 1;
			String check[] = (String[]) timesDataset.read();
			if (!check[0].equals("")) {

				// In this branch the tables grow by the new count, e.g. a third dimension of 10
				// and 3 ids give 13 slices and 13 ids; the first dimension is set to this call's
				// point count.
				newDatDims[0] = data.length;
				newDatDims[1] = 2;
				newDatDims[2] = currentDatDims[2] + ids.length;
				
				newTimeDims[0] = currentTimeDims[0] + ids.length;

			} else {

				// In this branch the third dimension and the id count are set to exactly the
				// number of new traces.
				newDatDims[0] = data.length;
				newDatDims[1] = 2;
				newDatDims[2] = ids.length;
				
				newTimeDims[0] = ids.length;
				first = false;

			}

			dataset.extend(newDatDims);
			timesDataset.extend(newTimeDims);

			long[] selectedData = dataset.getSelectedDims();
			long[] startData = dataset.getStartDims();
			long[] selectedTimes = timesDataset.getSelectedDims();
			long[] startTimes = timesDataset.getStartDims();

			selectedData[0] = data.length;						
			selectedData[1] = 2;
			selectedData[2] = ids.length;

			startData[0] = 0;
			startData[1] = 0;
			// The block is written from the old third-dimension size and the ids from the old id
			// count, so new traces follow the existing ones.
			startData[2] = currentDatDims[2];
			
			selectedTimes[0] = ids.length;
			startTimes[0] = currentTimeDims[0];

			dataset.write(data);
			timesDataset.write(ids);

			List attrList = dataset.getMetadata();

	        // The attributes are taken by position: index 0 is treated as the depth range and
	        // index 1 as the value range, each a two-float {min, max}.
	        Attribute dattr = (Attribute)attrList.get(0);
	        Attribute tattr = (Attribute)attrList.get(1);

	        float[] depthrangeVals = (float[]) dattr.getValue();
	        float[] datRangeVals = (float[]) tattr.getValue();

			// The ranges only widen: a stored value range {0, 100} with new values from -5 to 80
			// becomes {-5, 100}.
			if (minDat < datRangeVals[0]) {
				datRangeVals[0] = minDat;
			}

			if (maxDat > datRangeVals[1]) {
				datRangeVals[1] = maxDat;
			}

			if (minDepth < depthrangeVals[0]) {
				System.out.println(minDepth);
				depthrangeVals[0] = minDepth;
			}

			if (maxDepth > depthrangeVals[1]) {
				depthrangeVals[1] = maxDepth;
			}

			dattr.setValue(depthrangeVals);
			tattr.setValue(datRangeVals);

			dataset.writeMetadata(dattr);
			dataset.writeMetadata(tattr);

			fileFormat.close();
			hdf5File.close();											

		} catch (Exception e) {
			// ids[0] identifies the failing batch in the printed message.
			System.out.println("Problem file: " + ids[0]);
			e.printStackTrace(System.out);
		}

	}

	/**
	 * Appends one trace built from two arrays, data for values and yData for depths, and returns
	 * the trace count after the append, e.g. 7 stored ids give 8. It returns -1 when the format,
	 * file or either table is missing. On an exception it returns the count computed so far, which
	 * is 0 if the failure came earlier. yData must hold at least data.length values.
	 */
	public static long appendFloatData(String dsName, String datTableName, String idTableName, String id, float[] data, float[] yData) {

		File hdFile = new File(dsName);
		
		float minDepth = Float.MAX_VALUE;
		float maxDepth = -Float.MAX_VALUE;
		float minDat = Float.MAX_VALUE;
		float maxDat = -Float.MAX_VALUE;
		
		long numTraces = 0;

		// The two arrays are packed into the [point][component][1] shape the table expects, e.g.
		// data {3.2} and yData {100} give {{{3.2}, {100}}}.
		float[][][] datPoints = new float[data.length][2][1];
		String[] times = {id};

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

		H5File hdf5File = null;
		
		Group hdf5FileRoot = null;

		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		if ( fileFormat == null ) {
			return -1;
		}

		try	{
			hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 1);	

			PerformanceUtils.getInstance().hdfOpened();											//Try to record that a file was opened

			if ( hdf5File == null ) {
				return -1;
			}

			hdf5File.open();

			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) hdf5File.getRootNode();
			hdf5FileRoot = (Group) rootNode.getUserObject();	  // all the objects in the file are under the root group

			H5ScalarDS dataset = (H5ScalarDS) findObject(hdf5File, hdf5FileRoot, datTableName);

			H5ScalarDS timesDataset = (H5ScalarDS) findObject(hdf5File, hdf5FileRoot, idTableName);

			if (dataset == null || timesDataset == null) {
				return -1;
			}

			dataset.init();
			timesDataset.init();

			long[] currentDatDims = dataset.getDims();
			long[] currentTimeDims = timesDataset.getDims();

			// When the named id table is not one-dimensional, both tables are taken by position
			// from the root's members instead, and the current sizes come from their selected
			// dimensions.
			if (currentTimeDims.length != 1) {
				timesDataset = (H5ScalarDS) hdf5FileRoot.getMemberList().get(1);
				dataset = (H5ScalarDS) hdf5FileRoot.getMemberList().get(0);
				dataset.init();
				timesDataset.init();

				currentDatDims = dataset.getSelectedDims();
				currentTimeDims = timesDataset.getSelectedDims();

			}

			// The returned count is the stored id count plus one, whichever branch below runs.
			numTraces = currentTimeDims[0] + 1;

			long[] newDatDims = new long[3];
			long[] newTimeDims = new long[1];

			long[] selectedData = dataset.getSelectedDims();
			long[] startData = dataset.getStartDims();
			long[] selectedTimes = timesDataset.getSelectedDims();
			long[] startTimes = timesDataset.getStartDims();

			// Only the first id is selected, so the branch decision reads a single element.
			selectedTimes[0] = 1;
			startTimes[0] = 0;

			String[] check;

			check = (String[]) timesDataset.read();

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
				first = false;

			}

			dataset.extend(newDatDims);
			timesDataset.extend(newTimeDims);

			selectedData[0] = data.length;						
			selectedData[1] = 2;
			selectedData[2] = 1;

			startData[0] = 0;
			startData[1] = 0;
			// The slice goes at the old third-dimension size and the id at the old id count.
			startData[2] = currentDatDims[2];
			
			selectedTimes[0] = times.length;
			startTimes[0] = currentTimeDims[0];

			dataset.write(datPoints);
			timesDataset.write(times);

			List attrList = dataset.getMetadata();
			
	        if (attrList.size() > 1 ) { // range attributes may be missing from the data table

	        // Taken by position, as in appendBulkFloatData: index 0 holds the depth range and
	        // index 1 the value range.
	        Attribute dattr = (Attribute)attrList.get(0);
	        Attribute tattr = (Attribute)attrList.get(1);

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

			dataset.writeMetadata(dattr);
			dataset.writeMetadata(tattr);
	        
	        }
	        
			fileFormat.close();
			hdf5File.close();											

		} catch (Exception e) {
			System.out.println("Problem file: " + times[0]);
			e.printStackTrace(System.out);
		}

		return numTraces;
	}

    
    
    /**
     * Appends one trace already shaped [point][component][1], otherwise following appendFloatData.
     * Ranges come from component 0 (values) and component 1 (depths), the id goes to the end of
     * the id table, and the data table's first two attributes are widened. This version needs both
     * tables and at least two attributes on the data table, and a failure is printed with the id.
     */
    public static void appendFloatData(String dsName, String datTableName, String idTableName, String id, float[][][] data){
        File hdFile = new File(dsName);
        /*
         * Compute the data and depth ranges of the new points
         */
        float minDepth = Float.MAX_VALUE; float maxDepth = -Float.MAX_VALUE; float minDat = Float.MAX_VALUE; float maxDat = -Float.MAX_VALUE;
        int numPoints = data.length;
        for(int j=0;j<numPoints;j++){
            if(data[j][0][0] < minDat)minDat = data[j][0][0];
            if(data[j][0][0] > maxDat)maxDat = data[j][0][0];
            if(data[j][1][0] < minDepth)minDepth = data[j][1][0];
            if(data[j][1][0] > maxDepth)maxDepth = data[j][1][0];
        }
        
        
        String times[] = {id};
        
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if(fileFormat == null){
            return;
        }
        
        try{
            /*
            * Open file and locate the data and id tables
            */
            H5File hdf5File = (H5File)fileFormat.open(hdFile.getAbsolutePath(), 1);
            PerformanceUtils.getInstance().hdfOpened();
            if(hdf5File == null){
                return;
            }
            hdf5File.open();
            Group root = (Group)((DefaultMutableTreeNode)hdf5File.getRootNode()).getUserObject();
            H5ScalarDS dataTable = (H5ScalarDS)findObject(hdf5File, root, datTableName);
            H5ScalarDS timesTable = (H5ScalarDS)findObject(hdf5File, root, idTableName);
            dataTable.init();
            timesTable.init();
            
            long[] currentDatDims = dataTable.getDims();
            long[] currentTimeDims = timesTable.getDims();
            if(currentTimeDims.length != 1){
                timesTable = (H5ScalarDS)root.getMemberList().get(1);
                dataTable = (H5ScalarDS)root.getMemberList().get(0);
                dataTable.init();
                timesTable.init();
                currentDatDims = dataTable.getSelectedDims();
                currentTimeDims = timesTable.getSelectedDims();
            }
            long[] newDatDims = new long[3];
            long[] newTimeDims = new long[1];
            
            /*
             * Retrieve the current slab size
             */
            long[] selectedData = dataTable.getSelectedDims();
            long[] startData = dataTable.getStartDims();
            long[] selectedTimes = timesTable.getSelectedDims();
            long[] startTimes = timesTable.getStartDims();
            /*
            * Extend the dataset to accommodate new data
            */
            selectedTimes[0] = 1;
            startTimes[0] = 0;
            // Only the first id is read, to decide whether the tables grow by one.
            String check[] = (String[])timesTable.read();
            if(!check[0].equals("")){
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2] + 1;
                newTimeDims[0] = currentTimeDims[0] + 1;

            } else {
                newDatDims[0] = data.length;
                newDatDims[1] = 2;
                newDatDims[2] = currentDatDims[2];
                newTimeDims[0] = currentTimeDims[0];
                first = false;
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
            dataTable.write(data);
            timesTable.write(times);
            List attrList = dataTable.getMetadata();
            Attribute dattr = (Attribute)attrList.get(0);
            Attribute tattr = (Attribute)attrList.get(1);
            float depthrangeVals[] = (float[])dattr.getValue();
            float datRangeVals[] = (float[])tattr.getValue();
            if(minDat < datRangeVals[0])datRangeVals[0] = minDat;
            if(maxDat > datRangeVals[1])datRangeVals[1] = maxDat;
            if(minDepth < depthrangeVals[0])depthrangeVals[0] = minDepth;
            if(maxDepth > depthrangeVals[1])depthrangeVals[1] = maxDepth;
            dattr.setValue(depthrangeVals);
            tattr.setValue(datRangeVals);
            dataTable.writeMetadata(dattr);
            dataTable.writeMetadata(tattr);
            
            fileFormat.close();
            hdf5File.close();
        } catch (Exception e){
            System.out.println("Problem file: " + times[0]);
            e.printStackTrace(System.out);
        }
    }
    
    /**
     * Creates a file instance for the path with createInstance and flag 1, without calling open(),
     * and then closes the format object and that instance.
     */
    public static void closeHDFfile(File hdfFile){
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if(fileFormat == null){
            return;
        }
        try{
            H5File hdf5File = (H5File)fileFormat.createInstance(hdfFile.getAbsolutePath(), 1);
            if(hdf5File == null){
                return;
            }
            fileFormat.close();
            hdf5File.close();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
    
    /**
     * Thin wrapper over getMemberList, shared by the recursive searches below.
     */
    private static List<HObject> getChildNodes(Group root){
        List<HObject> memberList = root.getMemberList();
        return memberList;
    }
    
    /**
     * Depth-first search for a group named wellID. The first such group in member order decides
     * the result: its wellbore search result is returned, even when null, and other well groups
     * with that name are not examined.
     */
    private static H5ScalarDS _getObjectForTemplate(Group root, String wellID, String wellBoareID, String logMnemonics){
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(root);
        for(HObject hObject : hdfObjects){
            if(hObject instanceof Group){
                Group group = (Group)hObject;
                if(group.getName().equals(wellID)){
                    return getObjectFromWell(group, wellBoareID, logMnemonics);
                }else{
                    H5ScalarDS _getObjectForId = _getObjectForTemplate(group, wellID, wellBoareID, logMnemonics);
                    if(_getObjectForId != null){
                        return _getObjectForId;
                    }
                }
            }
        }
        return objectForId;
    }
    
    /**
     * Inside a well, finds the first group named wellBoareID at any depth and searches only that
     * group for the mnemonic.
     */
    private static H5ScalarDS getObjectFromWell(Group wellNode, String wellBoareID, String logMnemonics){
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(wellNode);
        for(HObject hObject : hdfObjects){
            if(hObject instanceof Group){
                Group group = (Group)hObject;
                if(group.getName().equals(wellBoareID)){
                    return getObjectFromWellBoare(group, logMnemonics);
                }else{
                    H5ScalarDS _getObjectForId = getObjectFromWell(group, wellBoareID, logMnemonics);
                    if(_getObjectForId != null){
                        return _getObjectForId;
                    }
                }
            }
        }
        return objectForId;
    }
    
    /**
     * Returns the first dataset whose trimmed name equals the trimmed mnemonic anywhere below the
     * wellbore. A group with the mnemonic's name is entered and its result returned as is, which
     * ends the search even when that result is null.
     */
    private static H5ScalarDS getObjectFromWellBoare(Group wellBoareNode, String logMnemonics){
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(wellBoareNode);
        for(HObject hObject : hdfObjects){
            if(hObject instanceof Group){
                Group group = (Group)hObject;
                if(group.getName().trim().equals(logMnemonics.trim())){
                    return getObjectFromWellBoare(group, logMnemonics);
                    
                }else{
                    H5ScalarDS _getObjectForId = getObjectFromWellBoare(group, logMnemonics);
                    if(_getObjectForId != null){
                        return _getObjectForId;
                    }
                }
            }else if(hObject instanceof H5ScalarDS){
                H5ScalarDS dataSet = (H5ScalarDS)hObject;
                if(dataSet.getName().trim().equals(logMnemonics.trim())){
                    return dataSet;
                }
            }
        }
        return objectForId;
    }
    
    /**
     * Depth-first id search. A dataset matches when the values of its attribute named
     * attributeKey, concatenated and trimmed, equal the trimmed inputId, e.g. {"ab", "12 "}
     * matches "ab12". A direct match returns at once. A match inside a subgroup is only remembered
     * while the loop goes on, so a later subgroup's match replaces it and a later direct match is
     * returned instead.
     */
    private static H5ScalarDS _getObjectForId(Group root, String attributeKey, String inputId) throws HDF5Exception {
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(root);
        for (HObject hObject : hdfObjects) {
            if (hObject instanceof Group) {
                Group group = (Group) hObject;
                H5ScalarDS _getObjectForId = _getObjectForId(group, attributeKey, inputId);
                if (_getObjectForId != null) {
                    objectForId = _getObjectForId;
                }
            } else if (hObject instanceof H5ScalarDS) {
                H5ScalarDS dataSet = (H5ScalarDS) hObject;
                List metadata = dataSet.getMetadata();
                for (int i = 0; i < metadata.size(); i++) {
                    Attribute attr = (Attribute) metadata.get(i);
                    if (attr != null && attr.getName().equals(attributeKey)) {
                        String value[] = (String[]) attr.getValue();
                        StringBuilder ids = new StringBuilder();
                        // A null value skips that attribute. A value that is not a String[] throws
                        // ClassCastException out of the search.
                        if(value == null)continue;
                        for (int j = 0; j < value.length; j++) {
                            ids.append(value[j]);
                        }
                        if (ids.toString().trim().equals(inputId.trim())) {
                            return dataSet;
                        }
                    }
                }
            }
        }
        return objectForId;
    }
    
    /**
     * Same match rule as _getObjectForId, but it returns the full name. An error on one member is
     * printed, and the search continues with the next member.
     */
    private static String _getPathForId(Group root, String attributeKey, String inputId){
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(root);
        for(HObject hObject : hdfObjects){
            if(hObject instanceof Group){
                try{
                    Group group = (Group)hObject;
                    H5ScalarDS _getObjectForId = _getObjectForId(group, attributeKey, inputId);
                    if(_getObjectForId != null){
                        objectForId = _getObjectForId;
                    }
                }catch(HDF5Exception ex){
                    Exceptions.printStackTrace(ex);
                }
            }else if(hObject instanceof H5ScalarDS){
                try{
                    H5ScalarDS dataSet = (H5ScalarDS)hObject;
                    List metadata = dataSet.getMetadata();
                    for(Object metadata1 : metadata){
                        Attribute attr = (Attribute)metadata1;
                        if(attr != null && attr.getName().equals(attributeKey)){
                            String value[] = (String[])attr.getValue();
                            StringBuilder ids = new StringBuilder();
                            for (String value1 : value) {
                                ids.append(value1);
                            }
                            if(ids.toString().trim().equals(inputId.trim())){
                                return dataSet.getFullName();
                            }
                            
                        }
                    }
                }catch (HDF5Exception ex){
                   Exceptions.printStackTrace(ex);
                }
            }
        }
        return objectForId == null ? null : objectForId.getFullName();
    }
    
    
    /**
     * Collects every matching dataset instead of one, and compares ignoring case, so "AB12"
     * matches "ab12".
     */
    private static void _getObjectsForId(List<H5ScalarDS> returnList, Group root, String attributeKey, String inputId) throws HDF5Exception {
        List<HObject> hdfObjects = getChildNodes(root);
        for (HObject hObject : hdfObjects) {
            if (hObject instanceof Group) {
                Group group = (Group) hObject;
                _getObjectsForId(returnList, group, attributeKey, inputId);
            } else if (hObject instanceof H5ScalarDS) {
                H5ScalarDS dataSet = (H5ScalarDS) hObject;
                List metadata = dataSet.getMetadata();
                for (int i = 0; i < metadata.size(); i++) {
                    Attribute attr = (Attribute) metadata.get(i);
                    if (attr != null && attr.getName().equals(attributeKey)) {
                        String value[] = (String[]) attr.getValue();
                        String id = value[0];
                        StringBuilder ids = new StringBuilder();
                        for (int j = 0; j < value.length; j++) {
                            ids.append(value[j]);
                        }
                        if (ids.toString().trim().equalsIgnoreCase(inputId.trim())) {
                            returnList.add(dataSet);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Tests only the object at path, resolved from root by the tree walk alone. It must be a
     * dataset whose attributeKey values, joined and trimmed, equal inputId; errors are printed and
     * give null.
     */
    public static H5ScalarDS _getObjectForId(Group root, String path, String attributeKey, String inputId){
        HObject findObject = findObject(root, path);
        if(findObject != null && findObject instanceof H5ScalarDS){
            try{
                List metadata = findObject.getMetadata();
                for(int i = 0; i < metadata.size(); i++){
                    Attribute attr = (Attribute)metadata.get(i);
                    if (attr != null && attr.getName().equals(attributeKey)) {
                        String value[] = (String[]) attr.getValue();
                        String id = value[0];
                        StringBuilder ids = new StringBuilder();
                        for (int j = 0; j < value.length; j++) {
                            ids.append(value[j]);
                        }
                        if (ids.toString().trim().equals(inputId.trim())) {
                            return (H5ScalarDS)findObject;
                        }
                    }
                }
            }catch(Exception ex){
                Exceptions.printStackTrace(ex);
            }
        }
        
        return null;
    }
    
    /**
     * Looks up a dataset with findObject in a file the caller keeps open. Null comes back for a
     * null file, a missing path, or a group, which fails the cast.
     */
    public static H5ScalarDS getDataset(H5File hdf5File, String tablePath){
        try{
            if(hdf5File == null)return null;
            Group root = (Group)((DefaultMutableTreeNode)hdf5File.getRootNode()).getUserObject();
            H5ScalarDS ds = (H5ScalarDS)findObject(hdf5File, root, tablePath);
            return ds;
        }catch(Exception e){
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Replaces a log dataset. On the handle opened here, the dataset below path that matches every
     * key and value pair is deleted if found. Then H5_StringDataset_Example.createDataset receives
     * the file, path + "/" + logName and logData. Finally addAttributeToNode writes each pair,
     * reopening the file by path for each attribute while this handle is still open; the handle is
     * closed at the end.
     */
    public static void updateDataSetWithAttributes(String hdfpath, String path, String logData, String logName, String[] attributeKey, String[] attributesValues){
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if(fileFormat == null){
            return;
        }
        try{
            hdf5File = (H5File)fileFormat.open(hdfpath, 1);
            PerformanceUtils.getInstance().hdfOpened();
            if(hdf5File == null){
                return;
            }
            fileFormat.close();
            hdf5File.open();
        }catch (Exception ex){
            ex.printStackTrace(System.out);
        }
        H5ScalarDS dataSetWithAttributes = getDataSetWithAttributes(hdf5File, path, attributeKey, attributesValues);
        if(dataSetWithAttributes != null){
            try{
                hdf5File.delete(dataSetWithAttributes);
            }catch (Exception ex){
                Exceptions.printStackTrace(ex); 
            }
        }
        H5_StringDataset_Example.createDataset(new File(hdfpath), path + "/" + logName, logData);
        addAttributeToNode(hdfpath, path + "/" + logName, attributeKey, attributesValues);
        try{
            hdf5File.close();
        }catch (HDF5Exception ex){
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Writes each key and value pair as a one-element string attribute and renames the node to
     * newName on every call. The arrays are read in parallel, so attributesValues needs at least
     * as many entries as attributeKey. E.g. "/g/old" with newName "new" is renamed after the first
     * key, and the remaining keys are written to "/g/new".
     */
    public static void addAttributeAndRenameDataset(String hdfPath, String nodePath, String newName, String[] attributeKey, String[] attributesValues){
        for(int i = 0; i < attributeKey.length; i++){
            addAttributeStringAndRenameDataset(new File(hdfPath), nodePath, newName, attributeKey[i], new String[]{attributesValues[i]});
            nodePath = nodePath.substring(0, nodePath.lastIndexOf("/") + 1) + newName; // renamed by the first call
        }
    }
    
    /**
     * Same attribute-and-rename loop on a file the caller keeps open.
     */
    public static void addAttributeAndRenameDataset(H5File hdf5File, String nodePath, String newName, String[] attributeKey, String[] attributesValues){
        for(int i = 0; i < attributeKey.length; i++){
            addAttributeStringAndRenameDataset(hdf5File, nodePath, newName, attributeKey[i], new String[]{attributesValues[i]});
            nodePath = nodePath.substring(0, nodePath.lastIndexOf("/") + 1) + newName; // renamed by the first call
        }
    }
    
    /**
     * Writes one string attribute per key through addAttributeString, which opens and closes the
     * file on every iteration; the two arrays are read in parallel.
     */
    public static void addAttributeToNode(String hdfPath, String nodePath, String[] attributeKey, String[] attributesValues){
        for(int i = 0; i < attributeKey.length; i++){
            addAttributeString(new File(hdfPath), nodePath, attributeKey[i], new String[]{attributesValues[i]});
        }
    }
    
    /**
     * Same per-key loop for float attributes through addAttributeFloat, so the node must be a
     * dataset.
     */
    public static void addFloatAttributeToNode(String hdfPath, String nodePath, String[] attributeKey, float[] attributesValues){
        for(int i = 0; i < attributeKey.length; i++){
            addAttributeFloat(new File(hdfPath), nodePath, attributeKey[i], new float[]{attributesValues[i]});
        }
    }
    
    /**
     * Opens the file by path, deletes the dataset below path that carries every given key and
     * value, if there is one, and closes the file.
     */
    public static void removeDataSetWithAttributes(String hdfpath, String path, String[] attributeKey, String[] inputId) {
        try {
            H5File hdf5File = null;
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            if (fileFormat == null) {
                return;
            }
            try {
                hdf5File = (H5File) fileFormat.open(hdfpath, 1);
                PerformanceUtils.getInstance().hdfOpened();
                if (hdf5File == null) {
                    return;
                }
                fileFormat.close();
                hdf5File.open();
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }
            H5ScalarDS dataSetWithAttributes = getDataSetWithAttributes(hdf5File, path, attributeKey, inputId);
            if (dataSetWithAttributes != null) {
                try {
                    hdf5File.delete(dataSetWithAttributes);
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
            hdf5File.close();
        } catch (HDF5Exception ex) {
            Exceptions.printStackTrace(ex);
        }
    }
    
    /**
     * Same deletion on a file the caller keeps open, which stays open; a null file returns at
     * once.
     */
    public static void removeDataSetWithAttributes(H5File h5File, String path, String[] attributeKey, String[] inputId) {
        if(h5File == null)return;
        H5ScalarDS dataSetWithAttributes = getDataSetWithAttributes(h5File, path, attributeKey, inputId);
        if (dataSetWithAttributes != null) {
            try {
                h5File.delete(dataSetWithAttributes);
            } catch (Exception ex) {
                ex.printStackTrace(System.out);
            }
        }
    }
    
    /**
     * Finds the dataset, under the root ("root") or under the group found by findObject, whose
     * attributes contain every pair of attributeKey and inputId, using getObjectForAttributes.
     * Null comes back when none matches or on error.
     */
    public static H5ScalarDS getDataSetWithAttributes(H5File hdf5File, String groupObject, String[] attributeKey, String[] inputId) {
        DefaultMutableTreeNode root;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        if (fileFormat == null) {
            return null;
        }
        try {
            root = (DefaultMutableTreeNode) hdf5File.getRootNode();
            Group rootGroup = (Group) root.getUserObject();
            if (groupObject.equals("root")) {
                return getObjectForAttributes(rootGroup, attributeKey, inputId);
            } else {
                Group group = (Group) findObject(hdf5File, rootGroup, groupObject);
                return getObjectForAttributes(group, attributeKey, inputId);
            }
        } catch (Exception ex) {
            ex.printStackTrace(System.out);
        }
        return null;
    }
    
    /**
     * Opens the file, returns the full name of the dataset below parentPath whose attributeKey
     * value equals attributesValue, and closes both handles. Null comes back when the file or
     * dataset is missing.
     */
    public static String getLogPathWithAttribute(String hdfpath, String parentPath, String attributeKey, String attributesValue){
        File hdFile = new File(hdfpath);
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        try{
            hdf5File = open(fileFormat, hdFile);
        }catch (Exception ex){
            Exceptions.printStackTrace(ex);
        }
        if(hdf5File == null){
            return null;
        }
        
        String fullName = null;
        try{
            H5ScalarDS dataSetObject = getDataSetObjectForId(hdf5File, parentPath, attributeKey, attributesValue);
            if(dataSetObject == null){
                fileFormat.close();
                hdf5File.close();
                return null;
            }
            fullName = dataSetObject.getFullName();
            fileFormat.close();
            hdf5File.close();
        }catch(HDF5Exception ex){
            Exceptions.printStackTrace(ex);
        }catch(Exception ex){
            Exceptions.printStackTrace(ex);
        }
        return fullName;
    }
    
    /**
     * Same lookup on a file the caller keeps open, which stays open.
     */
    public static String getLogPathWithAttribute(H5File hdf5File, String parentPath, String attributeKey, String attributesValue){
        if(hdf5File == null){
            return null;
        }
        String fullName = null;
        H5ScalarDS dataSetObject = getDataSetObjectForId(hdf5File, parentPath, attributeKey, attributesValue);
        if(dataSetObject == null){
            return null;
        }
        fullName = dataSetObject.getFullName();
        return fullName;

        
    }
    
    /**
     * Depth-first search for a dataset whose attributes contain all the pairs, each checked by
     * metadataContainsKeyAndValue. Direct matches return at once, and matches inside subgroups are
     * remembered, with later ones replacing earlier ones. E.g. keys {"uid", "run"} with values
     * {"42", "3"}: a dataset with uid 42 and run 3 matches, while one with run 4 fails at the
     * second key. With no keys, no dataset matches.
     */
    public static H5ScalarDS getObjectForAttributes(Group root, String[] attributeKey, String[] inputId) {
        H5ScalarDS objectForId = null;
        List<HObject> hdfObjects = getChildNodes(root);
        for (HObject hObject : hdfObjects) {
            if (hObject instanceof Group) { 
                Group group = (Group) hObject;
                H5ScalarDS _getObjectForId = getObjectForAttributes(group, attributeKey, inputId);
                if (_getObjectForId != null) {
                    objectForId = _getObjectForId;
                }
            } else if (hObject instanceof H5ScalarDS) {
                H5ScalarDS dataSet = (H5ScalarDS) hObject;
                // The dataset matches only if every key/value pair is present
                for (int j = 0; j < attributeKey.length; j++) {
                    String key = attributeKey[j];
                    String inputValue = inputId[j];
                    try {
                        if (metadataContainsKeyAndValue(dataSet, key, inputValue)) {
                            if (j == (attributeKey.length - 1)) {
                                return dataSet;
                            }
                        } else {
                            break;
                        }
                    } catch (HDF5Exception ex) {
                        // A library error on one key is printed and the loop moves to the next
                        // key. If that key was not the last, a dataset whose remaining keys match
                        // is still returned.
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        }
        return objectForId;
    }
    
    


    /**
     * Collects every dataset below parentPath (found by findObject) that has all the given pairs,
     * as a map from its uid to its short name. Null comes back on error.
     */
    public static Map<String, String> getDataSetsObjectForId(H5File hdf5File, String parentPath, String[] uidAttribute, String[] idValue) {
        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            Group group = (Group) findObject(hdf5File, root, parentPath);
            Map<String,String> objectsForAttributes = getObjectsForAttributes(group, uidAttribute, idValue);
            return objectsForAttributes;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Gathers matches depth-first. Subgroup results are merged first with putAll and this level's
     * matches are put afterwards, so on equal uids this level's name wins. A match with no uid
     * attribute is stored under the null key, which HashMap allows once.
     */
    public static Map<String, String> getObjectsForAttributes(Group root, String[] attributeKey, String[] inputId) {
        List<H5ScalarDS> returnList = new ArrayList<>();
        Map<String,String> object = new HashMap<>();
        List<HObject> hdfObjects = getChildNodes(root);
        for (HObject hObject : hdfObjects) {
            if (hObject instanceof Group) {
                Group group = (Group) hObject;
                object.putAll(getObjectsForAttributes(group, attributeKey, inputId));
            } else if (hObject instanceof H5ScalarDS) {
                H5ScalarDS dataSet = (H5ScalarDS) hObject;
                for (int j = 0; j < attributeKey.length; j++) {
                    String key = attributeKey[j];
                    String inputValue = inputId[j];
                    try {
                        if (metadataContainsKeyAndValue(dataSet, key, inputValue)) {
                            if (j == attributeKey.length - 1) {
                                returnList.add(dataSet);
                            }
                        } else {
                            break;
                        }
                    } catch (HDF5Exception ex) {
                        Exceptions.printStackTrace(ex);
                    }
                }
            }
        }
        for(H5ScalarDS hds : returnList){
            object.put(getAttributeValue(hds, "uid"), hds.getName());
        }
        
        return object;
    }

    /**
     * Returns true when any attribute named key has a joined, trimmed value equal to the trimmed
     * inputValue, e.g. {" 42 "} equals "42". A value that is not a String[] throws
     * ClassCastException, which the callers' HDF5Exception handlers do not catch.
     */
    private static boolean metadataContainsKeyAndValue(H5ScalarDS dataSet, String key, String inputValue) throws HDF5Exception {
        List metadata = dataSet.getMetadata();

        for (int i = 0; i < metadata.size(); i++) {
            Attribute attr = (Attribute) metadata.get(i);
            if (attr != null && attr.getName().equals(key)) {
                String[] value = (String[]) attr.getValue();
                StringBuilder ids = new StringBuilder();
                for (String value1 : value) {
                    ids.append(value1);
                }
                if (ids.toString().trim().equals(inputValue.trim())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the file through open(), finds the object with findObject ("/" for the root), returns
     * the joined value of attributeKey and closes the file in finally. Null comes back when the
     * file, object or attribute is missing, or on error.
     */
    public static String getAttributeForKey(String hdfpath, String path, String attributeKey) {
        File hdFile = new File(hdfpath);
        H5File hdf5File = null;
        FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
        try {

            try {
                hdf5File = open(fileFormat, hdFile);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

            if (hdf5File == null) {
                return null;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = null;
            if (path.equals("/")) {
                dataTable = root;
            } else {
                dataTable = findObject(hdf5File, root, path);

            }
            if (dataTable == null) {
                hdf5File.close();
                return null;
            }
            String attributeValue = getAttributeValue(dataTable, attributeKey);
            return attributeValue;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                // close the file
                hdf5File.close();
            } catch (HDF5Exception ex) {
                Exceptions.printStackTrace(ex);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
        }

        return null;

    }
    
    /**
     * Same as getAttributeForKey, but the object is looked up with a direct get only, without the
     * tree-walk fallback.
     */
    public static String getAttributeForKeyWithoutFindObject(String hdfpath, String path, String attributeKey) {
        File hdFile = new File(hdfpath);
        H5File hdf5File = null;
        
        try {
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            try {
                hdf5File = open(fileFormat, hdFile);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }

            if (hdf5File == null) {
                return null;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = null;
            if (path.equals("/")) {
                dataTable = root;
            } else {
                dataTable =  hdf5File.get(path); 

            }
            if (dataTable == null) {
                hdf5File.close();
                return null;
            }
            String attributeValue = getAttributeValue(dataTable, attributeKey);
            return attributeValue;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        } finally {
            try {
                // close the file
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
     * Reads an attribute from a file the caller keeps open, using a direct get; the file stays
     * open.
     */
    public static String getAttributeForKey(H5File hdf5File, String path, String attributeKey) {

        try {
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = null;
            if (path.equals("/")) {
                dataTable = root;
            } else {
                dataTable = hdf5File.get(path);

            }
            if (dataTable == null) {
                return null;
            }
            String attributeValue = getAttributeValue(dataTable, attributeKey);
            return attributeValue;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return null;
    }

    
    
    /**
     * Turns an attribute into one string by concatenating the text of each element with no
     * separator: int[] {1, 2} gives "12", float[] {1.5} gives "1.5", and String[] {"a", "b"} gives
     * "ab". It returns null when no attribute has the name or getMetadata throws. A matching
     * attribute of an unhandled value type, such as long[], gives "".
     */
    public static String getAttributeValue(HObject hObj, String attrKey) {

        String temp = null;
        try {

            List metadata = null;
            try {
                metadata = hObj.getMetadata();
            } catch (Exception e) {
                return null;
            }

            for (int i = 0; i < metadata.size(); i++) {
                Attribute attr = (Attribute) metadata.get(i);
                if (attr != null && attr.getName().equals(attrKey)) {
                    String[] value = null;
                    Object valueObject = attr.getValue();
                    // String[] is tested before Object[] because every String[] is also an
                    // Object[].
                    if (valueObject instanceof String[]) {
                        value = (String[]) attr.getValue();
                    } else if (valueObject instanceof Object[]) {
                        Object[] attrValueArray = (Object[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    }else if (valueObject instanceof short[]) {
                        short[] attrValueArray = (short[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    } else if (valueObject instanceof double[]) {
                        double[] attrValueArray = (double[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    } else if (valueObject instanceof int[]) {
                        int[] attrValueArray = (int[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    } else if (valueObject instanceof byte[]) {
                        byte[] attrValueArray = (byte[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    } else if (valueObject instanceof float[]) {
                        float[] attrValueArray = (float[]) attr.getValue();
                        value = new String[attrValueArray.length];
                        for (int j = 0; j < value.length; j++) {
                            value[j] = String.valueOf(attrValueArray[j]);
                        }
                    }

                    StringBuilder id = new StringBuilder();
                    if (value != null) {
                        // Reusing the outer loop index is harmless here, because the method
                        // returns right after this loop.
                        for (i = 0; i < value.length; i++) {
                            id.append(value[i]);
                        }
                    }
                    temp = id.toString();
                    return temp;
                }
            }

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return temp;
    }

    /**
     * Opens the file with flag 0 through the format and counts the open. It then calls open() to
     * load the object tree and logs the elapsed milliseconds both to the logger and to standard
     * output. Exceptions go to the caller, who owns closing the returned file.
     */
    public static H5File open(FileFormat fileFormat, File hdFile) throws Exception {
        long currentTimeMillis = System.currentTimeMillis();
        H5File hdf5File = null;
        if (fileFormat == null) {
            fileFormat.close();
        }

        hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), 0);
        PerformanceUtils.getInstance().hdfOpened();
        if (hdf5File == null) {
            fileFormat.close();
        }
        hdf5File.open();
        long currentTimeMillis2 = System.currentTimeMillis();

        String str = "Time Taken To Open HDF File is " + (currentTimeMillis2 - currentTimeMillis);
        PB_Logger_Utility.createLog(Level.INFO, "Info ", str, "info.message");   
        System.out.println(str);
        return hdf5File;

    }

    /**
     * Returns the name of the first member of the root group and then closes the file. A root with
     * no members makes get(0) throw, and null is returned.
     */
    public static String getProjectIDFromFilePath(String hdfFilePath) {

        try {

            long currentTimeMillis = System.currentTimeMillis();
            File hdFile = new File(hdfFilePath);

            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdFile);

            long currentTimeMillis2 = System.currentTimeMillis();

            System.out.println("Time Taken To Open HDF File is " + (currentTimeMillis2 - currentTimeMillis));
            hdf5File.open();
            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            String projectID = ((HObject) root.getMemberList().get(0)).getName();
            System.out.println(root);

            hdf5File.close();

            return projectID;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return null;
    }
    
    /**
     * Returns a file already opened by open(), or null on error. The caller must close it, and the
     * FileFormat used is not handed back.
     */
    public static  H5File openWithPath(String hdfFilePath)  {

        try {

            long currentTimeMillis = System.currentTimeMillis();
            File hdFile = new File(hdfFilePath);

            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            H5File hdf5File = open(fileFormat, hdFile);

            long currentTimeMillis2 = System.currentTimeMillis();

            System.out.println("Time Taken To Open HDF File is " + (currentTimeMillis2 - currentTimeMillis));
            return hdf5File;
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }

        return null;
    }

    /**
     * Lists each attribute of the object at datasetPath as "name:value", with the value joined by
     * getAttributeValue. Null comes back when the file or object is missing, and on an exception
     * the list built so far is returned.
     */
    public static ArrayList<String> getAllAttributes(String hdfpath, String datasetPath) {
        File hdFile = new File(hdfpath);
        ArrayList<String> list = new ArrayList<>();
        H5File hdf5File = null;
        try {
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            try {
                hdf5File = open(fileFormat, hdFile);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            PerformanceUtils.getInstance().hdfOpened(); 
            if (hdf5File == null) {
                return null;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = findObject(hdf5File, root, datasetPath);  
            if (dataTable == null) {
                closeHDFFile(hdf5File, fileFormat);
                return null;
            }

            List attrListTD = dataTable.getMetadata();
            for (Object value : attrListTD) {
                if (value instanceof Attribute) {
                    Attribute attr1 = (Attribute) value;
                    String attributeKey = attr1.getName();
                    String attributeValue = getAttributeValue(dataTable, attributeKey);
                    list.add(attributeKey + ":" + attributeValue);
                }
            }
            closeHDFFile(hdf5File, fileFormat);

        } catch (Exception e) {

        }
        return list;

    }

    /**
     * Returns the joined "uid" value of the object at datasetPath. It gives "" when the file or
     * object is missing and null when the object has no uid attribute.
     */
    public static String getUIDAttributes(String hdfpath, String datasetPath) {
        File hdFile = new File(hdfpath);
        String attributeValue = "";
        H5File hdf5File = null;
        try {
            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
            try {
                hdf5File = open(fileFormat, hdFile);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            PerformanceUtils.getInstance().hdfOpened(); 
            if (hdf5File == null) {
                return "";
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();
            HObject dataTable = findObject(hdf5File, root, datasetPath);  
            if (dataTable == null) {
                closeHDFFile(hdf5File, fileFormat);
                return "";
            }

            
            
            attributeValue  =  getAttributeValue(dataTable, "uid");
                   
            closeHDFFile(hdf5File, fileFormat);

        } catch (Exception e) {

        }
        return attributeValue;

    }
    
    /**
     * Maps each attribute name of the object to its joined value. For a dataset, the key
     * "hdf_datatype" also holds the datatype description, and an attribute with that same name
     * would replace it. The map is empty when the file did not open, and null is returned when the
     * object is missing.
     */
    public static Map<String,Object> getAllAttributesAsMap(String hdfPath, String datasetPath) {

        File hdFile = new File(hdfPath);

        Map<String, Object> attributeMap = new HashMap<>();
        H5File hdf5File = null;
        try {

            FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

            try {
                hdf5File = open(fileFormat, hdFile);
            } catch (Exception ex) {
                Exceptions.printStackTrace(ex);
            }
            PerformanceUtils.getInstance().hdfOpened();

            if (hdf5File == null) {
                return attributeMap;
            }

            Group root = (Group) ((DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

            HObject dataTable = findObject(hdf5File, root, datasetPath);

            if (dataTable == null) {
                closeHDFFile(hdf5File, fileFormat);
                return null;
            }

            Datatype datatype = null;

            if (dataTable instanceof H5ScalarDS) {
                H5ScalarDS dataTableDS = (H5ScalarDS) dataTable;
                datatype = dataTableDS.getDatatype();
                attributeMap.put("hdf_datatype", datatype.getDatatypeDescription());
            }

            List attrListTD = dataTable.getMetadata();
            for (Object value : attrListTD) {
                if (value instanceof Attribute) {
                    Attribute attr1 = (Attribute) value;
                    String attributeKey = attr1.getName();
                    String attributeValue = getAttributeValue(dataTable, attributeKey);
                    attributeMap.put(attributeKey, attributeValue);
                }
            }

            closeHDFFile(hdf5File, fileFormat);

        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        return attributeMap;

    }

}
