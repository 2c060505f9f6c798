/*
 * Decides whether an upload may proceed: Wi-Fi must be available, and the battery must be either
 * on AC or USB power or at 15 percent or more. Both battery checks read the sticky battery-changed
 * broadcast afresh on each call, so nothing is cached apart from the lazily created shared
 * instance.
 */
package com.samsung.knox.securefolder.switcher.uploadmanager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class UploadPolicy {
    private static volatile UploadPolicy instance = null;

    public static final int LOW_BATTERY_LEVEL = 15;

    public static UploadPolicy getInstance() {
        if (instance == null)
            instance = new UploadPolicy();

        return instance;
    }

    public boolean isAvailable(Context context) {
        return NetworkManager.isWifiAvailable(context) && isBatteryOk(context);
    }

    public static boolean isBatteryOk(Context context) {
        boolean mIsChargerConnected = isTAConnected(context);
        // For example, level 14 unplugged gives false, level 14 on USB gives true, and level 15
        // unplugged gives true.
        boolean mIsLowBattery = getBatteryLevel(context) < LOW_BATTERY_LEVEL;
        return mIsChargerConnected || !mIsLowBattery;
    }

    private static int getBatteryLevel(Context context) {
        int level = 0;
        if (context == null || context.getApplicationContext() == null) {
            return level;
        }
        Intent intent = context.getApplicationContext().registerReceiver(
                null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (intent != null) {
            // A missing level extra yields -1 and a null context yields 0, and both count as low
            // battery.
            level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        }
        return level;
    }

    public static boolean isTAConnected(Context context) {
        int acCharge = -1;
        if (context == null || context.getApplicationContext() == null) {
            return acCharge != -1 ? true : false;
        }

        Intent intent = context.getApplicationContext().registerReceiver(
                null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (intent != null) {
            acCharge = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        }

        // Only the AC and USB plug values count; any other value, including the -1 default, gives
        // false.
        return (acCharge == BatteryManager.BATTERY_PLUGGED_AC || acCharge == BatteryManager.BATTERY_PLUGGED_USB);
    }
}
