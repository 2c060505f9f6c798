/*
 * Runs a cloud restore in a bound service. A screen binds and gets the service through
 * LocalBinder, which records the activity the notification opens and prepares the builder; the
 * screen then calls startRestore. While no screen is attached, the presenter reports here, and
 * each stage rewrites one notification: connecting, then downloading with a byte count, then
 * restoring per data source. Success leaves a dismissible result entry and error removes the
 * entry; success, error and cancel all stop the service. startUI lets the presenter open an
 * activity from the service.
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
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudRestore;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;
import com.samsung.knox.securefolder.infrastructure.Logger;
import com.samsung.knox.securefolder.presentation.bnr.presenter.RestoreServicePresenter;
import com.samsung.knox.securefolder.presentation.bnr.view.Utility;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

public class RestoreService extends Service
        implements RestoreServicePresenter.Callback {
    private final String TAG = "BNR::" + RestoreService.class.getSimpleName();
    /**
     * Single notification id that every stage replaces.
     */
    private final int SHOW_RESTORE_NOTIFICATION_ID = 101;
    @Inject RestoreServicePresenter mPresenter;
    @Inject Logger mLogger;
    private Class mActivityClass;
    NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    /**
     * Once true, detachClient leaves the service running so the restore can go on without a
     * screen.
     */
    private boolean restoreStarted;
    private final IBinder mBinder = new LocalBinder();

    @Override
    public void onCreate() {
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        SFApplication.getBNRComponent().inject(this);
        // The presenter is null until the inject call above, so attaching must come after it.
        mPresenter.attachView(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        mLogger.d(TAG, "onstartcommand");
        return START_NOT_STICKY;
    }

    public void startRestore(Set<Constants.BNRItemType> selectedDataTypes, List<Item> selectedDataItems, BackedupDevice backedupDevice) {
        restoreStarted = true;
        mPresenter.restore(selectedDataTypes, selectedDataItems, backedupDevice);
    }

    public void cancelRestore() {
        // When the presenter reports the cancel here, onCancelSuccess stops the service.
        mPresenter.cancel();
    }

    private void initNotification() {
        if(mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(this, "com.samsung.knox.securefolder.notification_for_progress");
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        Intent intent = new Intent(this, mActivityClass);
        intent.putExtra("who", this.getClass().toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The extras mark the launch as coming from this service's notification. Request code 0
        // with FLAG_UPDATE_CURRENT means each bind points the same pending intent at the latest
        // activity class.
        intent.putExtra("from_notification", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
    }
    
    /**
     * A visible screen takes the reports and the notification is removed; passing true sends them
     * back here to be shown as notifications.
     */
    public void attachClient(RestoreServicePresenter.Callback client, boolean useServiceAsView) {
        if (useServiceAsView) {
            mPresenter.attachView(this);
        } else {
            mPresenter.attachView(client);
            // just to handle the case when notification is still showing while user reopens the application
            mNotificationManager.cancel(SHOW_RESTORE_NOTIFICATION_ID);
        }
    }

    /**
     * Hands reporting back to the service, and stops it at once if no restore was started.
     */
    public void detachClient() {
        mPresenter.attachView(this);
        if (!restoreStarted)
            this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        public RestoreService getService(Class activityParent) {
            mActivityClass = activityParent;
            initNotification();
            return RestoreService.this;
        }
    }

    @Override
    public void onRestoreSuccess() {
        Toast.makeText(this, R.string.data_restored_toast, Toast.LENGTH_SHORT).show();
        mLogger.d(TAG, "restore success");
        mBuilder
            .setContentTitle(getString(R.string.restore_data_success))
            .setContentText(null)
            .setOngoing(false)
            .setSmallIcon(R.drawable.ic_notification_badge)
            .setColor(getColor(R.color.noti_progress_color))
            .setAutoCancel(true)
            .setProgress(0, 0, false);
        mNotificationManager.notify(SHOW_RESTORE_NOTIFICATION_ID, mBuilder.build());
        this.stopSelf();
    }

    @Override
    public void onRestoreError(SamsungCloudRestore.RestoreException e) {
        Toast.makeText(this, R.string.restore_failed_dialog_header, Toast.LENGTH_SHORT).show();
        mLogger.d(TAG, "restore error");
        // On error no result entry remains; only the toast tells the user.
        mNotificationManager.cancel(SHOW_RESTORE_NOTIFICATION_ID);
        this.stopSelf();
    }

    @Override
    public void onDownloadProgress(long downloaded, long total) {
        mBuilder
            .setContentTitle(getString(R.string.downloading_backup_data))
            .setContentText(Formatter.formatShortFileSize(this, downloaded) + "/"
                    + Formatter.formatShortFileSize(this, total))
            .setProgress(100, (int)((downloaded / (float)total) * 100), false)
            .setSmallIcon(R.drawable.ic_notification_badge)
            .setColor(getColor(R.color.noti_progress_color))
            .setOngoing(true)
            .setAutoCancel(true);
        mNotificationManager.notify(SHOW_RESTORE_NOTIFICATION_ID, mBuilder.build());
    }

    @Override
    public void onRestoreProgress(String name) {
        Integer source;
        String sourceName = null;
        mLogger.d(TAG, "restore progress: " + name);
        // Names that begin with the APK type's string show whatever follows that prefix. The
        // APK_LAYOUT name is kept out of this branch and looked up like any other source.
        if (name.startsWith(Constants.BNRItemType.APK.toString()) && !name.equals(Constants.BNRItemType.APK_LAYOUT.toString())) {
            sourceName = name.substring(Constants.BNRItemType.APK.toString().length());
        } else {
            source = Utility.getSourceResId(name);
            if (source != null) {
                sourceName = getString(source);
            } else {
                // Unmapped names are logged and leave the notification unchanged.
                mLogger.f(TAG, "onRestoreProgress name " + name);
                return;
            }
        }
        mBuilder
            .setContentTitle(getString(R.string.restoring_data_local, sourceName))
            .setContentText(null)
            .setSmallIcon(R.drawable.ic_notification_badge)
            .setColor(getColor(R.color.noti_progress_color))
            .setProgress(0, 0, true)
            .setOngoing(true)
            .setAutoCancel(true);
        mNotificationManager.notify(SHOW_RESTORE_NOTIFICATION_ID, mBuilder.build());
    }

    @Override
    public void onRestoreStarted() {
        mLogger.d(TAG, "restore started");
        // Indeterminate bar while connecting; later stages replace this entry.
        mBuilder
            .setContentTitle(getString(R.string.connecting_to_server))
            .setSmallIcon(R.drawable.ic_notification_badge)
            .setColor(getColor(R.color.noti_progress_color))
            .setProgress(0, 0, true)
            .setOngoing(true)
            .setAutoCancel(true);
        mNotificationManager.notify(SHOW_RESTORE_NOTIFICATION_ID, mBuilder.build());
    }

    @Override
    public void startUI(Object data) {
        // Only an Intent is started, and any other data is ignored; the activity is launched from
        // the service context.
        if(data instanceof Intent) {
            mLogger.f(TAG, "Contacts Activity is started: com.samsung.android.contacts.legacy.vcard.ImportVCardActivity");
            startActivity((Intent)data);
        }
    }

    @Override
    public void onCancelSuccess() {
        this.stopSelf();
    }

    /**
     * Delegates to the presenter; the service keeps no copy of its own.
     */
    public Set<Constants.BNRItemType> getPreviouslyCheckedItemTypes() {
        return mPresenter.getPreviouslyCheckedItemTypes();
    }
}
