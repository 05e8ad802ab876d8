/*
 * Stand-in for HDF-Java 2.6.1's ncsa.hdf.hdf5lib.exceptions.HDF5LibraryException, whose jar copy has
 * native members and opens the native library in its constructor. Here it is plain Java: the error of
 * HDF5 1.10 (hdf.hdf5lib) that stands behind it is its cause (see ncsa.hdf.hdf5lib.H5).
 */
package ncsa.hdf.hdf5lib.exceptions;

public class HDF5LibraryException extends HDF5Exception {

    public HDF5LibraryException() {
        super();
    }

    public HDF5LibraryException(String message) {
        super(message);
    }

    public int getMajorErrorNumber() {
        // Without an hdf.hdf5lib cause this gives 0; the real class reads HDF5's error stack.
        return cause() == null ? 0 : (int) cause().getMajorErrorNumber();
    }

    public int getMinorErrorNumber() {
        return cause() == null ? 0 : (int) cause().getMinorErrorNumber();
    }

    public String getMinorError(int minorErrorNumber) {
        return cause() == null ? getMessage() : cause().getMinorError(minorErrorNumber);
    }

    private hdf.hdf5lib.exceptions.HDF5LibraryException cause() {
        return getCause() instanceof hdf.hdf5lib.exceptions.HDF5LibraryException
                ? (hdf.hdf5lib.exceptions.HDF5LibraryException) getCause() : null;
    }
}
