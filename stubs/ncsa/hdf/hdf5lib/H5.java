/*
 * Stand-in for HDF-Java 2.6.1's ncsa.hdf.hdf5lib.H5, whose jar copy is the JNI binding to a native
 * library (libjhdf5) that no registry serves here. It holds the H5 members that the 2.6.1 object layer
 * (ncsa.hdf.object...) and this project call, each handed on to HDF5 1.10's own Java binding
 * hdf.hdf5lib.H5 (Debian's libhdf5-java and libhdf5-jni), which does the work on the real file.
 *
 * 1.10 identifiers are 64-bit and the 2.6.1 API passes int: a two-way table maps each 1.10 id to an int
 * handle (values <= 0, such as H5P_DEFAULT, H5S_ALL and -1, pass unchanged); a handle is dropped when its
 * close succeeds. Calls that 1.10 no longer has are done by the calls that replaced them, and 1.10's
 * exceptions are rethrown as the ncsa exception of the same simple name, with the 1.10 one as cause.
 */
package ncsa.hdf.hdf5lib;

import java.util.HashMap;
import java.util.Map;

import hdf.hdf5lib.structs.H5L_info_t;
import hdf.hdf5lib.structs.H5O_info_t;
import ncsa.hdf.hdf5lib.exceptions.HDF5Exception;
import ncsa.hdf.hdf5lib.exceptions.HDF5LibraryException;

public class H5 {

    private static final long DEFAULT = hdf.hdf5lib.HDF5Constants.H5P_DEFAULT;
    private static final int BY_NAME = hdf.hdf5lib.HDF5Constants.H5_INDEX_NAME;
    private static final int BY_CREATION = hdf.hdf5lib.HDF5Constants.H5_INDEX_CRT_ORDER;
    private static final int INCREASING = hdf.hdf5lib.HDF5Constants.H5_ITER_INC;

    private static final Map<Integer, Long> ids = new HashMap<Integer, Long>();
    private static final Map<Long, Integer> handles = new HashMap<Long, Integer>();
    /**
     * Handles count up from 1 and are never reused after a drop, so the ints these methods take
     * and return are keys of this table rather than HDF5 identifiers, unlike the library's JNI
     * binding, which hands the HDF5 identifier itself back to Java.
     */
    private static int nextHandle = 1;

    /** The int handle of a 1.10 identifier, made on first sight. */
    static synchronized int handle(long id) {
        if (id <= 0) {
            return (int) id;
        }
        Integer handle = handles.get(id);
        if (handle == null) {
            handle = nextHandle++;
            ids.put(handle, id);
            handles.put(id, handle);
        }
        return handle;
    }

    /** The 1.10 identifier behind an int handle. */
    private static synchronized long id(int handle) {
        Long id = ids.get(handle);
        return (handle <= 0 || id == null) ? handle : id;
    }

    private static synchronized void drop(int handle) {
        Long id = ids.remove(handle);
        if (id != null) {
            handles.remove(id);
        }
    }

    private interface Call<T> {
        T run();
    }

    private static <T> T call(Call<T> call) throws HDF5Exception {
        try {
            return call.run();
        } catch (hdf.hdf5lib.exceptions.HDF5Exception ex) {
            HDF5Exception translated;
            try {
                translated = (HDF5Exception) Class.forName("ncsa.hdf.hdf5lib.exceptions." + ex.getClass().getSimpleName())
                        .getConstructor(String.class).newInstance(ex.getMessage());
            } catch (ReflectiveOperationException | ClassCastException notThere) {
                translated = new HDF5LibraryException(ex.getMessage());
            }
            translated.initCause(ex);
            throw translated;
        }
    }

    /** Calls what opens or creates an object and returns the handle of its new identifier. */
    private static int open(Call<Long> call) throws HDF5Exception {
        return handle(call(call));
    }

