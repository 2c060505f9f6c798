package com.samsung.knox.securefolder.util;

import android.os.Build;

/**
 * All flags are computed once at class load and stay fixed for the process.
 */
public class VersionCompat {
    /**
     * Samsung platform versions.
     */
    public static final boolean SEP_81 = Build.VERSION.SEM_PLATFORM_INT >= 80100;
    /**
     * The platform value is read as major*10000 + minor*100, e.g. 90500 is 9.5 (see
     * getVersionString).
     */
    public static final boolean SEP_85 = Build.VERSION.SEM_PLATFORM_INT >= 80500;
    public static final boolean SEP_90 = Build.VERSION.SEM_PLATFORM_INT >= 90000;
    public static final boolean SEP_91 = Build.VERSION.SEM_PLATFORM_INT >= 90100;
    public static final boolean SEP_95 = Build.VERSION.SEM_PLATFORM_INT >= 90500;
    public static final boolean SEP_10 = Build.VERSION.SEM_PLATFORM_INT >= 100000;

    // Android SDK versions
    public static final boolean ATLEAST_O = Build.VERSION.SDK_INT >= 26;
    public static final boolean ATLEAST_N_MR1 = Build.VERSION.SDK_INT >= 25;

    public static String getVersionString() {
        // Only these exact values are mapped. Anything else, e.g. 100100, gives "1.0.0".
        return Build.VERSION.SEM_PLATFORM_INT == 100000
                ? "10.0"
                : Build.VERSION.SEM_PLATFORM_INT == 90000
                ? "9.0"
                : Build.VERSION.SEM_PLATFORM_INT == 90500
                ? "9.5"
                : (Build.VERSION.SEM_PLATFORM_INT == 90100)
                ? "9.1"
                : (Build.VERSION.SEM_PLATFORM_INT == 80100)
                ? "8.1"
                : Build.VERSION.SEM_PLATFORM_INT == 80500
                ? "8.5"
                : "1.0.0";
    }
}
