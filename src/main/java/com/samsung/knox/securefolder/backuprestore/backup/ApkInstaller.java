/*
 * Installs an APK, plus any split APKs, through one full-install PackageInstaller session and
 * reports the outcome to an InstallerCallbackListener. execute streams every file into the
 * session, registers a broadcast receiver, commits with a PendingIntent aimed back at this app,
 * then blocks the calling thread for up to 30 seconds on a one-shot latch. The receiver turns the
 * status broadcast into a listener call, releases the latch for final statuses and unregisters
 * itself. Errors while writing or committing abandon the session and report a failure without
 * waiting.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;

import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ApkInstaller {

    private static final String TAG = ApkInstaller.class.getSimpleName();

    /**
     * Action used both for the commit PendingIntent and for the receiver's filter; the two must
     * match for the install status to arrive.
     */
    private static final String ACTION_INSTALLER_CALLBACK = "com.samsung.knox.securefolder.backuprestore.action.INSTALLER_CALLBACK";
    private final Context mContext;
    private final String mApkFilePath;
    private final InstallerCallbackListener mListener;
    /**
     * Non-null only while registered; the synchronized register and unregister methods make the
     * null check and the assignment happen together.
     */
    private BroadcastReceiver mCallbackReceiver;
    /**
     * One-shot latch released by the receiver on a final status; once it reaches zero, a later
     * execute on the same instance no longer waits.
     */
    CountDownLatch latch = new CountDownLatch(1);
    /**
     * Null when no split APKs were given, so only the base file is written.
     */
    private List<File> mSplit_apks;


    public ApkInstaller(Context context, String apkFilePath, File[] split_apks, InstallerCallbackListener listener) {
        mContext = context;
        mApkFilePath = apkFilePath;
        mListener = listener;
        // A null array and an empty array both end up as null; Arrays.asList wraps the given array
        // rather than copying it.
        if(split_apks != null && split_apks.length > 0 ) mSplit_apks = Arrays.asList(split_apks);
        else mSplit_apks = null;
    }

    public void execute() {
        // Missing inputs make execute return without calling the listener at all.
        if (mContext == null || mApkFilePath == null || mListener == null) {
            return;
        }

        PackageInstaller packageInstaller = mContext.getPackageManager().getPackageInstaller();

        PackageInstaller.SessionParams sessionParams = new PackageInstaller.SessionParams(
                PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        sessionParams.setInstallLocation(PackageInfo.INSTALL_LOCATION_INTERNAL_ONLY);
        // Adds extra install flags through reflection
        try {
            Field installFlagsField = sessionParams.getClass().getField("installFlags");
            if (installFlagsField != null) {
                installFlagsField.setAccessible(true);
                // ORs extra bits into the flags the params already hold, keeping the existing
                // ones; if the field is missing or inaccessible the error is only printed and the
                // install goes ahead with the default flags.
                installFlagsField.set(sessionParams, 0x1000002 | Integer.parseInt(installFlagsField.get(sessionParams).toString()));
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }

        File apk_file = new File(mApkFilePath);

        List<File> total_apks = new ArrayList<>();
        // The base APK is always written first, followed by the splits in array order.
        total_apks.add(apk_file);
        if(mSplit_apks != null) total_apks.addAll(mSplit_apks);

        InputStream in = null;
        OutputStream out = null;
        PackageInstaller.Session session = null;
        try {
            int sessionId = packageInstaller.createSession(sessionParams);
            session = packageInstaller.openSession(sessionId);
            for(File apk : total_apks){
                in = new FileInputStream(apk);
                long sizeBytes = apk.length();
                try {
                    // Each file becomes a session entry named after the file, with its length
                    // declared up front.
                    out = session.openWrite(apk.getName(), 0, sizeBytes);
                } catch (IOException e) {
                    KnoxLog.e(TAG, "ApkInstaller - execute : ", e);
                    // A failure to open the entry abandons the session and reports a storage
                    // failure; the finally block still closes the input stream and the session.
                    session.abandon();
                    mListener.failure(PackageInstaller.STATUS_FAILURE_STORAGE);
                    return;
                }

                // Copies in 64 KiB chunks until read signals end of file.
                final byte[] buffer = new byte[65536];
                int c;
                while ((c = in.read(buffer)) > 0) {
                    out.write(buffer, 0, c);
                }
                // fsync forces the written bytes to storage before the stream is closed.
                session.fsync(out);
                in.close();
                out.close();
            }

            // The receiver is registered before commit so that the status broadcast cannot arrive
            // before anything is listening.
            registerReceiver();

            Intent intent = new Intent(ACTION_INSTALLER_CALLBACK);
            intent.setPackage(mContext.getPackageName());
            // Using the session id as the request code keeps the PendingIntent distinct per
            // session, and setPackage above limits delivery to this app.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, sessionId, intent, 0);
            session.commit(pendingIntent.getIntentSender());
        } catch (Exception e) {
            KnoxLog.e(TAG, "ApkInstaller - execute : ", e);
            if (session != null) {
                session.abandon();
            }
            mListener.failure(PackageInstaller.STATUS_FAILURE);
            return;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closing only releases this handle; a committed session carries on in the system.
            if (session != null) {
                session.close();
            }
        }

        try {
            KnoxLog.f(TAG, "Starting to wait");
            // Blocks the calling thread. The receiver is registered without a handler, so it runs
            // on the main thread, and calling execute from the main thread would hold back the
            // callback until the 30 seconds pass.
            boolean retVal = latch.await(30, TimeUnit.SECONDS);
            KnoxLog.f(TAG, "Lock released " + retVal);
            // On timeout the listener gets failure with 0; an interrupt is only printed and
            // reports nothing.
            if (retVal == false) {
                mListener.failure(0);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    private synchronized void registerReceiver(){
        if(mCallbackReceiver == null){
            mCallbackReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    KnoxLog.d(TAG, "onReceive [" + intent + "]");

                    // A broadcast without a status is treated as STATUS_FAILURE.
                    int result = intent.getIntExtra(PackageInstaller.EXTRA_STATUS,
                            PackageInstaller.STATUS_FAILURE);
                    String message = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE);
                    String packageName = intent.getStringExtra(PackageInstaller.EXTRA_PACKAGE_NAME);
                    KnoxLog.d(TAG, "PackageInstallerListener: result [" + result
                            + "], message [" + message
                            + "], packageName [" + packageName +"]");


                    switch (result) {
                        case PackageInstaller.STATUS_SUCCESS:
                            KnoxLog.f(TAG, "INSTALL - STATUS_SUCCESS");
                            // The latch is released before the listener runs, so the waiting
                            // thread can resume while the listener call is still in progress.
                            latch.countDown();
                            mListener.success();
                            break;
                        case PackageInstaller.STATUS_FAILURE:
                            KnoxLog.f(TAG, "INSTALL - STATUS_FAILURE");
                            latch.countDown();
                            mListener.failure(result);
                            break;
                        case PackageInstaller.STATUS_PENDING_USER_ACTION:
                            KnoxLog.f(TAG, "INSTALL - STATUS_PENDING_USER_ACTION");
                            // Pending user action leaves the latch set, so execute keeps waiting
                            // until its timeout.
                            mListener.pendingUserAction();
                            break;
                        default:
                            KnoxLog.f(TAG, "INSTALL - STATUS_FAILURE");
                            latch.countDown();
                            mListener.failure(result);
                            break;
                    }
                    // Unregisters after the first status broadcast, whatever its value.
                    unRegisterReceiver();

                }
            };

            // Registered as not exported, so other apps cannot deliver this action to it.
            mContext.registerReceiver(mCallbackReceiver, new IntentFilter(ACTION_INSTALLER_CALLBACK), null, null,
                    Context.RECEIVER_NOT_EXPORTED);
        }
    }

    private synchronized void unRegisterReceiver(){
        if(mCallbackReceiver != null) {
            mContext.unregisterReceiver(mCallbackReceiver);
            mCallbackReceiver = null;
        }
    }

    /**
     * Lets a caller drop the receiver early; no status broadcast reaches the listener afterwards,
     * though a still-waiting execute can still report a timeout.
     */
    public void clearListener(){
        unRegisterReceiver();
    }

    public interface InstallerCallbackListener{

        void success();

        /**
         * Receives a PackageInstaller status code: STATUS_FAILURE_STORAGE or STATUS_FAILURE from
         * execute, the broadcast status, or 0 when the wait times out.
         */
        void failure(int result);

        void pendingUserAction();
    }
}
