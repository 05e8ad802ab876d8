/*
 * Reads and writes HDF5 seismic volume files through the HDF object API. It creates empty float
 * datasets, writes an XML string into a dataset, copies the OriginalData and Coordinates2 datasets
 * into a new file (with or without the sample values), and replaces named dataset attributes.
 * Coordinates2 is read as flat rows of five ints: the first two are an inline and a crossline
 * position, and the fifth is a row index into OriginalData. Those maps drive the conversion of
 * each inline and crossline slice into an integer image under the Inlines and Xlines groups. The
 * shared static counters are reset at the start of a conversion and advanced per image, so
 * getImagingSatus can report progress while it runs.
 */
package com.prinonex.hdf.io.volume;

import com.prinonex.hdf.io.time.PrinonexHDF_FileIO;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javolution.util.FastMap;
import javolution.util.FastTable;

import ncsa.hdf.hdf5lib.HDF5Constants;
import ncsa.hdf.object.Attribute;
import ncsa.hdf.object.Dataset;
import ncsa.hdf.object.Datatype;
import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.Group;
import ncsa.hdf.object.h5.H5Datatype;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5ScalarDS;

/**
 *
 * HDF5 version of PrinonexHDFFile IO operations
 */
public class PrinonexVolumeFileIO extends PrinonexHDF_FileIO
{

	/**
	 * Float element type used for every float dataset this class creates, including the rebuilt
	 * OriginalData.
	 */
	static Datatype dtypeFloat = new H5Datatype(Datatype.CLASS_FLOAT,
			Datatype.NATIVE,
			Datatype.NATIVE, -1);
	/**
	 * Integer element type used for all generated slice images.
	 */
	static
	Datatype dtypeInt =
			new H5Datatype(Datatype.CLASS_INTEGER,
					Datatype.NATIVE,
					Datatype.NATIVE, -1);
	/**
	 * String type, built the same way as the numeric types above.
	 */
	static
	Datatype dtypeString =
			new H5Datatype(Datatype.CLASS_STRING,
					Datatype.NATIVE,
					Datatype.NATIVE, -1);

	static Datatype dtypeByte = new H5Datatype(Datatype.CLASS_CHAR,
			Datatype.NATIVE,
			Datatype.NATIVE, -1);

	/**
	 * Progress state shared by all calls. A conversion resets these, sets the totals to the number
	 * of slices, and bumps a count after each image, so the values always describe whichever
	 * conversion last reset them.
	 */
	private static int xLineCount = 0;
	private static int inLineCount = 0;
	private static int totXLines = 0;
	private static int totInLines = 0;

