/*
 * Backs up and restores the browser app's data by sending an explicit broadcast to
 * com.sec.android.app.sbrowser and blocking until it answers or a timeout passes. The constructor
 * registers mStatusReceiver on the application context for backup and restore responses. A
 * response tagged with this package's name stores its RESULT and releases the shared latch.
 * startBackup waits 90 seconds and returns the backup.enc path on success, while startRestore
 * waits 120 seconds and returns whether RESULT was 0. Both unregister the receiver after waiting,
 * and the latch counts from 1, so one instance serves one request.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SBrowserBNR {

    private static final String PATH_EXTRAS = "SAVE_PATH";
    public static final String SBROWSER_INENT_BACKUP_REQUEST = "com.samsung.android.intent.action.REQUEST_BACKUP_SBROWSER";
    public static final String SBROWSER_INENT_BACKUP_RESPONSE = "com.samsung.android.intent.action.RESPONSE_BACKUP_SBROWSER";
    public static final String SBROWSER_INENT_BACKUP_PROGRESS ="com.samsung.android.intent.action.PROGRESS_BACKUP_SBROWSER";
    public static final String SBROWSER_INENT_RESTORE_REQUEST = "com.samsung.android.intent.action.REQUEST_RESTORE_SBROWSER";
    public static final String SBROWSER_INENT_RESTORE_RESPONSE = "com.samsung.android.intent.action.RESPONSE_RESTORE_SBROWSER";
    public static final String SBROWSER_INENT_RESTORE_PROGRESS = "com.samsung.android.intent.action.PROGRESS_RESTORE_SBROWSER";
    private static final String SOURCE_EXTRAS = "SOURCE";
    private static final String RESULT = "RESULT";
    private static final String ERR_CODE = "ERR_CODE";
    private static final String REQ_SIZE = "REQ_SIZE";
    private static final String EXPORT_SESSION_TIME_EXTRAS = "EXPORT_SESSION_TIME";
    private static final String ACTION_EXTRAS = "ACTION";
    private static final String SESSION_EXTRAS = "SESSION_KEY";
    private static final String SECURITY_LEVEL_EXTRAS = "SECURITY_LEVEL";
    public static final String TAG = SBrowserBNR.class.getSimpleName();
    private Context mContext;
    /**
     * Stays 100 until a matching response stores its RESULT; a timeout or interrupt leaves it
     * there, which both start methods read as failure.
     */
    private int broadcast_result = 100;
    boolean done = false;
    /**
     * Count of 1, released by the first response from this package, whichever action it carries.
     */
    CountDownLatch latch = new CountDownLatch(1);

    public SBrowserBNR(Context context) {
        mContext = context;
        init();
    }

    /**
     * Same pattern as NoteBNR: year-month-day 24-hour time with milliseconds, in the default time
     * zone, with a new formatter on each call.
     */
    public String getCurrentTimeStamp() {
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date now = new Date();
        String strDate = dtFormat.format(now);
        return strDate;
    }

    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(SBROWSER_INENT_BACKUP_RESPONSE) ||
                    action.equals(SBROWSER_INENT_RESTORE_RESPONSE)) {
                int result = intent.getIntExtra(RESULT, 100); // 0 mean success, 100 mean fail
                int err_code = intent.getIntExtra(ERR_CODE, 100);
                String source = intent.getStringExtra(SOURCE_EXTRAS);
                // REQ_SIZE is read as a long here, unlike the int read in the memo and notes
                // classes; the value is only logged.
                long req_size = intent.getLongExtra(REQ_SIZE, 100L);

                final String msg = "RESULT:" + result + " ERR_CODE:" + err_code + " REQ_SIZE:" + req_size + " SOURCE:" + source;
                KnoxLog.f(TAG, msg);

                // Unlike NoteBNR, both response actions store their RESULT here, so startRestore
                // sees the restore outcome.
                if(source != null && source.equals(mContext.getPackageName())) {
                    broadcast_result = result;
                    latch.countDown();
                }
            }

        }
    };

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SBROWSER_INENT_BACKUP_RESPONSE);
        intentFilter.addAction(SBROWSER_INENT_RESTORE_RESPONSE);

        // With the permission argument, only senders holding it reach this receiver; the
        // application context used here is the one unregisterReceiver uses.
        SFApplication.getAppContext().registerReceiver(mStatusReceiver, intentFilter, "com.wssnps.permission.COM_WSSNPS", null);
    }

    /**
     * Returns path + "backup.enc" on RESULT 0, e.g. "/s/" gives "/s/backup.enc", and "" otherwise.
     * The browser app's presence is not checked first, so if it is absent no response comes and
     * the full 90 seconds pass.
     */
    public String startBackup(String path) {
        Log.d(TAG, "startBackup");
        Intent intent = new Intent();
        intent.setAction(SBROWSER_INENT_BACKUP_REQUEST);
        intent.putExtra(PATH_EXTRAS, path);
        intent.putExtra(SOURCE_EXTRAS, mContext.getPackageName());
        intent.putExtra(EXPORT_SESSION_TIME_EXTRAS, getCurrentTimeStamp());
        intent.putExtra(ACTION_EXTRAS, 0);
        intent.putExtra(SESSION_EXTRAS, "SmartSwitchMobile");
        intent.putExtra(SECURITY_LEVEL_EXTRAS, 0);

        // setPackage limits delivery to the browser package, and sendBroadcast below is called
        // without a permission argument.
        intent.setPackage("com.sec.android.app.sbrowser");
        intent.addFlags(0x01000000);
        mContext.sendBroadcast(intent);

        KnoxLog.f(TAG, "[Broadcast] ? for SBROWSER backup");

        try {
            KnoxLog.f(TAG, "starting to wait");
            // Waits 90000 ms from getTimeOut(); if no response comes, broadcast_result stays 100.
            boolean retBol = latch.await(getTimeOut(), TimeUnit.MILLISECONDS);
            KnoxLog.f(TAG, "lock relased" + retBol);
        } catch (InterruptedException e) {
            // On interrupt, code 227 is sent through BNRManager, as in NoteBNR; the method then
            // still unregisters and reads broadcast_result.
            BNRManager manager = BNRManager.getInstance(mContext);
            manager.sendResponse(227, null);
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        unregisterReceiver();

        if(broadcast_result == 0) {
            return path+"backup.enc";
        }
        return "";
    }

    /**
     * Sends the folder path with the same session extras as backup but no export time. It waits up
     * to 120 seconds and returns true only when the response RESULT is 0.
     */
    public boolean startRestore(String path) {
        Log.d(TAG, "startRestore");

        Intent intent = new Intent();
        intent.setAction(SBROWSER_INENT_RESTORE_REQUEST);
        intent.putExtra(PATH_EXTRAS, path);
        intent.putExtra(SOURCE_EXTRAS, mContext.getPackageName());
        intent.putExtra(ACTION_EXTRAS, 0);
        intent.putExtra(SESSION_EXTRAS, "SmartSwitchMobile");
        intent.putExtra(SECURITY_LEVEL_EXTRAS, 0);

        intent.setPackage("com.sec.android.app.sbrowser");
        intent.addFlags(0x01000000);
        mContext.sendBroadcast(intent);

        KnoxLog.f(TAG, "send restore broadcast to SBROWSER");
        try {
            KnoxLog.i(TAG, "starting to wait");
            boolean retBol = latch.await(120, TimeUnit.SECONDS);
            KnoxLog.f(TAG, "lock relased" + retBol);
        } catch (InterruptedException e) {
            // Here an interrupt is only logged, with no BNRManager response, unlike in
            // startBackup.
            e.printStackTrace();
        }

        unregisterReceiver();

        return broadcast_result == 0;
    }

    private void unregisterReceiver() {

        if (mStatusReceiver != null) {
            try {
                // An IllegalArgumentException from unregistering a receiver that is not registered
                // is caught and only logged, so a repeated call does not fail.
                SFApplication.getAppContext().unregisterReceiver(mStatusReceiver);
                KnoxLog.i(TAG, "unregister the receiver");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Used only by startBackup; startRestore has its own 120-second wait.
     */
    private long getTimeOut() {
        long timeOut;
        timeOut = 90 * 1000;  //default time

        KnoxLog.d(TAG, "timeout: "+timeOut);

        return timeOut;
    }
}
