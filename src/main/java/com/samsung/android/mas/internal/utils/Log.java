package com.samsung.android.mas.internal.utils;

/**
 * The ad library's log: every line goes to android.util.Log under one "MAS" prefix, so the
 * library's messages are told apart from the app's.
 */
public final class Log {
    private static final String PREFIX = "MAS/";

    private Log() {
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(PREFIX + tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, Throwable throwable) {
        android.util.Log.e(PREFIX + tag, String.valueOf(throwable), throwable);
    }

    /** A line with no tag of its own goes under the library's. */
    public static void d(String msg) {
        android.util.Log.d("MAS", msg);
    }

    public static void e(String msg) {
        android.util.Log.e("MAS", msg);
    }

    public static void d(String tag, Throwable throwable) {
        android.util.Log.d(PREFIX + tag, String.valueOf(throwable), throwable);
    }
}
