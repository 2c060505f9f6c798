/*
 * Thin wrappers over android.util.Log that write debug, error and info messages under one fixed
 * tag.
 */
package com.samsung.knox.securefolder.switcher.uploadmanager;

import android.util.Log;

public class KnoxLog {

    public static void d(String msg){
        Log.d("KnoxUsageLogPro", msg);
    }

    public static void e(String msg){
        Log.e("KnoxUsageLogPro", msg);
    }

    public static void i(String msg){
        Log.i("KnoxUsageLogPro", msg);
    }
}
