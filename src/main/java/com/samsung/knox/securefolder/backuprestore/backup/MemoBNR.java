/*
 * Asks the memo app, by broadcast, to back up memos into a given folder or to restore them from
 * the cloud cache folder. It then blocks the calling thread until a matching response arrives or
 * 90 seconds pass. The constructor registers mStatusReceiver on the application context. onReceive
 * stores the reported result and error code in fields and counts down the shared latch, which
 * releases the waiting startBackup or startRestore. That method then unregisters the receiver and
 * maps the stored fields to its return value. The latch starts at 1 and the receiver is removed
 * after each wait, so one instance serves one request.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.BackupAndRestoreConstant;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class MemoBNR {

    /**
     * Extra keys and action names of the exchange: requests carry SAVE_PATH and SOURCE, and
     * responses carry SOURCE, RESULT, ERR_CODE and REQ_SIZE.
     */
    private static final String PATH_EXTRAS = "SAVE_PATH";
    private static final String KIES_MEMO_INTENT_BACKUP_REQUEST = "com.sec.android.intent.action.REQUEST_BACKUP_MEMO";
    private static final String KIES_MEMO_INTENT_BACKUP_RESPONSE = "com.sec.android.intent.action.RESPONSE_BACKUP_MEMO";
    private static final String KIES_MEMO_INTENT_RESTORE_REQUEST = "com.sec.android.intent.action.REQUEST_RESTORE_MEMO";
    private static final String KIES_MEMO_INTENT_RESTORE_RESPONSE = "com.sec.android.intent.action.RESPONSE_RESTORE_MEMO";
    private static final String SOURCE_EXTRAS = "SOURCE";
    private static final String RESULT = "RESULT";
    private static final String ERR_CODE = "ERR_CODE";
    private static final String REQ_SIZE = "REQ_SIZE";
    /**
     * Used both to send requests and to register the receiver, so only holders of this permission
     * receive a request or can deliver a response.
     */
    private static final String BNR_PERMISSION = "com.wssnps.permission.COM_WSSNPS";
    static final String TAG = MemoBNR.class.getSimpleName();
    private Context mContext;
    /**
     * Counted down once by mStatusReceiver, and awaited by startBackup and startRestore.
     */
    CountDownLatch latch = new CountDownLatch(1);
    /**
     * Starts at 100, so a timeout, an interrupt or a response without RESULT all read as failure;
     * only 0 counts as success.
     */
    private int broadcast_result = 100;
    /**
     * Stays 0 unless a response sets it, and startBackup compares it with 3 after the wait.
     */
    private int err_code = 0;

    /**
     * Registers the receiver at once, so responses are caught from construction until the
     * request's wait ends.
     */
    public MemoBNR(Context context) {
        mContext = context;
        init();
    }

    /**
     * Field initializers run before the constructor body, so this receiver already exists when
     * init() registers it, even though it is declared below the constructor.
     */
    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(KIES_MEMO_INTENT_BACKUP_RESPONSE) ||
                action.equals(KIES_MEMO_INTENT_RESTORE_RESPONSE)) {
                String source = intent.getStringExtra(SOURCE_EXTRAS);
                // Only a response tagged with this package's name releases the wait. Responses
                // for other packages are ignored before the result fields are set.
                if (source == null || !source.equals(mContext.getPackageName())) {
                    return;
                }
                broadcast_result = intent.getIntExtra(RESULT, 100); // 0 mean success, 100 mean fail
                // A missing ERR_CODE becomes 100, which is neither the success path nor the
                // dummy-file case 3.
                err_code = intent.getIntExtra(ERR_CODE, 100);
                int req_size = intent.getIntExtra(REQ_SIZE, 100);

                final String msg = "RESULT:" +broadcast_result +  " ERR_CODE:" + err_code + " REQ_SIZE:" + req_size + " SOURCE:" + source;
                KnoxLog.f(TAG, msg);

                // The placeholder is written before the latch is released, so the file already
                // exists when startBackup returns the dummy name.
                if( err_code == 3) {
                    createDummyFile();
                }

                // Counting down only after the fields are written matters because a CountDownLatch
                // makes writes made before countDown visible to the thread returning from await.
                latch.countDown();
            }
        }
    };

    /**
     * Appends file names directly, so path should end with a separator. For example, path "/b/"
     * gives "/b/memo.bk" on RESULT 0, "/b/dummymemo.bk" on ERR_CODE 3, and "" otherwise, including
     * on a timeout.
     */
    public String startBackup(String path) {

        Intent intent = new Intent();
        intent.setAction(KIES_MEMO_INTENT_BACKUP_REQUEST);
        intent.putExtra(PATH_EXTRAS, path);
        intent.putExtra(SOURCE_EXTRAS, mContext.getPackageName());
        intent.addFlags(0x01000000);
        mContext.sendBroadcast(intent, BNR_PERMISSION);

        KnoxLog.i(TAG, "[Broadcast] ? for Memo backup");

        try {
            KnoxLog.f(TAG, "starting to wait");
            // Returns false after 90 seconds with no response; the fields then keep their defaults
            // and the method returns "".
            boolean retBol = latch.await(90, TimeUnit.SECONDS);
            KnoxLog.f(TAG, "lock relased" + retBol);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Runs whether or not a response came, so no broadcast delivered after this point reaches
        // the receiver.
        unregisterReceiver();

        if(broadcast_result == 0) {
            return path+"memo.bk";
        }

        if( err_code == 3) {
            return path+"dummymemo.bk";
        }

        return "";
    }

    /**
     * Restores only from memo.bk in BNRUtils.CLOUD_CACHE_PATH. If that file is missing, the method
     * returns false without broadcasting.
     */
    public boolean startRestore() {
        File file = new File(BNRUtils.CLOUD_CACHE_PATH + "memo.bk");
        if(!file.exists()) {
            KnoxLog.f(TAG, "[Memo File] ? Not Present");
            return false;
        }
        Intent intent = new Intent();
        intent.setAction(KIES_MEMO_INTENT_RESTORE_REQUEST);
        // Sends the folder, the same one whose memo.bk was checked above.
        intent.putExtra(PATH_EXTRAS, BNRUtils.CLOUD_CACHE_PATH);
        intent.putExtra(SOURCE_EXTRAS, mContext.getPackageName());
        intent.addFlags(0x01000000);
        mContext.sendBroadcast(intent, BNR_PERMISSION);

        KnoxLog.f(TAG, "[Broadcast] ? for Memo Restore");
         try {
            KnoxLog.f(TAG, "starting to wait");
            // Same 90-second wait as backup; a timeout leaves broadcast_result at 100, which
            // yields false.
            boolean retBol = latch.await(90, TimeUnit.SECONDS);
            KnoxLog.f(TAG, "lock relased" + retBol);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
         unregisterReceiver();
        if(broadcast_result == 0) {
            return true;
        }
        return false;
    }

    private void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KIES_MEMO_INTENT_BACKUP_RESPONSE);
        intentFilter.addAction(KIES_MEMO_INTENT_RESTORE_RESPONSE);
        // Registered on the application context, which unregisterReceiver also uses. The null
        // handler means onReceive runs on the main thread, so a start method called there cannot
        // see the response before its wait times out.
        SFApplication.getAppContext().registerReceiver(mStatusReceiver, intentFilter, BNR_PERMISSION, null);
    }

    private void unregisterReceiver() {

        if (mStatusReceiver != null) {
            // Android throws IllegalArgumentException when the receiver is not registered, such as
            // on a second unregister; here it is only logged.
            try {
            	SFApplication.getAppContext().unregisterReceiver(mStatusReceiver);
                KnoxLog.i(TAG, "unregister the receiver");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from onReceive when ERR_CODE is 3. It writes the placeholder under BackupOtherDir
     * through BNRUtils.writeToFile.
     */
    private void createDummyFile() {
        String filePath = BackupAndRestoreConstant.BackupOtherDir + "dummymemo.bk";
        KnoxLog.f(TAG, "Created Dummy File for Memo");
        BNRUtils.writeToFile(filePath);
    }

}
