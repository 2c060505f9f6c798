/*
 * Exposes platform version checks as constants computed once at class initialization, plus a
 * display string for the current One UI version.
 */
package com.samsung.knox.securefolder.util;

import android.os.Build;
import com.samsung.knox.securefolder.common.util.VersionUtil;

public class VersionCompat {
    /**
     * Samsung platform versions.
     */
    public static final boolean SEP_81 = VersionUtil.INSTANCE.getOneUIVersion() >= 80100;
    /**
     * Thresholds follow the pattern used by getVersionString, where 80500 maps to 8.5, so each
     * flag is true for that version and later ones.
     */
    public static final boolean SEP_85 = VersionUtil.INSTANCE.getOneUIVersion() >= 80500;
    public static final boolean SEP_90 = VersionUtil.INSTANCE.getOneUIVersion() >= 90000;
    public static final boolean SEP_91 = VersionUtil.INSTANCE.getOneUIVersion() >= 90100;
    public static final boolean SEP_95 = VersionUtil.INSTANCE.getOneUIVersion() >= 90500;
    public static final boolean SEP_10 = VersionUtil.INSTANCE.getOneUIVersion() >= 100000;

    // Android SDK versions
    public static final boolean ATLEAST_O = Build.VERSION.SDK_INT >= 26;
    public static final boolean ATLEAST_N_MR1 = Build.VERSION.SDK_INT >= 25;

    public static String getVersionString() {
        // Only exact matches map to a string; any other value, such as 90200, falls through to
        // "1.0.0".
        return VersionUtil.INSTANCE.getOneUIVersion() == 100000
                ? "10.0"
                : VersionUtil.INSTANCE.getOneUIVersion() == 90000
                ? "9.0"
                : VersionUtil.INSTANCE.getOneUIVersion() == 90500
                ? "9.5"
                : (VersionUtil.INSTANCE.getOneUIVersion() == 90100)
                ? "9.1"
                : (VersionUtil.INSTANCE.getOneUIVersion() == 80100)
                ? "8.1"
                : VersionUtil.INSTANCE.getOneUIVersion() == 80500
                ? "8.5"
                : "1.0.0";
    }
}
