/*
 * Wraps the private "knoxusage" preferences file that holds the first-time upload flag, generic
 * long values and per-persona deletion times. The writes made directly here use apply(), so they
 * update memory at once and reach disk asynchronously.
 */
package com.samsung.knox.securefolder.switcher.knoxusage;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;

public class KnoxUsageSharedPrefUtils {

    private static final int MODE = Context.MODE_PRIVATE;

    public final static String KNOX_USAGE_PREF = "knoxusage";

    // stores whether its a first time in secure folder
    public static final String KNOX_USAGE_FIRST_TIME = "firstTime";

    public static final String KNOX_USAGE_NEXT_UPLOAD_KEY = "upload_frequency";

    public static final long DEFAULT_NEXT_UPLOAD_VALUE = (long) -1;

    private static SharedPreferences getSharedPreferences(String key, int mode, Context context) {
        return context.getSharedPreferences(key, mode);
    }

    public static void saveIsFirstTime(boolean value, Context context) {
        SharedPreferences pref = getSharedPreferences(KNOX_USAGE_PREF, MODE, context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(KNOX_USAGE_FIRST_TIME, value);
        editor.apply();
    }

    public static boolean loadIsFirstTime(Context context) {
        SharedPreferences pref = getSharedPreferences(KNOX_USAGE_PREF, MODE, context);
        // Defaults to true, so until something saves false the service treats a scheduled upload
        // as the first one.
        return pref.getBoolean(KNOX_USAGE_FIRST_TIME, true);
    }

    public static void savePreference(String key, long value, Context context) {
        KnoxLog.i(KnoxUsageMonitorService.TAG, "savePreference: key = " + key + " value = " + value);
        // Written through PrefsUtils into the same "knoxusage" file as the other values here.
        PrefsUtils.savePreference(context, KNOX_USAGE_PREF, key, value);
    }

    private static String getUniqePersonaID(String id, long timeStamp) {
        // Example: id "150" with creation time 1000 gives key "150_1000", so a reused persona id
        // with a different creation time gets its own entry.
        return id + "_" + timeStamp;
    }

    public static void saveDeletionTime(Context context, String id, long personaCreationTime,
            long deletionTime) {
        KnoxLog.i(KnoxUsageMonitorService.TAG, "savePreference: Deletion time. Persona ID = " + id +
                " creationTime = " + personaCreationTime + " time = " + deletionTime);
        SharedPreferences pref = getSharedPreferences(KNOX_USAGE_PREF, MODE, context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(getUniqePersonaID(id, personaCreationTime), deletionTime);
        editor.apply();
    }

    public static long getDeletionTime(Context context, String id, long personaCreationTime) {
        SharedPreferences pref = getSharedPreferences(KNOX_USAGE_PREF, MODE, context);
        // Returns 0 when no deletion time was saved for this id and creation time.
        return pref.getLong(getUniqePersonaID(id, personaCreationTime), 0);
    }
}
