/*
 * Callback record holding a recursion count, a previous record and an address.
 */
package examples.groups;

import ncsa.hdf.hdf5lib.callbacks.H5L_iterate_t;

class opdata implements H5L_iterate_t {
    int recurs;
    opdata prev;
    long addr;
}
