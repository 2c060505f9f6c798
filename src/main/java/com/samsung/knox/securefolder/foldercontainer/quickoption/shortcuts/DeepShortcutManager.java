package com.samsung.knox.securefolder.foldercontainer.quickoption.shortcuts;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.ShortcutInfo;
import android.util.Log;

/**
 * Starts an app's shortcut (a deep link the app publishes) chosen from the quick option popup,
 * through the platform's LauncherApps.
 */
public class DeepShortcutManager {
    private static final String TAG = "DeepShortcutManager";

    private final LauncherApps mLauncherApps;

    public DeepShortcutManager(Context context) {
        mLauncherApps = context.getSystemService(LauncherApps.class);
    }

    public void startShortcut(ShortcutInfo shortcut) {
        try {
            mLauncherApps.startShortcut(shortcut, null, null);
        } catch (SecurityException | IllegalStateException e) {
            Log.e(TAG, "Failed to start shortcut", e);
        }
    }
}
