// Stand-in for the device vendor framework: the framework wrapper's per-user settings calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * targetClassName names the settings table, "system", "secure" or "global", in any case. Global
 * settings are the same for every user.
 */
public class SettingsWrapper {

    /**
     * Any table name other than secure or global, including a misspelt one, falls through to the
     * system table, and a null table name throws from toLowerCase before any read or write.
     */
    public static int getIntForUser(ContentResolver resolver, String name, int def, int userHandle, String targetClassName) {
        switch (targetClassName.toLowerCase()) {
            case "secure":
                return Settings.Secure.getIntForUser(resolver, name, def, userHandle);
            case "global":
                return Settings.Global.getInt(resolver, name, def);
            default:
                return Settings.System.getIntForUser(resolver, name, def, userHandle);
        }
    }

    public static int getIntForUser(ContentResolver resolver, String name, int userHandle, String targetClassName)
            throws Settings.SettingNotFoundException {
        switch (targetClassName.toLowerCase()) {
            case "secure":
                return Settings.Secure.getIntForUser(resolver, name, userHandle);
            case "global":
                return Settings.Global.getInt(resolver, name);
            default:
                return Settings.System.getIntForUser(resolver, name, userHandle);
        }
    }

    public static boolean putIntForUser(ContentResolver resolver, String name, int value, int userHandle, String targetClassName) {
        switch (targetClassName.toLowerCase()) {
            case "secure":
                return Settings.Secure.putIntForUser(resolver, name, value, userHandle);
            case "global":
                return Settings.Global.putInt(resolver, name, value);
            default:
                return Settings.System.putIntForUser(resolver, name, value, userHandle);
        }
    }

    public static String getStringForUser(ContentResolver resolver, String name, int userHandle, String targetClassName) {
        switch (targetClassName.toLowerCase()) {
            case "secure":
                return Settings.Secure.getStringForUser(resolver, name, userHandle);
            case "global":
                return Settings.Global.getString(resolver, name);
            default:
                return Settings.System.getStringForUser(resolver, name, userHandle);
        }
    }

    public static boolean putStringForUser(ContentResolver resolver, String name, String value, int userHandle, String targetClassName) {
        switch (targetClassName.toLowerCase()) {
            case "secure":
                return Settings.Secure.putStringForUser(resolver, name, value, userHandle);
            case "global":
                return Settings.Global.putString(resolver, name, value);
            default:
                return Settings.System.putStringForUser(resolver, name, value, userHandle);
        }
    }
}
