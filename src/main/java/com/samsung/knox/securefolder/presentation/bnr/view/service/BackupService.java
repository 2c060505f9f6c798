/*
 * Runs a cloud backup in a bound service and reports its progress either to an attached screen or
 * as notifications. A screen binds and gets the service through LocalBinder, which records the
 * activity the notification should open and prepares the builder; the screen then calls
 * startBackup. While no screen is attached, presenter callbacks come here and are turned into one
 * notification plus toasts. Success, error and cancel all stop the service. getService must run
 * before any of these callbacks, since mBuilder is created there.
 */
package com.samsung.knox.securefolder.presentation.bnr.view.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.format.Formatter;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudBackup;
import com.samsung.knox.securefolder.infrastructure.Logger;
import com.samsung.knox.securefolder.presentation.bnr.presenter.BackupServicePresenter;
import com.samsung.knox.securefolder.presentation.bnr.view.Utility;

import java.util.Set;

import javax.inject.Inject;

public class BackupService extends Service
        implements BackupServicePresenter.Callback {
    private final String TAG = "BNR::" + BackupService.class.getSimpleName();
    /**
     * Id of the single notification that every stage replaces, so progress, success and failure
     * all update one entry.
     */
    private final int SHOW_BACKUP_NOTIFICATION_ID = 101;
    /**
     * Activity opened from the notification; it is set on each getService call.
     */
    private Class mActivityClass;
    @Inject BackupServicePresenter mPresenter;
    @Inject Logger mLogger;
    NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Set once a backup begins, which makes detachClient keep the service alive after the screen
     * leaves.
     */
    private boolean backupStarted;
    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Injection must come before attachView, since mPresenter is null until then; the service
        // acts as its own view until a screen attaches.
        SFApplication.getBNRComponent().inject(this);
        mPresenter.attachView(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLogger.d(TAG,"onstartcommand");
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service on
        // its own.
        return START_NOT_STICKY;
    }

    public void startBackup(Set<Constants.BNRItemType> selectedDataTypes) {
        backupStarted = true;
        mPresenter.backup(selectedDataTypes);
    }

    public void cancelBackup() {
        mPresenter.cancelBackup();
    }

    private void initNotification() {
        if(mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(this, "com.samsung.knox.securefolder.notification_for_progress");
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        Intent intent = new Intent(this, mActivityClass);
        // The extras let the opened activity tell that it came from this notification and from
        // which service; SINGLE_TOP reuses an instance already on top instead of stacking a new
        // one.
        intent.putExtra("who", this.getClass().toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("from_notification", true);
        // Request code 0 with FLAG_UPDATE_CURRENT means a later bind updates this same pending
        // intent instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
    }
    
    /**
     * While a screen is attached, the presenter reports to it and the progress notification is
     * removed. Passing true routes reports back here, where they show as notifications.
     */
    public void attachClient(BackupServicePresenter.Callback client, boolean useServiceAsView) {
        if (useServiceAsView) {
            mPresenter.attachView(this);
        } else {
            mPresenter.attachView(client);
            // just to handle the case when notification is still showing while user reopens the application
            mNotificationManager.cancel(SHOW_BACKUP_NOTIFICATION_ID);
        }
    }

    /**
     * Routes reports back to the notification. If no backup was started the service stops now;
     * otherwise it runs until a result callback stops it.
     */
    public void detachClient() {
        mPresenter.attachView(this);
        if (!backupStarted)
            this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        public BackupService getService(Class activityParent) {
            mActivityClass = activityParent;
            initNotification();
            return BackupService.this;
        }
    }

    @Override
    public void onBackupSuccess(boolean failedItemsForBigfileExists) {
        if (failedItemsForBigfileExists) {
            Toast.makeText(this, this.getString(R.string.backup_complete_except_files_greater_than_1gb, "1"), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, this.getString(R.string.backup_complete_toast), Toast.LENGTH_SHORT).show();
        }
        mLogger.d(TAG, "backup success");
        // Turns the progress entry into a dismissible result: it is no longer ongoing, it clears
        // on tap, and setProgress(0, 0, false) removes the bar.
        mBuilder
                .setContentTitle(getString(R.string.backup_complete))
                .setContentText(null)
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_notification_badge)
                .setColor(getColor(R.color.noti_progress_color))
                .setAutoCancel(true)
                .setProgress(0, 0, false);
        mNotificationManager.notify(SHOW_BACKUP_NOTIFICATION_ID, mBuilder.build());
        this.stopSelf();
    }

    @Override
    public void onBackupError(SamsungCloudBackup.BackupException e) {
        mLogger.f(TAG, "backup error:" + e.getError());
        // This one error shows only a toast and removes the notification; any other error replaces
        // the entry with a failure result. Either way the service stops.
        if("error_greater_than_1gb_file_present".equals(e.getError())) {
            Toast.makeText(this, this.getString(R.string.greater_than_x_gb, "1"), Toast.LENGTH_SHORT).show();
            mNotificationManager.cancel(SHOW_BACKUP_NOTIFICATION_ID);
        } else {
            Toast.makeText(this, R.string.backup_failed_dialog_header, Toast.LENGTH_SHORT).show();
            mBuilder
                .setContentTitle(getString(R.string.backup_failed_dialog_header))
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_notification_badge)
                .setColor(getColor(R.color.noti_progress_color))
                .setContentText(null)
                .setAutoCancel(true)
                .setProgress(0, 0, false);
            mNotificationManager.notify(SHOW_BACKUP_NOTIFICATION_ID, mBuilder.build());
        }
        this.stopSelf();
    }

    @Override
    public void onCancelSuccess() {
        this.stopSelf();
    }

    @Override
    public void collecting(String source) {
        // Sources with no mapped string are skipped, leaving the notification as it was.
        Integer resId = Utility.getCollectorResId(source);
        if (resId != null) {
            mBuilder
                    .setContentTitle(this.getString(R.string.collecting_data, this.getString(resId)))
                    .setProgress(100, 0, true)
                    .setSmallIcon(R.drawable.ic_notification_badge)
                    .setColor(getColor(R.color.noti_progress_color))
                    .setOngoing(true)
                    .setAutoCancel(true);
            mNotificationManager.notify(SHOW_BACKUP_NOTIFICATION_ID, mBuilder.build());
        }
    }

    @Override
    public void uploadProgress(long uploaded, long total) {
        mBuilder
                .setContentTitle(getString(R.string.backup_progress_msg))
                .setContentText(Formatter.formatShortFileSize(this, uploaded) + "/"
                        + Formatter.formatShortFileSize(this, total))
                .setProgress(100, (int)((uploaded / (float)total) * 100), false)
                .setSmallIcon(R.drawable.ic_notification_badge)
                .setColor(getColor(R.color.noti_progress_color))
                .setOngoing(true)
                .setAutoCancel(true);
        mNotificationManager.notify(SHOW_BACKUP_NOTIFICATION_ID, mBuilder.build());
    }
}
