/*
 * Caches two desktop-mode flags in static fields: whether this context's configuration is a desk
 * UI, and whether the system desktop-mode manager reports enabled. isDexConnectionStateChanged
 * compares the cached enabled flag with a per-user boolean kept in preferences and stores the new
 * value. It therefore returns true only on the first call after a change. updateDesktopModeState
 * must run first, because the other methods only read the cache.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.knox.securefolder.common.util.PrefsUtils;

public class DesktopModeHelper {

    private static final String TAG = DesktopModeHelper.class.getSimpleName();
    private static final String WAS_DEX_MODE = "WAS_DEX_MODE";

    private static boolean sIsThisContextDesktopMode = false;
    private static boolean sIsDesktopModeEnabled = false;

    public static void updateDesktopModeState(Context context) {
        Configuration config = context.getResources().getConfiguration();
        SemDesktopModeManager mDesktopModeManager =
                (SemDesktopModeManager) context.getSystemService("desktopmode");
        try {
            // Both flags are reset before the checks, so an exception leaves them false.
            sIsThisContextDesktopMode = false;
            sIsDesktopModeEnabled = false;

            if ((config.uiMode & Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK) {
                sIsThisContextDesktopMode = true;
            }

            if (mDesktopModeManager != null) {
                // Only an enabled value of 4 sets the flag; any other value leaves it false.
                if (4 == mDesktopModeManager.getDesktopModeState().enabled) {
                    sIsDesktopModeEnabled = true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    public static boolean isDexConnectionStateChanged(Context context, int userId) {
        boolean wasDexModeUpdated = true;
        String wasDex = Integer.toString(userId);
        // The preference key is the user id as a string, and a missing value reads as false.
        boolean wasDexValue = PrefsUtils.loadPreference(context, WAS_DEX_MODE, wasDex, false);

        Log.d(TAG, "wasDex Value : " + wasDex + " / " + wasDexValue);
        Log.d(TAG, "isDesktopModeEnabled : " + sIsDesktopModeEnabled);
        // For example, if the cache says enabled and the stored value is false, true is saved and
        // returned; an identical second call finds them equal and returns false.
        if (sIsDesktopModeEnabled && !wasDexValue) {
            Log.i(TAG, "First launch after change to DEX");
            PrefsUtils.savePreference(context, WAS_DEX_MODE, wasDex, true);

        } else if (!sIsDesktopModeEnabled && wasDexValue) {
            Log.i(TAG, "First launch after change to Phone");
            PrefsUtils.savePreference(context, WAS_DEX_MODE, wasDex, false);

        } else {
            wasDexModeUpdated = false;
        }
        return wasDexModeUpdated;
    }

    /**
     * This reports the configuration's desk UI type, not the manager's enabled state.
     */
    public static boolean isDesktopMode() {
        return sIsThisContextDesktopMode;
    }
}
