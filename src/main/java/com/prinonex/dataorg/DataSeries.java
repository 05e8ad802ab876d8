package com.prinonex.dataorg;

import org.jfree.data.xy.XYSeries;

/**
 * A series of (x, y) points under a key, such as one log curve of a well.
 */
public class DataSeries extends XYSeries {

    /**
     * Sorting by x and whether an x may repeat are passed to XYSeries here, once for the series.
     */
    public DataSeries(Comparable key, boolean autoSort, boolean allowDuplicateXValues) {
        super(key, autoSort, allowDuplicateXValues);
    }
}
