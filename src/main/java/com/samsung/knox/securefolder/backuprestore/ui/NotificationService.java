/*
 * Runs as a started foreground service that shows the progress and result notifications for Secure
 * Folder backup and restore. onCreate registers a StatusReceiver with BNRManager, so status codes
 * reach onResponse. onStartCommand either clears the notifications or posts a first progress
 * notification chosen from the request type and the backup flag. onResponse then turns each result
 * code into progress updates, broadcasts, state resets on MetaManager and FrontController, and
 * final notifications. Progress always uses ID 2 through startForeground, and results use ID 1.
 * The shared mBuilder and notificationMgr let later progress codes update whichever builder a show
 * method built last.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.core.app.NotificationCompat;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.StatusReceiver;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

public class NotificationService extends Service implements StatusReceiver.ResponseListener{

    /**
     * Log tag taken from the class's simple name, also used as the receiver key in BNRManager.
     */
    private static final String TAG = NotificationService.class.getSimpleName();
    /**
     * ID for final result notifications (success, failure, restored categories), posted with
     * notify so they outlive the service.
     */
    public static final int NOTIFICATION_ID = 1;
    /**
     * ID for the ongoing progress notification; every startForeground progress call reuses it, so
     * each update replaces the previous one.
     */
    public static final int NOTIFICATION_PROGRESS_ID = 2;
    /**
     * Set in onCreate; the same instance is used in onDestroy to unregister the receiver.
     */
    BNRManager bnrManager;
    StatusReceiver mReceiver;
    private MetaManager mMetaManager;
    private FrontController mController;
    /**
     * The builder most recently created by a show method; updateNotificationProgress only changes
     * its text and bar, so the channel and title come from whichever show method ran last.
     */
    NotificationCompat.Builder mBuilder;

    /**
     * Captured from the restore start intent and passed back to KnoxActivity when a restore
     * failure notification is tapped.
     */
    private boolean selectFragment  = false;


    @Override
    public void onCreate() {
        super.onCreate();
        mMetaManager = MetaManager.getInstance(this);
        mController = FrontController.getInstance(this);
        // Marks the service as running for other code that reads MetaManager; onDestroy sets it
        // back to false.
        mMetaManager.setServiceActive(true);
        // The no-argument Handler binds to the thread that runs onCreate, which is the service's
        // main thread.
        mReceiver = new StatusReceiver(new Handler());
        mReceiver.setReceiver(this);
        bnrManager = BNRManager.getInstance(this);
        // The receiver is keyed by the simple class name, and onDestroy removes it with the same
        // key, so the two calls must use matching names.
        bnrManager.setReceiver(getClass().getSimpleName(), mReceiver);
    }

    /**
     * @param NotificationID for getting the exact notification
     */
    private void cancelExistingNotification(final int NotificationID) {
        // Reassigns the shared manager field before cancelling, so this helper works even if no
        // notification was built yet.
        notificationMgr = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        notificationMgr.cancel(NotificationID);
    }

    @Override
    public int onStartCommand(final Intent intent,final int flags,final int startId) {
        // A null intent is ignored, so the service stays up without showing anything.
        if (intent != null) {
            if (intent.getAction() != null && intent.getAction().equals("CANCEL_NOTIFICATION")) {
            	// from_heads_up only adds an analytics event; the cancel steps below run either
            	// way.
            	Boolean fromHeadsup = intent.getBooleanExtra("from_heads_up", false);
            	if (fromHeadsup) {
            		SALogging.getInstance().insertEventLog("200", "2024");
            	}
                // Both IDs are cleared before stopSelf, so neither a progress nor a result
                // notification is left behind.
                cancelExistingNotification(NOTIFICATION_PROGRESS_ID);
                cancelExistingNotification(NOTIFICATION_ID);
                stopSelf();
            } else {
            	// Defaults to true, so a start intent without is_Backup is handled as a backup.
            	boolean isBackupState = intent.getBooleanExtra("is_Backup", true);
            	int action = mController.getAction();
                KnoxLog.f(TAG, "operation action state: " + action);
                // Action 0 means no operation is running (onResponse sets it to 0 when an
                // operation ends), so no notification is posted.
                if (action != 0) {
                	// Request type 105 on restore and 103 on backup get indeterminate
                	// notifications; every other type falls through to showNotification with the
                	// progress values stored in MetaManager.
                	if (!isBackupState && mController.getRequestType() == 105) {
                		startSmartSwitchRestoreNoti();
                	} else if (isBackupState && mController.getRequestType() == 103) {
                		startSmartSwitchBackupProgressNoti();
                	} else if(isBackupState) {
                		showNotification(mMetaManager.getCurrentProgress(),
                        		true,mMetaManager.getMaxRelativeBackupProgress());
                	} else {
                		// Only the restore path updates selectFragment, so on backup it keeps its
                		// last value.
                		selectFragment = intent.getBooleanExtra("select_fragment", false);
                		showNotification(mMetaManager.getCurrentProgress(),
                        		false,mMetaManager.getMaxRelativeRestoreProgress());
                	}
                }
            }
        }
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service,
        // and a later status code needs a fresh start.
        return START_NOT_STICKY;
    }

    /**
     * Shared manager, reassigned by each show method and by onResponse; updateNotificationProgress
     * skips work while it is null.
     */
    NotificationManager notificationMgr;

    /**
     * Builds an indeterminate, ongoing progress-channel notification and promotes the service to
     * the foreground under the progress ID.
     */
    private void startSmartSwitchBackupProgressNoti() {
    	notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(SFApplication.getAppContext(), "com.samsung.knox.securefolder.notification_for_progress");

        mBuilder.setContentTitle(getString(R.string.remote_backup_progress))
		.setProgress(0, 0, true)
		.setSmallIcon(R.drawable.ic_notification_badge)
		.setColor(getColor(R.color.noti_progress_color))
		.setOngoing(true)
		.setAutoCancel(true);

        startForeground(NOTIFICATION_PROGRESS_ID, mBuilder.build());
    }

    private void startSmartSwitchRestoreNoti() {
    	notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(SFApplication.getAppContext(), "com.samsung.knox.securefolder.notification_information");
        // getProcessedSource returns -1 when nothing is being processed; otherwise it is used as a
        // string resource ID. The fallback title names Secure Folder.
        String source = mMetaManager.getProcessedSource() == -1 ? this.getString(R.string.secure_folder) : this.getString(mMetaManager.getProcessedSource());

        mBuilder.setContentTitle(getString(R.string.restoring_data_local, source))
		.setProgress(0, 0, true)
		.setSmallIcon(R.drawable.ic_notification_badge)
		.setColor(getColor(R.color.noti_progress_color))
		.setOngoing(true)
		.setAutoCancel(true);

        startForeground(NOTIFICATION_PROGRESS_ID, mBuilder.build());
    }

    /**
     * Shown for code 231 to name the app currently being restored; it rebuilds mBuilder, so later
     * progress updates keep this title.
     */
    private void showSmartSwitchRestoreProgressNoti(String appName) {
    	notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(SFApplication.getAppContext(), "com.samsung.knox.securefolder.notification_for_progress");

        mBuilder.setContentTitle(getString(R.string.restoring_data_local, appName))
		.setProgress(0, 0, true)
		.setSmallIcon(R.drawable.ic_notification_badge)
		.setColor(getColor(R.color.noti_progress_color))
		.setOngoing(true)
		.setAutoCancel(true);

        startForeground(NOTIFICATION_PROGRESS_ID, mBuilder.build());
    }

    /**
     * Notifies the UI handler, if any, that the state has changed.
     */
    private void sendUIUpdateEvent(){
        // The handler comes from MetaManager and may be null when no UI has registered one. An
        // empty message only tells the UI to re-read its state.
        Handler handler = mMetaManager.getHandler();
        if(handler!=null){
            Message message = Message.obtain();
            handler.sendMessage(message);
            KnoxLog.i("NotificationService","send Message");
        }
    }

    /**
     * Dispatches on the status code. Completion codes reset the controller action to 0, clear
     * MetaManager state and post a result under ID 1. Size and progress codes update the ID 2 bar.
     * Other codes post per-app or device-transfer notifications or stop the service. Codes not
     * listed are ignored.
     */
    @Override
    public void onResponse(final int ResultCode, final Bundle data) {
        float currentProgress;
        KnoxLog.f(TAG, "Service:ResultCode : "+ResultCode+" Action  :"+mController.getAction());
        notificationMgr = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        // Restore finished: broadcast first, then reset the action and MetaManager, cancel the old
        // result notification, post success, and notify the UI last so it reads the cleared state.
        if (ResultCode == 10) {
            Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("com.samsung.knox.securefolder.ACTION_RESTORE_COMPLETED");
			sendBroadcast(broadcastIntent);
            mController.setAction(0);
            mMetaManager.resetRestoreFlag();
            mMetaManager.clear();
            notificationMgr.cancel(NOTIFICATION_ID);
            BNRUtils.saveMobileDataPreference(this, false);
            showSuccessNotification(false);
            mMetaManager.setHideClicked(false);
            sendUIUpdateEvent();
        } else if (ResultCode == 11) {
            Intent intent = new Intent();
            intent.setAction("com.samsung.knox.securefolder.ACTION_RESTORE_FAILED");
            sendBroadcast(intent);
            if (mController.getAction() == 1) {
                mController.setAction(0);
                notificationMgr.cancel(NOTIFICATION_ID);
                MetaManager.getInstance(SFApplication.getAppContext()).setOperationFail(true);
                mMetaManager.resetRestoreFlag();
                mMetaManager.clear();
                BNRUtils.saveMobileDataPreference(this, false);
                showFailureNotification(false);
                sendUIUpdateEvent();
            }
        } else if (ResultCode == 0) {
            Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("com.samsung.knox.securefolder.ACTION_BACKUP_COMPLETED");
			sendBroadcast(broadcastIntent);
            mController.setAction(0);
            mMetaManager.resetBackupFlag();
            mMetaManager.clear();
            notificationMgr.cancel(NOTIFICATION_ID);
            BNRUtils.saveMobileDataPreference(this, false);
            showSuccessNotification(true);
            mMetaManager.setHideClicked(false);
            sendUIUpdateEvent();
        } else if (ResultCode == 1) {
            Intent intent = new Intent();
            intent.setAction("com.samsung.knox.securefolder.ACTION_BACKUP_FAILED");
            sendBroadcast(intent);
            KnoxLog.d("KnoxBNR", "Notification service Backup fail- request cancel");
            BNRManager.getInstance(SFApplication.getAppContext()).cancelBackup();
        } else if (ResultCode == 203) {
            final int action = FrontController.getInstance(SFApplication.getAppContext()).getAction();
            long maxBackupProgress;
            float maxRelativeBackupProgress;
            if (action == -1) {
                maxBackupProgress = mMetaManager.getMaxBackupProgress();
                // The size is converted to kilobytes by integer division, matching the /1024
                // applied to each progress value in codes 202 and 206.
                maxBackupProgress = maxBackupProgress/1024;

                // Add a 1% margin (at least 1) to the total size
                int increment_value = (int)(maxBackupProgress * 0.01F);
                // Adds a margin of 1% with a floor of 1, for example 50 KB gives 0, so the total
                // becomes 51, while 1000 KB gives 10, so the total becomes 1010. Backup progress
                // then stays just under the maximum.
                maxBackupProgress = maxBackupProgress + (increment_value <= 0 ? 1 : increment_value);


                // values[0] becomes the stored relative maximum; values[1] is passed as the second
                // argument of setProgressParams, where codes 202 and 206 pass the stored size
                // flag.
                float[] values = mMetaManager.computeMax(maxBackupProgress, true);
                maxRelativeBackupProgress = values[0];
                mMetaManager.setMaxRelativeBackupProgress(maxRelativeBackupProgress);
                // The title is only changed when a builder already exists, for example from
                // onStartCommand.
                if (mBuilder != null && notificationMgr != null) {
                    mBuilder.setContentTitle(getString(R.string.backup_progress_msg));
                }
                // Passing 0 as the current size restarts the bar at its start for the new total.
                currentProgress = mMetaManager.setProgressParams(0L,(int)values[1]);

                updateNotificationProgress(currentProgress, maxRelativeBackupProgress, true);
            } else if (action == 1) {
                // Restore uses the same kilobyte conversion but adds no margin.
                long maxRestoreProgress = mMetaManager.getMaxRestoreProgress();
                maxRestoreProgress = maxRestoreProgress/1024;
                float[] values = mMetaManager.computeMax(maxRestoreProgress, false);
                float maxRelativeRestoreProgress = values[0];
                mMetaManager.setMaxRelativeRestoreProgress(maxRelativeRestoreProgress);
                if (mBuilder != null && notificationMgr != null) {
                    mBuilder.setContentTitle(getString(R.string.downloading_backup_data));
                }
                currentProgress = mMetaManager.setProgressParams(0L,(int)values[1]);
                updateNotificationProgress(currentProgress, maxRelativeRestoreProgress, false);
            }
        } else if (ResultCode == 206) {
            // current_total is read as a float in bytes and brought to kilobytes, the same unit as
            // the maximum set in code 203.
            float progressSize = data.getFloat("current_total");
            float maxRelativeRestoreProgress = mMetaManager.getMaxRelativeRestoreProgress();
            int sizeFlag = mMetaManager.getRestoreSizeFlag();
            progressSize = progressSize/1024;
            currentProgress = mMetaManager.setProgressParams(progressSize,sizeFlag);

            updateNotificationProgress(currentProgress, maxRelativeRestoreProgress,false);
        } else if (ResultCode == 202) {
            // Backup reports current_total as a long, which is widened to float before the
            // kilobyte division.
            float progressSize = data.getLong("current_total");
            float maxBackupProgress = mMetaManager.getMaxRelativeBackupProgress();
            int sizeFlag = mMetaManager.getBackupSizeFlag();
            progressSize = progressSize/1024;
            currentProgress = mMetaManager.setProgressParams(progressSize,sizeFlag);
            updateNotificationProgress(currentProgress, maxBackupProgress,true);
        } else if (ResultCode == 211
        		|| ResultCode == 204) {
        	int action = FrontController.getInstance(SFApplication.getAppContext()).getAction();
        	float progress = 0;
        	boolean isBackup = false;
            if (action == -1) {
            	progress = mMetaManager.getMaxRelativeBackupProgress();
            	isBackup = true;
            } else if (action == 1) {
            	progress = mMetaManager.getMaxRelativeRestoreProgress();
            	isBackup = false;
            }
            mMetaManager.setCurrentProgress(progress);
            updateNotificationProgress(progress, progress, isBackup);
        } else if (ResultCode == 4) {
            mController.setAction(0);
            BNRUtils.saveMobileDataPreference(this, false);
            sendUIUpdateEvent();
            notificationMgr.cancel(NOTIFICATION_ID);
            stopSelf();
        }else if(ResultCode == 210){
            cancelExistingNotification(NOTIFICATION_PROGRESS_ID);
            cancelExistingNotification(NOTIFICATION_ID);
            stopSelf();
        }  else if (ResultCode == 3) {
            mMetaManager.resetBackupFlag();
            mMetaManager.clear();
            Intent intent = new Intent();
            intent.setAction("com.samsung.knox.securefolder.ACTION_BACKUP_CANCELLED");
            sendBroadcast(intent);
            KnoxLog.d("KnoxBNR", "Notification service - Action backup cancel completed");
            int action = FrontController.getInstance(SFApplication.getAppContext()).getAction();
            if (action == -1) {
                KnoxLog.d("KnoxBNR", "Notification service Backup fail- Cancel completed");
                mController.setAction(0);
                notificationMgr.cancel(NOTIFICATION_ID);
                MetaManager.getInstance(SFApplication.getAppContext()).setOperationFail(true);
                BNRUtils.saveMobileDataPreference(this, false);
                showFailureNotification(true);
                sendUIUpdateEvent();
            }
        } else if (ResultCode == 218) {
            int appNameResId = data.getInt("appNameResId");
            int action = FrontController.getInstance(SFApplication.getAppContext()).getAction();
            if (action == -1) {
                showLocalBNRNotification(true, getString(appNameResId));
            }
        } else if (ResultCode == 219) {
            int appNameResId = data.getInt("appNameResId");
            int action = FrontController.getInstance(SFApplication.getAppContext()).getAction();
            if (action == 1) {
            	String appName = data.getString("appName");
            	if (appName == null || appName.isEmpty()) {
                    showLocalBNRNotification(false, getString(appNameResId));
                }
            }
        } else if (ResultCode == 12) {
        	mMetaManager.resetRestoreFlag();
        	mMetaManager.clear();
        	mController.setAction(0);
        	showFailureNotification(false);
        	sendUIUpdateEvent();
        } else if (ResultCode == 231) {
        	int inAppNameId = data.getInt("appNameResId");
        	String appName = data.getString("appName");
        	// A non-empty appName from the bundle takes priority over the resource ID.
        	String source = (appName == null || appName.isEmpty()) ? this.getString(inAppNameId) : appName;
        	showSmartSwitchRestoreProgressNoti(source);
        } else if (ResultCode == 226) {
        	// The progress notification is removed before the restored-categories summary is
        	// posted under ID 1.
        	notificationMgr.cancel(NOTIFICATION_PROGRESS_ID);
        	showSmartSwitchRestoreSuccessNoti();
        } else if (ResultCode == 232) {
        	showSmartSwitchRestoreFailureNoti();
        } else if (ResultCode == 225
        		|| ResultCode == 227
        		|| ResultCode == 233) {
        	stopForeground(true);
        	stopSelf();
        }
    }

    private void showSmartSwitchRestoreSuccessNoti() {
        stopForeground(NOTIFICATION_PROGRESS_ID);
        KnoxLog.f(TAG, " showSuccessNotification ");
        notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(SFApplication.getAppContext(), "com.samsung.knox.securefolder.notification_information");

        StringBuilder description = new StringBuilder();

        // Joins the restored category names with ", ", so a list of [Contacts, Calendar] gives
        // "Contacts, Calendar" for the expanded text, while the collapsed text uses the list's
        // toString.
        for (int i = 0; i < mMetaManager.getRestoredCategories().size(); i ++) {
        	if (i == mMetaManager.getRestoredCategories().size() - 1) {
        		description.append((String) mMetaManager.getRestoredCategories().get(i));
        	} else {
        		description.append((String) mMetaManager.getRestoredCategories().get(i));
        		description.append(", ");
        	}
        }

        mBuilder.setContentTitle(getString(R.string.data_restored))
		.setContentText(mMetaManager.getRestoredCategories().toString())
		.setStyle(new NotificationCompat.BigTextStyle().bigText(description.toString()))
		.setSmallIcon(R.drawable.ic_notification_badge)
		.setColor(getColor(R.color.noti_progress_color))
		.setAutoCancel(true);

        notificationMgr.notify(NOTIFICATION_ID, mBuilder.build());

        // The list is cleared after posting, so the next restore starts with an empty summary.
        mMetaManager.getRestoredCategories().clear();
        stopSelf();
    }

    private void showSmartSwitchRestoreFailureNoti() {
        stopForeground(NOTIFICATION_PROGRESS_ID);
        KnoxLog.f(TAG, " showSmartSwitchRestoreFailureNotification ");
        notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(SFApplication.getAppContext(), "com.samsung.knox.securefolder.notification_information");
        // Picks the tablet or phone wording for the hint to back up on the old device.
        String description = getString(BNRUtils.isTabletModel() ? R.string.try_backing_up_securefolder_on_old_device_tablet_msg : R.string.try_backing_up_securefolder_on_old_device_msg);
        mBuilder.setContentTitle(getString(R.string.could_not_restore))
		.setContentText(description)
		.setStyle(new NotificationCompat.BigTextStyle().bigText(description))
		.setSmallIcon(R.drawable.ic_notification_badge)
		.setColor(getColor(R.color.noti_progress_color))
		.setAutoCancel(true);

        notificationMgr.notify(NOTIFICATION_ID, mBuilder.build());

        mMetaManager.getRestoredCategories().clear();
        stopSelf();
    }

    /**
     * Method to show notification at notification bar depending on the state
     */
    private void showNotification(float progress,boolean isBackupState,float maxRelativeProgress) {
        notificationMgr = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(SFApplication.getAppContext(), "com.samsung.knox.securefolder.notification_for_progress");
        String processedApp = null;
        // A maximum of 0 means the total size is not known yet, so the else branch shows an
        // indeterminate bar with a connecting title.
        if(maxRelativeProgress!=0) {
            if (isBackupState) {
            	int inAppNameId = mMetaManager.getProcessedSource();
            	if (inAppNameId != -1) {
            		processedApp = this.getString(inAppNameId);
            		mBuilder.setContentTitle(getString(R.string.collecting_data, processedApp))
					.setProgress(0, 0, false)
					.setSmallIcon(R.drawable.ic_notification_badge)
					.setColor(getColor(R.color.noti_progress_color))
					.setOngoing(true)
					.setAutoCancel(true);
            	} else {

                // Builds the progress detail text for the backup case from MetaManager.
                String content_detail = mMetaManager.setProgressNumberparams(true);

                mBuilder.setContentTitle(isBackupState ? getString(R.string.backup_progress_msg) : getString(R.string.downloading_backup_data))
                .setContentText(content_detail)
			    .setProgress((int)(maxRelativeProgress * 100), (int)(progress * 100), false)
			    .setSmallIcon(R.drawable.ic_notification_badge)
			    .setOngoing(true)
			    .setAutoCancel(true);
            	}
            } else {
            	if (mMetaManager.getProcessedSource() != -1) {
            		// Restore uses the stored app name text, while backup resolves
            		// getProcessedSource as a string resource.
            		processedApp = mMetaManager.getAppNameOnRestoringProgress();
            		mBuilder.setContentTitle(getString(R.string.restoring_data_local, processedApp))
					.setProgress(0, 0, false)
					.setSmallIcon(R.drawable.ic_notification_badge)
					.setColor(getColor(R.color.noti_progress_color))
					.setOngoing(true)
					.setAutoCancel(true);
				} else {
					String content_detail = mMetaManager.setProgressNumberparams(false);

	                mBuilder.setContentTitle(isBackupState ? getString(R.string.backup_progress_msg) : getString(R.string.downloading_backup_data))
	                .setContentText(content_detail)
				    .setProgress((int)(maxRelativeProgress * 100), (int)(progress * 100), false)
				    .setSmallIcon(R.drawable.ic_notification_badge)
                    .setColor(getColor(R.color.noti_progress_color))
				    .setOngoing(true)
				    .setAutoCancel(true);
				}
            }
        } else {
        	int source = mMetaManager.getProcessedSource();
        	// The default title is used unless a source is set, in which case it names the app
        	// being collected or restored.
        	String appName = this.getString(R.string.connecting_to_server);
			if (isBackupState) {
				if (source != -1) {
					String name = this.getString(source);
					appName = this.getString(R.string.collecting_data, name);
				}
        	} else {
        		if (source != -1) {
        			appName = this.getString(R.string.restoring_data_local, mMetaManager.getAppNameOnRestoringProgress());
        		}
        	}

            KnoxLog.f(TAG, "Processed App ");
            mBuilder.setContentTitle(appName)
            .setSmallIcon(R.drawable.ic_notification_badge)
            .setColor(getColor(R.color.noti_progress_color))
			.setProgress(0, 0, true)
			.setOngoing(true)
			.setAutoCancel(true);
        }
        // A tap opens KnoxActivity with the backup flag. SINGLE_TOP reuses the activity if it is
        // already on top, and FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent
        // with request code 0.
        Intent intent = new Intent(this, KnoxActivity.class);
        if(isBackupState){
            intent.putExtra("is_backup",true);
        }else {
            intent.putExtra("is_backup",false);
        }
        intent.putExtra("from_notification",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(SFApplication.getAppContext(), 0,
        		intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingNotificationIntent);

        // Posting through startForeground keeps the service in the foreground while the operation
        // runs.
        startForeground(NOTIFICATION_PROGRESS_ID, mBuilder.build());


    }

    /**
     * Posts the final success notification under ID 1 and stops the service.
     */
    private void showSuccessNotification(boolean isBackUp) {
        stopForeground(NOTIFICATION_PROGRESS_ID);
        KnoxLog.f(TAG," showSuccessNotification ");
        notificationMgr = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(SFApplication.getAppContext(), "com.samsung.knox.securefolder.notification_information");
        Intent intent = new Intent(this, KnoxActivity.class);
        intent.putExtra("is_backup",isBackUp);
        int failedAppsSize = mMetaManager.getFailedAppsRestoreList().size();
        // Any failed apps override the normal title, and the text picks the singular or plural
        // form by count (1 vs more than 1).
        if(failedAppsSize > 0){
            mBuilder.setContentTitle(getString(R.string.could_not_restore_apps))
			        .setContentText(getString(failedAppsSize > 1 ? R.string.could_not_restore_apps_desc : R.string.could_not_restore_app_desc_one_app));
        }else{
            mBuilder.setContentTitle(isBackUp ? getString(R.string.backup_complete) : getString(R.string.data_restored));
        }
        // For request type 105 the tap action is an empty immutable intent, so only other request
        // types link back to KnoxActivity.
        if (FrontController.getInstance(getApplicationContext()).getRequestType() == 105) {
        	mBuilder.setSmallIcon(R.drawable.ic_notification_badge)
			.setColor(getColor(R.color.noti_progress_color))
			.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE))
			.setAutoCancel(true);
        } else {
        	mBuilder.setSmallIcon(R.drawable.ic_notification_badge)
			.setColor(getColor(R.color.noti_progress_color))
			.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
			.setAutoCancel(true);
        }

        notificationMgr.notify(NOTIFICATION_ID, mBuilder.build());
        stopSelf();
    }

    /**
     * Shows an indeterminate "collecting" or "restoring" notification for one app. It rebuilds
     * mBuilder, so any later progress updates keep this title.
     */
    private void showLocalBNRNotification(boolean backup, String appName){
        KnoxLog.f(TAG," showLocalBNRNotification ");
        notificationMgr = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(SFApplication.getAppContext(), "com.samsung.knox.securefolder.notification_for_progress");

        Intent intent = new Intent(this, KnoxActivity.class);
        intent.putExtra("is_backup", backup);
        intent.putExtra("from_notification", true);

        // Both branches build the same notification; only the non-105 branch adds a tap action to
        // KnoxActivity.
        if (FrontController.getInstance(getApplicationContext()).getRequestType() == 105) {
        	mBuilder.setContentTitle(backup ? getString(R.string.collecting_data, appName) : getString(R.string.restoring_data_local, appName))
			.setSmallIcon(R.drawable.ic_notification_badge)
			.setColor(getColor(R.color.noti_progress_color))
			.setProgress(0, 0, true)
			.setOngoing(true)
			.setAutoCancel(true);
		} else {
			mBuilder.setContentTitle(backup ? getString(R.string.collecting_data, appName) : getString(R.string.restoring_data_local, appName))
			.setSmallIcon(R.drawable.ic_notification_badge)
			.setColor(getColor(R.color.noti_progress_color))
			.setProgress(0, 0, true)
			.setOngoing(true)
			.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
			.setAutoCancel(true);
		}

        startForeground(NOTIFICATION_PROGRESS_ID, mBuilder.build());
    }

    /**
     * Posts the backup or restore failure notification under ID 1 and stops the service.
     */
    private void showFailureNotification(boolean isBackUp) {
        KnoxLog.f(TAG," showFailureNotification ");


        notificationMgr = (NotificationManager) getSystemService(this.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(SFApplication.getAppContext(), "com.samsung.knox.securefolder.notification_information");

        // Error status 325 selects the calendar-permission wording; otherwise the text depends on
        // network state, with a no-network message when disconnected.
        if (mMetaManager.getErrorStatus() == 325) {
        	mBuilder.setContentTitle(isBackUp ? getString(R.string.calender_error_backup) : getString(R.string.calender_error_restore))
			.setContentText(getString(R.string.calender_permission_error_msg))
			.setSmallIcon(R.drawable.ic_notification_badge)
			.setColor(getColor(R.color.noti_progress_color))
			.setOngoing(false)
			.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		} else {
			mBuilder.setContentTitle(isBackUp ?
                    getString(R.string.could_not_backup) : getString(R.string.could_not_restore))
                    .setContentText(BNRUtils.isConnected(this)?
                    (isBackUp?getString(R.string.unknow_error):getString(R.string.unknow_error_restore)):
                    getString(R.string.network_not_available_dialog_body))
			.setSmallIcon(R.drawable.ic_notification_badge)
            .setColor(getColor(R.color.noti_progress_color))
			.setOngoing(false)
            .setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
		}

        // This KnoxActivity intent replaces the placeholder content intent set above, so every
        // failure notification opens the failure dialog with a title, a message and
        // network-failure flags.
        Intent intent = new Intent(this, KnoxActivity.class);
        if(isBackUp) {
            intent.putExtra("is_backup", true);
            intent.putExtra("title", getString(R.string.backup_failed_dialog_header));
            if(!BNRUtils.isConnected(this)){
                intent.putExtra("isNetworkFail",true);
                // Recording the network failure in MetaManager lets the UI show it even if the
                // notification is never tapped.
                mMetaManager.setNetworkFailState(true);
                intent.putExtra("message", getString(R.string.network_not_available_dialog_body));
            }else {
                intent.putExtra("isNetworkFail",false);
                intent.putExtra("message", getString(R.string.unknow_error));
            }
        } else {
            intent.putExtra("is_backup", false);
            intent.putExtra("select_fragment", selectFragment);
            intent.putExtra("title", getString(R.string.restore_failed_dialog_header));
            if(!BNRUtils.isConnected(this)){
                intent.putExtra("isNetworkFail",true);
                mMetaManager.setNetworkFailState(true);
                intent.putExtra("message", getString(R.string.network_not_available_dialog_body));
            }else {
                intent.putExtra("isNetworkFail",false);
                intent.putExtra("message", getString(R.string.unknow_error_restore));
            }
        }
        intent.putExtra("from_notification",true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingNotificationIntent = PendingIntent.getActivity(SFApplication.getAppContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingNotificationIntent);
        // The failure is posted by promoting it to the foreground under the result ID.
        startForeground(NOTIFICATION_ID, mBuilder.build());
        stopForeground(NOTIFICATION_PROGRESS_ID);
        stopSelf();
    }

    /**
     * Only updates an existing builder while an operation is running (action not 0), so codes that
     * arrive after completion do not bring back a finished notification.
     */
    private void updateNotificationProgress(float progress, float maxRelativeProgress,boolean isBackupState) {
        if(mController.getAction()!=0 &&
		        mBuilder!=null&&notificationMgr !=null){
            String content_detail = mMetaManager.setProgressNumberparams(isBackupState);
            mBuilder.setContentText(content_detail);
            // Uses the same ×100 integer scaling as showNotification, so the bar matches the first
            // post.
            mBuilder.setProgress((int)(maxRelativeProgress * 100), (int)(progress * 100), false);
            startForeground(NOTIFICATION_PROGRESS_ID, mBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        KnoxLog.f(TAG,"Service:onDestroy");
        // Clears the running flag and the progress notification, and unregisters the receiver with
        // the same key used in onCreate. Result notifications under ID 1 remain.
        mMetaManager.setServiceActive(false);
        cancelExistingNotification(NOTIFICATION_PROGRESS_ID);
        bnrManager.removeReceiver(this.getClass().getSimpleName());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Binding is not supported; the service is only driven by start intents and status codes.
        return null;
    }

}
