/*
 * Opens an HDF5 file and overwrites the string entries of a one-dimensional dataset with
 * date-times 38 seconds apart, counting on from a seed time. The dataset is taken from the root
 * group's first member, or its second if the first is not one-dimensional. Rows are written in
 * blocks of blockSize by moving the dataset's start and selected dimensions before each write, and
 * a final write covers the rows left over. addSecToTime uses the shared cal field, so convertFile
 * must set cal before any call to it.
 */
package com.prinonex.hdf.io.mod.examples;

import java.io.File;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.tree.DefaultMutableTreeNode;

import ncsa.hdf.object.FileFormat;
import ncsa.hdf.object.h5.H5File;
import ncsa.hdf.object.h5.H5Group;
import ncsa.hdf.object.h5.H5ScalarDS;

//rewrites the time strings of the one-dimensional dataset in an HDF5 file with sequential date-times
public class UUIDtoTimePatch {
    
    String path = "E:\\TimeData\\TimeBasedTest110gb.h5";
    private static final Logger LOG = Logger.getLogger(UUIDtoTimePatch.class.getName());
    /**
     * Parsed by Date(String) in addSecToTime, so it must stay in a form that constructor accepts.
     */
    String startDate = "1/3/07 7:21:11 AM";//start date of dataset
    /**
     * Rows per write call; reassigned to the leftover count once the block loop ends.
     */
    int blockSize = 100000;
    /**
     * Shared by every addSecToTime call; null until convertFile assigns it.
     */
    Calendar cal;
    
    public static void main(String args[])
    {
        UUIDtoTimePatch patch = new UUIDtoTimePatch();
        patch.convertFile(new File(patch.path),patch.startDate);
    }

    private void convertFile(File f, String seedTime) {
        cal = Calendar.getInstance();        
         /*
         * Detect HDF format implementation.
         */
        FileFormat fileFormat = FileFormat.getFileFormat("HDF5");
        
        if ( fileFormat == null ) {
            return;
        }
        
        try
        {
            H5File hdf5File = (H5File) fileFormat.open(f.getAbsolutePath(), 1);
            if(hdf5File == null){
                return;
            }
            else
            {
                hdf5File.open();
            }
            DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) hdf5File.getRootNode();
            H5Group root = (H5Group)rootNode.getUserObject();
            // Only the first two root members are tried; if the second is also not one-dimensional
            // it is still used.
            H5ScalarDS timesTable = (H5ScalarDS)root.getMemberList().get(0);
            timesTable.init();
            long dims[] = timesTable.getDims();
            long selected[] = timesTable.getSelectedDims();
            long[] start = timesTable.getStartDims();
            if(dims.length != 1)
            {
                timesTable = (H5ScalarDS)root.getMemberList().get(1);
                timesTable.init();
                dims = timesTable.getDims();
                selected = timesTable.getSelectedDims();
                start = timesTable.getStartDims();
            }                
            //////////////////////modifications go here: change dateTimes within blocks by time sequentially//////////
            int total = 0;
            
            // Every entry gets seed plus 30 seconds, but only the last entry is read, as the seed
            // for the first block.
            String nTimes[] = new String[blockSize];
            for(int i=0; i<nTimes.length; i++)
            {
                nTimes[i] = this.addSecToTime(seedTime, 30);//add 30 sec to first date to offset first
            }
            // The same selected and start arrays are changed in place so that each write targets
            // the current block.
            selected[0] = blockSize;
            // Strict comparison leaves a block that would end exactly at the last row to the
            // remainder write. With 250000 rows, blocks start at 0 and 100000, total ends at
            // 200000, and the remainder write covers 50000 rows.
            while(total+blockSize < dims[0])
            {
                
                start[0] = total;
                // Chaining from the previous block's last entry keeps times rising across blocks:
                // seed 7:21:11 gives 7:21:41, and the next block starts at 7:22:19.
                nTimes[0] = this.addSecToTime(nTimes[nTimes.length-1],38);//add 38 sec to last date of prev iteration
                for(int g=1;g<nTimes.length; g++)
                {
                    nTimes[g] = this.addSecToTime(nTimes[g-1],38);
                }                
                timesTable.write(nTimes);
                total+=blockSize;
            }
            // One less than the rows left, so array sizes and the selection add the one back.
            int remaining = (int)dims[0] - total - 1;
            blockSize = remaining;
            System.out.println("Block: "+blockSize);
            String nTimesFix[] = new String[remaining+1];
            // Read before nTimes is replaced, because it is the seed for the remainder.
            String seedT = nTimes[nTimes.length-1];
            nTimes = nTimesFix;
            selected[0] = remaining+1;   
            start[0] = total;
            nTimes[0] = this.addSecToTime(seedT,38);
            for(int g=1;g<nTimes.length; g++)
            {
                nTimes[g] = this.addSecToTime(nTimes[g-1],38);
            }     
            timesTable.write(nTimes);
            /////////////////////////////////////////////////////////////////////////////////////////
            hdf5File.close();
        }
        catch(Exception e)
        {
            e.printStackTrace(System.out);
        }
    }
    
    /**
     * Parses the text, adds the seconds on the shared calendar and formats with a short date and
     * medium time in the default locale. Each result is fed back in as the next input, so that
     * format must stay parseable by Date(String).
     */
    private String addSecToTime(String now, int seconds)
    {
        cal.setTime(new Date(now));
        cal.add(Calendar.SECOND, seconds);
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        String time = df.format(cal.getTime());
        return time;
    }
}
