/*
 * Runs the upload side of usage tracking as an IntentService. onHandleIntent routes each start
 * intent by its action to one of four paths: a first upload, a move-then-upload, a data move for a
 * removed user, or a restart check. The static mHandler finishes the work after an upload, and
 * each case that touches the database does so on a fresh thread. onCreate stores the application
 * context in the static mContext, and all static helpers and handler cases read it through
 * getContext(), so they depend on the service having been created first. The preference flag read
 * by loadIsFirstTime decides whether a scheduled upload is the first upload or a regular one, and
 * the flag is cleared when MSG_UPLOAD_COMPLETE_FIRST_TIME arrives.
 */
package com.samsung.knox.securefolder.switcher.knoxusage;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.samsung.knox.securefolder.switcher.uploadmanager.UploadKnoxUsageModule;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class KnoxUsageMonitorService extends IntentService {
    static final public String TAG = "KnoxUsageLogPro";

    /**
     * Process-wide flag that is read and written only through the two accessors below; this class
     * never sets it itself, so its callers decide when an update counts as running.
     */
    private static boolean isUpdateInProgress = false;

    static final public boolean isDebug = false;

    public static final String PERSONA_ID = "personaId";

    /**
     * Application context saved in onCreate; it stays null until the service has been created and
     * is shared by all static code through getContext().
     */
    private static volatile Context mContext = null;

    public static final int STATUS_CREATE = 0;

    /**
     * Value the provider writes into the state column when it creates a persona's launch row.
     */
    public static final int STATUS_ACTIVE = 1;

    public static final int STATUS_DELETE = 2;

    protected static final String[] DELIMITER = {
            ",", ":"
    };

    public KnoxUsageMonitorService(String name) {
        super(name);
    }

    public KnoxUsageMonitorService() {
        super("Default");
    }

    public static boolean isUpdateInProgress() {
        Log.i(TAG, "isUpdateInProgress: " + isUpdateInProgress);
        return isUpdateInProgress;
    }

    public static void setUpdateInProgress(boolean isProgress) {
        Log.i(TAG, "setUpdateInProgress: " + isProgress);
        isUpdateInProgress = isProgress;
    }

    public static final String APP_USAGE_FOR_FIRSTTIME = "";

    public static final int ENTRANCE_COUNT_FOR_FIRSTTIME = 0;

    public static final long USAGE_TIME_FOR_FIRSTTIME = 0;

    public static final Long DEFAULT_DELETION_TIME = (long) 0;

    public static final long MIN_UPLOAD_TIME = 3 * 24 * 60 * 60 * 1000; /*
                                                                         * For 3
                                                                         * days
                                                                         * =
                                                                         * 259200000
                                                                         * ms.
                                                                         */

    public static final int MSG_UPLOAD_COMPLETE_FIRST_TIME = 1;

    public static final int MSG_UPLOAD_COMPLETE_REGULAR = 2;

    public static final int MSG_UPDATE_USAGE = 3;

    protected static final int MSG_MOVE_AND_TRIGGER_UPLOAD = 4;

    /**
     * Message codes 1 to 4 arrive here once uploads finish or moves are requested; a code outside
     * them is ignored, and MSG_UPDATE_USAGE is only logged.
     */
    public static final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_COMPLETE_FIRST_TIME:
                    Log.i(TAG, "Received msg MSG_UPLOAD_COMPLETE_FIRST_TIME");
                    // The flag is cleared before the background thread adds entries, so a
                    // scheduled upload arriving meanwhile already takes the regular
                    // move-and-upload path.
                    KnoxUsageSharedPrefUtils.saveIsFirstTime(false, getContext());
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Log.i(TAG,
                                    " Received MSG_UPLOAD_COMPLETE_FIRST_TIME add entries to Current table");
                            KnoxUsageUpdateManager.addEntriesForExistingUsers(getContext());
                        }
                    }).start();
                    break;

                case MSG_UPLOAD_COMPLETE_REGULAR:
                    // The helper is fetched on the handler thread and captured by the new thread,
                    // which empties the upload tables once a regular upload has completed.
                    KnoxUsageDBHelper helper = KnoxUsageDBHelper.getInstance(getContext());
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Log.i(TAG, " Received MSG_UPLOAD_COMPLETE_REGULAR");
                            helper.clearUploadTables();
                        }
                    }).start();
                    break;

                case MSG_UPDATE_USAGE:
                    Log.i(TAG, " Received MSG_UPDATE_USAGE");
                    break;

                case MSG_MOVE_AND_TRIGGER_UPLOAD:
                    Log.i(TAG, " Received MSG_MOVE_AND_TRIGGER_UPDATE");
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            Log.i(TAG,
                                    "transfering data and trigring upload");
                            // Data is moved into the upload tables before the upload starts, so
                            // the upload carries the usage collected up to this moment.
                            KnoxUsageUpdateManager.moveDataFromCurrentToUploadTable(getContext());
                            triggerUpload();
                            return;
                        }
                    }).start();
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        Log.i(TAG, "onCreate - KnoxUsageMonitorService");
        super.onCreate();
        // The application context, not the service, is kept, so the static reference stays valid
        // beyond this service instance.
        mContext = getApplicationContext();
        return;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.d(TAG, "onHandleintent - KnoxUsageMonitorService");
        // Read once per intent; for the scheduled-upload action it picks between startFirstUpload
        // and the regular move-and-upload message.
        boolean isFirstTime = KnoxUsageSharedPrefUtils.loadIsFirstTime(getContext());
        String action = "";
        int userId = 0;

        // A null intent keeps the empty action and userId 0, so it matches no action below and
        // reaches handleServiceRestarted; a non-null intent without an action is dropped here.
        if (intent != null) {
            action = intent.getAction();
            // Defaults to 0 when the extra is missing, and that value reaches handleUserDeleted as
            // the persona id "0".
            userId = intent.getIntExtra(Intent.EXTRA_USER_HANDLE, 0);
            if (action == null) {
                Log.d(TAG, "onStartCommand - intent action is null");
                return;
            }
        }
        Log.d(TAG, "onStartCommand - userId=" + userId + " Action= " + action);

        if (intent != null
                && action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            Log.i(TAG, "calling boot handler");
            handleBootCompleted(isFirstTime);
        } else if (action.equals(Intent.ACTION_USER_REMOVED)) {
            handleUserDeleted(getContext(), userId + "");
        } else if (action.equals("com.samsung.knox.switcher.knoxusage.scheduledupload")) {
            if ((isFirstTime)) {
                startFirstUpload();
            } else {
                Log.i(TAG, "sending message to handler to upload");
                Message moveMsg = new Message();
                moveMsg.what = MSG_MOVE_AND_TRIGGER_UPLOAD;
                // The move and upload are handed to the handler, which runs them on a thread of
                // its own rather than on this worker thread.
                getHandler().sendMessage(moveMsg);
            }
        } else {
            handleServiceRestarted(isFirstTime);
        }
    }

    private void handleServiceRestarted(boolean isFirstTime) {
        Log.d(TAG, "handleServiceRestarted");
        // With no persona on the device there is nothing to report, so even a pending first upload
        // is not started.
        if (KnoxUsageUtils.personasExistOnDevice(mContext)) {
            if (isFirstTime) {
                startFirstUpload();
            }
        } else {
            Log.d(TAG, "handleServiceRestarted : No personas");
        }
    }

    private void handleBootCompleted(boolean isFirstTime) {
        if (isFirstTime) {
            startFirstUpload();
        }
    }

    /**
     * Both upload entry points are static and gated by IsSamsungAccPresent; true marks the first
     * upload here, and triggerUpload passes false for a regular one.
     */
    private static void startFirstUpload() {
        Log.d(TAG, "startFirstUpload");
        if (IsSamsungAccPresent()) {
            new UploadKnoxUsageModule(true).processUpload();
        }
    }

    private void handleUserDeleted(final Context context, final String personaId) {
        // Runs on its own thread: the removed persona's rows are moved first, and the service
        // stops itself only when no persona remains afterwards.
        new Thread(new Runnable() {

            @Override
            public void run() {
                KnoxUsageUpdateManager.moveDataOfDeletedPersona(personaId, context);
                if (!KnoxUsageUtils.personasExistOnDevice(context)) {
                    KnoxLog.i(TAG, "stopself if there are no containers left");
                    KnoxUsageMonitorService.this.stopSelf();
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy - KnoxUsageMonitorService");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind - KnoxUsageMonitorService");
        super.onBind(intent);
        // Returning null means clients cannot bind, so the service is driven only by start
        // intents.
        return null;
    }

    private static void triggerUpload() {
        Log.i(TAG, "triggerUpload: start upload ");
        if (IsSamsungAccPresent()) {
            new UploadKnoxUsageModule(false).processUpload();
        }
    }

    public static Handler getHandler() {
        return mHandler;
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * Reads the "ToUpload" boolean from the account preferences file and treats a missing value as
     * true, so uploads proceed unless false was stored.
     */
    private static boolean IsSamsungAccPresent() {
        Context cxt = getContext();
        SharedPreferences prefs = cxt.getSharedPreferences("samsungAccount",
                Context.MODE_PRIVATE);
        boolean isOnline = prefs.getBoolean("ToUpload", true);
        return isOnline;
    }
}
