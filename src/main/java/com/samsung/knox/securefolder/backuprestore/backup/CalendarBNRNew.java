/*
 * Backs up calendar data by sending one request broadcast to the calendar app and returning the
 * file paths it reports back. Restore hands saved Calendar_*.ics files back to that app in a
 * single broadcast. startBackup registers the receiver, checks the providers for any events or
 * tasks, and blocks on a latch for at most 90 seconds. Meanwhile the receiver fills the static
 * path list and releases the latch.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CalendarBNRNew {

    private static final String BackupICSFileExtension = ".ics";
    private static final String BackupICSFileNameForM = "Calendar_";
    public static final String CALENDAR_BACKUP_REQUEST = "com.samsung.android.calendar.ACTION_BACKUP_CALENDAR_DATA";
    private static final String CALENDAR_BACKUP_RESPONSE = "com.samsung.android.calendar.ACTION_RESPONSE_FOR_BACKUP_CALENDAR_ITEMS";
    private static final String CALENDAR_RESTORE_REQUEST = "com.samsung.android.calendar.ACTION_INSERT_FILE_SCHEME_TO_DB";
    private static final String TAG = CalendarBNRNew.class.getSimpleName();
    /**
     * Static, and reset to null at the start of each backup, so a timeout, a null response or
     * missing data makes startBackup return null.
     */
    private static List<String> mBackupFileList;
    CountDownLatch latch = new CountDownLatch(1);
    private Context mContext;
    /**
     * Any delivered intent counts down the latch, including a response without a list, so such a
     * response ends the wait with the list still null.
     */
    private final BroadcastReceiver mCalendarReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            KnoxLog.f(TAG, "onReceive : " + action);
            if (action.equals(CALENDAR_BACKUP_RESPONSE)) {
                ArrayList<Uri> arrayList = intent.getParcelableArrayListExtra("response");
                if (arrayList != null) {
                    KnoxLog.f(TAG, "backup of calendar items has been success.");
                    // A fresh list replaces any earlier one and holds the path of each returned
                    // URI in response order.
                    mBackupFileList = new ArrayList<String>();
                    for (Uri uri : arrayList) {
                        KnoxLog.d(TAG, uri.getPath());
                        mBackupFileList.add(uri.getPath());
                    }
                } else {
                    KnoxLog.f(TAG, "result is null");
                }
            }
            latch.countDown();
        }
    };

    public CalendarBNRNew(Context context) {
        mContext = context;
    }

    /**
     * Returns the reported file paths, or null when there is no calendar data, the response had no
     * list, or the 90-second wait expired. The receiver is unregistered on every path, including
     * when no request was sent. An interrupt is only logged, and the current list is returned.
     */
    public List<String> startBackup() {
        mBackupFileList = null;
        init();
        if (existCalendarData()) {
            Intent mVCALibtentEvent = new Intent(CALENDAR_BACKUP_REQUEST);
            mVCALibtentEvent.setPackage(BNRUtils.PACKAGE_CALENDAR);
            KnoxLog.f(TAG, "sending backup intent");
            mContext.sendBroadcast(mVCALibtentEvent);
            try {
                KnoxLog.i(TAG, "starting to wait");
                boolean success = latch.await(90000, TimeUnit.MILLISECONDS);
                KnoxLog.i(TAG, "lock relased" + success);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        SFApplication.getAppContext().unregisterReceiver(mCalendarReceiver);
        return mBackupFileList;
    }

    /**
     * Because the filter declares a MIME type, a response is delivered only if it carries the type
     * text/x-vCalendar.
     */
    private void init() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(CALENDAR_BACKUP_RESPONSE);
        try {
            iFilter.addDataType("text/x-vCalendar");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            e.printStackTrace();
        }
        SFApplication.getAppContext().registerReceiver(mCalendarReceiver, iFilter);
    }

    /**
     * Returns true when either the events query (calendar_id 1) or the tasks query (accountKey 0)
     * returns at least one row; both queries exclude deleted rows.
     */
    private boolean existCalendarData() {
        KnoxLog.f(TAG, "existCalendarData() start");
        boolean IsExist = false;
        Cursor cursor = null;
        try {
            Uri contentUri = Uri.parse("content://com.android.calendar/events/");
            String sel = "calendar_id=1 AND deleted=0";
            cursor = mContext.getContentResolver().query(contentUri, new String[]{"_id"},
                    sel, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                IsExist = true;
            }
            // The first cursor is closed before the variable is reused for the tasks query;
            // finally closes only the second.
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }

            cursor = mContext.getContentResolver().query(
                    Uri.parse("content://com.android.calendar/syncTasks/"), null,
                    "accountKey=0 AND deleted=0", null, null);

            if (cursor != null && cursor.getCount() > 0) {
                IsExist = true;
            }
        } catch (Exception ex) {
            KnoxLog.e(TAG, ex.toString());
            // A query failure keeps any data already found
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        KnoxLog.f(TAG, "existCalendarData() : " + IsExist);
        return IsExist;
    }

    /**
     * Returns true once at least one file was found and queued; otherwise, or on an exception that
     * is only logged, it returns false.
     */
    public boolean calendarRestore() {
        KnoxLog.f(TAG, "RestoreIcalendar start()");

        if (mContext == null) {
            KnoxLog.e(TAG, "RestoreIcalendar() _context == null");
            return false;
        }

        try {
            ArrayList<String> uriList = new ArrayList<String>();
            File folder = new File(BNRUtils.CLOUD_CACHE_PATH_INTERNAL);
            if (folder.exists()
                    && folder.isDirectory()) {
                File[] Files = folder.listFiles(new FileFilter() {

                    @Override
                    public boolean accept(File pathname) {
                        String name = pathname.getName();
                        // Matching is case-sensitive at both ends: Calendar_1.ics is accepted,
                        // while calendar_1.ics and Calendar_1.ICS are not.
                        if (!TextUtils.isEmpty(name) && name.startsWith(BackupICSFileNameForM) && name.endsWith(BackupICSFileExtension)) {
                            return true;
                        }
                        return false;

                    }
                });

                if (Files != null) {
                    for (File file : Files) {
                        if (file.isFile()) {
                            {
                                // Each copy's path becomes a file URI in the list, and the
                                // calendar app receives them all in the single intent below.
                                String filePath = CalendarManager.copyCalendarFileToES(file.getPath());
                                File fileOutDir = new File(filePath);
                                Uri fileUri = Uri.fromFile(fileOutDir);
                                uriList.add(fileUri.toString());
                            }
                        }
                    }
                }

            } else {
                KnoxLog.e(TAG, "no ICS file");
            }
            if (!uriList.isEmpty()) {

                CalendarManager manager = CalendarManager.getInstance(mContext);
                manager.processTargetFiles(uriList);

                if (!uriList.isEmpty()) {
                    // One broadcast carries every URI under the uri extra, addressed to the
                    // calendar package with type text/x-vCalendar.
                    Intent restoreIntent = new Intent();
                    restoreIntent.setAction(CALENDAR_RESTORE_REQUEST);
                    restoreIntent.setPackage(BNRUtils.PACKAGE_CALENDAR);
                    restoreIntent.putStringArrayListExtra("uri", uriList);
                    restoreIntent.setType("text/x-vCalendar");
                    mContext.sendBroadcast(restoreIntent);
                }

                return true;
            }
        } catch (Exception ex) {
            KnoxLog.f(TAG, ex.toString());
        }

        return false;
    }
}
