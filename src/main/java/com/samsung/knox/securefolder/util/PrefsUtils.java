/*
 * Thin static helpers that open a named SharedPreferences file and read, write, remove or clear
 * single values in it. Every helper goes through getSharedPreferences with the MODE field, and
 * every write commits with apply, so changes are visible in memory at once while the disk write
 * happens in the background.
 */
package com.samsung.knox.securefolder.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class PrefsUtils {
    /**
     * 0 equals Context.MODE_PRIVATE; every helper below passes this value.
     */
    private static final int MODE = 0;

    /**
     * The MODE parameter shadows the field, so callers of this method choose the mode themselves.
     */
    public static SharedPreferences getSharedPreferences(Context context, String prefSettings, int MODE) {
        return context.getSharedPreferences(prefSettings, MODE);
    }

    // To retrieve a value saved in preference
    public static boolean loadPreference(Context context, String prefSettings, String key,
            boolean defvalue) {
        SharedPreferences settings = getSharedPreferences(context, prefSettings, MODE);
        // Reading a key stored with a different type throws ClassCastException, as
        // SharedPreferences getters do; a missing key returns defvalue.
        boolean prefsValue = settings.getBoolean(key, defvalue);
        return prefsValue;
    }

    // To retrieve a value saved in preference
    public static String loadPreference(Context context, String prefSettings, String key,
            String defvalue) {
        SharedPreferences settings = getSharedPreferences(context, prefSettings, MODE);
        String prefsValue = settings.getString(key, defvalue);
        return prefsValue;
    }

    public static int loadPreference(Context context, String prefSettings, String key,
            int defvalue) {
        SharedPreferences settings = getSharedPreferences(context, prefSettings, MODE);
        int prefsValue = settings.getInt(key, defvalue);
        return prefsValue;
    }

    /**
     * The primitive long from getLong is boxed into a Long, so the result is never null.
     */
    public static Long loadPreferenceAsLong(Context context, String prefSettings, String key,
            long defvalue) {
        SharedPreferences settings = getSharedPreferences(context, prefSettings, MODE);
        Long prefsValue = settings.getLong(key, defvalue);
        return prefsValue;
    }

    // To save a value with key in preference
    public static void savePreference(Context context, String prefSettings, String key, String value) {
        SharedPreferences settings = getSharedPreferences(context, prefSettings, MODE);
        Editor editor = settings.edit();
        editor.putString(key, value);
        // apply updates the in-memory values at once and writes to disk asynchronously, without
        // reporting failures.
        editor.apply();
    }

    public static void savePreference(Context context, String prefSettings, String key, boolean value) {
        SharedPreferences settings = getSharedPreferences(context, prefSettings, MODE);
        Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void savePreference(Context context, String prefSettings, String key, long value) {
        SharedPreferences settings = getSharedPreferences(context, prefSettings, MODE);
        Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void savePreference(Context context, String prefSettings, String key, int value) {
        SharedPreferences settings = getSharedPreferences(context, prefSettings, MODE);
        Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Removes every key in the named file, not just the ones written through this class.
     */
    public static void clearPreference(Context context, String prefSettings) {
        SharedPreferences settings = getSharedPreferences(context, prefSettings, MODE);
        settings.edit().clear().apply();
    }

    /**
     * Removing an absent key leaves the file unchanged.
     */
    public static void removePreference(Context context, String prefSettings, String key) {
        SharedPreferences settings = getSharedPreferences(context, prefSettings, MODE);
        Editor editor = settings.edit();
        editor.remove(key);
        editor.apply();
    }
}
