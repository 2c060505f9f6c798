package com.samsung.knox.securefolder.backuprestore.auth.common;

import android.util.Log;

/**
 * The backup and restore code's log, with a tag and a message at each level. f is the log kept in
 * any build; it is written at info level.
 */
public class LOG {
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void e(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
    public static void f(String tag, String msg) { Log.i(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void v(String tag, String msg) { Log.v(tag, msg); }
}
