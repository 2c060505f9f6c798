package com.samsung.knox.securefolder.keyguard;

/**
 * The keyguard's log: the tag and message go to the platform log; debug messages only while DBG is
 * on (the keyguard window host turns it off when made without a context).
 */
public class Log {

    public static boolean DBG = true;

    public static void d(String tag, String msg) {
        if (DBG) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
