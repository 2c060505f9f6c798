// Stand-in for the device vendor framework: the floating (model) feature table. Called members only.
package com.samsung.android.feature;

/** The stand-in device declares no model features: every tag reads false or empty. */
public class SemFloatingFeature {

    private static final SemFloatingFeature instance = new SemFloatingFeature();

    public static SemFloatingFeature getInstance() {
        return instance;
    }

    public boolean getBoolean(String tag) {
        return false;
    }

    /** No tag is declared, so the caller's default answers. */
    public boolean getBoolean(String tag, boolean defaultValue) {
        return defaultValue;
    }

    public String getString(String tag) {
        return "";
    }

    /** The stand-in has no value for any tag, so the caller's default is returned. */
    public String getString(String tag, String defaultValue) {
        return defaultValue;
    }

}
