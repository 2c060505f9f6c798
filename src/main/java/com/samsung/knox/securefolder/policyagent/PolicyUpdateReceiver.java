package com.samsung.knox.securefolder.policyagent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.reflection.IntentReflection;
import android.os.SystemClock;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.containeragent.detector.KnoxDeviceAdminReceiver;
import com.samsung.knox.securefolder.common.util.TestHelper;

import java.util.concurrent.TimeUnit;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

/**
 * Handles the periodic policy-download alarm, Secure Folder removal and boot.
 */
public class PolicyUpdateReceiver extends BroadcastReceiver {

    private int userId;
    private String TAG = "PolicyUpdateReceiver";
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            if (intent == null) {
                Log.d(TAG, "onReceive: PolicyUpdateReceiver Intent is null returning");
                return;
            }

            mContext = context;
            String action = intent.getAction();
            Log.d(TAG, "onReceive: PolicyUpdateReceiver action is " + action);

            // Downloads run only inside Secure Folder, and only once roughly 24 hours have passed
            // since the stored alarm timestamp.
            if (action.equals("com.samsung.knox.securefolder.policyagent.intent.action.START_POLICY_UPDATE")) {
                // Intent to download policy
                if (TestHelper.isRoboUnitTest()) {
                    userId = 150;
                } else {
                    userId = UserHandleWrapper.semGetMyUserId();
                }
                Log.d(TAG, "START_POLICY_UPDATE intent received for user:" +userId);
                if (SemPersonaManager.isSecureFolderId(userId) && shouldStartPolicyUpdate(System.currentTimeMillis())) {
                    Log.d(TAG, "Policy XML Download triggered by Alarm for" + userId);
                    PolicyHttpClient.downloadPolicyAsync(mContext, userId, false);
                }
            } else if (action.equals(IntentReflection.getStringFieldValue("ACTION_USER_REMOVED"))) {
                // Received User removed Broadcast
                userId =
                        intent.getIntExtra(IntentReflection.getStringFieldValue("EXTRA_USER_HANDLE"), -1);
                if (SemPersonaManager.isSecureFolderId(userId)) {
                    Log.d(TAG, "Secure Folder removed. Removing Policy Update Check Alarm");
                    removePolicyUpdateAlarm();
                }
            } else if (action.equals("android.intent.action.BOOT_COMPLETED")) {
                // Received broadcast on Device Boot Completed
                if (TestHelper.isRoboUnitTest()) {
                    userId = 150;
                } else {
                    userId = UserHandleWrapper.semGetMyUserId();
                }
                if (SemPersonaManager.isSecureFolderId(userId)) {
                    // The admin is activated before downloading, so the downloaded policies can be
                    // applied on boot.
                    checkAdminActive();

                    Log.d(TAG, "Boot completed. Downloading and applying Secure Folder Policies");
                    // Boot passes true, whereas the alarm path passes false.
                    PolicyHttpClient.downloadPolicyAsync(mContext, userId, true);
                }
            }
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | ClassNotFoundException e) {
            Log.e(TAG, "Exception thrown in PolicyUpdateReceiver", e);
        }
    }

    /**
     * This method checks if the previous Alarm timestamp has crossed 24 hours
     * If not, the Alarm is set again for the remaining time
     * @param currTimeStamp Current timestamp
     * @return True if Alarm timestamp crossed 24 hours
     */
    private boolean shouldStartPolicyUpdate(long currTimeStamp) {

        SharedPreferences preferences = mContext.getSharedPreferences("PolicyEngine", Context.MODE_PRIVATE);

        long prevTimeStmp = preferences.getLong("ALARM_TIMESTAMP_MILLIS", 0L);
        long diff;

        if (prevTimeStmp == 0) {
            // No previous timestamp. Update right away.
            Log.d(TAG, "onReceive: shouldStartUpdateService prevTimeStmp 0 returning!!!");
            return true;
        }
        // Example: a timestamp 20 hours old gives 1200 minutes and a diff of 240. The alarm is
        // then set 240 * 60 * 1000 = 14,400,000 ms ahead.
        diff = Math.abs(currTimeStamp - prevTimeStmp);
        diff = TimeUnit.MILLISECONDS.toMinutes(diff);
        // The comparison is against a 1440-minute (24-hour) period. A timestamp older than that
        // makes diff negative, which also passes the check below.
        diff = 1440L - diff;
        Log.d(TAG, "onReceive: shouldStartUpdateService diff = " + 1440L);

        // The 10-minute margin allows an alarm that fires slightly early to still count as due.
        if (diff <= 10L) {
            // Timestamp has crossed (or is within 10 minutes of) 24 hours. Return True.
            return true;
        }
        Log.d(TAG, "shouldStartUpdateService: resetting ALARM for reboot case");
        // Timestamp has not crossed 24 hours. Set Alarm to start after <diff> minutes
        // This is useful when the Device rebooted before the 24 hours crossed.
        Intent repeatUpdateCheckIntent = new Intent("com.samsung.knox.securefolder.policyagent.intent.action.START_POLICY_UPDATE");
        // The package, flags and request code 0 must stay identical to removePolicyUpdateAlarm.
        // Otherwise its FLAG_NO_CREATE lookup will not find this PendingIntent.
        repeatUpdateCheckIntent.setPackage("com.samsung.knox.securefolder");
        // Lets the broadcast reach the app even while it is in the stopped state.
        repeatUpdateCheckIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        PendingIntent updatePendingIntent = PendingIntent.getBroadcast(mContext, 0,
                repeatUpdateCheckIntent, 0);

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // Elapsed-realtime time is counted from boot and keeps running in sleep, and the wakeup
        // type wakes the device. The delay is diff minutes converted to milliseconds.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + diff * 60 * 1000, updatePendingIntent);
        return false;
    }

    /**
     * Removes Periodic Update Alarm
     */
    private void removePolicyUpdateAlarm() {
        Intent removeIntent = new Intent("com.samsung.knox.securefolder.policyagent.intent.action.START_POLICY_UPDATE");
        removeIntent.setPackage("com.samsung.knox.securefolder");
        removeIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);

        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is created
        // just to be cancelled.
        PendingIntent removePendingIntent = PendingIntent.getBroadcast(mContext, 0, removeIntent, PendingIntent.FLAG_NO_CREATE);

        if (removePendingIntent != null) {
            // Cancel Alarm
            removePendingIntent.cancel();
            AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(removePendingIntent);
        }
    }

    private EnterpriseDeviceManager getEdmService(Context context) {
        return (EnterpriseDeviceManager) context.getSystemService("enterprise_policy_new");
    }

    /**
     * Makes Container Agent Admin Active
     */
    private void checkAdminActive() {
        Log.d(TAG, "checkAdminActive");
        // The admin component is the Knox device admin receiver of this package.
        ComponentName mDeviceAdmin = new ComponentName(mContext, KnoxDeviceAdminReceiver.class);
        if (!isAdminActive(mContext, mDeviceAdmin)) {
            // Set active admin if the admin is not already active
            Log.d(TAG, "checkAdminActive(): Setting active admin");
            setActiveAdmin(mContext, mDeviceAdmin, false);
        }
    }

    /**
     * Checks if Container Agent is Admin Active
     * @param context Context
     * @param adminReceiver ComponentName of Device admin Receiver
     * @return Returns true if Admin is active else false
     */
    private boolean isAdminActive(Context context, ComponentName adminReceiver) {
        return getEdmService(context).isAdminActive(adminReceiver);
    }

    /**
     * Sets Container Agent as Admin Active
     * @param context Context
     * @param adminReceiver ComponentName of Device admin Receiver
     * @param refreshing Passed on to EnterpriseDeviceManager.setActiveAdmin
     */
    public void setActiveAdmin(Context context, ComponentName adminReceiver, boolean refreshing) {
        try {
            // An IllegalArgumentException is logged and swallowed, so callers get no result either
            // way.
            getEdmService(context).setActiveAdmin(adminReceiver, refreshing);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception while setting active admin", e);
        }
    }
}
