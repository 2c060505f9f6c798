package com.samsung.knox.securefolder.common.util;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;

import com.samsung.knox.securefolder.containeragent.detector.KnoxDeviceAdminReceiver;

/**
 * The profile's device policy for the owner's contact search: the owner's dialer and contacts
 * find the profile's contacts (caller id) only while the "caller id to show" setting is on.
 */
public class DPMUtil {

    private static final String CALLER_ID_TO_SHOW = "caller_id_to_show_Secure Folder";

    /** Applies the owner's caller id setting (user 0) to the profile's contact search policy. */
    public static void handleContactSearch(Context context) {
        int callerId = Settings.System.getIntForUser(context.getContentResolver(), CALLER_ID_TO_SHOW, 0, 0);
        setCrossProfileContactsSearchDisabled(context, callerId != 1);
    }

    /** Only the profile's owner admin may set it; elsewhere the call is refused and logged. */
    public static void setCrossProfileContactsSearchDisabled(Context context, boolean disabled) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            dpm.setCrossProfileContactsSearchDisabled(new ComponentName(context, KnoxDeviceAdminReceiver.class), disabled);
        } catch (SecurityException e) {
            KnoxLog.e("DPMUtil", "not the profile owner: " + e.getMessage());
        }
    }
}
