package com.prinonex.ui.util;

import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Records the work of the tools that is worth watching: each HDF file open.
 */
public class PerformanceUtils {

    private static final PerformanceUtils INSTANCE = new PerformanceUtils();
    private static final Logger LOG = Logger.getLogger(PerformanceUtils.class.getName());

    /**
     * Shared by every caller through the single instance, hence atomic.
     */
    private final AtomicLong hdfOpens = new AtomicLong();

    public static PerformanceUtils getInstance() {
        return INSTANCE;
    }

    public void hdfOpened() {
        // The count goes up on every call, even when FINEST is off. Only the log line depends on
        // the level.
        LOG.log(Level.FINEST, "HDF file opened ({0} so far)", hdfOpens.incrementAndGet());
    }
}
