/*
 * Stand-in for HDF-Java 2.6.1's ncsa.hdf.hdf5lib.HDFNativeData, whose jar copy loads the native
 * library in its static initializer: the members that the 2.6.1 object layer calls, handed on to
 * HDF5 1.10's hdf.hdf5lib.HDFNativeData (Debian's libhdf5-java).
 */
package ncsa.hdf.hdf5lib;

public class HDFNativeData {

    public static long[] byteToLong(byte[] data) {
        return hdf.hdf5lib.HDFNativeData.byteToLong(data);
    }

    public static long byteToLong(byte[] data, int start) {
        return hdf.hdf5lib.HDFNativeData.byteToLong(data, start);
    }
}
