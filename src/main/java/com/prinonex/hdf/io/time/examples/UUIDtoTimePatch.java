/*
 * Rewrites every time string in an HDF5 file picked with a file chooser. The second member of the
 * root group is overwritten in blocks of 100,000 rows with times 38 seconds apart, counting on
 * from a fixed seed time. A final shorter write covers the rows left after the full blocks.
 * convertFile sets the shared Calendar before the first addSecToTime call.
 */
package com.prinonex.hdf.io.time.examples;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.tree.DefaultMutableTreeNode;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5Group;
import ncsa.hdf.object.h5.H5ScalarDS;

public class UUIDtoTimePatch{
	
	String path = "K:\\TimeData\\TimeBasedTest250gb.h5";
	String startDate = "1/3/03 7:00:00 AM";
	
	int blockSize = 100000;
	Calendar cal;

	public static void main(String[] args){
		
		JFileChooser fileChooser = new JFileChooser();
		JFrame frame = new JFrame();
		int option = fileChooser.showOpenDialog(frame);
		frame.dispose();
		if(option == JFileChooser.APPROVE_OPTION) {
			File file = fileChooser.getSelectedFile();
			
			UUIDtoTimePatch patch = new UUIDtoTimePatch();
			patch.convertFile(file,patch.startDate);
		}
		
	}
	
	private void convertFile(File f, String seedTime){
		
		cal = Calendar.getInstance();
		
		FileFormat fileFormat = FileFormat.getFileFormat("HDF5");

        if (fileFormat == null)
        {
            System.err.println("Cannot find HDF5 FileFormat.");
            return;
        }
        
        try{
        
        H5File hdf5File = (H5File)fileFormat.open(f.getAbsolutePath(), FileFormat.WRITE);
        
        if (hdf5File == null)
        {
            System.err.println("Failed to open file: "+f);
            return;
        }     
        
        hdf5File.open();
        H5Group root = (H5Group )((DefaultMutableTreeNode)hdf5File.getRootNode()).getUserObject();        
                
        H5ScalarDS timesTable = ((H5ScalarDS) root.getMemberList().get(1));
               
	    timesTable.init();
	    
	    long[] currentTimeDims = timesTable.getDims();
	    long[] selectedTimes = timesTable.getSelectedDims();
	    long[]	startTimes = timesTable.getStartDims();
	    
	    int index = 0;	    
	    
	    String[] times = new String[blockSize];
	    
	    // Every entry starts as seed plus 30 seconds. Only the last entry matters, since each
	    // block starts from the previous block's last time, so the first row written is seed plus
	    // 68 seconds.
	    for(int i=0;i<times.length;i++) times[i] = addSecToTime(seedTime,30);
	    
	    // Changing the arrays from getSelectedDims and getStartDims in place sets the row range
	    // each write covers. The count stays 100,000 and the start moves by one block each pass.
	    selectedTimes[0] = blockSize;
	    
	    // The test is strict. With exactly 200,000 rows, one block is written here and the second
	    // goes through the remainder path below; with 250,000 rows, two blocks are written here
	    // and 50,000 rows are left.
	    while(index+blockSize<currentTimeDims[0]) {
	    	
	    	startTimes[0] = index;
	    	times[0] = addSecToTime(times[times.length-1],38);	    	
	    	for(int i=1;i<times.length;i++) times[i] = addSecToTime(times[i-1],38);	    	
	    	timesTable.write(times);    	
	    	index = index+blockSize;
	    	System.out.println(index);
	    }
	    
	    // blockSize+1 equals the rows left, dims minus index. For example, 250,000 rows with index
	    // 200,000 gives blockSize 49,999 and a 50,000-entry array.
	    blockSize = (int) currentTimeDims[0]-index-1;
	    System.out.println("Block: "+blockSize);
	    System.out.println("Index: "+index);
	    
	    String lastTime = times[times.length-1];
	    times = new String[blockSize+1];
	    selectedTimes[0] = blockSize+1;
	    startTimes[0] = index;
	    times[0] = addSecToTime(lastTime,38);
	    for(int i=1;i<times.length;i++) times[i] = addSecToTime(times[i-1],38);
	    timesTable.write(times);
	    
	    hdf5File.close();
	    
	    System.out.println("Done");
	    
        }catch(Exception e){e.printStackTrace();}
		
	}
	
	private String addSecToTime(String now, int seconds){
		
		// Each call's output feeds the next call. The default-locale format of short date plus
		// medium time must therefore be one that new Date(String) can parse.
		cal.setTime(new Date(now));
		cal.add(Calendar.SECOND, seconds);		
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT,DateFormat.MEDIUM);
		String time = df.format(cal.getTime());
		return time;
	}
	
}
