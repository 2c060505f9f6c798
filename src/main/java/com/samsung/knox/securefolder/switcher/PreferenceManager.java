/*
 * Stores Knox shortcut display names in one private SharedPreferences file, opened once with the
 * first context passed in and cached in a static field for all later calls.
 */
package com.samsung.knox.securefolder.switcher;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {
    static Context mContext = null;
    static final String TAG = "PreferenceManager";
    private static SharedPreferences mSwitchKnoxPrefs = null;
    public static int NOT_INIT = -999;

    /**
     * Later calls keep the first SharedPreferences object and only replace mContext.
     */
    private static void initPreference(Context aContext) {
        if (mSwitchKnoxPrefs == null) {
            mSwitchKnoxPrefs = aContext.getSharedPreferences("SwitchKnox_shared_prefs", 0);
        }
        mContext = aContext;
    }

    public static void setKnoxShortcutName(Context aContext, String key, String value) {
        if (mSwitchKnoxPrefs == null) {
            initPreference(aContext);
        }
        if (mSwitchKnoxPrefs != null) {
            SharedPreferences.Editor mEditor = mSwitchKnoxPrefs.edit();
            // Keys are KnoxShortCutName_ plus the caller's key, e.g. KnoxShortCutName_B2CKNOX;
            // getKnoxShortcutName returns null when none was stored.
            mEditor.putString("KnoxShortCutName_" + key, value);
            mEditor.apply();
        }
    }

    public static String getKnoxShortcutName(Context aContext, String key) {
        if (mSwitchKnoxPrefs == null) {
            initPreference(aContext);
        }
        if (mSwitchKnoxPrefs != null) {
            return mSwitchKnoxPrefs.getString("KnoxShortCutName_" + key, null);
        }
        return null;
    }
}
