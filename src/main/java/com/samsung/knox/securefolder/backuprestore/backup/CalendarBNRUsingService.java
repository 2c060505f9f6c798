/*
 * Backs up and restores calendar events, tasks and calendar settings by exchanging data with the
 * Calendar application over two channels: a bound Messenger service that exports or imports ICS
 * data, and permission-protected broadcasts that carry the settings file and a wake-up ping.
 * startBackup and startCalendarRestore block their calling thread on a CountDownLatch, and
 * mHandler and mStatusReceiver count it down as replies arrive. The handler, receiver and
 * connection callbacks are all delivered on the main thread, so these blocking calls must run off
 * it, or every reply waits for the timeout. mBackupFile collects backup paths, isRestoreSuccess
 * holds the restore outcome, and isBackup decides which message the service receives.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.BackupAndRestoreConstant;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.util.FileUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/*
 * Backs up and restores Secure Folder calendar data through the Calendar application.
 */
public class CalendarBNRUsingService {
    private static final String TAG = CalendarBNRUsingService.class.getSimpleName();

    // Integer Constant to transfer into Application
    public static final int IMPORT_CALENDAR_DATA = 0;
    /**
     * Both values double as Message.what codes: the service is sent one of them and mHandler
     * matches the reply by the same code, 0 for import during restore and 1 for export during
     * backup.
     */
    public static final int EXPORT_CALENDAR_DATA = 1;

    // String Constant to transfer into Application
    private static final String SOURCE_EXTRAS = "SOURCE";
    private static final String ACTION_EXTRAS = "ACTION";
    private static final String SECURITY_LEVEL_EXTRAS = "SECURITY_LEVEL";
    private static final String PATH_EXTRAS = "SAVE_PATH";
    private static final String SESSION_EXTRAS = "SESSION_KEY";
    /**
     * ERR_CODE, REQ_SIZE and RESULT are read from the settings reply broadcast in mStatusReceiver;
     * the other keys are written into the request broadcasts.
     */
    private static final String ERR_CODE = "ERR_CODE";
    private static final String REQ_SIZE = "REQ_SIZE";
    private static final String RESULT = "RESULT";

    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; a message is only sent after
     * this is assigned.
     */
    Messenger mService = null;
    /**
     * True only between a successful bindService and doUnbindService, so a second unbind from the
     * timeout path or a late reply becomes a no-op.
     */
    private boolean mIsBound = false;

    ArrayList<String> targets = new ArrayList<String>();

    /**
     * FileProvider content URIs that go in the "uri" list of the import message; files missing on
     * disk are left out, so this can be shorter than targets.
     */
    ArrayList<String> targetsURI = new ArrayList<String>();

    /**
     * Returned by startBackup: key "CALENDAR" holds ICS entries from the service plus any dummy
     * files, and key "CAL_SETTINGS" holds the settings JSON path.
     */
    HashMap<String, ArrayList<String>> mBackupFile = new HashMap<String, ArrayList<String>>();

    /**
     * Replaced before each wait, with a count equal to the number of replies the next wait
     * expects.
     */
    CountDownLatch latch = null;
    private boolean isBackup = true;
    private boolean isSettingSupported = false;

    // variable to file extension
    private static final String BackupICSFileExtension = ".ics";
    /**
     * Archives with this extension are unpacked during restore, and only an extracted file ending
     * in .ics is kept.
     */
    private static final String BackupAZFileExtension = ".az";
    /**
     * Restore accepts only names with this prefix and the .ics extension, and skips any name
     * containing "dummy".
     */
    private static final String BackupICSFileNameForM = "Calendar_";

    /**
     * The ping response action is registered through init before the ping is sent.
     */
    private static final String WAKE_UP_ACTION = "com.samsung.android.intent.action.PING";
    public static final String WAKE_UP_ACTION_RESPONSE_PING_CALENDAR ="com.samsung.android.intent.action.RESPONSE_PING_CALENDAR";

