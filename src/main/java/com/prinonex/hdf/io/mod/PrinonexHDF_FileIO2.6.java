package com.prinonex.hdf.io.mod;

import com.prinonex.ui.util.PerformanceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import javax.swing.tree.DefaultMutableTreeNode;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.HObject;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

public class PrinonexHDF_FileIO2 {

	static boolean first=true;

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
				hashMap.put(wellUId + "_" + uid, h.getFullName());
				hashMap.put(wellBoreName + "_" + uid, h.getFullName());
			}

			if (h instanceof Group) {
				addIdAndPathToMap(hashMap, wellUId, wellBoreName, (Group) h);									
			}
		}

	}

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

	private static HObject findObject(Group gr, String name) {

		return findObjectBySplit(gr, name);

	}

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
		
		if (gr.getFullName().equals(path)) {
			return gr;
		} else {
			return null;
		}
	}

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

			selID[0] = 1;
			startID[0] = 0;

			String[] ids;
			
			ids = (String[]) idData.read();

			int index = 0;

			for (int i = 0; i < ids.length; i++) {

				if (ids[i].equals(id)) {

					System.out.println("Found " + id + " at index " + i);

					index = i;
					i = ids.length;					

				}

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
			trace = new float[2][length];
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


	public static void appendBulkFloatData(String dsName, String datTableName, String idTableName, String[] ids, float[][][] data) {
		
		File hdFile = new File(dsName);
		
		float minDepth = Float.MAX_VALUE;
		float maxDepth = -Float.MAX_VALUE;
		float minDat = Float.MAX_VALUE;
		float maxDat = -Float.MAX_VALUE;
		
		int numTraces = ids.length;
		int numPoints = data.length;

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

			long[] currentDatDims = (long[]) dataset.getDims();
			long[] currentTimeDims = (long[]) timesDataset.getDims();

			long[] newDatDims = new long[3];
			long[] newTimeDims = new long[1];

			if (currentTimeDims[0] > 1) {

				newDatDims[0] = data.length;
				newDatDims[1] = 2;
				newDatDims[2] = currentDatDims[2] + ids.length;
				
				newTimeDims[0] = currentTimeDims[0] + ids.length;

			} else {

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
			startData[2] = currentDatDims[2];
			
			selectedTimes[0] = ids.length;
			startTimes[0] = currentTimeDims[0];

			dataset.write(data);
			timesDataset.write(ids);

			List attrList = dataset.getMetadata();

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
			System.out.println("Problem file: " + ids[0]);
			e.printStackTrace(System.out);
		}

	}

	public static long appendFloatData(String dsName, String datTableName, String idTableName, String id, float[] data, float[] yData) {

		File hdFile = new File(dsName);
		
		float minDepth = Float.MAX_VALUE;
		float maxDepth = -Float.MAX_VALUE;
		float minDat = Float.MAX_VALUE;
		float maxDat = -Float.MAX_VALUE;
		
		long numTraces = 0;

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

			long[] currentDatDims = (long[]) dataset.getDims();
			long[] currentTimeDims = (long[]) timesDataset.getDims();

			if (currentTimeDims.length != 1) {
				timesDataset = (H5ScalarDS) hdf5FileRoot.getMemberList().get(1);
				dataset = (H5ScalarDS) hdf5FileRoot.getMemberList().get(0);
				dataset.init();
				timesDataset.init();

				currentDatDims = dataset.getSelectedDims();
				currentTimeDims = timesDataset.getSelectedDims();

			}

			numTraces = currentTimeDims[0] + 1;

			long[] newDatDims = new long[3];
			long[] newTimeDims = new long[1];

			long[] selectedData = dataset.getSelectedDims();
			long[] startData = dataset.getStartDims();
			long[] selectedTimes = timesDataset.getSelectedDims();
			long[] startTimes = timesDataset.getStartDims();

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
			startData[2] = currentDatDims[2];
			
			selectedTimes[0] = times.length;
			startTimes[0] = currentTimeDims[0];

			dataset.write(datPoints);
			timesDataset.write(times);

			List attrList = dataset.getMetadata();
			
	        if (attrList.size() > 0 ) { // range attributes may be missing from the data table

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

}
