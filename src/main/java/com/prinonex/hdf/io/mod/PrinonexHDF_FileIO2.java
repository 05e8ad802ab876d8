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


public class PrinonexHDF_FileIO2  {
	private static	ArrayList<Group>	_cacheGroupList 	 = new ArrayList<Group>() ;

	// Tree reloading after writes is switched on by the system property "hdffile.refresh.enable"
	public PrinonexHDF_FileIO2() {
		String property = System.getProperty("hdffile.refresh.enable", "false");
		if( property != null && property.equalsIgnoreCase("true") ) {
			refreshHDFNode = true ;
		} else {
			refreshHDFNode = false ;
		}
    }
	
	private static boolean 	refreshHDFNode = false ;
    
    static boolean first = true;
    static Datatype dtypeDouble = new H5Datatype(Datatype.CLASS_FLOAT,4,-1,-1);
    static Datatype dtypeFloat = new H5Datatype(Datatype.CLASS_FLOAT,-1,-1,-1);
    static Datatype dtypeInt = new H5Datatype(Datatype.CLASS_INTEGER,-1,-1,-1);
    static Datatype dtypeString = new H5Datatype(Datatype.CLASS_STRING,
												 UUID.randomUUID().toString().length(),
												 -1,
												 -1);   
    
    static Datatype dtypeString2 = new H5Datatype(Datatype.CLASS_STRING,
													5000,
													-1,
													-1);
    
	private static StringBuffer stringBufferCache = new StringBuffer();
	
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

    public static void updateChildIDs(String hdfFilePath,String groupObject,String srcName)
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
				HObject re = findObject(hdf5File, rootNode, srcName);
				PrinonexHDF_FileIO2.updateIDs(re, true);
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
				}
			}
			fileFormat.close();
			hdf5File.close();
		}
		
		catch(Exception e)
		{
			e.printStackTrace(System.out);
		}
    }
    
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
    
    public static void removeMetadata(HObject hdObject)
    {
    	H5ScalarDS te = (H5ScalarDS) hdObject;
		boolean x = te.hasAttribute();
		if(x)
		{
			try 
			{
				List metadata1 = te.getMetadata();
			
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
                                Long.valueOf(((String[])aa.getValue())[0].toString());
                                isNumeticID = true ;
                            }catch(NumberFormatException ne){
                            }
                            
                            if(isNumeticID){
                                te.removeMetadata(aa);
                                _addAttribute(te, "uid", new String[]{String.valueOf(PrinonexUniqueIDGenerator.getUniqueID())}) ;
                            }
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
    		Group dv = (Group) hdObject;
    		try {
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
                        if(aa != null && aa.getName().equals("uid")){                            
                            dv.removeMetadata(aa);
                            _addAttribute(dv, "uid", new String[]{String.valueOf(PrinonexUniqueIDGenerator.getUniqueID())}) ;
                            break ;
                        }                                            
                    }

				}
			}
			catch ( Exception ex ) {
                            Exceptions.printStackTrace(ex);
			}
    		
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
				hdf5File.close();				
			}

		} catch(Exception e)
		{
			e.printStackTrace(System.out);
		}		
		
	}
	
	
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
			
			if( dataTable == null ) return ;
			
			List<Attribute> attrListTD = dataTable.getMetadata();
			
			// Stops at the attribute named title, otherwise ends on the last one
			Attribute attr = attrListTD.get(0) ;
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
		    attr.setValue(datAtt);
		    dataTable.writeMetadata(attr);			
		    
			fileFormat.close();
			hdf5File.close();
        } catch(Exception e) {
			e.printStackTrace(System.out);
		}		
		
	}
	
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
			
			if( dataTable == null ) return ;
			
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
			
			if( dataTable == null ) return ;
			
			Attribute attr;
			
			dataTable.getMetadata();
			dataTable.getData();
			
			dataTable.getDimNames();
			dataTable.getDims();
			dataTable.init();
			long[] arrayRange = {datAtt.length};
			dataTable.extend(arrayRange);
			
			List<Attribute> attrListTD = dataTable.getMetadata();
			
			attr = attrListTD.get(0) ;
			for(int i=1;i<attrListTD.size();i++) {
				if( attr.getName().equals(title) ) {
					break ;
				}
				attr = attrListTD.get(i) ;
			}
			dataTable.removeMetadata(attr) ;
		    attr = new Attribute(title,dtypeString,arrayRange,datAtt) ;
		    dataTable.writeMetadata(attr);			
		    
			fileFormat.close();
			hdf5File.close();
        } catch(Exception e) {
			e.printStackTrace(System.out);
		}		
		
	}	
	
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
			
			if( dataTable == null ) return ;
			dataTable.init();
			long[] arrayRange = {datAtt.length};
			Attribute exampleAttribute = new Attribute(title,dtypeFloat,arrayRange,datAtt) ;
		    dataTable.writeMetadata(exampleAttribute);

			fileFormat.close();
			hdf5File.close();
        } catch(Exception e) {
			e.printStackTrace(System.out);
		}		
	}
	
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
}