    private boolean isRestoreSuccess = false;
    private String packageName = "";

    public static final String KIES_SECURE_FOLDER_INTENT_REQUEST_BACKUP_CALENDAR_SETTINGS = "com.samsung.knox.securefolder.REQUEST_BACKUP_CALENDAR_SETTINGS";
    public static final String KIES_SECURE_FOLDER_INTENT_RESPONSE_BACKUP_CALENDAR_SETTINGS = "com.samsung.knox.securefolder.RESPONSE_BACKUP_CALENDAR_SETTINGS";

    public static final String KIES_SECURE_FOLDER_INTENT_REQUEST_RESTORE_CALENDAR_SETTINGS = "com.samsung.knox.securefolder.REQUEST_RESTORE_CALENDAR_SETTINGS";
    public static final String KIES_SECURE_FOLDER_INTENT_RESPONSE_RESTORE_CALENDAR_SETTINGS = "com.samsung.knox.securefolder.RESPONSE_RESTORE_CALENDAR_SETTINGS";

    /**
     * Holds the RESULT extra of the last settings reply; 100 is also the default when the extra is
     * absent, and only 0 is treated as success.
     */
    private int broadcast_result = 100;

    /**
     * Receives the Calendar service replies addressed to mMessenger; each reply counts the latch
     * down once and unbinds, so one bind serves one request.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case IMPORT_CALENDAR_DATA: {
                    Bundle result = (Bundle) message.obj;
                    // A result_code of 0 is success; any other value keeps the restore marked as
                    // failed until a settings reply sets it to true.
                    if (result.getInt("result_code") == 0) {
                        isRestoreSuccess = true;
                        KnoxLog.f(TAG, "Success:  Resotre Response from Calendar application");
                    } else {
                        isRestoreSuccess = false;
                        KnoxLog.f(TAG, "Faliure : Resotre Response from Calendar application : "
                                + result.getString("message"));
                    }
                    // Counting down lets the thread blocked in awaitAndUnBind go on before its
                    // timeout.
                    if (latch != null)
                        latch.countDown();
                    else
                        KnoxLog.f(TAG, "LAtch is null");
                    doUnbindService();
                    break;
                }
                case EXPORT_CALENDAR_DATA: {
                    Bundle result = (Bundle) message.obj;
                    if (result.getInt("result_code") == 0) {
                        KnoxLog.f(TAG, "Success:  Backup Response from Calendar application");
                        // The URIs returned by the service get the dummy files from
                        // existCalendarData appended, and the merged list replaces the entry; for
                        // example, a returned [a.ics] plus a stored [dummyTask.ics] becomes
                        // [a.ics, dummyTask.ics].
                        ArrayList<String> uri = result.getStringArrayList("uri");
                        if (mBackupFile != null && mBackupFile.containsKey("CALENDAR")) {
                            uri.addAll(mBackupFile.get("CALENDAR"));
                        }
                        if (mBackupFile != null) {
                            mBackupFile.put("CALENDAR", uri);
                        }
                    } else {
                        KnoxLog.f(TAG, "Faliure : Backup Response from Calendar application : "
                                + result.getString("message"));
                    }
                    if (latch != null)
                        latch.countDown();
                    else
                        KnoxLog.f(TAG, "LAtch is null");
                    doUnbindService();
                    break;
                }
                default:
                    super.handleMessage(message);
            }
        }
    };

    /**
     * Set as replyTo on every request, so the service's answers reach mHandler.
     */
    final Messenger mMessenger = new Messenger(mHandler);

    ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            KnoxLog.f(TAG, "Service connected");
            mService = new Messenger(service);

