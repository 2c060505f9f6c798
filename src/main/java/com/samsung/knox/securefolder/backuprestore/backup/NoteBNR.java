/*
 * Backs up notes by broadcasting a request with a save path and session extras, then blocking
 * until the notes app answers or 90 seconds pass. The constructor registers mStatusReceiver on the
 * application context for backup and restore responses. A response tagged with this package's name
 * releases the shared latch, and a backup response also stores its RESULT. startBackup then
 * unregisters the receiver and returns the sdoc.bk path on RESULT 0. When the notes app is absent,
 * it writes a dummy file and returns that path without broadcasting. The latch counts from 1 and
 * the receiver is removed after use, so one instance handles one request.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class NoteBNR {

    private static final String PATH_EXTRAS = "SAVE_PATH";
    private static final String KIES_NOTE_INTENT_BACKUP_REQUEST = "com.samsung.android.intent.action.REQUEST_BACKUP_SAMSUNGNOTE";
    private static final String KIES_NOTE_INTENT_BACKUP_RESPONSE = "com.samsung.android.intent.action.RESPONSE_BACKUP_SAMSUNGNOTE";
    private static final String KIES_NOTE_INTENT_RESTORE_RESPONSE = "com.samsung.android.intent.action.RESPONSE_RESTORE_SAMSUNGNOTE";
    private static final String SOURCE_EXTRAS = "SOURCE";
    private static final String RESULT = "RESULT";
    private static final String ERR_CODE = "ERR_CODE";
    private static final String REQ_SIZE = "REQ_SIZE";
    private static final String EXPORT_SESSION_TIME_EXTRAS = "EXPORT_SESSION_TIME";
    private static final String ACTION_EXTRAS = "ACTION";
    private static final String SESSION_EXTRAS = "SESSION_KEY";
    private static final String SECURITY_LEVEL_EXTRAS = "SECURITY_LEVEL";
    static final String TAG = NoteBNR.class.getSimpleName();
    private Context mContext;
    boolean done = false;
    /**
     * Count of 1, so the first matching response from this package, backup or restore, releases
     * startBackup.
     */
    CountDownLatch latch = new CountDownLatch(1);
    /**
     * Stays 100 until a backup response from this package stores its RESULT; only 0 leads to a
     * returned sdoc.bk path.
     */
    private int broadcast_result = 100;

    public NoteBNR(Context context) {
        mContext = context;
        init();
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KIES_NOTE_INTENT_BACKUP_RESPONSE);
        intentFilter.addAction(KIES_NOTE_INTENT_RESTORE_RESPONSE);


        // Same permission as the request, so only senders holding it can deliver responses. It is
        // registered on the application context, which unregisterReceiver also uses.
        SFApplication.getAppContext().registerReceiver(mStatusReceiver, intentFilter, "com.wssnps.permission.COM_WSSNPS", null);
    }

    /**
     * Formats the current time as year-month-day hour:minute:second.millisecond on a 24-hour clock
     * in the default time zone. A new SimpleDateFormat is made on each call because that class is
     * not thread-safe to share.
     */
    public String getCurrentTimeStamp() {
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        Date now = new Date();
        String strDate = dtFormat.format(now);
        return strDate;
    }

    /**
     * Appends file names directly, so path should end with a separator. For example, "/n/" gives
     * "/n/sdoc.bk" on RESULT 0, "/n/dummysdoc.bk" when the notes app is missing, and "" on
     * failure, timeout or interrupt.
     */
    public String startBackup(String path) {
        File notePath = new File(path);
        // Creates the target folder first; if mkdirs fails, nothing is reported and the method
        // carries on.
        if(!notePath.exists()) {
            if(notePath.mkdirs())
            KnoxLog.d(TAG,"Directory created");
        }

        // Without the notes app no response would come, so a placeholder is written and the
        // receiver removed here instead of waiting out the timeout.
        if( !BNRUtils.isExistSamsungNote(SFApplication.getAppContext())){
            KnoxLog.f(TAG, "Samsung Note Present ?  NO ");
            final String filePath = path+"dummysdoc.bk";
            BNRUtils.writeToFile(filePath);
            unregisterReceiver();
            return filePath;
        }
        BNRUtils.checkforLockedSamsungNotes(SFApplication.getAppContext());
        KnoxLog.f(TAG, "Samsung Note Present ?  yes ");

        Intent intent = new Intent();
        intent.setAction(KIES_NOTE_INTENT_BACKUP_REQUEST);
        intent.putExtra(PATH_EXTRAS, path);
        intent.putExtra(SOURCE_EXTRAS, mContext.getPackageName());
        intent.putExtra(EXPORT_SESSION_TIME_EXTRAS,getCurrentTimeStamp());
        intent.putExtra(ACTION_EXTRAS, 0);
        intent.putExtra(SESSION_EXTRAS, "SmartSwitchMobile");
        intent.putExtra(SECURITY_LEVEL_EXTRAS, 0);
        intent.addFlags(0x01000000);
        // Sent with the permission, so only receivers holding it get the request.
        mContext.sendBroadcast(intent, "com.wssnps.permission.COM_WSSNPS");

        KnoxLog.f(TAG, "[Broadcast] ? for Samsung Notes backup");

        try {
            KnoxLog.f(TAG, "starting to wait");
            // Waits getTimeOut() milliseconds, that is 90000; a timeout leaves broadcast_result at
            // 100, so the method returns "".
            boolean retBol = latch.await(getTimeOut(), TimeUnit.MILLISECONDS);
            KnoxLog.f(TAG, "lock relased" + retBol);
        } catch (InterruptedException e) {
            // On interrupt, code 227 is sent through the BNRManager singleton; the method then
            // still unregisters and checks broadcast_result.
            BNRManager manager = BNRManager.getInstance(mContext);
            manager.sendResponse(227, null);
            Log.e(TAG, "Exception: "+e.getMessage());
        }

        unregisterReceiver();

        if(broadcast_result == 0) {
            return path+"sdoc.bk";
        }
        return "";
    }

    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(KIES_NOTE_INTENT_BACKUP_RESPONSE) ||
                    action.equals(KIES_NOTE_INTENT_RESTORE_RESPONSE)) {
                // Missing extras default to 100. Values are logged before the source check, so
                // responses meant for other packages also appear in the log.
                int result = intent.getIntExtra(RESULT, 100); // 0 mean success, 100 mean fail
                int err_code = intent.getIntExtra(ERR_CODE, 100);
                String source = intent.getStringExtra(SOURCE_EXTRAS);
                int req_size = intent.getIntExtra(REQ_SIZE, 100);

                final String msg = "RESULT:" +result +  " ERR_CODE:" + err_code + " REQ_SIZE:" + req_size + " SOURCE:" + source;
                KnoxLog.f(TAG, msg);

                // Only responses tagged with this package release the wait, and only a backup
                // response among them sets broadcast_result.
                if(source != null && source.equals(mContext.getPackageName())) {
                    if (action.equals(KIES_NOTE_INTENT_BACKUP_RESPONSE)) {
                        broadcast_result = result;
                    }
                    // A restore response from this package also counts down, ending the wait with
                    // broadcast_result still 100, so startBackup would return "".
                    latch.countDown();
                }
            }
        }
    };


    private void unregisterReceiver() {

        if (mStatusReceiver != null) {
            // Android throws IllegalArgumentException if the receiver is already unregistered; it
            // is only logged, which lets the early return in startBackup and the normal path both
            // call this.
            try {
                SFApplication.getAppContext().unregisterReceiver(mStatusReceiver);
                KnoxLog.i(TAG, "unregister the receiver");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    private long getTimeOut() {
        long timeOut;
        // 90 * 1000 = 90000 ms, the same 90 seconds MemoBNR waits.
        timeOut = 90 * 1000;  //default time

        KnoxLog.d(TAG, "timeout: "+timeOut);

        return timeOut;
    }
}
