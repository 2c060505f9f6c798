package com.samsung.knox.securefolder.common.util;

import android.content.Context;
import android.provider.Settings;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.android.desktopmode.SemDesktopModeState;
import com.samsung.knox.securefolder.SFApplication;

/**
 * The desktop mode state of the folder screens: the earlier copy's helper
 * (foldercontainer.util.DesktopModeHelper) plus the stand-alone display and DeX-on-PC checks.
 */
public class DesktopModeHelper extends com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper {

    // 101 is the stand-alone display type of the desktop mode state
    private static final int DISPLAY_TYPE_STANDALONE = 101;
    private static boolean sIsStandAloneMode = false;

    public static void updateDesktopModeState(Context context) {
        com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper.updateDesktopModeState(context);
        SemDesktopModeManager manager = (SemDesktopModeManager) context.getSystemService("desktopmode");
        SemDesktopModeState state = manager == null ? null : manager.getDesktopModeState();
        sIsStandAloneMode = state != null && state.displayType == DISPLAY_TYPE_STANDALONE;
    }

    public static boolean isIsStandAloneMode() {
        return sIsStandAloneMode;
    }

    /** DeX on a PC: desktop mode with the owner's "dexonpc_connection_state" setting at 3 (connected). */
    public static boolean isDexOnPcMode() {
        return isDesktopMode() && Settings.System.getInt(
                SFApplication.getAppContext().getContentResolver(), "dexonpc_connection_state", 0) == 3;
    }
}
