package com.prinonex.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The tools' log: each entry has a level, a title, the message and the key of its kind.
 */
public class PB_Logger_Utility {

    private static final Logger LOG = Logger.getLogger(PB_Logger_Utility.class.getName());

    public static void createLog(Level level, String title, String message, String key) {
        // The title is trimmed, so a null title throws here. The message and the key go in as
        // given, with the key in brackets.
        LOG.log(level, "{0}: {1} [{2}]", new Object[]{title.trim(), message, key});
    }
}
