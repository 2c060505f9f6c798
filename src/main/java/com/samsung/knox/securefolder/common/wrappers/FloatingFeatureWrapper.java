/*
 * Reads feature values from the SemFloatingFeature singleton, and when getInstance returns null
 * falls back instead of calling it: to the given default, to null, or to false.
 */
package com.samsung.knox.securefolder.common.wrappers;

import com.samsung.android.feature.SemFloatingFeature;

public class FloatingFeatureWrapper {

    public static String getString(String key, String def) {
        SemFloatingFeature featureInstance = SemFloatingFeature.getInstance();
        if (featureInstance != null) {
            return featureInstance.getString(key, def);
        }

        return def;
    }

    /**
     * With no default to fall back on, the missing-instance case returns null, so callers must
     * check for null.
     */
    public static String getString(String key) {
        SemFloatingFeature featureInstance = SemFloatingFeature.getInstance();
        if (featureInstance != null) {
            return featureInstance.getString(key);
        }

        return null;
    }
    public static boolean getBoolean(String key) {
        SemFloatingFeature featureInstance = SemFloatingFeature.getInstance();
        if (featureInstance != null) {
            return featureInstance.getBoolean(key);
        }

        return false;
    }
}
