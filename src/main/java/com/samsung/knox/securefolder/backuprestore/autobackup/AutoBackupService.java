/*
 * Runs one auto-backup when its alarm fires. A start intent sends request 101 to FrontController,
 * and controlRequest hears the answer. On success, controlRequest rechecks the device conditions,
 * collects the installed, user-selected sources and starts a BNRManager backup, with mReceiver
 * registered under this class's simple name. Results come back through StatusReceiver into
 * onResponse. Depending on the code, onResponse resets the controller, unregisters the receiver,
 * flags failures in MetaManager and posts a notification. A stop intent cancels the backup in
 * progress.
 */
package com.samsung.knox.securefolder.backuprestore.autobackup;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.Controller.ControllerRequest;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.Controller.Request;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.StatusReceiver;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.ui.BackupSelection;
import com.samsung.knox.securefolder.backuprestore.ui.KnoxActivity;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class AutoBackupService extends Service implements StatusReceiver.ResponseListener {
    private static final String TAG = AutoBackupService.class.getSimpleName();
    /**
     * Set only in onStartCommand for a non-null intent, and read by controlRequest.requestSuccess,
     * so it holds a value once a start request has been handled.
     */
    Context context;
    private BNRManager mBNRManager;
    private FrontController mController;
    private StatusReceiver mReceiver;
    private MetaManager mMetaManager;
    private NotificationManager notificationMgr;

    /**
     * One fixed id, so each new failure notification replaces the previous one instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        mMetaManager = MetaManager.getInstance(this);
        // new Handler() binds to the looper of the calling thread, here the main thread that runs
        // Service.onCreate.
        mReceiver = new StatusReceiver(new Handler());
        mReceiver.setReceiver(this);
        mBNRManager = BNRManager.getInstance(this);
        mController = FrontController.getInstance(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent, or any action other than the two below, does nothing, and the service
        // does not ask to be restarted.
        if (intent != null) {
            context = SFApplication.getAppContext();
            if ("com.samsung.knox.bnr.AutoBackup_Start".equals(intent.getAction())) {
                // The listener is set before handleRequest so the controller's answer reaches
                // controlRequest rather than an earlier listener.
                Request r = new Request(101, -1, true);
                mController.setListener(controlRequest);
                mController.handleRequest(r);
            } else if ("com.samsung.knox.bnr.AutoBackup_Stop".equals(intent.getAction())) {
                // Only cancels through BNRManager; the service is not stopped here.
                mBNRManager.cancelBackup();
            }
        }

        return Service.START_NOT_STICKY;

    }

    @Override
    public void onResponse(int code, Bundle bundle) {
        KnoxLog.f(TAG, "onResponse :" + code);

        switch (code) {
            case 0:
            case 4:
                DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "]" + " onResponse :ResultCode " + code);
                mController.reset();
                // The key must equal the one passed to setReceiver in requestSuccess, which is
                // also this class's simple name, or the receiver stays registered.
                mBNRManager.removeReceiver(this.getClass().getSimpleName());
                stopSelf();
                break;
            case 1:

                DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "]" + " onResponse :ResultCode " + code);
                mController.reset();
                mBNRManager.removeReceiver(this.getClass().getSimpleName());
                KnoxLog.f(TAG, "network status: " + BNRUtils.isConnected(this));
                // A code 1 that arrives while a network is connected is only logged, with no
                // failure flag or notification.
                if (!BNRUtils.isConnected(this)) {
                    MetaManager.getInstance(SFApplication.getAppContext()).setOperationFail(true);
                    showFailureNotification(true, bundle);
                }
                stopSelf();
                break;
            case 2:

                DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "]" + " onResponse :ResultCode " + code);
                mController.reset();
                MetaManager.getInstance(SFApplication.getAppContext()).setOperationFail(true);
                mBNRManager.removeReceiver(this.getClass().getSimpleName());
                // false selects the server-space message, built from the server_available_space
                // value in the bundle.
                showFailureNotification(false, bundle);
                break;
            case 3:

                DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "]" + " onResponse :ResultCode " + code);
                mController.reset();
                mBNRManager.removeReceiver(this.getClass().getSimpleName());
                break;

        }
    }

    @Override
    public void onDestroy() {
        // Unregisters again in case the service is destroyed before a final response arrives.
        mBNRManager.removeReceiver(this.getClass().getSimpleName());
        super.onDestroy();
    }

    ControllerRequest controlRequest = new ControllerRequest() {
        @Override
        public void requestSuccess() {
            // Conditions are rechecked when the alarm fires, since charger, Wi-Fi and screen state
            // can change after the alarm was armed.
            if (AutoBackupUtil.checkAutoBackupCondition(context)) {
                BackupSelection extra = new BackupSelection();
                // Each source package is mapped to its original package name; it is added only if
                // that package is installed and the user selected the source for backup.
                for (String scrPackage : mMetaManager.getSourceList()) {
                    String originalPkg = mMetaManager.getSourcePackageMap().get(scrPackage);
                    if (BNRUtils.isInstalledApplication(originalPkg)) {
                        if (BNRUtils.getSelectionBackup(SFApplication.getAppContext(), scrPackage)) {
                            if (scrPackage.equals(MetaManager.mAppList[0]) || scrPackage.equals(MetaManager.mAppList[1])) {
                                extra.setSelection(scrPackage);
                            } else if (!(scrPackage.equals(MetaManager.mAppList[0]) || scrPackage.equals(MetaManager.mAppList[1]))) {
                                extra.setSelection(scrPackage);
                            }
                        }
                    }
                }
                // With nothing selected, the controller is reset and the service stops without
                // re-arming any alarm.
                if (extra.getSelection().size() <= 0) {
                    KnoxLog.i(TAG, "Nothing is selected");
                    mController.reset();
                    DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] " + "Nothing is selected");
                    stopSelf();
                } else {
                    // The receiver is registered before startBackUp so every response from this
                    // backup reaches onResponse.
                    mBNRManager.setReceiver(AutoBackupService.this.getClass().getSimpleName(), mReceiver);
                    mBNRManager.setSelectionBackup(extra);
                    mBNRManager.startBackUp();
                }
            } else {
                KnoxLog.i(TAG, "checkAutoBackupCondition returns false. Reset Auto Backup alarm. ");
                DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] " + "checkAutoBackupCondition returns false");
                mController.reset();
                // Passing false re-arms for one hour later only when the controller's auto-backup
                // state is set; the service itself keeps running.
                AutoBackupUtil.resetAutoBackupAlarm(getApplicationContext(), false);
            }
        }

        @Override
        public void requestFailed(String responseMsg) {
            KnoxLog.f(TAG, "Backupp failed reason: " + responseMsg);
            DBHelper.getInstance(SFApplication.getAppContext()).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] " + "Request from controller failed,reason: " + responseMsg);
        }

    };

    /**
     * true shows the network-failure text. false builds a space message from the bundle; if that
     * bundle is empty, the message stays empty and freeSpace stays 0.
     */
    private void showFailureNotification(boolean networkNoSpace, Bundle data) {
        KnoxLog.f(TAG, " showFailureNotification ");
        long freeSpace = 0;
        String contentTitleText = "";
        if (!networkNoSpace && !data.isEmpty()) {
            freeSpace = data.getLong("server_available_space");

            String unit = "";
            long backupItemSize = 0;
            // Total size of all backup items recorded in the local database, shown as the amount
            // that did not fit.
            backupItemSize = DBHelper.getInstance(this).getAllBackupItemSize();
            String strFreeSpace = BNRUtils.formatFileSize(this, freeSpace);
            String strBackupItemSize = BNRUtils.formatFileSize(this, backupItemSize);
            KnoxLog.i(TAG, "Server space is :" + freeSpace + "backup size is " + strBackupItemSize);

            // Splits the formatted size into number and unit at the last space. For example,
            // "1.50 GB" gives "1.50" and "GB", and "0 B" gives "0" and "B".
            int sep = strFreeSpace.lastIndexOf(' ');
            String strNumberFileSpace = sep < 0 ? strFreeSpace : strFreeSpace.substring(0, sep);
            unit = sep < 0 ? "" : strFreeSpace.substring(sep + 1);

            // Arguments fill the dialog string in order: backup size, app name, free-space number,
            // then its unit. The full formatted free space follows after a blank line.
            contentTitleText = getString(R.string.unable_to_backup_dialog_body, strBackupItemSize, getString(R.string.app_real_name), strNumberFileSpace, unit) + "\n\n"
                    + getString(R.string.available_server_space, strFreeSpace);
        }

        notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(SFApplication.getAppContext())
                        .setContentTitle(networkNoSpace ? getString(R.string.backup_failed_dialog_header) : getString(R.string.unable_to_backup_dialog_header))
                        .setContentText(networkNoSpace ? getString(R.string.network_not_available_dialog_body) : contentTitleText)
                        .setSmallIcon(R.drawable.stats_notify_bnr)
                        .setColor(getColor(R.color.noti_progress_color))
                        .setOngoing(true)
                        .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0))
                        .setAutoCancel(true);

        // KnoxActivity reads these extras to rebuild the failure dialog, and SINGLE_TOP reuses
        // that activity when it is already on top.
        Intent resultIntent = new Intent(this, KnoxActivity.class);
        resultIntent.putExtra("is_backup", true);
        resultIntent.putExtra("title", (networkNoSpace ? getString(R.string.backup_failed_dialog_header) : getString(R.string.unable_to_backup_dialog_header)));
        if (networkNoSpace) {
            resultIntent.putExtra("isNetworkFail", true);
        } else {
            resultIntent.putExtra("isMemoryError", true);
            resultIntent.putExtra("server_available_space", freeSpace);
        }
        resultIntent.putExtra("message", (networkNoSpace ? getString(R.string.network_not_available_dialog_body) : contentTitleText));
        resultIntent.putExtra("failure", true);
        resultIntent.putExtra("from_notification", true);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent gets the
        // new extras, so tapping shows the latest failure's message.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(SFApplication.getAppContext(),
                0, resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        // Show the failure notification to the user.
        notificationMgr.notify(NOTIFICATION_ID, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }
}
