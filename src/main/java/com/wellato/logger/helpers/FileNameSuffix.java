package com.wellato.logger.helpers;

import java.util.Locale;

/**
 * Log file name suffixes: fixed-width millisecond stamps that never repeat, so name order is
 * creation order.
 */
public final class FileNameSuffix {

    private static long lastStamp = 0;

    private FileNameSuffix() {
    }

    public static synchronized String generate() {
        lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
        return String.format(Locale.US, "_%015d", lastStamp);
    }
}
