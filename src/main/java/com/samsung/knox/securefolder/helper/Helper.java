/*
 * Abstract base for helpers, with a static factory that maps an integer type code to a helper
 * instance.
 */
package com.samsung.knox.securefolder.helper;

public abstract class Helper {

    /**
     * Database Helpers
     */
    public final static int SETTINGS_DB_HELPER = 111;

    /**
     * Helper Factory
     */
    public static Helper getHelperInstance(int HelperType) {
        // General helpers
        switch (HelperType) {
            case SETTINGS_DB_HELPER:
                return SettingsDBHelper.getSettingsDBHelperInstance();
            // Any code other than SETTINGS_DB_HELPER gets null.
            default:
                return null;
        }
    }


}
