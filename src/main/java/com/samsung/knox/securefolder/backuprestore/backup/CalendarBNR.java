/*
 * Backs up the device's local calendar events and tasks by asking the calendar app to serialize
 * them over broadcasts, and restores them by handing saved files back to that app. startBackup
 * registers a response receiver and builds one request intent for each category that has rows in
 * the content provider. It then broadcasts those requests and blocks on a latch until the receiver
 * has collected every pending response and written event.vcs and task.vts. The waiting thread and
 * the broadcast callback share the pending flags, the latch and the static result lists.
 * calendarRestore finds the saved files in the cloud cache directory, passes them through
 * CalendarManager and broadcasts one restore request per file.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.BackupAndRestoreConstant;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CalendarBNR {
    public static final String CALENDAR_BACKUP_REQUEST = "com.sec.android.calendar.ACTION_VCAL";
    private static final String CALENDAR_BACKUP_RESPONSE = "sec.android.intent.ACTION_VCAL_RESPONSE";
    private static final String CALENDAR_RESTORE_REQUEST = "com.sec.android.calendar.ACTION_VCAL_UPDATE";
    private static final String EXTRA_ISTASK = "isTask";
    private static final String EXTRA_URI = "uri";
    private static final String TAG = CalendarBNR.class.getSimpleName();
    /**
     * Static, so these file handles and the result lists below are shared by every instance of the
     * class, not only by the one running a backup.
     */
    private static File VCSfile = null;
    private static File VTSfile = null;
    private static ArrayList<String> TotalVCSResults = new ArrayList<>();
    private static ArrayList<String> TotalVTSResults = new ArrayList<>();
    private Intent mVCALintentEvent;
    private Intent mVCALintentTask;
    /**
     * Created once per instance and only ever counted down, so after one finished backup a later
     * await on the same instance returns at once; startBackup waits on it for the receiver.
     */
    CountDownLatch latch = new CountDownLatch(1);
    String[] mStrUrisEvent = null;
    String[] mStrUrisTask = null;
    /**
     * True while a request for that category has been sent and its response has not arrived; the
     * receiver clears it and finishes only when both flags are false.
     */
    private boolean mEventBackup = false;
    private boolean mTaskBackup = false;
    private FileOutputStream VCSfos = null;
    private FileOutputStream VTSfos = null;
    private boolean mBackupFailed = false;
    private boolean backupedVCSExist = false;
    private boolean backupedVTSExist = false;
    private Context mContext;
    /**
     * Collects the calendar app's serialized items for each category. Once nothing is pending, it
     * unregisters itself, writes the collected strings to files and releases the waiting
     * startBackup.
     */
    private final BroadcastReceiver mCalendarReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    KnoxLog.f(TAG, "onReceive : " + action);
                    if (action.equals(CALENDAR_BACKUP_RESPONSE)) {
                        boolean isTask = intent.getBooleanExtra(EXTRA_ISTASK, false);
                        ArrayList result = intent.getStringArrayListExtra("response");
                        // A response with a null list leaves its pending flag set, so the backup
                        // keeps waiting for that category until the timeout.
                        if (result != null) {
                            if (isTask) {
                                KnoxLog.f(TAG, "onReceive : " + result.size() + " isTask :" + isTask);
                                TotalVTSResults.addAll(result);
                                mTaskBackup = false;
                            } else {
                                KnoxLog.f(TAG, "onReceive : " + result.size() + " isTask :" + isTask);
                                TotalVCSResults.addAll(result);
                                mEventBackup = false;
                            }
                        }
                    }
                    // Example: with events only, startBackup leaves mTaskBackup false, so the
                    // first non-task response clears mEventBackup and the file writing runs at
                    // once; with both categories it runs only after the second response.
                    if (!mEventBackup && !mTaskBackup) {
                        KnoxLog.f(TAG, "unregister the receiver and create VCS and VFC file");
                        SFApplication.getAppContext().unregisterReceiver(mCalendarReceiver);
                        try {
                            if (TotalVTSResults.size() > 0) {
                                CreateCalendarVTSfile();
                                // CreateCalendarVTSfile catches its own errors and then leaves the
                                // stream unassigned, so a failed open is only logged and the
                                // collected tasks are not written.
                                if (VTSfos == null) {
                                    KnoxLog.f(TAG, "VTSfos == NULL TotalVTSResults.size() =" +
                                            TotalVTSResults.size());
                                } else {
                                    // Each response string is written as UTF-8 in arrival order
                                    // with nothing added between entries, so the file is the plain
                                    // concatenation of what the calendar app returned.
                                    for (int i = 0; i < TotalVTSResults.size(); i++) {
                                        VTSfos.write(TotalVTSResults.get(i).getBytes(StandardCharsets.UTF_8));
                                    }
                                    // Clearing and nulling here leaves the static list and handles
                                    // empty for the next backup; an IOException instead goes to
                                    // closeStreams and marks the backup failed.
                                    TotalVTSResults.clear();
                                    VTSfos.close();
                                    VTSfos = null;
                                    VTSfile = null;
                                }
                            }

                            if (TotalVCSResults.size() > 0) {
                                CreateCalendarVCSfile();
                                if (VCSfos == null) {
                                    KnoxLog.i(TAG, "VCSfos == NULL TotalVTSResults.size() =" +
                                            TotalVCSResults.size());
                                } else {
                                    for (int i = 0; i < TotalVCSResults.size(); i++) {
                                        VCSfos.write(TotalVCSResults.get(i).getBytes(StandardCharsets.UTF_8));
                                    }
                                    TotalVCSResults.clear();
                                    VCSfos.close();
                                    VCSfos = null;
                                    VCSfile = null;
                                }
                            }
                        } catch (IOException e) {
                            KnoxLog.e(TAG, e.getMessage());
                            e.printStackTrace();
                            closeStreams();
                            mBackupFailed = true;
                        }
                        // Counted down even after a write failure, so startBackup wakes and
                        // reports the failure through mBackupFailed instead of waiting for the
                        // timeout.
                        latch.countDown();
                    }
                }
            };

    public CalendarBNR(Context context) {
        mContext = context;
    }

    /**
     * Returns true only when at least one request was sent, every pending response arrived within
     * 90 seconds and the files were written without an IOException. It returns false when there is
     * no data, on timeout, on a write failure or on interruption.
     */
    public boolean startBackup() {
        init();
        // Both flags are set before any broadcast is sent, so a quick response finds its flag true
        // and can clear it.
        mEventBackup = backupVCS();
        mTaskBackup = backupVTS();
        // init has already registered the receiver, so with nothing to request it is unregistered
        // here before returning.
        if (!mEventBackup && !mTaskBackup) {
            SFApplication.getAppContext().unregisterReceiver(mCalendarReceiver);
            return false;
        } else {
            if (mEventBackup) {
                KnoxLog.f(TAG, "sending event backup intent");
                mContext.sendBroadcast(mVCALintentEvent);
            }
            if (mTaskBackup) {
                KnoxLog.f(TAG, "sending task backup intent");
                mContext.sendBroadcast(mVCALintentTask);
            }
            boolean isSuccess = false;
            try {
                KnoxLog.f(TAG, "starting to wait");
                isSuccess = latch.await(90000, TimeUnit.MILLISECONDS);
                KnoxLog.f(TAG, "lock timed out" + isSuccess);
                // A flag still set means the wait timed out and the receiver never unregistered
                // itself, so that is done here.
                if (mEventBackup || mTaskBackup) {
                    KnoxLog.f(TAG, " mEventBackup " + mEventBackup + " mTaskBackup " + mTaskBackup);
                    SFApplication.getAppContext().unregisterReceiver(mCalendarReceiver);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
            return isSuccess && !mBackupFailed;
        }
    }

    /**
     * Clearing the static lists drops anything left from an earlier run on any instance. This has
     * to run before the requests are sent, because the receiver must be registered before
     * responses can arrive.
     */
    private void init() {
        TotalVCSResults.clear();
        TotalVTSResults.clear();
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(CALENDAR_BACKUP_RESPONSE);
        SFApplication.getAppContext().registerReceiver(mCalendarReceiver, iFilter);
    }

    private boolean backupVCS() {
        KnoxLog.f(TAG, "BackupVCS() start");
        Cursor cursor = null;
        try {
            Uri contentUri = Uri.parse("content://com.android.calendar/events/");
            String sel = "calendar_id=1 AND deleted=0";
            cursor = mContext.getContentResolver().query(contentUri, new String[]{"_id"},
                    sel, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int listsize = cursor.getCount();
                mStrUrisEvent = new String[listsize];
                // The loop runs getCount times starting from the first row, so each row
                // contributes exactly one URI, in cursor order.
                for (int i = 0; i < listsize; i++) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    mStrUrisEvent[i] = "content://com.android.calendar/events/" + id;
                    cursor.moveToNext();
                }
                mVCALintentEvent = new Intent(CALENDAR_BACKUP_REQUEST);
                mVCALintentEvent.setPackage(BNRUtils.PACKAGE_CALENDAR);
                mVCALintentEvent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mVCALintentEvent.putExtra(EXTRA_URI, mStrUrisEvent);
                mVCALintentEvent.putExtra(EXTRA_ISTASK, false);
                KnoxLog.f(TAG, "BackupVCS() end : " + mStrUrisEvent.length);
                return true;
            } else {
                KnoxLog.f(TAG, "No Events in Your Phone");
                return false;
            }
        } catch (Exception ex) {
            KnoxLog.e(TAG, ex.toString());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * Works like backupVCS but for undeleted tasks with accountKey 0 under syncTasks, and marks
     * the intent with isTask true so the response is routed to the task list.
     */
    private boolean backupVTS() {
        KnoxLog.f(TAG, "BackupVTS() start");
        Cursor cursor = null;
        try {
            Uri contentUri = Uri.parse("content://com.android.calendar/syncTasks/");
            String sel = "accountKey=0 AND deleted=0";
            // A null projection returns all columns; only _id is read below.
            cursor = mContext.getContentResolver().query(contentUri, null,
                    sel, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                int listsize = cursor.getCount();
                mStrUrisTask = new String[listsize];
                for (int i = 0; i < listsize; i++) {
                    String id = cursor.getString(cursor.getColumnIndex("_id"));
                    mStrUrisTask[i] = "content://com.android.calendar/syncTasks/" + id;
                    cursor.moveToNext();
                }
                mVCALintentTask = new Intent(CALENDAR_BACKUP_REQUEST);
                mVCALintentTask.setPackage(BNRUtils.PACKAGE_CALENDAR);
                mVCALintentTask.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mVCALintentTask.putExtra(EXTRA_URI, mStrUrisTask);
                mVCALintentTask.putExtra(EXTRA_ISTASK, true);
                KnoxLog.f(TAG, "BackupVTS() end : " + mStrUrisTask.length);
                return true;
            } else {
                KnoxLog.f(TAG, "No Tasks in Your Phone");
                return false;
            }
        } catch (Exception ex) {
            KnoxLog.e(TAG, ex.toString());
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    /**
     * Opens task.vts in the backup directory and creates the directory if it is absent. The file
     * name is appended to the directory string with no separator added, and FileOutputStream
     * replaces the contents of any earlier file. On failure the error is only logged and VTSfos is
     * not assigned, which the receiver checks.
     */
    private void CreateCalendarVTSfile() {
        try {
            File folder = new File(BackupAndRestoreConstant.BackupOtherDir);
            boolean success = false;

            if (!folder.exists()) {
                success = folder.mkdirs();
            }
            // success is true only when this call created the directory, so an existing directory
            // logs nothing.
            if (success) {
                KnoxLog.d(TAG, "Directory Created");
            }

            VTSfile = new File(BackupAndRestoreConstant.BackupOtherDir + "task.vts");
            VTSfos = new FileOutputStream(VTSfile);
        } catch (Exception ex) {
            KnoxLog.e(TAG, "CreateCalendarVTSfile()" + ex.getMessage());
        }
    }

    /**
     * Same steps as CreateCalendarVTSfile, but for event.vcs and VCSfos.
     */
    private void CreateCalendarVCSfile() {
        try {
            File folder = new File(BackupAndRestoreConstant.BackupOtherDir);
            boolean success = false;

            if (!folder.exists()) {
                success = folder.mkdirs();
            }
            if (success) {
                KnoxLog.d(TAG, "Directory Created");
            }

            VCSfile = new File(BackupAndRestoreConstant.BackupOtherDir + "event.vcs");
            VCSfos = new FileOutputStream(VCSfile);
        } catch (Exception ex) {
            KnoxLog.e(TAG, "CreateCalendarVCSfile()" + ex.getMessage());
        }
    }

    /**
     * Close errors are ignored, so both streams are always attempted and all four handles end
     * null.
     */
    private void closeStreams() {
        try {
            if (VTSfos != null) VTSfos.close();
        } catch (IOException ignored) {
        }
        try {
            if (VCSfos != null) VCSfos.close();
        } catch (IOException ignored) {
        }
        VTSfos = null;
        VCSfos = null;
        VTSfile = null;
        VCSfile = null;
    }

    /**
     * Returns true when at least one restore broadcast was sent for an event or task file. It
     * returns false with no context, no receiver for the backup action, no matching files, or on
     * an exception.
     */
    public boolean calendarRestore() {
        KnoxLog.d(TAG, "RestoreVcalendar start()");
        this.backupedVCSExist = false;
        this.backupedVTSExist = false;
        if (mContext == null) {
            KnoxLog.e(TAG, "RestoreVcalendar() _context == null");
            return false;
        }

        try {
            List<ResolveInfo> list = null;
            String calendarAppName;
            String calendarPkgName;
            ArrayList<String> uriList = new ArrayList<>();
            Intent checkAvailRecv = new Intent();
            checkAvailRecv.setAction(CALENDAR_BACKUP_REQUEST);
            PackageManager pm = mContext.getPackageManager();
            // Looking up receivers for the backup request action checks that a calendar app is
            // present; only the first match's package and class are used below.
            if (pm != null)
                list = pm.queryBroadcastReceivers(checkAvailRecv, 0);

            KnoxLog.f("KnoxBNR", ((list == null) ? "true" : "Size is " + list.size()));
            if ((list != null) && (list.size() > 0)) {
                calendarAppName = list.get(0).activityInfo.name;
                calendarPkgName = list.get(0).activityInfo.packageName;

                File internalPathFile = new File(BNRUtils.CLOUD_CACHE_PATH_INTERNAL);
                if (internalPathFile.exists()
                        && internalPathFile.isDirectory()) {
                    // Accepts names ending in task.vts or event.vcs, so a prefixed name such as
                    // old_event.vcs also matches.
                    File[] Files = internalPathFile.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File pathname) {
                            String name = pathname.getName();
                            if (!TextUtils.isEmpty(name)
                                    && (name.endsWith("task.vts") ||
                                    name.endsWith("event.vcs"))) {
                                return true;
                            }
                            return false;
                        }
                    });

                    if (Files != null) {
                        for (File internalFile : Files) {
                            if (internalFile.isFile()) {
                                KnoxLog.f(TAG, "files are present in internal storage");
                                // Only copies whose returned path exists are queued, as file URIs.
                                String filePath = CalendarManager.copyCalendarFileToES(internalFile.getPath());
                                File fileOutDir = new File(filePath);
                                if (fileOutDir.exists()) {
                                    Uri fileUri = Uri.fromFile(fileOutDir);
                                    uriList.add(fileUri.toString());
                                }
                            }
                        }
                    }
                } else {
                    KnoxLog.f(TAG, "Internal folder is not present");
                }


                if (!uriList.isEmpty()) {
                    CalendarManager manager = CalendarManager.getInstance(mContext);
                    manager.processTargetFiles(uriList);
                    for (int i = 0; i < uriList.size(); i++) {
                        File check = new File(Uri.parse(uriList.get(i)).getPath());
                        // A broadcast is sent only when the resolved receiver belongs to
                        // PACKAGE_CALENDAR and the copied file still exists after
                        // processTargetFiles. Each file gets its own explicit intent, with the
                        // file as data.
                        if (check.exists() &&
                                calendarPkgName.equalsIgnoreCase(BNRUtils.PACKAGE_CALENDAR)) {
                            Intent broadcastIntent = new Intent();
                            broadcastIntent.setClassName(calendarPkgName, calendarAppName);
                            broadcastIntent.setAction(CALENDAR_RESTORE_REQUEST);
                            broadcastIntent.setData(Uri.fromFile(check));

                            // The event check comes first, so a path containing both names is
                            // treated as events; a path containing neither sends nothing.
                            if (uriList.get(i).contains("event.vcs")) {
                                this.backupedVCSExist = true;
                                broadcastIntent.putExtra("type", "text/x-vCalendar");
                                KnoxLog.f(TAG, "event are present " + this.backupedVCSExist);
                                mContext.sendBroadcast(broadcastIntent);
                            } else if (uriList.get(i).contains("task.vts")) {
                                this.backupedVTSExist = true;
                                broadcastIntent.putExtra("type", "text/x-vtodo");
                                KnoxLog.f(TAG, "task are present " + this.backupedVTSExist);
                                mContext.sendBroadcast(broadcastIntent);
                            }
                        }
                    }
                    KnoxLog.f(TAG, "RestoreVcalendar() end");
                    return (this.backupedVCSExist | this.backupedVTSExist);
                }
            }
        } catch (Exception e) {
            KnoxLog.e(TAG, e.toString());
            return false;
        }
        // Reached when no receiver was found or no file was queued; both flags are still false, so
        // this returns false.
        return (this.backupedVCSExist | this.backupedVTSExist);
    }

}
