/*
 * Stand-in for ncsa.hdf.hdf5lib.callbacks.H5L_iterate_t, which HDF-Java 2.6.1 does not have:
 * the link-iteration callback type that examples.groups.opdata implements (no member is called).
 */
package ncsa.hdf.hdf5lib.callbacks;

public interface H5L_iterate_t {
}
