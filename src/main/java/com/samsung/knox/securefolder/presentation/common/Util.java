/*
 * Reports a tablet when the ro.build.characteristics system property contains "tablet", and false
 * when the property is null.
 */
package com.samsung.knox.securefolder.presentation.common;

import android.os.SemSystemProperties;

public class Util {

    public static boolean isTabletModel() {
        String value = SemSystemProperties.get("ro.build.characteristics");
        return value != null && value.contains("tablet");
    }

}
