/*
 * Stand-in for HDF-Java 2.6.1's ncsa.hdf.hdf5lib.HDF5Constants, whose jar copy reads every value through
 * native calls: the constants that the 2.6.1 object layer and this project use, set at class
 * initialisation from HDF5 1.10's hdf.hdf5lib.HDF5Constants (Debian's libhdf5-java). Those that are
 * identifiers in 1.10 (types, property list classes) are int handles of ncsa.hdf.hdf5lib.H5's table;
 * those that 1.10 no longer has keep their HDF5 1.8 values.
 */
package ncsa.hdf.hdf5lib;

public class HDF5Constants {

    public static final int H5D_ALLOC_TIME_EARLY = hdf.hdf5lib.HDF5Constants.H5D_ALLOC_TIME_EARLY;
    public static final int H5D_ALLOC_TIME_INCR = hdf.hdf5lib.HDF5Constants.H5D_ALLOC_TIME_INCR;
    public static final int H5D_ALLOC_TIME_LATE = hdf.hdf5lib.HDF5Constants.H5D_ALLOC_TIME_LATE;
    public static final int H5D_CHUNKED = hdf.hdf5lib.HDF5Constants.H5D_CHUNKED;
    public static final int H5D_FILL_VALUE_USER_DEFINED = hdf.hdf5lib.HDF5Constants.H5D_FILL_VALUE_USER_DEFINED;
    public static final int H5F_ACC_CREAT = hdf.hdf5lib.HDF5Constants.H5F_ACC_CREAT;
    public static final int H5F_ACC_RDONLY = hdf.hdf5lib.HDF5Constants.H5F_ACC_RDONLY;
    public static final int H5F_ACC_RDWR = hdf.hdf5lib.HDF5Constants.H5F_ACC_RDWR;
    public static final int H5F_ACC_TRUNC = hdf.hdf5lib.HDF5Constants.H5F_ACC_TRUNC;
    public static final int H5F_OBJ_ALL = hdf.hdf5lib.HDF5Constants.H5F_OBJ_ALL;
    public static final int H5F_SCOPE_GLOBAL = hdf.hdf5lib.HDF5Constants.H5F_SCOPE_GLOBAL;
    public static final int H5F_SCOPE_LOCAL = hdf.hdf5lib.HDF5Constants.H5F_SCOPE_LOCAL;
    public static final int H5I_ATTR = hdf.hdf5lib.HDF5Constants.H5I_ATTR;
    public static final int H5I_DATASET = hdf.hdf5lib.HDF5Constants.H5I_DATASET;
    public static final int H5I_DATATYPE = hdf.hdf5lib.HDF5Constants.H5I_DATATYPE;
    public static final int H5I_GROUP = hdf.hdf5lib.HDF5Constants.H5I_GROUP;
    public static final int H5R_OBJECT = hdf.hdf5lib.HDF5Constants.H5R_OBJECT;
    public static final int H5S_ALL = hdf.hdf5lib.HDF5Constants.H5S_ALL;
    public static final int H5S_SELECT_SET = hdf.hdf5lib.HDF5Constants.H5S_SELECT_SET;
    public static final int H5S_UNLIMITED = hdf.hdf5lib.HDF5Constants.H5S_UNLIMITED;
    public static final int H5T_ARRAY = hdf.hdf5lib.HDF5Constants.H5T_ARRAY;
    public static final int H5T_BITFIELD = hdf.hdf5lib.HDF5Constants.H5T_BITFIELD;
    public static final int H5T_COMPOUND = hdf.hdf5lib.HDF5Constants.H5T_COMPOUND;
    public static final int H5T_ENUM = hdf.hdf5lib.HDF5Constants.H5T_ENUM;
    public static final int H5T_FLOAT = hdf.hdf5lib.HDF5Constants.H5T_FLOAT;
    public static final int H5T_INTEGER = hdf.hdf5lib.HDF5Constants.H5T_INTEGER;
    public static final int H5T_OPAQUE = hdf.hdf5lib.HDF5Constants.H5T_OPAQUE;
    public static final int H5T_ORDER_BE = hdf.hdf5lib.HDF5Constants.H5T_ORDER_BE;
    public static final int H5T_ORDER_LE = hdf.hdf5lib.HDF5Constants.H5T_ORDER_LE;
    public static final int H5T_REFERENCE = hdf.hdf5lib.HDF5Constants.H5T_REFERENCE;
    public static final int H5T_SGN_NONE = hdf.hdf5lib.HDF5Constants.H5T_SGN_NONE;
    public static final int H5T_STRING = hdf.hdf5lib.HDF5Constants.H5T_STRING;
    public static final int H5T_STR_NULLPAD = hdf.hdf5lib.HDF5Constants.H5T_STR_NULLPAD;
    public static final int H5T_VLEN = hdf.hdf5lib.HDF5Constants.H5T_VLEN;
    public static final int H5Z_FILTER_CONFIG_DECODE_ENABLED = hdf.hdf5lib.HDF5Constants.H5Z_FILTER_CONFIG_DECODE_ENABLED;
    public static final int H5Z_FILTER_CONFIG_ENCODE_ENABLED = hdf.hdf5lib.HDF5Constants.H5Z_FILTER_CONFIG_ENCODE_ENABLED;
    public static final int H5Z_FILTER_DEFLATE = hdf.hdf5lib.HDF5Constants.H5Z_FILTER_DEFLATE;
    public static final int H5Z_FILTER_FLETCHER32 = hdf.hdf5lib.HDF5Constants.H5Z_FILTER_FLETCHER32;
    public static final int H5Z_FILTER_SHUFFLE = hdf.hdf5lib.HDF5Constants.H5Z_FILTER_SHUFFLE;
    public static final int H5Z_FILTER_SZIP = hdf.hdf5lib.HDF5Constants.H5Z_FILTER_SZIP;
    /**
     * Each of these values is a key that H5.handle gives a 1.10 identifier when this class is
     * initialised, so it differs from the library's constants, which hold the HDF5 identifiers
     * themselves; they are valid only in calls to this stub's H5 methods.
     */
    public static final int H5P_DATASET_CREATE = H5.handle(hdf.hdf5lib.HDF5Constants.H5P_DATASET_CREATE);
    public static final int H5P_DEFAULT = H5.handle(hdf.hdf5lib.HDF5Constants.H5P_DEFAULT);
    public static final int H5T_C_S1 = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_C_S1);
    public static final int H5T_FORTRAN_S1 = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_FORTRAN_S1);
    public static final int H5T_NATIVE_CHAR = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_NATIVE_CHAR);
    public static final int H5T_NATIVE_DOUBLE = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_NATIVE_DOUBLE);
    public static final int H5T_NATIVE_FLOAT = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_NATIVE_FLOAT);
    public static final int H5T_NATIVE_INT = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_NATIVE_INT);
    public static final int H5T_NATIVE_INT16 = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_NATIVE_INT16);
    public static final int H5T_NATIVE_INT32 = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_NATIVE_INT32);
    public static final int H5T_NATIVE_INT64 = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_NATIVE_INT64);
    public static final int H5T_NATIVE_INT8 = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_NATIVE_INT8);
    public static final int H5T_NATIVE_UCHAR = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_NATIVE_UCHAR);
    public static final int H5T_STD_REF_DSETREG = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_STD_REF_DSETREG);
    public static final int H5T_STD_REF_OBJ = H5.handle(hdf.hdf5lib.HDF5Constants.H5T_STD_REF_OBJ);
    public static final int H5T_VARIABLE = -1;
    public static final int H5G_GROUP = 0;
    public static final int H5G_DATASET = 1;
    public static final int H5G_TYPE = 2;
    public static final int H5G_LINK = 3;
    public static final int H5G_LINK_HARD = 0;
}
