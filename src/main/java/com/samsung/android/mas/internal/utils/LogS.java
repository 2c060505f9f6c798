package com.samsung.android.mas.internal.utils;

/**
 * The ad library's log for sensitive values (ids, country, carrier): written only when the
 * tag's debug level is enabled, so a release device keeps them out of the log.
 */
public final class LogS {
    private static final String PREFIX = "MAS/";

    private LogS() {
    }

    private static boolean enabled(String tag) {
        return android.util.Log.isLoggable("MAS", android.util.Log.DEBUG);
    }

    public static void d(String tag, String msg) {
        if (enabled(tag)) {
            android.util.Log.d(PREFIX + tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (enabled(tag)) {
            android.util.Log.i(PREFIX + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (enabled(tag)) {
            android.util.Log.e(PREFIX + tag, msg);
        }
    }
}
