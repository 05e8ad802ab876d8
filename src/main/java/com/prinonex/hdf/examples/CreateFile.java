package com.prinonex.hdf.examples;

import ncsa.hdf.hdf5lib.H5;

/**
 * Creates and closes an HDF5 file through the H5 library calls, printing the error when that fails.
 */
public class CreateFile {

    /**
     * Returns -1 when the create call throws. The stack trace goes to standard output, not to the
     * caller.
     */
    public static int H5Fcreate_wrap(String name, int flags, int create_id, int access_id) {
        int file_id = -1;
        try {
            file_id = H5.H5Fcreate(name, flags, create_id, access_id);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return file_id;
    }

    /**
     * Returns -1 when the close call throws, so the caller can tell a failed close from a closed
     * file.
     */
    public static int H5Fclose_wrap(int file_id) {
        int status = -1;
        try {
            status = H5.H5Fclose(file_id);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
        return status;
    }
}
