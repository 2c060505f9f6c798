/*
 * Broadcast receiver that acts only when running as the Secure Folder user. On boot completed it
 * resets the sync unit to "db_change". On the Secure Folder alarm action it starts RCPSyncerSecure
 * as the Secure Folder user. The folder id is looked up on every broadcast and kept in a field
 * that startSyncerSecure reads, so the lookup has to run before the alarm branch.
 */
package com.samsung.knox.securefolder.rcpcomponents.sync.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.rcpcomponents.sync.RCPSyncerSecure;
import com.samsung.knox.securefolder.rcpcomponents.sync.Util;

public class CommonReceiver extends BroadcastReceiver {

    private String action;
    private static final String TAG = "CommonReceiver";
    /**
     * Starts at -1 and keeps its last value when the lookup throws. That value is what
     * startServiceAsUser receives.
     */
    private int mSecureFolderId = -1;

    @Override
    public void onReceive(Context context, Intent intent) {
        action = intent.getAction();
        if (action == null) {
            Log.d(TAG, "action is null");
        } else {
            Log.d(TAG, "action received : " + action + ", from : " + UserHandleWrapper.semGetMyUserId());
            try {
                // Done before the user check so that the alarm branch has an id to target.
                mSecureFolderId = PersonaAdapter.getInstance(context).getSecureFolderId();
                Log.d(TAG, "secure folder id : " + mSecureFolderId);
            } catch (ClassNotFoundException | NoSuchMethodException
                    | IllegalAccessException e) {
                e.printStackTrace();
            }

            // Both actions are ignored unless the current user id is a Secure Folder id.
            if (SemPersonaManager.isSecureFolderId(UserHandleWrapper.semGetMyUserId())) {
                if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                    Log.d(TAG, "Sync Unit before boot complete broadcast :" + Util.getSyncUnit(context));
                    Util.setSyncUnit(context, "db_change");
                } else if (action.equals("com.sec.knox.action.SECUREFOLDER_ALARM_SYNC")) {
                    Log.d(TAG, "debug_info2 | alarm_sync_called SECUREFOLDER_ALARM_SYNC received");
                    this.startSyncerSecure(context);
                }
            }
        }
    }

    private void startSyncerSecure(Context context) {
        Log.d(TAG, "startSyncerSecure");
        Intent appIntent = new Intent(context, RCPSyncerSecure.class);
        appIntent.setAction(Util.ACTION_ALARM_RECEIVED);
        try {
            // The service runs under the looked-up Secure Folder user. Any failure is caught and
            // printed, so the broadcast completes without rethrowing.
            context.startServiceAsUser(appIntent, UserHandleWrapper.semOf(mSecureFolderId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
