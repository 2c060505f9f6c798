package com.samsung.knox.securefolder.rcpcomponents.move.util;

/**
 * The move components' log: the tag and message go to the platform log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
