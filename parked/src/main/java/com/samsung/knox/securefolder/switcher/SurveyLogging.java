package com.samsung.knox.securefolder.switcher;

import android.content.Context;

/**
 * Holds only static members; insertLog ignores every argument, null included.
 */
public class SurveyLogging {

    private static final String PAACKAGE_NAME = "com.samsung.knox.securefolder";

    // Logging is disabled; this method intentionally does nothing.
    public static void insertLog(Context context, String feature, String extra) {
    }


}
