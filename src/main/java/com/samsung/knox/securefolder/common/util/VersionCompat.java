/*
 * Exposes platform version flags that are computed once when the class loads. Each SEP or OneUI
 * flag compares the ro.build.version.sep system property, read as 0 when absent, against its
 * threshold. A missing property therefore makes all of them false. The ATLEAST flags compare the
 * SDK level instead.
 */
package com.samsung.knox.securefolder.common.util;

import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;

public class VersionCompat {

    public static final boolean SEP_81 = android.os.SystemProperties.getInt("ro.build.version.sep", 0) >= 80100;
    public static final boolean SEP_85 = android.os.SystemProperties.getInt("ro.build.version.sep", 0) >= 80500;
    public static final boolean SEP_90 = android.os.SystemProperties.getInt("ro.build.version.sep", 0) >= 90000;
    public static final boolean SEP_91 = android.os.SystemProperties.getInt("ro.build.version.sep", 0) >= 90100;
    public static final boolean SEP_95 = android.os.SystemProperties.getInt("ro.build.version.sep", 0) >= 90500;
    public static final boolean SEP_10 = android.os.SystemProperties.getInt("ro.build.version.sep", 0) >= 100000;
    public static final boolean OneUI2_1 = android.os.SystemProperties.getInt("ro.build.version.sep", 0) >= 110100;
    public static final boolean OneUI2_5 = android.os.SystemProperties.getInt("ro.build.version.sep", 0) >= 110500;
    public static final boolean OneUI3_0 = android.os.SystemProperties.getInt("ro.build.version.sep", 0) >= 120000;

    public static final boolean ATLEAST_O = VERSION.SDK_INT >= VERSION_CODES.O;
    public static final boolean ATLEAST_N_MR1 = VERSION.SDK_INT >= VERSION_CODES.N_MR1;

    @SuppressWarnings("unused")
    private static String getOneUIVersion() {
        // Example: a property of 110500 gives (110500 - 90000) / 10000 = 2 and (20500 % 10000) /
        // 100 = 5, so "2.5"; a missing property gives "-9.0".
        int semMajor = (android.os.SystemProperties.getInt("ro.build.version.sep", 0) - 90000) / 10000;
        int semMinor = ((android.os.SystemProperties.getInt("ro.build.version.sep", 0) - 90000) % 10000) / 100;
        return String.valueOf(semMajor) + "." + String.valueOf(semMinor);
    }

}
