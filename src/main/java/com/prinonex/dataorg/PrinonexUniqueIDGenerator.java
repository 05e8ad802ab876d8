package com.prinonex.dataorg;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Unique ids for the objects of a project file (uid attributes and group names): time based, so that
 * they go on growing from one run to the next, and never the same twice in a run.
 */
public class PrinonexUniqueIDGenerator {

    private static final AtomicLong lastID = new AtomicLong();

    public static long getUniqueID() {
        // Takes the clock, or last + 1 when the clock has not moved past the last id. Two calls in
        // one millisecond t give t and t + 1.
        return lastID.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis()));
    }
}