            if (mService != null) {
                // Backup sends an empty export request; restore first fills targetsURI and grants
                // read access, then sends the import request with those URIs.
                if (isBackup) {
                    Message msg = Message.obtain(null, EXPORT_CALENDAR_DATA);
                    msg.replyTo = mMessenger;
                    try {
                        mService.send(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Must run before the bundle is built because it is what fills targetsURI.
                    grantURIPermission(targets);
                    Message msg = Message.obtain(null, IMPORT_CALENDAR_DATA);
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("uri", targetsURI);
                    msg.obj = bundle;
                    msg.replyTo = mMessenger;
                    try {
                        KnoxLog.d(TAG, "send data : " + targetsURI.toString());
                        mService.send(msg);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // mIsBound is left unchanged, so a later doUnbindService still calls unbindService.
            mService = null;
        }
    };

    private Context mContext;

    /**
     * isBackup and isSettingSupported are unboxed here, so passing null for either throws
     * NullPointerException.
     */
    public CalendarBNRUsingService(Context context, Boolean isBackup, Boolean isSettingSupported) {
        mContext = context;
        this.isBackup = isBackup;
        MetaManager.getInstance(context);
        packageName = BNRUtils.PACKAGE_CALENDAR;
        this.isSettingSupported = isSettingSupported;
    }

    /**
     * Registers mStatusReceiver on the application context for one more action, and only senders
     * holding the given permission can reach it; unregisterReceiver must use that same context,
     * and it removes every action at once.
     */
    private void init(String action) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        SFApplication.getAppContext().registerReceiver(mStatusReceiver, intentFilter,
                "com.samsung.knox.bnr.permission.ACCESS", null);
    }

    /**
     * Binds to ICalService in the Calendar package with BIND_AUTO_CREATE; callers store the result
     * in mIsBound, and the request itself is only sent later from onServiceConnected.
     */
    boolean doBindService() {
        KnoxLog.f(TAG, "Called Do bind Service");
        Intent intent = new Intent();
        intent.setClassName(packageName, "com.samsung.android.app.icalendar.ICalService");
        return SFApplication.getAppContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

    }

    /**
     * The reply comes to mStatusReceiver, which sets isRestoreSuccess on a RESULT of 0 and counts
     * the latch down; the settings file is read from CLOUD_CACHE_PATH.
     */
    public void startCalendarSettingsRestore() {
        init(KIES_SECURE_FOLDER_INTENT_RESPONSE_RESTORE_CALENDAR_SETTINGS);
        Intent intent = new Intent();
        intent.setAction(KIES_SECURE_FOLDER_INTENT_REQUEST_RESTORE_CALENDAR_SETTINGS);
        intent.putExtra(PATH_EXTRAS, BNRUtils.CLOUD_CACHE_PATH);
        intent.putExtra(SOURCE_EXTRAS, mContext.getPackageName());
        intent.putExtra(ACTION_EXTRAS, 0);
        intent.putExtra(SESSION_EXTRAS, "1234");
        intent.putExtra(SECURITY_LEVEL_EXTRAS, 0);
        intent.setPackage(packageName);
        intent.addFlags(0x01000000);
        // The permission argument limits delivery to receivers holding that permission.
        mContext.sendBroadcast(intent, "com.samsung.knox.bnr.permission.ACCESS");
        KnoxLog.f(TAG, "send restore broadcast to CALENDAR team for settings file");
    }

    /**
     * Send wake up call to the Application.
     */
    void sendWakeUpCall() {
        KnoxLog.f(TAG, "[SendWakeUpCall] ");
        Intent wakeUpIntent = new Intent();
        wakeUpIntent.setAction(WAKE_UP_ACTION);
        wakeUpIntent.setPackage(packageName);
        // Registering before sending ensures the ping reply cannot arrive while no receiver is
        // listening.
        init(WAKE_UP_ACTION_RESPONSE_PING_CALENDAR);
        wakeUpIntent.addFlags(0x01000000);

        mContext.sendBroadcast(wakeUpIntent);
        KnoxLog.f(TAG, "[SendWakeUpCall] Send Broadcast");
    }


    /**
     * Unbind from the Calendar application's service.
     */
    void doUnbindService() {
        // Called both after a service reply and on a timeout; mIsBound makes whichever call comes
        // second do nothing.
        KnoxLog.f(TAG, "doUnbindService ? " + mIsBound);
        if (mIsBound) {
            SFApplication.getAppContext().unbindService(mConnection);
            mIsBound = false;
        }
    }

    /**
     * Works like startCalendarSettingsRestore but uses the backup actions and writes the settings
     * file to the caller's filepath; a RESULT of 0 makes the receiver record the settings JSON
     * under "CAL_SETTINGS".
     */
    public void getCalendarSettingsFile(String filepath) {
        init(KIES_SECURE_FOLDER_INTENT_RESPONSE_BACKUP_CALENDAR_SETTINGS);

        KnoxLog.f(TAG, "[Broadcast] ? for calendar settings file");

        Intent intent = new Intent();
        intent.setAction(KIES_SECURE_FOLDER_INTENT_REQUEST_BACKUP_CALENDAR_SETTINGS);
        intent.putExtra(PATH_EXTRAS, filepath);
        intent.putExtra(SOURCE_EXTRAS, mContext.getPackageName());
        intent.putExtra(SESSION_EXTRAS, "1234");
        intent.putExtra(ACTION_EXTRAS, 0);
        intent.putExtra(SECURITY_LEVEL_EXTRAS, 0);
        intent.setPackage(packageName);
        intent.addFlags(0x01000000);
        mContext.sendBroadcast(intent, "com.samsung.knox.bnr.permission.ACCESS");
        KnoxLog.f(TAG, "send Backup broadcast to CALENDAR team for settings file");

    }

    /**
     * Pings the Calendar app, binds for export, and waits for as many replies as there are
     * requests. With calendar data, settings support and a successful bind, the latch is 2 and the
     * wait is up to 120 seconds; with only one of settings or bind it is 1 and 90 seconds; with
     * neither there is no wait.
     */
    public HashMap<String, ArrayList<String>> startBackup(String dirpath, String filepath) {
        boolean isCalendarExist = false;
        isCalendarExist = existCalendarData(dirpath);
        KnoxLog.f(TAG, "[StartBackup], isCalendarExist ?" + isCalendarExist + " isSettingSupported ?  "
                + isSettingSupported);
        if (isCalendarExist) {
            // The first latch waits up to 10 seconds for the ping reply, and a timeout unregisters
            // the receiver before binding.
            latch = new CountDownLatch(1);

            sendWakeUpCall();
            awaitAndUnBind(10);
            mIsBound = doBindService();
            KnoxLog.f(TAG, " DoBindService :" + mIsBound);
            if (isSettingSupported && mIsBound) {
                latch = new CountDownLatch(2);
                getCalendarSettingsFile(filepath);
                awaitAndUnBind(120);
            } else if (isSettingSupported || mIsBound) {
                latch = new CountDownLatch(1);
                if (isSettingSupported)
                    getCalendarSettingsFile(filepath);
                awaitAndUnBind(90);
            }
        } else if (isSettingSupported) {
            // No events or tasks exist, so only the settings file is requested.
            latch = new CountDownLatch(1);
            getCalendarSettingsFile(filepath);
            awaitAndUnBind(90);
        } else {
            KnoxLog.f(TAG, "Calendar data is empty and Setting file is not present");
        }
        KnoxLog.f(
                TAG,
                "[StartBackup], Calendar backup end "
                        + (mBackupFile != null ? String.valueOf(mBackupFile.size()) : "mBackupFile is null"));
        // Records the number of map keys in the backup log table, not the number of files.
        DBHelper.getInstance(mContext)
                .insertToBnrLogTable(
                        System.currentTimeMillis(),
                        "[StartBackup], Calendar backup end "
                                + (mBackupFile != null ? String.valueOf(mBackupFile.size()) : "mBackupFile is null"));
        // Returns the shared map, which can hold dummy entries or nothing at all when no reply
        // came.
        return mBackupFile;
    }

    /**
     * Waits up to the given seconds; only on a timeout or an interrupt does it unbind and
     * unregister, because on success the reply handlers have already done that cleanup.
     */
    private void awaitAndUnBind(long time) {

        Boolean returnValue = false;
        try {
            // An InterruptedException leaves returnValue false, so it is treated like a timeout.
            returnValue = latch.await(time, TimeUnit.SECONDS);

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        KnoxLog.f(TAG, "lock relased" + returnValue);
        if (!returnValue) {
            doUnbindService();
            unregisterReceiver();
        }

    }

    /**
     * Handles the settings backup and restore replies and the ping reply; each reply unregisters
     * the receiver and counts the latch down once.
     */
    private final BroadcastReceiver mStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            KnoxLog.f(TAG, "received response from" + action);

            if (action.equals(KIES_SECURE_FOLDER_INTENT_RESPONSE_BACKUP_CALENDAR_SETTINGS)
                    || action.equals(KIES_SECURE_FOLDER_INTENT_RESPONSE_RESTORE_CALENDAR_SETTINGS)) {
                // Responses for other packages are ignored before the result fields are set.
                String source = intent.getStringExtra(SOURCE_EXTRAS);
                if (source == null || !source.equals(mContext.getPackageName())) {
                    return;
                }
                // Each of these three extras defaults to 100 when the reply does not carry it.
                broadcast_result = intent.getIntExtra(RESULT, 100);
                int errorCode = intent.getIntExtra(ERR_CODE, 100);
                int reqFile = intent.getIntExtra(REQ_SIZE, 100);
                String resultValue = "RESULT:" + broadcast_result + " ERR_CODE:" + errorCode + " REQ_SIZE:" + reqFile
                        + " SOURCE:" + source;

                KnoxLog.f(TAG, resultValue);
                // An ERR_CODE of 4 sets error status 325 on MetaManager; the result is still
                // processed below.
                if (errorCode == 4) {
                    KnoxLog.f(TAG, "Storage Permission not present");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isBackup", isBackup);
                    MetaManager.getInstance(mContext).setErrorStatus(325);

                }

                if (broadcast_result == 0 && isBackup == true) {
                    ArrayList<String> settings = new ArrayList<String>();
                    // The settings path depends on FrontController's request type: 103 selects
                    // BackupOtherDir_ss, and any other value selects BackupOtherDir.
                    if (FrontController.getInstance(mContext).getRequestType() == 103) {
                        settings.add(BackupAndRestoreConstant.BackupOtherDir_ss + "CalendarPreferences.json");
                    } else {
                        settings.add(BackupAndRestoreConstant.BackupOtherDir + "CalendarPreferences.json");
                    }
                    mBackupFile.put("CAL_SETTINGS", settings);

                } else if (broadcast_result == 0 && isBackup == false) {
                    isRestoreSuccess = true;
                }
                // Unregistering drops every action registered on this receiver, so a ping
                // registration left over from a timed-out wait goes away too.
                unregisterReceiver();
                if (latch != null)
                    latch.countDown();
                else
                    KnoxLog.f(TAG, "LAtch is null");
            } else if (action.equals(WAKE_UP_ACTION_RESPONSE_PING_CALENDAR)) {
                // The ping reply only releases the short wake-up wait and carries no result.
                unregisterReceiver();
                if (latch != null)
                    latch.countDown();
            }

        }
    };

    /**
     * Returns true if either query finds rows; for a query that returns no rows it writes a dummy
     * ICS file and records it under "CALENDAR". For example, 0 events and 3 tasks returns true
     * with only Calendar_dummyEvent.ics recorded. Any exception returns false, even after rows
     * were found.
     */
    private boolean existCalendarData(String dirPath) {
        boolean retVal = false;
        ArrayList<String> fileList = new ArrayList<String>();
        Cursor cursor = null;
        KnoxLog.d(TAG, "existCalendarData() start");

        try {
            // Only undeleted events with calendar_id 1 are counted; a null cursor skips both the
            // count and the dummy file.
            cursor = mContext
                    .getContentResolver()
                    .query(Uri.parse("content://com.android.calendar/events/"), new String[] { "_id" },
                            "calendar_id=1 AND deleted=0", null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    retVal = true;

                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] Calendar event count : " + cursor.getCount());
                } else {
                    KnoxLog.f(TAG, "Creating Dummy File");
                    // The dummy event file goes to BACKUP_CACHE_PATH_INTERNAL, while the dummy
                    // task file below goes to the caller's dirPath.
                    String fileName = BNRUtils.BACKUP_CACHE_PATH_INTERNAL + BackupICSFileNameForM + "dummyEvent"
                            + BackupICSFileExtension;
                    BNRUtils.writeToFile(fileName);
                    fileList.add(fileName);
                }
                cursor.close();
                // Clearing the reference stops the finally block from closing this cursor again if
                // the task query throws.
                cursor = null;
            }

            cursor = mContext.getContentResolver()
                    .query(Uri.parse("content://com.android.calendar/syncTasks/"), null,
                            "accountKey=0 AND deleted=0", null, null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    retVal = true;

                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] Calendar tasks count : " + cursor.getCount());
                } else {
                    KnoxLog.f(TAG, "Creating Dummy File");
                    String fileName = dirPath + BackupICSFileNameForM + "dummyTask" + BackupICSFileExtension;
                    BNRUtils.writeToFile(fileName);
                    fileList.add(fileName);
                }
                cursor.close();
            }
            // put replaces any earlier "CALENDAR" entry, which mHandler later merges with the
            // service's URIs.
            if (fileList.size() > 0) {
                KnoxLog.f(TAG, "Dummy File Size :" + fileList.size());
                mBackupFile.put("CALENDAR", fileList);
            }
        } catch (Exception e) {
            retVal = false;
            KnoxLog.e(TAG, e.toString());
        } finally {
            if (cursor != null)
                cursor.close();
        }
        KnoxLog.d(TAG, "existCalendarData() : " + retVal);
        return retVal;
    }

    /**
     * Collects ICS targets from CLOUD_CACHE_PATH_INTERNAL, then runs the same ping, bind and wait
     * sequence as startBackup with import and settings restore. It returns isRestoreSuccess even
     * when nothing was sent.
     */
    public boolean startCalendarRestore() {

        KnoxLog.d(TAG, "RestoreIcalendar start()");
        if (mContext == null) {
            KnoxLog.e(TAG, "RestoreIcalendar() _context == null");
            return isRestoreSuccess;
        }

        File icsDirectory = new File(BNRUtils.CLOUD_CACHE_PATH_INTERNAL);
        KnoxLog.d(TAG, "RestoreIcalendar, " + BNRUtils.CLOUD_CACHE_PATH_INTERNAL);
        if (icsDirectory.exists() && icsDirectory.isDirectory()) {
            // Accept non-dummy Calendar_*.ics files and any .az archive
            File[] fileList = icsDirectory.listFiles(new FileFilter() {

                @Override
                public boolean accept(File file) {

                    String fileName = file.getName();
                    if (!TextUtils.isEmpty(fileName))
                        if ((fileName.startsWith(BackupICSFileNameForM) && fileName.endsWith(BackupICSFileExtension)
                                && !fileName.contains("dummy")) || fileName.endsWith(BackupAZFileExtension)) {
                            return true;
                        }
                    return false;
                }
            });
            if (fileList != null) {
                for (File file : fileList) {
                    String fileName = file.getName();

                    if (fileName.endsWith(BackupAZFileExtension)) {

                        // The zip name is the part before the first dot plus .zip, for example
                        // "Calendar_x.az" gives "Calendar_x.zip" and "a.b.az" gives "a.zip".
                        String zipFileName = fileName.substring(0, fileName.indexOf(".")) + ".zip";
                        String targetName = FileUtils.extractTargetFile(BNRUtils.CLOUD_CACHE_PATH_INTERNAL, "1234",
                                zipFileName, fileName);

                        if (targetName != null && targetName.endsWith(BackupICSFileExtension)) {
                            File dst = new File(targetName);
                            if (dst.isFile()) {
                                targets.add(Uri.fromFile(dst).toString());
                                KnoxLog.d(TAG, "RestoreIcalendar, targetList: " + Uri.fromFile(dst).toString());
                            }
                        } else {
                            KnoxLog.e(TAG, "extractTargetFile failed");
                        }
                    } else {
                        if (file.isFile()) {
                            targets.add(Uri.fromFile(file).toString());
                            KnoxLog.d(TAG, "RestoreIcalendar, targetList: " + Uri.fromFile(file).toString());
                        }
                    }
                }
            }
        } else {
            KnoxLog.e(TAG, "no ICS file");
        }

        if (!targets.isEmpty()) {
            // targets is checked again after processTargetFiles; if it is empty at that point,
            // only the settings restore can run.
            CalendarManager manager = CalendarManager.getInstance(mContext);
            manager.processTargetFiles(targets);
            if (!targets.isEmpty()) {
                latch = new CountDownLatch(1);
                sendWakeUpCall();
                awaitAndUnBind(10);
                mIsBound = doBindService();
                KnoxLog.f(TAG, " DoBindService :" + mIsBound);
                // Same latch counts and timeouts as startBackup: 2 replies in 120 seconds when
                // both requests go out, otherwise 1 in 90 seconds.
                if (isSettingSupported && mIsBound) {
                    latch = new CountDownLatch(2);
                    startCalendarSettingsRestore();
                    awaitAndUnBind(120);
                } else if (isSettingSupported || mIsBound) {
                    latch = new CountDownLatch(1);
                    if (isSettingSupported)
                        startCalendarSettingsRestore();
                    awaitAndUnBind(90);
                }
            } else {
                KnoxLog.f(TAG, "All Calendar Data entry was duplicate");
                if (isSettingSupported) {
                    latch = new CountDownLatch(1);
                    startCalendarSettingsRestore();
                    awaitAndUnBind(90);
                }
            }
        } else {
            if (isSettingSupported) {
                latch = new CountDownLatch(1);
                startCalendarSettingsRestore();
                awaitAndUnBind(90);
            } else {
                KnoxLog.f(TAG, "Target List is empty and Setting file is not present");
            }
        }
        // The import reply and the settings reply both write this flag, and only the import
        // failure sets it to false, so the result depends on which reply comes last; an import
        // failure followed by a settings success returns true.
        return isRestoreSuccess;
    }

    private void grantURIPermission(List<String> targets) {
        for (String target : targets) {
            Uri uri = Uri.parse(target);
            String path = uri.getPath();
            File f = new File(path);
            if (f.exists()) {
                Uri fileUri = FileProvider.getUriForFile(mContext, "com.samsung.knox.securefolder.backuprestore.fileprovider", f);
                targetsURI.add(fileUri.toString());
                System.out.println(" parse uri " + fileUri);
                mContext.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        }
    }

    /**
     * Both the reply handlers and the timeout path call this, so the IllegalArgumentException
     * thrown for a receiver that is not registered is caught and only logged.
     */
    private void unregisterReceiver() {
        if (mStatusReceiver != null) {
            try {
                SFApplication.getAppContext().unregisterReceiver(mStatusReceiver);
                KnoxLog.f(TAG, "unregister the receiver");
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
