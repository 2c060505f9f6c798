/*
 * Runs remote backup, cancellation and quota queries for a remote caller as an IntentService, and
 * reports each outcome through a shared OperationObserver callback. A start-backup intent asks
 * FrontController for permission; on success the anonymous ControllerRequest hands the installed
 * items to BNRManager. On failure it cancels the running local backup first, and the
 * cancel-complete response restarts the same backup. BNRManager reports back through
 * StatusReceiver into onResponse, which maps each response code to notifications, observer calls
 * and a clear() of MetaManager and controller state. The fields backupSourceList, error_code and
 * the controller's action value carry state between these callbacks.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.UserManager;
import android.text.format.DateFormat;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.Controller.ControllerRequest;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.Controller.Request;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.StatusReceiver;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.BackupAndRestoreConstant;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.server.data.QuotaDetails;
import com.samsung.knox.securefolder.backuprestore.ui.BackupSelection;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Handles each intent on the IntentService worker thread and receives BNRManager status codes
 * through onResponse, which is registered as the StatusReceiver listener.
 */
public class SFFMMBackup extends IntentService implements StatusReceiver.ResponseListener {
    private static final String TAG = SFFMMBackup.class.getSimpleName();
    /**
     * Holds the item keys of the backup in flight; startBackup sets it, requestSuccess reads and
     * empties it, and the cancel-complete branch of onResponse reuses it to restart the backup
     * after a local backup was cancelled.
     */
    List<String> backupSourceList = null;
    /**
     * Static, so every instance, including the one Android builds with the no-argument
     * constructor, reports to the observer passed by the most recent call to the observer
     * constructor; it must be set before any intent is handled.
     */
    private static OperationObserver opObs;
    /**
     * Carries a failure code from the failure response (1) to the later cancel-complete response
     * (3), which passes it to onOpFail; clear() puts it back to 0.
     */
    private int error_code = 0;
    private Context mContext;
    private BNRManager bnrManager;
    private StatusReceiver mReceiver;
    private FrontController mController;
    private QuotaDetails mQuotaDetails = null;
    private MetaManager mMetaManager;

    public SFFMMBackup() {
        super(SFRemoteBackupService.class.getSimpleName());
    }

    /**
     * Sets the static observer and fetches the shared singletons, but not bnrManager or mReceiver;
     * onCreate fills those in when the service starts.
     */
    public SFFMMBackup(OperationObserver obs) {
        super(SFRemoteBackupService.class.getSimpleName());
        mContext = SFApplication.getAppContext();
        mMetaManager = MetaManager.getInstance(mContext);
        mController = FrontController.getInstance(mContext);
        opObs = obs;
    }

