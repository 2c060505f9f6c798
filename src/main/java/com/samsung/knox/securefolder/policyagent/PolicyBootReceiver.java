/*
 * Runs the work for a broadcast. It branches on the action stored in paramMap under
 * "intent_action", and each branch acts only for Secure Folder user ids. The policy update alarm
 * action asks shouldStartPolicyUpdate whether to download now or reschedule the alarm within a
 * 1440-minute window. User removal cancels that alarm, and boot completion checks admin state and
 * then downloads policy.
 */
package com.samsung.knox.securefolder.policyagent;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.common.contract.ReceiverRunnableContract;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.lang.ref.WeakReference;
import java.util.Map;

/*
 * Handles the policy update alarm, user removal and boot completion
 * events for the Secure Folder policy agent.
 */

public class PolicyBootReceiver extends ReceiverRunnableContract {
    private static final String TAG = "[Folder]." + PolicyBootReceiver
            .class.getSimpleName();
    /**
     * Set by whichever action branch runs and read only within that run.
     */
    private int userId;

    public PolicyBootReceiver(WeakReference<Context> context, Map<String, Object> paramMap) {
        super(context, paramMap);
    }

    @Override
    public void run() {
        Log.d(TAG, "run: " + Thread.currentThread().getId());
        // Without the parameter map there is no action to dispatch, so nothing is done.
        if (null == paramMap) {
            Log.d(TAG, "onReceive: PolicyUpdateReceiver mIntent is null " +
                    "returning");
            return;
        }
        String action = (String) paramMap.get("intent_action");
        Log.d(TAG, "onReceive: PolicyUpdateReceiver action is " + action);
        if (action.equals("com.samsung.knox.securefolder.policyagent.intent.action.START_POLICY_UPDATE")) {
            // When TestHelper.isRoboUnitTest reports true, the fixed id 150 replaces the running
            // user's id.
            userId = TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId();
            Log.d(TAG, "START_POLICY_UPDATE mIntent received for user:" + userId);
            if (SemPersonaManager.isSecureFolderId(userId)) {
                if (shouldStartPolicyUpdate(System.currentTimeMillis())) {
                    Log.d(TAG, "Policy XML Download triggered by Alarm for" + userId);
                    PolicyHttpClient.downloadPolicyAsync(mContext.get(), userId, false, false);
                }
            }
        } else if (action.equals(Intent.ACTION_USER_REMOVED)) {
            // Takes the removed user's id from the map rather than the running user's, and the
            // cast needs an Integer stored under EXTRA_USER_HANDLE.
            userId = (Integer) paramMap.get(Intent.EXTRA_USER_HANDLE);
            if (SemPersonaManager.isSecureFolderId(userId)) {
                Log.d(TAG, "Secure Folder removed. Removing Policy Update Check Alarm");
                removePolicyUpdateAlarm();
            }
        } else if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            userId = TestHelper.isRoboUnitTest() ? 150 : UserHandleWrapper.semGetMyUserId();
            if (SemPersonaManager.isSecureFolderId(userId)) {
                CommonUtils.checkAdminActive(mContext.get());
                Log.d(TAG, "Boot completed. Downloading and applying Secure Folder Policies");
                // Passes true as the third argument, where the alarm path passes false.
                PolicyHttpClient.downloadPolicyAsync(mContext.get(), userId, true, false);
            }
        }
    }

    /**
     * Returns true to download now. Returns false after re-arming the alarm for the rest of the
     * window. The last run time is read from ALARM_TIMESTAMP_MILLIS in the "PolicyEngine" file.
     */
    private boolean shouldStartPolicyUpdate(long currentTimestamp) {
        SharedPreferences sprefs = mContext.get().getSharedPreferences("PolicyEngine",
                Context.MODE_PRIVATE);
        long prevTimeStmp = sprefs.getLong("ALARM_TIMESTAMP_MILLIS", 0);
        if (prevTimeStmp == 0) {
            // First time..start update agent
            Log.d(TAG, "onReceive: shouldStartUpdateService prevTimeStmp 0 returning!!!");
            return true;
        }
        // The absolute value treats a clock set backwards like an equal gap forwards.
        long diff = Math.abs(currentTimestamp - prevTimeStmp);
        // Converts milliseconds to whole minutes, truncating; 90,000 ms becomes 1.
        diff = diff / (60 * 1000);


        Log.d(TAG, "onReceive: shouldStartUpdateService diff = " + diff);
        // Example: 1200 minutes since the stamp gives timeLeft 240, so the alarm fires 14,400,000
        // ms later and false is returned. At 1435 minutes timeLeft is 5, so it returns true.
        if (diff < 1440) {
            long timeLeft = 1440 - diff;
            // If the time left after reboot happens is greater than 10 minutes then
            // restart the alarm with remaining time.
            if (timeLeft > 10) {
                Log.d(TAG, "shouldStartUpdateService: resetting ALARM for reboot case");
                Intent alarmIntent = new Intent("com.samsung.knox.securefolder.policyagent.intent.action.START_POLICY_UPDATE");
                alarmIntent.setPackage("com.samsung.knox.securefolder");
                alarmIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                // Action, package and request code 0 match the intent in removePolicyUpdateAlarm,
                // which is what lets that method find and cancel this alarm.
                PendingIntent pi = PendingIntent.getBroadcast(mContext.get(), 0,
                        alarmIntent, 0);
                AlarmManager am = (AlarmManager) mContext.get().getSystemService(Context
                        .ALARM_SERVICE);
                // ELAPSED_REALTIME_WAKEUP counts from boot, so the trigger is offset from
                // elapsedRealtime and wakes the device when due.
                am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                        SystemClock.elapsedRealtime() + timeLeft * 60 * 1000, pi);
                return false;
            }
            // With 10 minutes or less left, downloading now is chosen over re-arming.
            return true;
        }
        // At least 1440 minutes have passed, so an update is due.
        return true;
    }

    private void removePolicyUpdateAlarm() {
        Intent alarmIntent = new Intent("com.samsung.knox.securefolder.policyagent.intent.action.START_POLICY_UPDATE");
        alarmIntent.setPackage("com.samsung.knox.securefolder");
        alarmIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        // FLAG_NO_CREATE returns only an existing matching PendingIntent, or null when no alarm
        // was ever set.
        PendingIntent pi = PendingIntent.getBroadcast(mContext.get(), 0, alarmIntent, PendingIntent
                .FLAG_NO_CREATE);
        if (null != pi) {
            // Cancels the PendingIntent itself and also removes it from AlarmManager.
            pi.cancel();
            AlarmManager am = (AlarmManager) mContext.get().getSystemService(Context
                    .ALARM_SERVICE);
            am.cancel(pi);
        }
    }
}
