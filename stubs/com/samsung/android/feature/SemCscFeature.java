// Stand-in for the device vendor framework: the carrier (CSC) feature table. Called members only.
package com.samsung.android.feature;

/** The stand-in device carries no carrier features: every tag reads empty. */
public class SemCscFeature {

    private static final SemCscFeature instance = new SemCscFeature();

    public static SemCscFeature getInstance() {
        return instance;
    }

    public String getString(String tag) {
        return "";
    }

    /** The stand-in has no value for any tag, so the caller's default is returned. */
    public String getString(String tag, String defaultValue) {
        return defaultValue;
    }

    /** The stand-in has no value for any tag, so the caller's default is returned. */
    public boolean getBoolean(String tag, boolean defaultValue) {
        return defaultValue;
    }
}
