package com.samsung.knox.securefolder.common.util;

import android.util.Log;

/**
 * The Java version's log: each level with a tag and a message, or a message alone under the
 * default tag. f is the log kept in any build; it is written at info level.
 */
public class KnoxLog {
    private static final String TAG = "KnoxLog";

    public static void d(String msg) { Log.d(TAG, msg); }
    public static void d(String tag, Object msg) { Log.d(tag, String.valueOf(msg)); }
    public static void e(String msg) { Log.e(TAG, msg); }
    public static void e(String tag, Object msg) { Log.e(tag, String.valueOf(msg)); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
    public static void f(String msg) { Log.i(TAG, msg); }
    public static void f(String tag, Object msg) { Log.i(tag, String.valueOf(msg)); }
    public static void i(String msg) { Log.i(TAG, msg); }
    public static void i(String tag, Object msg) { Log.i(tag, String.valueOf(msg)); }
    public static void v(String msg) { Log.v(TAG, msg); }
    public static void v(String tag, Object msg) { Log.v(tag, String.valueOf(msg)); }
    public static void w(String msg) { Log.w(TAG, msg); }
    public static void w(String tag, Object msg) { Log.w(tag, String.valueOf(msg)); }
}