    /**
     * Builds the list of backup items whose source package is installed. Each key from MetaManager
     * is looked up in its package map and skipped if that package is missing. Each kept item
     * carries the display name from getTransaltedName and the last completion time for that key.
     */
    protected List<RemoteBackupItem> supportedBackupItems() {
        List<String> backupItemList = mMetaManager.getSourceList();

        List<RemoteBackupItem> items = new ArrayList<>();
        for (String key : backupItemList) {
            KnoxLog.f(TAG, "[SFBNR]- FMM , Backup Item : " + key);
            if (BNRUtils.isInstalledApplication(mMetaManager.getSourcePackageMap().get(key))) {
                KnoxLog.f(TAG, "[SFBNR]- FMM , Backup Item : " + key + " installed supported");
                final RemoteBackupItem item = new RemoteBackupItem(key, getTransaltedName(key), BNRUtils.getBackupCompletionTime(mContext, key));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Cancels whatever backup BNRManager is running so a remote backup can take its place. Setting
     * action 2 first marks the cancel as requested here, which onResponse case 3 checks before
     * restarting the saved backupSourceList.
     */
    private void cancelLocalBackup() {
        if (mReceiver == null) {
            mReceiver = new StatusReceiver(new Handler());
        }
        mReceiver.setReceiver(this);
        bnrManager.setReceiver(this.getClass().getSimpleName(), mReceiver);
        mController.setAction(2);
        bnrManager.cancelBackup();
    }

    /**
     * Without a network connection no controller request is made and the observer gets failure
     * 324, the same code the quota-failure path uses when offline. Otherwise the list is saved in
     * the field before handleRequest, because the controlRequest callbacks read it from there
     * rather than from a parameter.
     */
    private void startBackup(List<String> backupSourceList, boolean urgentRequest) {
        KnoxLog.f(TAG, "FMM start backup action " + mController.getAction());
        if (BNRUtils.isConnected(mContext)) {
            KnoxLog.f(TAG, "[SFBNR]- FMM, Connected to Network");
            this.backupSourceList = backupSourceList;
            // Request type 102 is the value that cancelBackup and onResponse case 3 compare
            // against to recognise this backup.
            Request request = new Request(102, -1, false);

            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                    "[" + TAG + "] Request controller success. backup Selection " + backupSourceList + " urgent request ? " + urgentRequest);
            // The listener must be set before handleRequest so that requestSuccess or
            // requestFailed reaches this instance.
            mController.setListener(controlRequest);
            mController.handleRequest(request);
        } else {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                    "[" + TAG + "] [SFBNR]-FMM Backup Called. SourceList :" + backupSourceList + " Urgent Request : " + urgentRequest + " Network not connected");
            try {
                opObs.onOpFail("fmm_start_backup", 324);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports 306 unless a backup of request type 102 is found with action -1. In that case the
     * backup is cancelled, action is set to 2, and the observer gets 0. A cancel from the remote
     * caller leaves a notification, while one from the progress notification's cancel button shows
     * a toast. Either way onOpStart is called exactly once with the "CANCEL" tag.
     */
    public void cancelBackup(boolean fromFmm) {
        int errorCode = 306;

        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                "[" + TAG + "] Cancel Backup, Action and request type:" + mController.getAction() + " " + mController.getRequestType() +  " from_fmm " + fromFmm);
        if (mController.getAction() == -1) {
            int requestType = mController.getRequestType();

            if (requestType == 102) {
                if (mReceiver == null) {
                    mReceiver = new StatusReceiver(new Handler());
                }
                mReceiver.setReceiver(this);
                // The receiver is registered again under this class's simple name, so the
                // cancel-complete response (3) reaches onResponse even if an earlier response
                // removed it.
                bnrManager.setReceiver(this.getClass().getSimpleName(), mReceiver);
                mController.setAction(2);
                bnrManager.cancelBackup();
                errorCode = 0;
                if (fromFmm) {
                    showNotification(getString(R.string.could_not_backup), getString(R.string.remote_backup_cancel));
                } else {
                    showToast(getString(R.string.toast_backup_cancelled));
                }
            }
        }

        try {
            opObs.onOpStart(errorCode, "CANCEL");
        } catch (RemoteException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Registers the receiver before asking for quota so that response 214 or 215 reaches
     * onResponse.
     */
    private void getQuotaUsage() {
        if (mReceiver == null) {
            mReceiver = new StatusReceiver(new Handler());
        }
        mReceiver.setReceiver(this);
        bnrManager.setReceiver(this.getClass().getSimpleName(), mReceiver);
        bnrManager.requestQuotaUsed();
    }

    @Override
    public void onResponse(int response, Bundle data) {
        KnoxLog.f(TAG, "onResponse :" + response + " Action :" + mController.getAction());
        switch (response) {
            // Backup finished: clear() resets shared state before the observer hears about
            // completion.
            case 0:
                KnoxLog.f(TAG, "Backup Completed");
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                        "[" + TAG + "] onResponse :" + response + " Action :" + mController.getAction());
                bnrManager.removeReceiver(this.getClass().getSimpleName());
                clear();
                try {
                    showNotification(getString(R.string.backup_complete), getString(R.string.remote_backup_complete));
                    opObs.onOpComplete();
                } catch (RemoteException e) {
                    KnoxLog.f(TAG, e.getMessage());
                }
                break;
            // Nothing was there to back up; the user sees the completion notification, but the
            // observer is told failure 301.
            case 4:
                KnoxLog.f(TAG, "No Data available to backup");
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                        "[" + TAG + "] onResponse :" + response + " Action :" + mController.getAction());
                bnrManager.removeReceiver(this.getClass().getSimpleName());
                clear();
                try {
                    showNotification(getString(R.string.backup_complete), getString(R.string.remote_backup_complete));
                    opObs.onOpFail("fmm_start_backup", 301);
                } catch (RemoteException e) {
                    KnoxLog.f(TAG, e.getMessage());
                }
                break;
            // Stores the failure reason and, unless a cancel was already requested here (action
            // 2), asks BNRManager to cancel. Case 3 then reports error_code through onOpFail. A
            // missing bundle or an errorCode of 0 both become 326; for example errorCode 0 gives
            // 326, while any non-zero value is passed through unchanged.
            case 1:
                KnoxLog.f(TAG, "Backup failed");
                showNotification(getString(R.string.could_not_backup), getString(R.string.remote_backup_failed));
                mMetaManager.clear();
                mMetaManager.resetBackupFlag();
                if (data != null) {
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] onResponse :" + response + " Action :" + mController.getAction()
                                    + " reason : " + data.getInt("errorCode"));

                    int err =  data.getInt("errorCode");
                    error_code = (err != 0) ? err : 326;
                } else {
                    error_code =  326;
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] onResponse :" + response + " Action :" + mController.getAction() + " reason : " + error_code);
                }
                if (mController.getAction() != 2) {
                    KnoxLog.f(TAG, "[SFBNR]- FMM , Backup Failed, Requested for Cancelling other request");
                    BNRManager.getInstance(SFApplication.getAppContext()).cancelBackup();
                }
                break;
            // Converts the running byte total into a percentage of MetaManager's maximum: a
            // current_total of 250 against a maximum of 1000 gives 25.0. The observer gets the
            // float, and the notification gets it truncated to 25.
            case 202:
                float totalProgress = data.getLong("current_total");
                float progress = (totalProgress / mMetaManager.getMaxBackupProgress()) * 100;
                KnoxLog.f(TAG,"[SFBNR]- FMM, ACTION_UPDATE_BACKUP_PROGRESS, totalProgress: "
                        + totalProgress + "  " + progress + "  " + mMetaManager.getMaxBackupProgress());
                try {
                    showFMMProgressNotification((int) progress);
                    opObs.onProgressUpdate(progress);
                } catch (RemoteException e) {
                    KnoxLog.f(TAG, e.getMessage());
                }
                break;
            // Reports the app whose data is now being collected, resolving its display name from
            // the string resource id in the bundle.
            case 203:
                long totalSize = data.getLong("backupSize");
                // 203 is sent as the upload starts, so nothing is uploaded yet; a size of 0 must not divide.
                long percentage = 0L;
                KnoxLog.f(TAG, "[SFBNR]- FMM , ACTION_UPDATE_PROGRESS_DIALOG, totalSize, Percentage ? " + totalSize + " " + percentage);
                try {
                    showFMMProgressNotification((int) percentage);
                    opObs.onProgressUpdate(percentage);
                } catch (RemoteException e) {
                    KnoxLog.f(TAG, e.getMessage());
                }
                break;
            case 218:
                KnoxLog.f(TAG, "Collecting Backup data");
                int appNameResId = data.getInt("appNameResId");
                String name = mContext.getString(appNameResId);
                try {
                    KnoxLog.f(TAG, "[Local Backup ] ? " + name);
                    opObs.onLocalOpStart(name);
                } catch (RemoteException e) {
                    KnoxLog.f(TAG, e.getMessage());
                }
                break;
            // No server space: the failure notification is posted before and again after onOpFail
            // with 302; both use id 3, so the second replaces the first.
            case 2:
                KnoxLog.f(TAG, "No Server Space");
                showNotification(getString(R.string.could_not_backup), getString(R.string.remote_backup_failed));
                bnrManager.removeReceiver(this.getClass().getSimpleName());
                clear();
                try {
                    opObs.onOpFail("fmm_start_backup", 302);
                    showNotification(getString(R.string.could_not_backup), getString(R.string.remote_backup_failed));
                } catch (RemoteException e) {
                    KnoxLog.f(TAG, e.getMessage());
                }
                break;
            // Request type 102 means the remote backup itself was cancelled. With action 2 the
            // cancel came from cancelBackup; otherwise it follows a failure (case 1) and
            // error_code is reported, with clear() run in finally either way. Any other request
            // type with action 2 means a local backup was cancelled by cancelLocalBackup, so the
            // saved source list is started again.
            case 3:
                KnoxLog.f(TAG, "Backup Cancel Completed");
                bnrManager.removeReceiver(this.getClass().getSimpleName());
                if (mController.getRequestType() == 102) {
                    try {
                        if (mController.getAction() == 2) {
                            opObs.onOpCancelComplete();
                        } else {
                            KnoxLog.f(TAG, "error_code " + error_code);
                            opObs.onOpFail("fmm_start_backup", error_code);
                            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                                    "[" + TAG + "] Backup Cancel Completed error code " + error_code +
                                            "onResponse :" + response + " Action :" + mController.getAction());
                        }
                    } catch (RemoteException e) {
                        KnoxLog.f(TAG,e.getMessage());
                    } finally {
                        clear();
                    }
                } else {
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] onResponse :" + response + " Action :" + mController.getAction());
                    if (mController.getAction() == 2) {
                         // clear() resets the controller before startBackup issues its new
                         // request, so the fresh request is not judged against the cancelled one.
                         clear();
                         List<String> list = new ArrayList<>();
                         if (backupSourceList != null && !backupSourceList.isEmpty()) {
                             list = backupSourceList;
                             startBackup(list, false);
                         }
                         if (backupSourceList != null) {
                             backupSourceList.clear();
                         }
                    }
                }
                break;
            // Quota reported: the result is sent to the observer only when the controller's action
            // is not -1. The action is then set to 0, and a null quota parcel gives a null usage
            // map.
            case 214:
                KnoxLog.f(TAG, "Quota Success");
                mQuotaDetails = data.getParcelable("quota");
                KnoxLog.f(TAG, " mQuotaDetails : " + (mQuotaDetails != null));
                if (mController.getAction() != -1) {
                    bnrManager.removeReceiver(this.getClass().getSimpleName());
                    mController.setAction(0);
                    HashMap<String, Long> map = fillUsageMap(mQuotaDetails);
                    RemoteDataUsage usage = new RemoteDataUsage(map);
                    KnoxLog.f(TAG, " usage ? " + (map != null));
                    try {
                        opObs.onGetUsage(usage);
                    } catch (RemoteException e) {
                        KnoxLog.f(TAG,e.getMessage());
                    }
                }
                break;
            // Quota failure reports 324 when the device is offline and 326 otherwise, tagged with
            // the quota action name.
            case 215:
                KnoxLog.f(TAG, "Quota Failed");
                bnrManager.removeReceiver(this.getClass().getSimpleName());
                error_code = 326;
                if (!BNRUtils.isConnected(mContext)) {
                    error_code = 324;
                }
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                        "[" + TAG + "] onResponse :" + response + " Action :" + mController.getAction() + " error code : " + error_code);
                try {
                    KnoxLog.f(TAG, "error_code " + error_code);
                    opObs.onOpFail("fmm_get_quota_usage", error_code);
                } catch (RemoteException e) {
                    String msg = ((e.getMessage() == null) ? "ACTION_QUOTA_FAILURE" : e.getMessage());
                    KnoxLog.f(TAG, msg);
                }
                break;
        }
        KnoxLog.f(TAG, "onResponse End :" + response + " Action :" + mController.getAction());
    }

    /**
     * Returns all shared backup state to idle: MetaManager data and backup flag, error_code, the
     * mobile-data preference, the controller, and both cache directories. Each terminal path in
     * onResponse runs it once.
     */
    private void clear() {
        mMetaManager.clear();
        error_code = 0;
        mMetaManager.resetBackupFlag();

        // Reset the mobile data preference
        BNRUtils.saveMobileDataPreference(SFApplication.getAppContext(), false);

        mController.reset();
        BNRUtils.clearDirectory(BNRUtils.BACKUP_CACHE_PATH_INTERNAL);
        BNRUtils.clearDirectory(BackupAndRestoreConstant.BackupOtherDir);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = SFApplication.getAppContext();
        mMetaManager = MetaManager.getInstance(mContext);
        mController = FrontController.getInstance(mContext);
        bnrManager = BNRManager.getInstance(mContext);
        if (mReceiver == null) {
            mReceiver = new StatusReceiver(new Handler());
        }
        mReceiver.setReceiver(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        KnoxLog.f(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        String action = workIntent.getAction();
        KnoxLog.f(TAG, "Action ? " + action);
        UserManager um = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
        if (um == null || !um.isUserUnlocked()) {
            KnoxLog.f(TAG, "UserManager is null or user unlock is needed. failed to start service.");
            error_code = 307;
            try {
                opObs.onOpFail(action, 307);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return;
        }
        if ("fmm_start_backup".equals(action)) {
            ArrayList<String> backupSrcList = workIntent.getStringArrayListExtra("fmm_source_list");
            boolean isUrgentRequest = workIntent.getBooleanExtra("fmm_urgent_request", false);
            startBackup(backupSrcList,isUrgentRequest);
        } else if ("fmm_cancel_backup".equals(action)) {
            KnoxLog.f(TAG, "FMM Cancel requested from FMM");
            cancelBackup(true);
        } else if ("fmm_cancel_backup_from_bnr".equals(action)) {
            KnoxLog.f(TAG, "FMM Cancel requested from local device");
            // The progress notification's cancel button arrives here; all of this app's
            // notifications are cleared before the cancel, so the ongoing progress notification
            // goes away.
            NotificationManager AM = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            AM.cancelAll();
            cancelBackup(false);
        } else if ("fmm_get_quota_usage".equals(action)) {
            getQuotaUsage();
        }
    }

    /**
     * Resolves a key's display name from its string resource. The KNOX_SETTINGS key is
     * special-cased by container name: a name containing "secure", in any case, uses the
     * secure_folder_settings string. Otherwise "Knox" in the resource text is replaced by the
     * translated container name.
     */
    private String getTransaltedName(String key) {
        String name = SFApplication.getAppContext().getString(mMetaManager.getResID(key));
        if (key.equalsIgnoreCase("KNOX_SETTINGS")) {
            String container_name = BNRUtils.getKnoxName();
            KnoxLog.f(TAG, "Container Name " + container_name);
            if (container_name.toLowerCase().contains("secure")) {
                name = SFApplication.getAppContext().getString(R.string.secure_folder_settings);
            } else {
                name = name.replace("Knox", BNRUtils.getTranslatedContainerName());
            }
        }
        return name;
    }

    /**
     * Posts an auto-cancelling notification with expandable text. It uses id 3, the same id as the
     * progress notification, so a result notification replaces the ongoing progress one.
     */
    private void showNotification(String title, String content) {

        final String channelID = "com.samsung.knox.securefolder.notification_information";

        NotificationManager notificationManager = (NotificationManager) SFApplication.getAppContext().
                getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder notificationBuilder = new Notification.Builder(SFApplication.getAppContext(), channelID);

        notificationBuilder.setAutoCancel(true)
                .setContentTitle(title)
                .setStyle(new Notification.BigTextStyle().bigText(content))
                .setSmallIcon(R.drawable.ic_notification_badge)
                .setColor(getColor(R.color.noti_progress_color));

        notificationManager.notify(3, notificationBuilder.build());
    }

    /**
     * Posts to the main looper because onHandleIntent runs on a worker thread, where the toast is
     * not shown directly.
     */
    private void showToast(String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the ongoing progress notification from a custom layout showing the time, the
     * percentage text and a 0–100 bar. progress is expected within that range. The cancel button
     * sends fmm_cancel_backup_from_bnr back to this service. Request code 0 with
     * FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent instead of adding new ones.
     */
    public void showFMMProgressNotification(int progress) {

        final String channelID = "com.samsung.knox.securefolder.notification_for_progress";

        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(SFApplication.getAppContext(), channelID);

        String time = DateFormat.format("HH:mm", System.currentTimeMillis()).toString();

        Intent intent = new Intent(SFApplication.getAppContext(), SFFMMBackup.class);
        intent.setAction("fmm_cancel_backup_from_bnr");
        PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteViews notificationLayout = new RemoteViews(SFApplication.getAppContext().getPackageName(),
                R.layout.custom_notification);
        notificationLayout.setImageViewResource(R.id.notif_icon, R.drawable.stats_notify_bnr);
        notificationLayout.setTextViewText(R.id.notif_time, time);
        notificationLayout
                .setTextViewText(R.id.apphome_app_update_download_noti_download_count_number, "");
        notificationLayout.setTextViewText(R.id.notif_text,
                getString(R.string.remote_backup_progress));
        notificationLayout
                .setTextViewText(R.id.apphome_app_update_download_noti_app_size, progress + "%");
        notificationLayout.setProgressBar(R.id.notif_progress_bar, 100, progress, false);
        notificationLayout.setOnClickPendingIntent(R.id.cancel_button,
                pendingIntent);
        notificationBuilder.setContentTitle(getString(R.string.sf_app_name))
                .setSmallIcon(R.drawable.ic_notification_badge)
                .setColor(getColor(R.color.noti_progress_color))
                .setOngoing(true)
                .setContent(notificationLayout);

        notificationManager.notify(3, notificationBuilder.build());
    }

    /**
     * Returns null for null quota details; otherwise it fills four entries. Container usage is
     * looked up by MetaManager's container id, and current-device usage by that id together with
     * this device's id.
     */
    private HashMap<String, Long> fillUsageMap(QuotaDetails quotaDetails) {
        HashMap<String, Long> map = null;
        if (quotaDetails != null) {
            map = new HashMap<String, Long>();
            map.put("total_quota", quotaDetails.getQuotaAvailable());
            map.put("total_usage", quotaDetails.getTotalQuotaUsage());
            map.put("container_usage", quotaDetails.getKnoxQuotaUsage(
                    mMetaManager.getCID()));
            map.put("current_device_usage", quotaDetails.getCurrentUsage(
                    mMetaManager.getCID(), CommonUtil.getDeviceID(mContext)));
            KnoxLog.f(TAG, "[SFBNR], QuotaDetail ? : " + map.size());
        }
        return map;
    }

    /**
     * Callback for the controller's answer to the backup request from startBackup. On success it
     * starts the backup; on failure it cancels the running local backup first.
     */
    ControllerRequest controlRequest = new ControllerRequest() {
        @Override
        public void requestSuccess() {
            // Keeps only keys whose package is installed. If at least one remains, it starts the
            // BNRManager backup, shows 0% progress and reports status 0. If every package is
            // missing it reports 304, and if the list is null or empty it reports 305, resetting
            // the controller in both cases. The list is emptied afterwards and onOpStart is called
            // with the resulting status.
            int opStatus;
            if (backupSourceList != null && backupSourceList.size() > 0) {
                KnoxLog.f(TAG, "[SFBNR] - FMM, SourceList ? " + backupSourceList.size());
                BackupSelection selection = new BackupSelection();
                for (String key : backupSourceList) {
                    KnoxLog.f(TAG, "[SFBNR] - FMM, key : " + key);
                    if (BNRUtils.isInstalledApplication(mMetaManager.getSourcePackageMap().get(key))) {
                        selection.setSelection(key);
                    }
                }
                if(selection.getSelection().size() > 0) {
                    KnoxLog.f(TAG, "[SFBNR] - FMM, Permission Granted ? " + true);

                    // The receiver must be registered before startBackUp, so that early progress
                    // and failure codes reach onResponse.
                    bnrManager.setReceiver(SFFMMBackup.this.getClass().getSimpleName(), mReceiver);
                    bnrManager.setSelectionBackup(selection);
                    bnrManager.startBackUp();

                    opStatus = 0;
                    showFMMProgressNotification(0);
                    KnoxLog.f(TAG, "[SFBNR] - FMM, isBackupStarted ? " + 0);
                } else {
                    KnoxLog.f(TAG, "[SFBNR]- FMM, Selected APK is uninstalled from device");
                    opStatus = 304;
                    mController.reset();
                }
                backupSourceList.clear();
            } else {
                KnoxLog.f(TAG, "[SFBNR]- FMM, No item is selected");
                opStatus = 305;

                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                        "[" + TAG + "] Request Success from controller,no item selected");
                mController.reset();
                if (backupSourceList != null) {
                    backupSourceList.clear();
                }
            }

            try {
                opObs.onOpStart(opStatus, "BACKUP");
            } catch (RemoteException e) {
                KnoxLog.f(TAG, "[SFBNR]- FMM,Error Message : " + e.getMessage());
            }
        }

        @Override
        public void requestFailed(String request) {
            KnoxLog.f(TAG, "Backup failed reason : " + request);
            KnoxLog.f(TAG, "cancel all types of backup and start fmm backup");
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Cancel local backup called for FMM case");
            cancelLocalBackup();
        }
    };

}
