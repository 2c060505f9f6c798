/*
 * Runs a started service that downloads and installs a Secure Folder APK update while showing its
 * progress in notification 1021. onStartCommand clears old state and calls triggerDownload, whose
 * UpdateURLFetcher reports through mDownloadCheckCallBack; if a download is available, an
 * UpdateDownloader streams the file, feeding progressCallback and finally mDownloadCallBack, which
 * records state 2 and installs the APK through reflected package-manager calls. Progress and phase
 * changes reach the notification through DownloadProgressHandler, and a failed install reaches
 * handleInstallationFailure through InstallationFailurehandler. The shared-preference key
 * UPDATE_CURRENT_STATE tracks the phase: 1 while fetching or downloading, 2 after the download,
 * and -1 after a failure or onDestroy.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings.update;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver2;
import android.content.pm.reflection.IPackageManagerReflection;
import android.content.pm.reflection.PackageManagerReflection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.os.reflection.ServiceManagerReflection;
import androidx.core.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks.DownloadCallBack;
import com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks.DownloadCheckCallBack;
import com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks.ProgressUpdateCallBack;
import com.samsung.knox.securefolder.containeragent.ui.settings.update.callbacks.StopSFUpdateCallBack;
import com.samsung.knox.securefolder.util.WeakReferenceHandler;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class SecureFolderUpdateService extends Service {
    private static final String TAG = "SecureFolderUpdateService";
    /**
     * Passed to setProcessImportant both by the true call in onCreate and by the false call in
     * onDestroy, so the second call refers to the same request.
     */
    private final IBinder mForegroundToken = new Binder();
    /**
     * Set on the first onStartCommand and never cleared in this class, so only the first start of
     * a service instance begins a download.
     */
    private boolean isServiceRunning = false;
    private Context mContext = null;
    private NotificationCompat.Builder noti_builder = null;
    private NotificationManager notificationManager = null;
    private Handler mDownloadHandler = null;
    private Handler mInstallationFailureHandler = null;
    private UpdateDownloader mUpdateDownloader = null;
    private SecureFolderUpdateNetworkStateHandler mSecureFolderUpdateNetworkStateHandler = null;
    /**
     * Number of progress messages swallowed since the last one sent; sendMessageToHandler lets one
     * through after 200 have been counted.
     */
    private int mByteCount = 0;
    /**
     * Expected size taken from the download info's content size; updateProgress divides by it to
     * get the percentage.
     */
    private long mTotalDownloadSize = 0;
    /**
     * Bytes received so far, summed by progressCallback; on a resumed download it first receives
     * the length already on disk, which UpdateDownloader publishes before fetching.
     */
    private long mCurrDownloadSize = 0;
    /**
     * Upper bound for a single wait on the install observer in installSFApkInternal.
     */
    private static final long INSTALLATION_WAIT_TIME = 3 * 60 * 1000l;// 3 minutes

    public DownloadCheckCallBack mDownloadCheckCallBack = new DownloadCheckCallBack() {
        @Override
        public void onCompletingDownloadCheck(SecureFolderUpdateInfo knoxUpdateInfo) {
            if (knoxUpdateInfo != null) {
                if (knoxUpdateInfo.getHttpResponseCode() == 0) {
                    DownloadInfo downloadInfo = knoxUpdateInfo.getDownloadInfo();
                    String appId = knoxUpdateInfo.getAppId();

                    // A missing DownloadInfo is treated as result code 3, which fails the check
                    // below and stops the service; only code 1 starts a download.
                    String resultCode = downloadInfo == null ? Integer.toString(3) : downloadInfo.getResultCode();
                    int downloadResult = Integer.parseInt(resultCode);

                    if (downloadResult == 1) {
                        Log.d(TAG, "onCompletingDownloadCheck:"
                                        + "DowloadAvailable Pkg: " + appId);
                        // The content size string is parsed as an int here, and the downloader
                        // parses the same string to judge the file already on disk.
                        mTotalDownloadSize = Integer.parseInt(downloadInfo
                                .getContentSize());
                        // The downloader reports each chunk to progressCallback and its final
                        // outcome to mDownloadCallBack.
                        mUpdateDownloader = new UpdateDownloader(
                                mDownloadCallBack,
                                progressCallback, mContext);
                        mUpdateDownloader.execute(downloadInfo);
                    } else {
                        Log.d(TAG, "onCompletingDownloadCheck:"
                                        + "No Download URL for Pkg: " + appId);
                        stopSFUpdateCallBack.onStopUpdateCalled();
                    }
                } else {
                    // A nonzero response code from the fetch takes the same stop path:
                    // notification removed, then stopSelf.
                    stopSFUpdateCallBack.onStopUpdateCalled();
                }
            } else {
                Log.d(TAG, "onCompletingDownloadCheck: knoxUpdateInfo is null");
                removeNotification(mContext);
                stopSelf();
            }
        }
    };

    public DownloadCallBack mDownloadCallBack = new DownloadCallBack() {

        // UpdateDownloader calls this from its worker thread, so the install below, including its
        // wait of up to three minutes, blocks that thread rather than the main thread.
        @Override
        public void onDownloadCompleted(DownloadInfo downloadInfo) {
            Log.d(TAG, "onDownloadCompleted()");
            if (downloadInfo != null) {
                if (downloadInfo.getHttpResponseCode() == 0) {
                    String downloadName = downloadInfo.getProductName();
                    Log.d(TAG, "onDownloadCompleted:appName: "
                            + downloadName);

                    // update current state
                    SFUpdateUtils.getSharedPref(mContext).edit().putInt("UPDATE_CURRENT_STATE", 2).apply();

                    // Message 1 passes through the throttle and may only be counted; message 2 is
                    // always sent, clears the counters and the progress handler, and switches the
                    // notification to the indeterminate installing state.
                    sendMessageToHandler(1);
                    sendMessageToHandler(2);
                    // User 0 is passed on as the target user of installPackageAsUser.
                    installSFApk(0);
                } else {
                    stopSFUpdateCallBack.onStopUpdateCalled();
                }
            }
        }
    };

    public ProgressUpdateCallBack progressCallback = new ProgressUpdateCallBack() {
        @Override
        public synchronized void onProgressUpdate(long progress) {
            // Adds each published value: a chunk length of at most 1024 bytes, or once at the
            // start of a resume the bytes already on disk.
            mCurrDownloadSize += progress;
            sendMessageToHandler(1);
        }
    };

    public StopSFUpdateCallBack stopSFUpdateCallBack = new StopSFUpdateCallBack() {
        @Override
        public void onStopUpdateCalled() {
            removeNotification(mContext);
            stopSelf();
        }
    };

    /**
     * Holds the service through WeakReferenceHandler; what 1 refreshes the size text and bar, what
     * 2 resets the download state and shows the installing notification.
     */
    private static class DownloadProgressHandler extends
            WeakReferenceHandler<SecureFolderUpdateService> {
        public DownloadProgressHandler(SecureFolderUpdateService owner) {
            super(owner);
        }

        @Override
        public void handleMessage(SecureFolderUpdateService owner, Message msg) {
            if (msg.what == 1) {
                owner.updateProgress();
            } else if (msg.what == 2) {
                owner.resetVariables();
                owner.showInstallationProgress();
            }
        }
    }

    /**
     * Handles only what 1, which installSFApkInternal sends when the install result is not 1.
     */
    private static class InstallationFailurehandler extends
            WeakReferenceHandler<SecureFolderUpdateService> {
        public InstallationFailurehandler(SecureFolderUpdateService owner) {
            super(owner);
        }

        @Override
        public void handleMessage(SecureFolderUpdateService owner, Message msg) {
            if (msg.what == 1) {
                owner.handleInstallationFailure();
            }
        }
    }

    /**
     * Shows the failure toast, records state -1, clears SF_UPDATE_AVAILABLE, then tears down the
     * same way as the other stop paths.
     */
    private void handleInstallationFailure() {
        if (mContext != null) {
            Log.i(TAG, "handleInstallationFailure()");
            Toast.makeText(mContext,
                    getResources().getString(R.string.secure_folder_update_failed_msg),
                    Toast.LENGTH_LONG).show();
            SFUpdateUtils.getSharedPref(mContext).edit().putInt("UPDATE_CURRENT_STATE", -1).apply();
            SFUpdateUtils.getSharedPref(mContext).edit().putBoolean("SF_UPDATE_AVAILABLE", false).apply();
            removeNotification(mContext);
            resetVariables();
            stopSelf();
        }
    }

    private void installSFApk(int user_id) {
        Log.i(TAG, "installSFApk()");
        // The path is the external files directory plus a fixed file name; if the directory is
        // unavailable or the lookup throws, nothing is installed and only a log line remains.
        String APK_PATH = null;
        try {
            File mFile = mContext.getExternalFilesDir(null);
            if (mFile != null) {
                APK_PATH = mFile.getAbsolutePath() + File.separator + "com.samsung.knox.securefolder.apk";
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e);
        }
        if (APK_PATH != null) {
            installSFApkInternal(APK_PATH, user_id);
        } else {
            Log.i(TAG, "APK_PATH is null!!!");
        }
    }

    /* To trigger package installation */
    private void installSFApkInternal(String path, int user_id) {
        File mFile = new File(path);
        try {
            if (mFile.exists()) {
                Log.d(TAG, "installSFApkInternal " + Uri.fromFile(mFile).getPath());
                PackageInstallObserver installObserver = new PackageInstallObserver();
                // INSTALL_REPLACE_EXISTING is read by reflection and passed as the install flags,
                // so the package replaces the one already installed.
                int installFlags = PackageManagerReflection
                        .getIntegerFieldValue("INSTALL_REPLACE_EXISTING");
                IPackageManagerReflection.installPackageAsUser(ServiceManagerReflection
                        .getService("package"), Uri.fromFile(mFile).getPath(),
                        installObserver, installFlags, mContext.getPackageName(), user_id);
                // Waits on the observer's own monitor, the one onPackageInstalled notifies. After
                // wait returns, whether by notify or by timeout, finished is forced true, so the
                // loop waits at most once; an InterruptedException skips that assignment and the
                // thread waits again.
                synchronized (installObserver) {
                    while (!installObserver.finished) {
                        try {
                            installObserver.wait(INSTALLATION_WAIT_TIME);
                            installObserver.finished = true;
                        } catch (InterruptedException e) {
                            Log.e(TAG, "Exception: " + e);
                        }
                    }
                    Log.d(TAG, "Package Installed return code is " + installObserver.result);
                    // A timeout leaves result at the observer's preset value, so unless the
                    // callback delivered 1 the failure handler runs; once onDestroy has nulled the
                    // handler, no message is sent.
                    if (installObserver.result != 1 && mInstallationFailureHandler != null) {
                        mInstallationFailureHandler.sendEmptyMessage(1);
                    }
                }
            }
        } catch (NoSuchMethodException e) {
            // Each reflection or binder failure is only logged; no failure message is sent and the
            // installing notification stays up.
            Log.e(TAG, "Exception: " + e);
        } catch (RemoteException e) {
            Log.e(TAG, "Exception: " + e);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "Exception: " + e);
        } catch (SecurityException e) {
            Log.e(TAG, "Exception: " + e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Exception: " + e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Exception: " + e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception: " + e);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "Exception: " + e);
        }
    }

    // To check installation finished or not
    private class PackageInstallObserver extends IPackageInstallObserver2.Stub {
        /**
         * Starts as the reflected INSTALL_FAILED_CONTAINER_ERROR value, or 0 if that lookup fails,
         * so it differs from 1 until onPackageInstalled stores the real code.
         */
        private int result;
        private boolean finished;

        public PackageInstallObserver() {
            try {
                result = PackageManagerReflection.getIntegerFieldValue("INSTALL_FAILED_CONTAINER_ERROR");
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "Exception: " + e);
            } catch (NoSuchFieldException e) {
                Log.e(TAG, "Exception: " + e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Exception: " + e);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Exception: " + e);
            }
        }

        @Override
        public void onPackageInstalled(String basePackageName, int returnCode, String msg,
                Bundle extras) throws RemoteException {
            // Sets both fields under the same lock installSFApkInternal waits on, and notifyAll
            // ends that wait before the timeout.
            synchronized (this) {
                finished = true;
                result = returnCode;
                notifyAll();
            }
        }

        /**
         * Left empty: this observer takes no action when the installer asks for user confirmation.
         */
        @Override
        public void onUserActionRequired(Intent intent) throws RemoteException {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate()");
        // Marks the process important before any work starts; onDestroy reverses it with the same
        // token.
        setProcessForeground(true);
        mContext = getApplicationContext();
        mDownloadHandler = new DownloadProgressHandler(this);
        mInstallationFailureHandler = new InstallationFailurehandler(this);
        // Given stopSFUpdateCallBack, the same stop path the download checks use.
        mSecureFolderUpdateNetworkStateHandler = new SecureFolderUpdateNetworkStateHandler(
                stopSFUpdateCallBack, mContext);
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy()");
        // Written on every destroy, replacing the 1 or 2 left by a run that did not finish.
        SFUpdateUtils.getSharedPref(mContext).edit().putInt("UPDATE_CURRENT_STATE", -1).apply();
        // Only a running task is cancelled; cancel(true) interrupts the worker, and the task's
        // onCancelled then deletes its APK file.
        if (mUpdateDownloader != null
                && mUpdateDownloader.getStatus() == AsyncTask.Status.RUNNING) {
            mUpdateDownloader.cancel(true);
        }
        resetVariables();
        // Nulling this drops the failure message that an install still waiting on another thread
        // would send later.
        mInstallationFailureHandler = null;
        setProcessForeground(false);
        mSecureFolderUpdateNetworkStateHandler.unregisterNetworkConnectivityReceiver();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand() START");
        if (!isServiceRunning) {
            isServiceRunning = true;
            // A null intent returns START_STICKY without downloading, and the running flag is
            // already set, so later starts of this instance do nothing either.
            if (intent == null) {
                Log.e(TAG, "onStart() Intent == null");
                return START_STICKY;
            }

            //Delete old file everytime new download will start
            SFUpdateUtils.deleteSFapk(mContext);
            SFUpdateUtils.getSharedPref(mContext).edit().putBoolean("SF_UPDATE_AVAILABLE", false).apply();
            SFUpdateUtils.clearSFUpdateBadge(mContext);
            // Registered before the download begins and unregistered only in onDestroy.
            mSecureFolderUpdateNetworkStateHandler.registerNetworkConnectivityReceiver();
            triggerDownload();
            Log.i(TAG, "onStartCommand() END");
        }
        return START_NOT_STICKY;
    }

    /**
     * Clears the size figures and drops the downloader and progress handler; afterwards
     * sendMessageToHandler sends nothing, so progress from a task still running is ignored.
     */
    private void resetVariables() {
        mByteCount = 0;
        mTotalDownloadSize = 0;
        mCurrDownloadSize = 0;
        mUpdateDownloader = null;
        mDownloadHandler = null;
    }

    /**
     * Throttles progress: for what 1 it only increments mByteCount until the count reaches 200, so
     * one message goes out per 201 calls, which is about 205,824 bytes at 1024-byte chunks. Any
     * other id is sent at once and restarts the count. Synchronized because calls come from both
     * the main thread and the download worker.
     */
    private synchronized void sendMessageToHandler(int msg_id) {
        if (msg_id == 1
                && mByteCount < 200) {
            mByteCount++;
        } else {
            mByteCount = 0;
            if (mDownloadHandler != null) {
                mDownloadHandler.sendEmptyMessage(msg_id);
            }
        }
    }

    private void setProcessForeground(boolean flag) {
        Log.d(TAG, "setProcessForeground: " + flag);
        try {
            ActivityManager.getService().setProcessImportant(mForegroundToken, android.os.Process.myPid(), flag, TAG);
        } catch (RemoteException e) {
            Log.e(TAG, "setProcessForeground: " + e.getMessage());
        }
    }

    /**
     * Reuses the builder made by publishNotification in triggerDownload and only swaps the icon,
     * text and bar to show an indeterminate installing state.
     */
    private void showInstallationProgress() {
        noti_builder.setSmallIcon(R.drawable.sf_indicator_ic);
        noti_builder.setProgress(100, 0, true);// to make the progress bar indeterminate
        noti_builder.setContentTitle(getResources().getString(R.string.sf_app_name));
        noti_builder.setContentText(getResources().getString(R.string.installing));
        notificationManager.notify(1021, noti_builder.build());
    }

    private void triggerDownload() {
        // State 1 and a cleared cancel flag are set before the fetch, because UpdateDownloader
        // gives up whenever that flag is set.
        SFUpdateUtils.getSharedPref(mContext).edit().putInt("UPDATE_CURRENT_STATE", 1).apply();
        SFUpdateUtils.setSFUpdateCancelled(false);
        publishNotification(mContext);
        UpdateURLFetcher mUpdateURLFetcher = new UpdateURLFetcher(mDownloadCheckCallBack, mContext);
        // Runs asynchronously; its result arrives in mDownloadCheckCallBack.
        mUpdateURLFetcher.execute(SFUpdateUtils.getSFUpdateInfo());
    }

    /**
     * The percentage is the long product divided by the total: 5,242,880 of 20,971,520 bytes gives
     * 524,288,000 / 20,971,520 = 25. Nothing changes until some bytes have been counted.
     */
    private synchronized void updateProgress() {
        if (noti_builder == null) {
            publishNotification(getApplicationContext());
        }
        if (mCurrDownloadSize > 0) {
            int currentPercentage = (int) (mCurrDownloadSize * 100L / mTotalDownloadSize);
            noti_builder.setContentText(SFUpdateUtils.convertBytesToMegaBytes(mCurrDownloadSize)
                    + "MB/"
                    + SFUpdateUtils.convertBytesToMegaBytes(mTotalDownloadSize) + "MB");
            noti_builder.setProgress(100, currentPercentage, false);
            notificationManager.notify(1021, noti_builder.build());
        }
    }

    /**
     * Builds a fresh builder on each call, with an indeterminate bar and a zero size text, at
     * minimum priority and ongoing so the user cannot swipe it away; the parameter shadows the
     * mContext field.
     */
    private void publishNotification(Context mContext) {
        notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        noti_builder = new NotificationCompat.Builder(this);
        noti_builder.setSmallIcon(android.R.drawable.stat_sys_download);
        noti_builder.setOngoing(true);
        noti_builder.setAutoCancel(false);
        noti_builder.setContentTitle(getResources().getString(R.string.sf_app_name));
        noti_builder.setContentText("00.00MB/00.00MB");
        noti_builder.setProgress(100, 0, true);
        noti_builder.setShowWhen(true);
        noti_builder.setPriority(Notification.PRIORITY_MIN);
        notificationManager
                .notify(1021, noti_builder.build());
    }

    /**
     * Cancels by the shared id 1021, which both the download and the installing notification use.
     */
    private void removeNotification(Context mContext) {
        notificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1021);
    }
}