	/**
	 * Adds an empty float dataset of traceCount rows by numSamps columns under groupObject, for
	 * example 500 traces of 1000 samples giving a 500 by 1000 table. No data is written, gzip 0
	 * requests no compression, and null maximum dimensions and chunk sizes are handed to
	 * createScalarDS. On failure it prints a message and returns without throwing.
	 */
	public static
	void
	addVolFloatDataset(String hdfFilePath, String tableName, String groupObject,
			long traceCount, long numSamps)
	{
		File hdFile = new File(hdfFilePath);
		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		if(fileFormat == null) {
			System.err.println("Cannot find HDF5 FileFormat.");
			return;
		}

		try {
			// open the existing file for writing
			H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
			if(hdf5File == null) {
				System.err.println("Failed to open file: " + hdFile);
				return;
			}
			long[] dimRange = {2};


			hdf5File.open();

			Group root = (Group)((javax.swing.tree.DefaultMutableTreeNode)
					hdf5File.getRootNode()).getUserObject();
			Group group = null;
			// The literal name "root" selects the root group itself. Any other name is looked up
			// starting from the root.
			if(groupObject.equals("root")) {
				group = root;
			} else {
				group = (Group) findObject(root, groupObject);
			}

			// If the group is not found, the file is closed before returning so the handle is not
			// left open.
			if(group == null) {
				System.err.println("Unable to find group!");
				hdf5File.close();
				return;
			}

			// create scalar datasets as numeric data
			long[] dimsData = {traceCount,numSamps};
			long[] maxdimsData = dimsData;
			long[] chunks = {1,600};
			int gzip = 0;
			// A null buffer means the dataset is created with its shape and type only, and no
			// initial values are written.
			float[][] data = null;
			//Create Dataset
			hdf5File.createScalarDS(tableName, group, dtypeFloat, dimsData, null, null, gzip, data);

			// close file resource
			fileFormat.close();

			hdf5File.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * dsName is the path of the HDF5 file and datTableName the path of a string dataset inside it.
	 * The whole of xmlText is written as the single element of that dataset.
	 */
	public static
	void
	writeStringXMLData(String dsName, String datTableName, String xmlText)
	{
		File hdFile = new File(dsName);
		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		if (fileFormat == null) {
			System.err.println("Cannot find HDF5 FileFormat.");
			return;
		}

		try {
			// open the existing file for writing
			H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
			if(hdf5File == null) {
				System.err.println("Failed to open file: " + hdFile);
				return;
			}
			hdf5File.open();
			Group root = (Group)((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

			// The target must already exist and be a scalar dataset. Otherwise the cast or the
			// calls below throw, and the exception is printed by the catch.
			H5ScalarDS dataTable = (H5ScalarDS) findObject(root, datTableName);

			// init is called before write so the dataset's datatype and selection are loaded and
			// the write has a shape to match.
			dataTable.init();
			// write the text as the dataset value
			String[] newData = {xmlText};

			dataTable.write(newData);

			hdf5File.close();
			fileFormat.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void copyDownSampleHDF(int inStep, int xStep, int min, int max)
	{
		int i, nearest = 0, step = 1;

		long base_data;

		for(i=0;i<max;i++)
		{
			if(nearest < max)
			{
				base_data = 0;
			}
			else
			{
				break;
			}
		}
	}

	public void getSourceData(File file, int planeStep)
	{
		try
		{
			if(!file.canRead())
			{
				System.out.println("Can't read file for xyPlane");
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Builds destFile as a new volume. It holds an OriginalData table with the source's row count
	 * and attributes but no samples, plus a full copy of Coordinates2, and then sets the new
	 * table's Data Range to {0, 0, 1}. Both files are opened for writing.
	 */
	public static void copyVolHDF_noData(String srcFile, String destFile)
	{
		createHDFfile(new File(destFile), true);
		File shdFile = new File(srcFile);
		File dhdFile = new File(destFile);
		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
		if(fileFormat == null) {
			System.err.println("Cannot find HDF5 FileFormat.");
			return;
		}
		try {
			H5File shdf5File = (H5File) fileFormat.open(shdFile.getAbsolutePath(), FileFormat.WRITE);
			H5File dhdf5File = (H5File) fileFormat.open(dhdFile.getAbsolutePath(), FileFormat.WRITE);

			if(dhdf5File == null||shdf5File == null) {
				System.err.println("Failed to open file: " + shdFile);
				return;
			}

			shdf5File.open();
			dhdf5File.open();

			shdf5File.get("/");

			Group droot = (Group) dhdf5File.get("/");

			// Recreating the OriginalData Table without its data
			H5ScalarDS data = PrinonexVolumeFileIO.getDataset(srcFile, "/OriginalData");
			List meta = data.getMetadata();
			//Create Dataset
			long[] dims = data.getDims();
			// Example: for a source of 500 by 1000, the new table starts at 500 by 1, its second
			// dimension may grow without limit, and chunks are 500 by 1000. That lets samples be
			// appended column by column later.
			long[] dimsData = {dims[0],1};
			long[] maxdimsData = {dims[0],HDF5Constants.H5S_UNLIMITED};
			long[] chunks = {dims[0],dims[1]};
			int gzip = 0;
			float[][] nodata = null;

			float[] zeroAttr = {0,0,1};


			Dataset origData = dhdf5File.createScalarDS("OriginalData", droot, dtypeFloat, dimsData, maxdimsData, chunks, gzip, nodata);
			// Every attribute of the source table is written onto the new one. This is what makes
			// a Data Range attribute exist for the update at the end, which only replaces
			// attributes that are already present.
			for(int i = 0; i < meta.size(); i++)
			{
				origData.writeMetadata(meta.get(i));
			}

			// Copying the Coordinates
			H5ScalarDS coords = PrinonexVolumeFileIO.getDataset(srcFile, "/Coordinates2");
			// Coordinates2 is copied whole, values included, into the destination root.
			dhdf5File.copy(coords, droot, null);

			// Both files are closed first because updateAttributeFloat reopens the destination by
			// itself.
			shdf5File.close();
			dhdf5File.close();

			//Writing Original Data Range
			updateAttributeFloat(dhdFile, "/OriginalData", "Data Range", zeroAttr);
		}
		catch(Exception ex) {
			System.err.println("Problem copying HDF");
			ex.printStackTrace();
		}
	}

	/**
	 * Creates destFile and copies OriginalData and Coordinates2, values and attributes included,
	 * from srcFile into its root group. Unlike copyVolHDF_noData, no attribute is changed
	 * afterwards.
	 */
	public static void copyAllVolHDF(String srcFile, String destFile)
	{
		createHDFfile(new File(destFile), true);
		File shdFile = new File(srcFile);
		File dhdFile = new File(destFile);
		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
		if(fileFormat == null) {
			System.err.println("Cannot find HDF5 FileFormat.");
			return;
		}
		try {
			H5File shdf5File = (H5File) fileFormat.open(shdFile.getAbsolutePath(), FileFormat.WRITE);
			H5File dhdf5File = (H5File) fileFormat.open(dhdFile.getAbsolutePath(), FileFormat.WRITE);

			if(dhdf5File == null||shdf5File == null) {
				System.err.println("Failed to open file: " + shdFile);
				return;
			}

			shdf5File.open();
			dhdf5File.open();

			shdf5File.get("/");

			Group droot = (Group) dhdf5File.get("/");


			// Copying the OriginalData Table
			H5ScalarDS data = PrinonexVolumeFileIO.getDataset(srcFile, "/OriginalData");
			// Copying the Coordinates
			H5ScalarDS coords = PrinonexVolumeFileIO.getDataset(srcFile, "/Coordinates2");
			dhdf5File.copy(data, droot, null);
			dhdf5File.copy(coords, droot, null);

			shdf5File.close();
			dhdf5File.close();

		}
		catch(Exception ex) {
			System.err.println("Problem copying HDF");
			ex.printStackTrace();
		}
	}

	/**
	 * Returns a two-level map from inline position to crossline position to trace row index, all
	 * read from Coordinates2. It returns null only if the HDF5 format or the file instance is
	 * missing. After any other failure it returns whatever was filled in so far, possibly an empty
	 * map.
	 */
	public static FastMap<Double, FastMap<Double, Integer>> getCoordsMapInLine
	(File f)
	{
		FastMap<Double, FastMap<Double, Integer>> traceCords = new FastMap();
		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		if(fileFormat == null) {
			System.err.println("Cannot find HDF5 FileFormat.");
			return null;
		}

		try {
			H5File hdf5File = (H5File) fileFormat.createInstance(f.getAbsolutePath(), FileFormat.WRITE);

			if(hdf5File == null) {
				System.err.println("Failed to open file: " + f.getAbsolutePath());
				return null;
			}

			hdf5File.open();
			Group root = (Group)((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

			Dataset dataset = (Dataset) PrinonexVolumeFileIO.getDataset(f.getAbsolutePath(), "/OriginalData");
			dataset.init();

			long[] selected = dataset.getSelectedDims();// the selected size of the data array

			dataset = (Dataset) PrinonexVolumeFileIO.getDataset(f.getAbsolutePath(), "/Coordinates2");
			dataset.init();
			selected = dataset.getSelectedDims();// the selected size of the data array
			long[] dims = dataset.getDims();
			long[] start = dataset.getStartDims();
			int[] xy = null;


			// The read offset is set to the first row and column. The start array belongs to the
			// dataset, so changing it moves the read window.
			start[0] = 0;
			start[1] = 0;


			// The cast requires Coordinates2 to hold integers. The read returns them as one flat
			// array, with each five consecutive values forming one trace record.
			xy = (int[]) dataset.read();

			// map each inline to its xlines and their trace indices
			FastTable<Integer> headers = new FastTable<Integer>();
			// Example: the record {100, 200, a, b, 37} gives map[100.0][200.0] = 37. The third and
			// fourth fields are not read. If the same inline and crossline pair appears twice, the
			// later trace index replaces the earlier one.
			for(int j = 0; j < xy.length; j+=5)
			{
				Double inline = new Double(xy[0+j]);
				Double xline = new Double(xy[1+j]);

				headers.add(xy[4+j]);
				// A new inner map is created the first time an inline is seen. Later records for
				// that inline add crosslines to the same inner map.
				if(traceCords.containsKey(inline.doubleValue()))
				{
					traceCords.get(inline).put(xline,xy[4+j]);
				}
				else
				{
					FastMap<Double, Integer> tempMap = new FastMap<Double, Integer>();
					tempMap.put(xline,xy[4+j]);
					traceCords.put(inline, tempMap);
				}
			}



			hdf5File.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return traceCords;
	}


	/**
	 * Same as getCoordsMapInLine, but the outer key is the crossline position and the inner key is
	 * the inline. The result therefore groups traces into crossline slices instead of inline
	 * slices.
	 */
	public static FastMap<Double, FastMap<Double, Integer>> getCoordsMapXLine
	(File f)
	{
		FastMap<Double, FastMap<Double, Integer>> traceCords = new FastMap();
		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		if(fileFormat == null) {
			System.err.println("Cannot find HDF5 FileFormat.");
			return null;
		}

		try {
			H5File hdf5File = (H5File) fileFormat.createInstance(f.getAbsolutePath(), FileFormat.WRITE);

			if(hdf5File == null) {
				System.err.println("Failed to open file: " + f.getAbsolutePath());
				return null;
			}

			hdf5File.open();
			Group root = (Group)((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

			Dataset dataset = (Dataset) PrinonexVolumeFileIO.getDataset(f.getAbsolutePath(), "/OriginalData");
			dataset.init();

			long[] selected = dataset.getSelectedDims();// the selected size of the data array

			dataset = (Dataset) PrinonexVolumeFileIO.getDataset(f.getAbsolutePath(), "/Coordinates2");
			dataset.init();
			selected = dataset.getSelectedDims();// the selected size of the data array
			long[] dims = dataset.getDims();
			long[] start = dataset.getStartDims();
			int[] xy = null;


			start[0] = 0;
			start[1] = 0;


			xy = (int[]) dataset.read();

			// map each xline to its inlines and their trace indices
			FastTable<Integer> headers = new FastTable<Integer>();
			for(int j = 0; j < xy.length; j+=5)
			{
				Double inline = new Double(xy[0+j]);
				Double xline = new Double(xy[1+j]);

				headers.add(xy[4+j]);
				// A new inner map is created the first time a crossline is seen. Later records add
				// inlines to it.
				if(traceCords.containsKey(xline.doubleValue()))
				{
					traceCords.get(xline).put(inline,xy[4+j]);
				}
				else
				{
					FastMap<Double, Integer> tempMap = new FastMap<Double, Integer>();
					tempMap.put(inline,xy[4+j]);
					traceCords.put(xline, tempMap);
				}
			}



			hdf5File.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return traceCords;
	}

	/**
	 * Builds a progress message from the shared counters. Percentages are truncated, not rounded:
	 * 3 of 8 inlines is 37.5, reported as 37%. A total of zero is reported as 0% instead of
	 * dividing by zero.
	 */
	public static String getImagingSatus()
	{
		String m = "";

		int perInLine = 0;
		int perXLine = 0;

		if(totInLines > 0)
		{
			perInLine = (int)(((double)inLineCount/totInLines) * 100);
		}
		if(totXLines > 0)
		{
			perXLine = (int)(((double)xLineCount/totXLines) * 100);
		}

		m = "Generating images: "+perInLine+"% of In Line slices made. "+perXLine+"% of X Line slices made.";

		return m;
	}

	/**
	 * Makes one image per inline and then one per crossline. For each slice it reads every trace
	 * as one full row of the data table, rounds the samples to ints, and scales them to 0 to 255
	 * using the Data Range attribute of /OriginalData. It then stores the result as
	 * Inlines/<position> or Xlines/<position>. Counters are reset first so progress starts from
	 * zero.
	 */
	public static void convertSeismicHDFDataToHDFImages(String volFile, String datasetPath, String coordsPath)
	{
		float[] d = null;
		float[] data = null;
		float[] end = null;
		totInLines = 0;
		totXLines = 0;

		inLineCount = 0;
		xLineCount = 0;

		// The inline map is built by opening the file separately, before the handle below is
		// opened.
		FastMap<Double, FastMap<Double, Integer>> coordMap = getCoordsMapInLine(new File(volFile));

		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		if(fileFormat == null) {
			System.err.println("Cannot find HDF5 FileFormat.");
			return;
		}

		try
		{
			H5File hdf5File = (H5File) fileFormat.createInstance(volFile, FileFormat.WRITE);

			if(hdf5File == null) {
				System.err.println("Failed to open file: " + volFile);
				return;
			}

			hdf5File.open();
			Group root = (Group)((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

			// Both image groups are created before any image is placed in them.
			PrinonexVolumeFileIO.addGroup(volFile,"Inlines", "root");

			PrinonexVolumeFileIO.addGroup(volFile,"Xlines","root");


			H5ScalarDS dataset =
					PrinonexVolumeFileIO.getDataset(volFile, datasetPath);
			H5ScalarDS cords =
					PrinonexVolumeFileIO.getDataset(volFile, coordsPath);

			dataset.init();
			cords.init();

			long[] dims = dataset.getDims();    //the dimension sizes of the dataset
			float[] datRange = (float[]) PrinonexVolumeFileIO.getAttribute(new File(volFile), "/OriginalData", "Data Range");
			// Without a Data Range there is nothing to scale against, so the method closes the
			// file and stops before making any group content.
			if(datRange == null)
			{
				System.err.println("Unable to process data to image: no data range");
				hdf5File.close();
				return;
			}

			long[] selected = dataset.getSelectedDims();// the selected size of the data array
			long[] start = dataset.getStartDims();


			// The read window is one row by the full width. Example: for dims {500, 1000}, each
			// read returns the 1000 samples of one trace.
			selected[0] = 1;
			selected[1] = dims[1];

			FastTable<FastTable<Integer>> slice = new FastTable<FastTable<Integer>>();
			int previnlinPos = Integer.MIN_VALUE;

			int minInline = Integer.MIN_VALUE;

			FastTable trace = null;

			Set<Double> ils = coordMap.keySet();
			Iterator<Double> ilsIt = ils.iterator();

			System.out.println("Creating Inline images");

			totInLines = ils.size();

			while(ilsIt.hasNext())
			{
				Double inLPos = ilsIt.next();

				FastMap<Double, Integer> xls = coordMap.get(inLPos);
				Set<Double> xlsSet = xls.keySet();
				Iterator<Double> xlsIt = xlsSet.iterator();

				while(xlsIt.hasNext())
				{
					Double xLPos = xlsIt.next();
					// Moving the window's start row to the mapped trace index makes the next read
					// return that trace.
					start[0] = xls.get(xLPos);

					data = (float[]) dataset.read();

					trace = new FastTable<FastTable<Integer>>();

					for(int k = 0; k < data.length;k++)
					{

						// Samples are rounded to whole numbers here, before scaling, so fractional
						// parts are lost.
						trace.add(Math.round(data[k]));
					}

					slice.add(trace);
				}

				// Now that we have a slice of data for this inline, process for image
				int w = slice.get(0).size();  //get trace size as width
				// Each map key has at least one trace, because keys are only added together with a
				// value, so slice.get(0) always exists. Width is the sample count and height is
				// the trace count.
				int h = slice.size();		  //get the number of traces as image height

				// The first index is the sample and the second is the trace, matching imgDims of
				// {samples, traces}.
				int[][] imgData = new int[w][h]; //flip data into traces across x and down y
				long[] imgDims = {w, h};

				for(int sliceIdx = 0; sliceIdx < slice.size(); sliceIdx++)
				{
					FastTable<Integer> temp = slice.get(sliceIdx);

					for(int traceIdx = 0; traceIdx < temp.size(); traceIdx++)
					{
						// Example: with Data Range {-100, 100}, a sample of 50 gives 255 * 150 /
						// 200 = 191.25, which rounds to 191. Values outside the range give results
						// outside 0 to 255. They are printed but still stored.
						int normDat =  Math.round(255 * ((temp.get(traceIdx)-datRange[0])/(datRange[1]-datRange[0])));

						if(normDat > 255 || normDat < 0)
						{
							System.out.println(normDat);
						}

						imgData[traceIdx][sliceIdx] = normDat;
					}
				}
				// The count rises before the image is written, so the reported percentage includes
				// the slice being written.
				inLineCount++;
				// The key is a Double, so an inline of 100 produces an image named Inlines/100.0.
				H5ScalarDS img =
						(H5ScalarDS) fileFormat.createImage("Inlines/"+inLPos, root, dtypeInt,imgDims,imgDims, null, 0,3,0, imgData);

				// A fresh slice is started so the next inline does not inherit these traces.
				slice = new FastTable<FastTable<Integer>>();
			}

			// Second pass: here the outer keys are crossline positions, although the loop variable
			// keeps the name inLPos.
			coordMap = getCoordsMapXLine(new File(volFile));
			ils = coordMap.keySet();
			ilsIt = ils.iterator();

			System.out.println("Creating Xline images");

			// The crossline total is set only now, so the crossline percentage stays at 0%
			// throughout the inline pass.
			totXLines = ils.size();

			//now create x line images
			while(ilsIt.hasNext())
			{
				Double inLPos = ilsIt.next();

				FastMap<Double, Integer> xls = coordMap.get(inLPos);
				Set<Double> xlsSet = xls.keySet();
				Iterator<Double> xlsIt = xlsSet.iterator();

				while(xlsIt.hasNext())
				{
					Double xLPos = xlsIt.next();
					start[0] = xls.get(xLPos);

					data = (float[]) dataset.read();

					trace = new FastTable<FastTable<Integer>>();

					for(int k = 0; k < data.length;k++)
					{

						trace.add(Math.round(data[k]));
					}

					slice.add(trace);
				}

				// Now that we have a slice of data for this xline, process for image
				int w = slice.get(0).size();  //get trace size as width
				int h = slice.size();		  //get the number of traces as image height

				int[][] imgData = new int[w][h]; //flip data into traces across x and down y
				long[] imgDims = {w, h};

				for(int sliceIdx = 0; sliceIdx < slice.size(); sliceIdx++)
				{
					FastTable<Integer> temp = slice.get(sliceIdx);

					for(int traceIdx = 0; traceIdx < temp.size(); traceIdx++)
					{
						int normDat =  Math.round(255 * ((temp.get(traceIdx)-datRange[0])/(datRange[1]-datRange[0])));

						if(normDat > 255 || normDat < 0)
						{
							System.out.println(normDat);
						}
						imgData[traceIdx][sliceIdx] = normDat;
					}
				}
				xLineCount++;
				// Images are named from the crossline position, for example Xlines/200.0.
				H5ScalarDS img =
						(H5ScalarDS) fileFormat.createImage("Xlines/"+inLPos, root, dtypeInt,imgDims,imgDims, null, 0,3,0, imgData);

				slice = new FastTable<FastTable<Integer>>();
			}

			hdf5File.close();

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Makes inline images without a coordinate map. It reads the Inline Data Range and Xline Data
	 * Range attributes (min, max, step) from datasetPath and assumes traces are stored inline by
	 * inline, with one block of crossline-count rows per inline. Each block becomes an image of
	 * samples down by crosslines across.
	 */
	public static void convertSeismicHDFDataToHDFImages_inline(String volFile, String datasetPath, String coordsPath)
	{
		File ff = new File(volFile);
		float[] data = null;
		totInLines = 0;
		totXLines = 0;

		inLineCount = 0;
		xLineCount = 0;

		int[] inLParams = (int[]) PrinonexVolumeFileIO.getAttribute(ff, datasetPath, "Inline Data Range"); //min, max, step
		int[] xLParams = (int[]) PrinonexVolumeFileIO.getAttribute(ff, datasetPath, "Xline Data Range");

		// Counts are inclusive. Example: min 1, max 101, step 2 gives (100 / 2) + 1 = 51
		// crosslines. The division truncates when the span is not a multiple of the step.
		int xLRange = (xLParams[1] - xLParams[0])/ xLParams[2] + 1;
		int inLRange = (inLParams[1] - inLParams[0]) / inLParams[2] + 1;
		// Only the inline total is set, so the crossline percentage stays at 0% during this
		// method.
		totInLines = inLRange;

		try
		{
			FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
			if(fileFormat == null) {
				System.err.println("Cannot find HDF5 FileFormat.");
				return;
			}

			H5File hdf5File = (H5File) fileFormat.createInstance(volFile, FileFormat.WRITE);

			if(hdf5File == null) {
				System.err.println("Failed to open file: " + volFile);
				return;
			}

			hdf5File.open();
			Group root = (Group)((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

			System.out.println("Creating Inlines image group.");
			PrinonexVolumeFileIO.addGroup(volFile,"Inlines", "root");

			for(int i = 0; i < inLRange; i++)
			{
				System.out.println("Retrieving coords for slice: "+ i);
				// The first trace row of inline i. Example: with 51 crosslines, i = 3 starts at
				// row 153.
				int startIndex = xLRange * i;

				// The dataset objects are fetched again on each pass, and their selection arrays
				// are set afresh below.
				H5ScalarDS dataset =
						PrinonexVolumeFileIO.getDataset(volFile, datasetPath);
				H5ScalarDS cords =
						PrinonexVolumeFileIO.getDataset(volFile, coordsPath);

				dataset.init();
				cords.init();

				float[] datRange = (float[]) PrinonexVolumeFileIO.getAttribute(new File(volFile), datasetPath, "Data Range");
				if(datRange == null)
				{
					System.err.println("Unable to process data for image: no data range");
					hdf5File.close();
					return;
				}

				long[] coordsSel = cords.getSelectedDims();
				long[] coordsStart = cords.getStartDims();

				long[] dims = dataset.getDims();    //the dimension sizes of the dataset
				long[] selected = dataset.getSelectedDims();// the selected size of the data array
				long[] start = dataset.getStartDims();


				// The coordinate read covers one record at the block's first trace. Its first
				// value, the inline position, names the image.
				coordsSel[0] = 1;
				coordsStart[0] = startIndex;

				// The data read covers the whole block of crossline traces starting at startIndex.
				// The column count is left at the selection that init produced.
				selected[0] = xLRange;
				start[0] = startIndex;

				int[] traceCoords = (int[]) cords.read();

				String inLPos = String.valueOf(traceCoords[0]);

				data = (float[]) dataset.read();

				int w = xLRange;  //get trace size as width
				int h = (int)dims[1];		  //get the number of traces as image height

				// Unlike the other conversion, rows are samples and columns are traces.
				int[][] imgData = new int[h][w]; //flip data into traces across x and down y
				long[] imgDims = {h, w};
				System.out.println("Image width is "+w);
				System.out.println("Image height is "+h);

				int gzip = 9;
				long[] chunks = {h,w};

				int datPos = 0;
				for(int col = 0; col < w; col++)
				{
					for(int row = 0; row < h; row++)
					{
						// Each trace's h samples are stored together in the flat buffer. Example:
						// with h = 1000, trace 2 sample 5 is at 2 * 1000 + 5 = 2005. This requires
						// the read to return full-width rows.
						datPos = (col * h) + row;
						// Same scaling as the other conversion. Results outside 0 to 255 are
						// printed and kept.
						int normDat = Math.round(255 * ((data[datPos]-datRange[0])/(datRange[1]-datRange[0])));
						if(normDat > 255 || normDat < 0)
						{
							System.out.println(normDat);
						}

						imgData[row][col] = normDat;
					}
				}

				inLineCount++;
				// The position comes from an int, so names look like Inlines/100, without a
				// decimal part.
				String imgname = "Inlines/" + inLPos;

				System.out.println("Writing image name is "+imgname);

				H5ScalarDS img =
						(H5ScalarDS) fileFormat.createImage(imgname, root, dtypeInt,imgDims,imgDims, null, 0,3,0, imgData);
				System.out.println("Completed writing image.\n");
			}

			System.out.println("Inline image generation is complete.");
			hdf5File.close();

		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Prints every attribute of OriginalData in two formats. It then takes attributes by position:
	 * 0 as a string array, and 8, 10 and 11 as int arrays. A file with fewer attributes, or
	 * different types at those positions, throws, and the exception is printed by the catch.
	 */
	public void readPrinonexHDF(File f)
	{
		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);

		if(fileFormat == null) {
			System.err.println("Cannot find HDF5 FileFormat.");
			return;
		}

		try {
			H5File hdf5File = (H5File) fileFormat.createInstance(f.getAbsolutePath(), FileFormat.WRITE);

			if(hdf5File == null) {
				System.err.println("Failed to open file: " + f.getAbsolutePath());
				return;
			}
			hdf5File.open();
			Group root = (Group)((javax.swing.tree.DefaultMutableTreeNode) hdf5File.getRootNode()).getUserObject();

			Dataset dataset = (Dataset) PrinonexVolumeFileIO.getDataset(f.getAbsolutePath(), "/OriginalData");
			dataset.init();

			long[] selected = dataset.getSelectedDims();// the selected size of the data array
			List attrList = dataset.getMetadata();

			for(int i = 0; i < attrList.size(); i++)
			{
				Attribute attr = (Attribute) attrList.get(i);
				System.out.println(attr.toString());
				System.out.println(attr.toString("  "));
			}
			Attribute attr = (Attribute) attrList.get(0);
			String[] temp = (String[]) attr.getValue();

			attr = (Attribute) attrList.get(8);
			int[] inLrangeVals = (int[]) attr.getValue();

			attr = (Attribute) attrList.get(10);
			int[] xLrangeVals = (int[]) attr.getValue();

			attr = (Attribute) attrList.get(11);
			int[] yrangeVals = (int[]) attr.getValue();

			hdf5File.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the value of an existing float attribute named title on the dataset at datasetPath
	 * and writes it back. It never creates a new attribute. A missing name is reported, and a
	 * dataset with no attributes makes get(0) throw, which the catch prints to standard output.
	 */
	public static
	void
	updateAttributeFloat(File name, String datasetPath, String title,
			float[] datAtt)
	{
		File hdFile = name;
		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
		if(fileFormat == null) {
			System.err.println("Cannot find HDF5 FileFormat.");
			return;
		}

		try {
			H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
			if(hdf5File == null) {
				System.err.println("Failed to open file: " + hdFile);
				return;
			}
			hdf5File.open();
			Group root = (Group)((javax.swing.tree.DefaultMutableTreeNode)
					hdf5File.getRootNode()).getUserObject();
			H5ScalarDS dataTable =
					(H5ScalarDS) findObject(root, datasetPath);

			if(dataTable == null)
			{
				System.err.println("Unable to find dataset for attribute add.");
				hdf5File.close();
				return;
			}
			dataTable.init();
			long[] dimRange = {datAtt.length};
			List attrListTD = dataTable.getMetadata();

			Attribute attr = (Attribute) attrListTD.get(0);

			//and update the dataset attribute
			int i = 1;
			// Linear search by name. The first attribute is checked before the loop, and the loop
			// stops at a match or after the last attribute.
			while(i < attrListTD.size() && !attr.getName().equals(title))
			{
				attr = (Attribute) attrListTD.get(i);
				i++;
			}

			// The loop can end either on a match or at the end of the list, so the name is checked
			// again before writing.
			if(attr.getName().equals(title))
			{
				attr.setValue(datAtt);
				dataTable.writeMetadata(attr);
			}
			else
			{
				System.err.println("Attribute " + title + " not found.");
			}

			hdf5File.close();
			fileFormat.close();
		} catch(Exception ex)
		{
			ex.printStackTrace(System.out);
		}
	}

	/**
	 * String-array version of updateAttributeFloat, with the same lookup, the same rule that the
	 * attribute must already exist, and the same error handling.
	 */
	public static
	void
	updateAttributeString(File name, String datasetPath, String title,
			String[] datAtt)
	{
		File hdFile = name;
		FileFormat fileFormat = FileFormat.getFileFormat(FileFormat.FILE_TYPE_HDF5);
		if(fileFormat == null) {
			System.err.println("Cannot find HDF5 FileFormat.");
			return;
		}

		try {
			H5File hdf5File = (H5File) fileFormat.open(hdFile.getAbsolutePath(), FileFormat.WRITE);
			if(hdf5File == null) {
				System.err.println("Failed to open file: " + hdFile);
				return;
			}
			hdf5File.open();
			Group root = (Group)((javax.swing.tree.DefaultMutableTreeNode)
					hdf5File.getRootNode()).getUserObject();
			H5ScalarDS dataTable =
					(H5ScalarDS) findObject(root, datasetPath);

			if(dataTable == null)
			{
				System.err.println("Unable to find dataset for attribute add.");
				hdf5File.close();
				return;
			}
			dataTable.init();
			long[] dimRange = {datAtt.length};
			List attrListTD = dataTable.getMetadata();

			Attribute attr = (Attribute) attrListTD.get(0);

			//and update the dataset attribute
			int i = 1;
			// Same search as in the float version. It stops on the first attribute whose name
			// equals title.
			while(i < attrListTD.size() && !attr.getName().equals(title))
			{
				attr = (Attribute) attrListTD.get(i);
				i++;
			}

			// Because the loop can also end without a match, the name is checked again before the
			// write.
			if(attr.getName().equals(title))
			{
				attr.setValue(datAtt);
				dataTable.writeMetadata(attr);
			}
			else
			{
				System.err.println("Attribute " + title + " not found.");
			}

			hdf5File.close();
			fileFormat.close();
		} catch (Exception ex)
		{
			ex.printStackTrace(System.out);
		}
	}

	/**
	 * @param args the command line arguments
	 */
	public static void main(String[] args)
	{
		String sFile = "C:\\Prinonex\\TestData\\Seismic\\segyvol2.sgy.sty";
		// This path replaces the one assigned just above, so only this volume is converted.
		sFile = "C:\\Prinonex\\TestData\\Seismic\\Set1\\interval_velocity_kay_1001.sgy.sty";
		// Runs the two-pass inline and crossline image conversion using the standard data and
		// coordinate dataset paths.
		PrinonexVolumeFileIO.convertSeismicHDFDataToHDFImages(sFile, "/OriginalData", "/Coordinates2");

	}
}
