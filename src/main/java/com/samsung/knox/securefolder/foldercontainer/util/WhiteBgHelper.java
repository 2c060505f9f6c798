/*
 * Caches two per-user system settings as static flags telling the UI to use dark text and a dark
 * status bar. setup and setupForStatusBar read the settings for user 0; the getters only return
 * the cached flags. Both getters return false until the matching setup method has run.
 */
package com.samsung.knox.securefolder.foldercontainer.util;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class WhiteBgHelper {
    public static final int DARK_TEXT_COLOR = 1;

    public static final int LIGHT_TEXT_COLOR = 0;

    public static final String PREFERENCES_NEED_DARK_FONT = "need_dark_font";

    public static final String PREFERENCES_NEED_DARK_STATUSBAR = "need_dark_statusbar";
    static final String TAG = WhiteBgHelper.class.getSimpleName();

    /**
     * Static, so one value is shared by every caller in the process until setup runs again.
     */
    private static boolean sChangeForWhiteBg = false;

    private static boolean sChangeStatusBarForWhiteBg = false;

    public static boolean isNeedDarkColor() {
        return sChangeForWhiteBg;
    }

    public static boolean isWhiteStatusBar() {
        return sChangeStatusBarForWhiteBg;
    }

    public static void setup(Context context) {
        // Any nonzero stored value sets the flag, not only DARK_TEXT_COLOR. A missing setting
        // falls back to LIGHT_TEXT_COLOR (0), which gives false.
        sChangeForWhiteBg = Settings.System.getIntForUser(context.getContentResolver(), "need_dark_font", LIGHT_TEXT_COLOR, 0) != LIGHT_TEXT_COLOR ?
                true : false;
        Log.d(TAG, "sChangeForWhiteBg = " + sChangeForWhiteBg);
    }

    public static void setupForStatusBar(Context context) {
        // Same rule as setup: only a stored value of 0, or no value, leaves the status bar flag
        // false.
        sChangeStatusBarForWhiteBg = Settings.System.getIntForUser(context.getContentResolver(), "need_dark_statusbar", LIGHT_TEXT_COLOR, 0) != LIGHT_TEXT_COLOR ?
                true : false;
        Log.d(TAG, "sChangeStatusBarForWhiteBg = " + sChangeStatusBarForWhiteBg);
    }
}