    /** Calls what closes an identifier, and drops its handle when that succeeds. */
    private static int close(int handle, Call<Integer> call) throws HDF5Exception {
        int status = call(call);
        drop(handle);
        return status;
    }

    /** H5O object types of 1.10 as the H5G codes of 2.6.1. */
    private static int groupType(int objectType) {
        if (objectType == hdf.hdf5lib.HDF5Constants.H5O_TYPE_GROUP) {
            return HDF5Constants.H5G_GROUP;
        } else if (objectType == hdf.hdf5lib.HDF5Constants.H5O_TYPE_DATASET) {
            return HDF5Constants.H5G_DATASET;
        } else if (objectType == hdf.hdf5lib.HDF5Constants.H5O_TYPE_NAMED_DATATYPE) {
            return HDF5Constants.H5G_TYPE;
        }
        return -1;
    }

    // Library

    public static int H5get_libversion(int[] libversion) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5get_libversion(libversion));
    }

    // Attributes

    public static int H5Aclose(int attr) throws HDF5Exception {
        return close(attr, () -> hdf.hdf5lib.H5.H5Aclose(id(attr)));
    }

    public static int H5Acopy(int src, int dst) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Acopy(id(src), id(dst)));
    }

    public static int H5Acreate(int loc, String name, int type, int space, int plist) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Acreate(id(loc), name, id(type), id(space), id(plist), DEFAULT));
    }

    public static int H5Adelete(int loc, String name) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Adelete(id(loc), name));
    }

    /**
     * The size argument is not used here: the whole name is stored and its Java length returned,
     * whereas the library's method uses size as the length of the buffer the name is read into.
     */
    public static long H5Aget_name(int attr, long size, String[] name) throws HDF5Exception {
        name[0] = call(() -> hdf.hdf5lib.H5.H5Aget_name(id(attr)));
        return name[0] == null ? 0 : name[0].length();
    }

    public static int H5Aget_num_attrs(int loc) throws HDF5Exception {
        return call(() -> (int) hdf.hdf5lib.H5.H5Oget_info(id(loc)).num_attrs);
    }

    public static int H5Aget_space(int attr) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Aget_space(id(attr)));
    }

    public static int H5Aget_type(int attr) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Aget_type(id(attr)));
    }

    /** As in HDF5 1.8, attributes are counted in the order they were made. */
    public static int H5Aopen_idx(int loc, int idx) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Aopen_by_idx(id(loc), ".", BY_CREATION, INCREASING, idx, DEFAULT, DEFAULT));
    }

    public static int H5Aopen_name(int loc, String name) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Aopen(id(loc), name, DEFAULT));
    }

    public static int H5Aread(int attr, int memType, Object buf) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Aread(id(attr), id(memType), buf));
    }

    public static int H5Aread(int attr, int memType, byte[] buf) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Aread(id(attr), id(memType), buf));
    }

    public static int H5AreadVL(int attr, int memType, String[] buf) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5AreadVL(id(attr), id(memType), buf));
    }

    public static int H5Awrite(int attr, int memType, Object buf) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Awrite(id(attr), id(memType), buf));
    }

    public static int H5Awrite(int attr, int memType, byte[] buf) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Awrite(id(attr), id(memType), buf));
    }

    // Datasets

    /** Only matters for data kept in external files, which 1.10 finds by itself. */
    public static int H5Dchdir_ext(String dirName) {
        // Returns 0 without changing any directory, unlike the library's method, which is a native
        // call that passes dirName to HDF5.
        return 0;
    }

    public static int H5Dclose(int dataset) throws HDF5Exception {
        return close(dataset, () -> hdf.hdf5lib.H5.H5Dclose(id(dataset)));
    }

    public static int H5Dcopy(int src, int dst) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Dcopy(id(src), id(dst)));
    }

    public static int H5Dcreate(int loc, String name, int type, int space, int plist) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Dcreate(id(loc), name, id(type), id(space), DEFAULT, id(plist), DEFAULT));
    }

    /** H5Dextend never shrank a dataset: each dimension becomes the larger of the current and the asked size. */
    public static int H5Dextend(int dataset, long[] size) throws HDF5Exception {
        return call(() -> {
            long space = hdf.hdf5lib.H5.H5Dget_space(id(dataset));
            long[] dims = new long[size.length];
            hdf.hdf5lib.H5.H5Sget_simple_extent_dims(space, dims, null);
            hdf.hdf5lib.H5.H5Sclose(space);
            for (int i = 0; i < dims.length; i++) {
                dims[i] = Math.max(dims[i], size[i]);
            }
            hdf.hdf5lib.H5.H5Dset_extent(id(dataset), dims);
            return 0;
        });
    }

    public static int H5Dget_create_plist(int dataset) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Dget_create_plist(id(dataset)));
    }

    public static int H5Dget_space(int dataset) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Dget_space(id(dataset)));
    }

    public static long H5Dget_storage_size(int dataset) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Dget_storage_size(id(dataset)));
    }

    public static int H5Dget_type(int dataset) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Dget_type(id(dataset)));
    }

    public static int H5Dopen(int loc, String name) throws HDF5Exception {
        return H5Dopen(loc, name, HDF5Constants.H5P_DEFAULT);
    }

    public static int H5Dopen(int loc, String name, int accessPlist) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Dopen(id(loc), name, id(accessPlist)));
    }

    public static int H5Dread(int dataset, int memType, int memSpace, int fileSpace, int xferPlist, Object buf)
            throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Dread(id(dataset), id(memType), id(memSpace), id(fileSpace), id(xferPlist), buf));
    }

    public static int H5Dread(int dataset, int memType, int memSpace, int fileSpace, int xferPlist, byte[] buf)
            throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Dread(id(dataset), id(memType), id(memSpace), id(fileSpace), id(xferPlist), buf));
    }

    public static int H5DreadVL(int dataset, int memType, int memSpace, int fileSpace, int xferPlist, Object[] buf)
            throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5DreadVL(id(dataset), id(memType), id(memSpace), id(fileSpace), id(xferPlist), buf));
    }

    public static int H5Dwrite(int dataset, int memType, int memSpace, int fileSpace, int xferPlist, Object buf)
            throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Dwrite(id(dataset), id(memType), id(memSpace), id(fileSpace), id(xferPlist), buf));
    }

    // Files

    public static int H5Fclose(int file) throws HDF5Exception {
        return close(file, () -> hdf.hdf5lib.H5.H5Fclose(id(file)));
    }

    public static int H5Fcreate(String name, int flags, int createPlist, int accessPlist) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Fcreate(name, flags, id(createPlist), id(accessPlist)));
    }

    public static int H5Fflush(int obj, int scope) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Fflush(id(obj), scope));
    }

    public static int H5Fget_obj_count(int file, int types) throws HDF5Exception {
        return call(() -> (int) hdf.hdf5lib.H5.H5Fget_obj_count(id(file), types));
    }

    public static int H5Fget_obj_ids(int file, int types, int max, int[] objects) throws HDF5Exception {
        long[] found = new long[objects.length];
        int count = call(() -> (int) hdf.hdf5lib.H5.H5Fget_obj_ids(id(file), types, max, found));
        for (int i = 0; i < count && i < objects.length; i++) {
            objects[i] = handle(found[i]);
        }
        return count;
    }

    public static boolean H5Fis_hdf5(String name) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Fis_hdf5(name));
    }

    public static int H5Fopen(String name, int flags, int accessPlist) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Fopen(name, flags, id(accessPlist)));
    }

    // Groups and links

    public static int H5Gclose(int group) throws HDF5Exception {
        return close(group, () -> hdf.hdf5lib.H5.H5Gclose(id(group)));
    }

    /**
     * sizeHint is ignored and the group is made with default property lists, unlike the library's
     * method, which passes the hint on to HDF5.
     */
    public static int H5Gcreate(int loc, String name, int sizeHint) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Gcreate(id(loc), name, DEFAULT, DEFAULT, DEFAULT));
    }

    /**
     * The size argument is not used: the full link value is stored in value[0], whereas the
     * library's method reads at most size characters.
     */
    public static int H5Gget_linkval(int loc, String name, int size, String[] value) throws HDF5Exception {
        String[] linkValue = new String[2];
        int status = call(() -> hdf.hdf5lib.H5.H5Lget_value(id(loc), name, linkValue, DEFAULT));
        value[0] = linkValue[0];
        return status;
    }

    public static int H5Gget_num_objs(int group, long[] count) throws HDF5Exception {
        count[0] = call(() -> hdf.hdf5lib.H5.H5Gget_info(id(group)).nlinks);
        return 0;
    }

    /** Names, H5G types (a soft link as H5G_LINK) and object addresses of a group's members. */
    public static int H5Gget_obj_info_all(int loc, String name, String[] names, int[] types, long[] objects)
            throws HDF5Exception {
        int[] linkTypes = new int[names.length];
        int count = call(() -> hdf.hdf5lib.H5.H5Gget_obj_info_all(id(loc), name, names, types, linkTypes, objects, BY_NAME));
        for (int i = 0; i < count; i++) {
            types[i] = linkTypes[i] == hdf.hdf5lib.HDF5Constants.H5L_TYPE_HARD ? groupType(types[i]) : HDF5Constants.H5G_LINK;
        }
        return count;
    }

    /**
     * When followLink is false and the name is a soft or external link, only the type H5G_LINK is
     * set and every number is zero, including the link length, which the library's method fills
     * from HDF5's object status.
     */
    public static int H5Gget_objinfo(int loc, String name, boolean followLink, HDF5GroupInfo info) throws HDF5Exception {
        return call(() -> {
            if (!followLink && hdf.hdf5lib.H5.H5Lexists(id(loc), name, DEFAULT)) {
                H5L_info_t link = hdf.hdf5lib.H5.H5Lget_info(id(loc), name, DEFAULT);
                if (link.type != hdf.hdf5lib.HDF5Constants.H5L_TYPE_HARD) {
                    info.setGroupInfo(new long[2], new long[2], 0, HDF5Constants.H5G_LINK, 0, 0);
                    return 0;
                }
            }
            H5O_info_t object = hdf.hdf5lib.H5.H5Oget_info_by_name(id(loc), name, DEFAULT);
            info.setGroupInfo(new long[] {object.fileno, 0}, new long[] {object.addr, 0}, object.rc,
                    groupType(object.type), object.mtime, 0);
            return 0;
        });
    }

    /**
     * The size argument is not used: the whole name is stored and its Java length returned,
     * whereas the library's method bounds the name it reads by size.
     */
    public static long H5Gget_objname_by_idx(int group, long idx, String[] name, long size) throws HDF5Exception {
        name[0] = call(() -> hdf.hdf5lib.H5.H5Lget_name_by_idx(id(group), ".", BY_NAME, INCREASING, idx, DEFAULT));
        return name[0] == null ? 0 : name[0].length();
    }

    public static int H5Gget_objtype_by_idx(int group, long idx) throws HDF5Exception {
        return call(() -> groupType(hdf.hdf5lib.H5.H5Oget_info_by_idx(id(group), ".", BY_NAME, INCREASING, idx, DEFAULT).type));
    }

    public static int H5Glink(int loc, int linkType, String currentName, String newName) throws HDF5Exception {
        return call(() -> {
            if (linkType == HDF5Constants.H5G_LINK_HARD) {
                hdf.hdf5lib.H5.H5Lcreate_hard(id(loc), currentName, id(loc), newName, DEFAULT, DEFAULT);
            } else {
                hdf.hdf5lib.H5.H5Lcreate_soft(currentName, id(loc), newName, DEFAULT, DEFAULT);
            }
            return 0;
        });
    }

    public static int H5Gmove(int loc, String src, String dst) throws HDF5Exception {
        return call(() -> {
            hdf.hdf5lib.H5.H5Lmove(id(loc), src, id(loc), dst, DEFAULT, DEFAULT);
            return 0;
        });
    }

    public static int H5Gopen(int loc, String name) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Gopen(id(loc), name, DEFAULT));
    }

    public static int H5Gunlink(int loc, String name) throws HDF5Exception {
        return call(() -> {
            hdf.hdf5lib.H5.H5Ldelete(id(loc), name, DEFAULT);
            return 0;
        });
    }

    public static int H5Iget_type(int obj) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Iget_type(id(obj)));
    }

    // Property lists

    public static int H5Pclose(int plist) throws HDF5Exception {
        return close(plist, () -> hdf.hdf5lib.H5.H5Pclose(id(plist)));
    }

    public static int H5Pcreate(int type) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Pcreate(id(type)));
    }

    public static int H5Pfill_value_defined(int plist, int[] status) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Pfill_value_defined(id(plist), status));
    }

    public static int H5Pget_alloc_time(int plist, int[] allocTime) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Pget_alloc_time(id(plist), allocTime));
    }

    public static int H5Pget_chunk(int plist, int maxNdims, long[] dims) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Pget_chunk(id(plist), maxNdims, dims));
    }

    public static int H5Pget_external_count(int plist) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Pget_external_count(id(plist)));
    }

    public static int H5Pget_fill_value(int plist, int type, Object value) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Pget_fill_value(id(plist), id(type), value));
    }

    public static int H5Pget_filter(int plist, int filterNumber, int[] flags, int[] cdNelmts, int[] cdValues,
            int nameLength, String[] name) throws HDF5Exception {
        long[] nelmts = {cdNelmts[0]};
        int filter = call(() -> hdf.hdf5lib.H5.H5Pget_filter(id(plist), filterNumber, flags, nelmts, cdValues, nameLength,
                name, new int[1]));
        cdNelmts[0] = (int) nelmts[0];
        return filter;
    }

    public static int H5Pget_layout(int plist) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Pget_layout(id(plist)));
    }

    public static int H5Pget_nfilters(int plist) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Pget_nfilters(id(plist)));
    }

    public static int H5Pset_chunk(int plist, int ndims, long[] dims) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Pset_chunk(id(plist), ndims, dims));
    }

    public static int H5Pset_deflate(int plist, int level) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Pset_deflate(id(plist), level));
    }

    public static int H5Pset_layout(int plist, int layout) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Pset_layout(id(plist), layout));
    }

    // References

    public static byte[] H5Rcreate(int loc, String name, int refType, int space) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Rcreate(id(loc), name, refType, id(space)));
    }

    public static int H5Rdereference(int dataset, int refType, byte[] ref) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Rdereference(id(dataset), DEFAULT, refType, ref));
    }

    public static int H5Rget_obj_type(int loc, int refType, byte[] ref) throws HDF5Exception {
        return call(() -> groupType(hdf.hdf5lib.H5.H5Rget_obj_type(id(loc), refType, ref)));
    }

    // Dataspaces

    public static int H5Sclose(int space) throws HDF5Exception {
        return close(space, () -> hdf.hdf5lib.H5.H5Sclose(id(space)));
    }

    public static int H5Screate_simple(int rank, long[] dims, long[] maxDims) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Screate_simple(rank, dims, maxDims));
    }

    public static int H5Sget_simple_extent_dims(int space, long[] dims, long[] maxDims) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Sget_simple_extent_dims(id(space), dims, maxDims));
    }

    public static int H5Sget_simple_extent_ndims(int space) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Sget_simple_extent_ndims(id(space)));
    }

    public static int H5Sselect_hyperslab(int space, int op, long[] start, long[] stride, long[] count, long[] block)
            throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Sselect_hyperslab(id(space), op, start, stride, count, block));
    }

    // Datatypes

    public static int H5Tarray_create(int base, int rank, int[] dims, int[] perms) throws HDF5Exception {
        long[] arrayDims = new long[rank];
        for (int i = 0; i < rank; i++) {
            arrayDims[i] = dims[i];
        }
        return open(() -> hdf.hdf5lib.H5.H5Tarray_create(id(base), rank, arrayDims));
    }

    public static int H5Tclose(int type) throws HDF5Exception {
        return close(type, () -> hdf.hdf5lib.H5.H5Tclose(id(type)));
    }

    public static int H5Tcommit(int loc, String name, int type) throws HDF5Exception {
        return call(() -> {
            hdf.hdf5lib.H5.H5Tcommit(id(loc), name, id(type), DEFAULT, DEFAULT, DEFAULT);
            return 0;
        });
    }

    public static int H5Tcopy(int type) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Tcopy(id(type)));
    }

    public static int H5Tcreate(int typeClass, int size) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Tcreate(typeClass, size));
    }

    public static boolean H5Tdetect_class(int type, int typeClass) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tdetect_class(id(type), typeClass));
    }

    public static int H5Tenum_create(int base) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Tenum_create(id(base)));
    }

    public static int H5Tenum_insert(int type, String name, int value) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tenum_insert(id(type), name, value));
    }

    public static boolean H5Tequal(int type1, int type2) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tequal(id(type1), id(type2)));
    }

    public static int H5Tget_array_dims(int type, int[] dims, int[] perms) throws HDF5Exception {
        long[] arrayDims = new long[dims.length];
        int rank = call(() -> hdf.hdf5lib.H5.H5Tget_array_dims(id(type), arrayDims));
        for (int i = 0; i < dims.length; i++) {
            dims[i] = (int) arrayDims[i];
        }
        return rank;
    }

    public static int H5Tget_array_ndims(int type) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tget_array_ndims(id(type)));
    }

    public static int H5Tget_class(int type) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tget_class(id(type)));
    }

    public static String H5Tget_member_name(int type, int index) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tget_member_name(id(type), index));
    }

    public static int H5Tget_member_type(int type, int index) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Tget_member_type(id(type), index));
    }

    public static int H5Tget_member_value(int type, int index, int[] value) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tget_member_value(id(type), index, value));
    }

    public static int H5Tget_native_type(int type) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Tget_native_type(id(type)));
    }

    public static int H5Tget_nmembers(int type) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tget_nmembers(id(type)));
    }

    public static int H5Tget_sign(int type) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tget_sign(id(type)));
    }

    public static int H5Tget_size(int type) throws HDF5Exception {
        return call(() -> (int) hdf.hdf5lib.H5.H5Tget_size(id(type)));
    }

    public static int H5Tget_super(int type) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Tget_super(id(type)));
    }

    public static int H5Tinsert(int type, String name, long offset, int fieldType) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tinsert(id(type), name, offset, id(fieldType)));
    }

    public static boolean H5Tis_variable_str(int type) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tis_variable_str(id(type)));
    }

    public static int H5Topen(int loc, String name) throws HDF5Exception {
        return open(() -> hdf.hdf5lib.H5.H5Topen(id(loc), name, DEFAULT));
    }

    public static int H5Tset_order(int type, int order) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tset_order(id(type), order));
    }

    public static int H5Tset_sign(int type, int sign) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tset_sign(id(type), sign));
    }

    public static int H5Tset_size(int type, int size) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tset_size(id(type), size));
    }

    public static int H5Tset_strpad(int type, int strpad) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Tset_strpad(id(type), strpad));
    }

    // Filters

    public static int H5Zget_filter_info(int filter) throws HDF5Exception {
        return call(() -> hdf.hdf5lib.H5.H5Zget_filter_info(filter));
    }
}
