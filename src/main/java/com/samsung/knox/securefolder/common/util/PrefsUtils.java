/*
 * Wraps SharedPreferences reads and writes for any named preferences file, opened in private mode.
 * Each load overload returns the supplied default when the key is absent. Each save, remove or
 * clear reopens the file and commits through apply, which makes the change visible in memory at
 * once and writes it to disk asynchronously.
 */
package com.samsung.knox.securefolder.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class PrefsUtils {

    /**
     * Mode used by every load, save, clear and remove helper; getSharedPreferences itself takes
     * the mode from its caller.
     */
    private static final int MODE = Context.MODE_PRIVATE;

    /**
     * The MODE parameter shadows the class constant, so a direct caller of this method chooses the
     * mode.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name, int MODE) {
        return context.getSharedPreferences(name, MODE);
    }

    //public preferences
    //Boolean
    public static boolean loadPreference(Context context, String preferenceName, String key,
            boolean defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context, preferenceName, MODE);
        return preferences.getBoolean(key, defaultValue);
    }

    //String
    public static String loadPreference(Context context, String preferenceName, String key,
            String defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context, preferenceName, MODE);
        return preferences.getString(key, defaultValue);
    }

    //int
    public static int loadPreference(Context context, String preferenceName, String key,
            int defaultValue) {
        // As with the other loaders, a value stored under the key with a different type makes
        // SharedPreferences throw ClassCastException instead of returning the default.
        SharedPreferences preferences = getSharedPreferences(context, preferenceName, MODE);
        return preferences.getInt(key, defaultValue);
    }

    //long
    public static Long loadPreferenceAsLong(Context context, String preferenceName, String key,
            long defaultValue) {
        SharedPreferences preferences = getSharedPreferences(context, preferenceName, MODE);
        // The primitive long is boxed, so the result is never null.
        return (Long) preferences.getLong(key, defaultValue);
    }

    //String
    public static void savePreference(Context context, String preferenceName, String key,
            String value) {
        SharedPreferences preferences = getSharedPreferences(context, preferenceName, MODE);
        Editor editor = preferences.edit();
        editor.putString(key, value);
        // apply reports no failure; a reader in the same process sees the new value immediately.
        editor.apply();
    }

    //Boolean
    public static void savePreference(Context context, String preference_name, String key,
            boolean value) {
        SharedPreferences preferences = getSharedPreferences(context, preference_name, MODE);
        Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    //long
    public static void savePreference(Context context, String preference_name, String key,
            long value) {
        SharedPreferences preferences = getSharedPreferences(context, preference_name, MODE);
        Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    //int
    public static void savePreference(Context context, String preference_name, String key,
            int value) {
        SharedPreferences preferences = getSharedPreferences(context, preference_name, MODE);
        Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void clearPreference(Context context, String preferenceName) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, preferenceName, MODE);
        // Removes every key in the named file, not only those written through these helpers.
        sharedPreferences.edit().clear().apply();
    }

    public static void removePreference(Context context, String preferenceName, String key) {
        SharedPreferences sharedPreferences = getSharedPreferences(context, preferenceName, MODE);
        Editor editor = sharedPreferences.edit();
        // Removing an absent key leaves the file unchanged.
        editor.remove(key);
        editor.apply();
    }
}
