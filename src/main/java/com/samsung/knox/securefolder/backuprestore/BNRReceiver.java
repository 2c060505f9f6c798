/*
 * Handles two broadcast actions. A completion alarm hands off to BackupUtils.completeRestoreApps.
 * A close request cancels the heads-up notification, and it first logs an analytics event when the
 * from_smartswitch extra is true.
 */
package com.samsung.knox.securefolder.backuprestore;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.backup.BackupUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

public class BNRReceiver extends BroadcastReceiver {

    private static final String TAG = BNRReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        KnoxLog.f(TAG, "onReceive: " + action);
        // Calls equals on the action, so the intent must carry one; any other action is ignored.
        if (action.equals("com.samsung.knox.securefolder.COMPLETE_ALARM")) {
            BackupUtils.completeRestoreApps(context);
        } else if (action.equals("com.sec.securefolder.action.CLOSE_BNR_HEADSUP_NOTI")) {
            boolean fromSmartSwitch = intent.getBooleanExtra("from_smartswitch", false);
            if (fromSmartSwitch) {
                SALogging.getInstance().insertEventLog("485",
                        "4850");
            }

            KnoxLog.d(TAG, "bnr headsup noti | cancel headsup noti");
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancels the notification whose id is R.drawable.sf_app_icon, so the code that posted
            // it must have used that same resource id.
            notificationManager.cancel(R.drawable.sf_app_icon);
        }
    }
}
