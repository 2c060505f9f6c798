/*
 * Downloads the selected backup items from the cloud into a local cache folder and then moves each
 * one into place on the device. makeCacheRequest turns the restore table's rows into one request
 * each, plus the app data rows that belong to each APK, and hands them to the DownloadManager.
 * updateProgress, onSuccess and onFailure take per-request byte counts and results: they throttle
 * progress reports, mark rows as downloaded and report failures. When no restore rows remain,
 * checkAndCompleteRestore runs the per-category restorers in a fixed order, then clears the
 * restore table and the cache folder. The static context, the per-file progress map and the
 * path-to-date-taken map with its pending queue are shared across these calls and the media
 * scanner callbacks.
 */
package com.samsung.knox.securefolder.backuprestore.datatransfer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.ConflictHandler;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.backup.APPBackup;
import com.samsung.knox.securefolder.backuprestore.backup.CalendarBNR;
import com.samsung.knox.securefolder.backuprestore.backup.CalendarBNRNew;
import com.samsung.knox.securefolder.backuprestore.backup.CalendarBNRUsingService;
import com.samsung.knox.securefolder.backuprestore.backup.ContactBNR;
import com.samsung.knox.securefolder.backuprestore.backup.KnoxSettingsBNR;
import com.samsung.knox.securefolder.backuprestore.backup.MemoBNR;
import com.samsung.knox.securefolder.backuprestore.cloud.CloudSDK;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.request.CacheRequest;
import com.samsung.knox.securefolder.backuprestore.request.ICloudRequest;
import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * CacheHandler, to handle caching and inserting into DB
 */
public class CacheHandler {

    private static final String TAG = CacheHandler.class.getSimpleName();

    /**
     * Set only by makeCacheRequest. Almost every other method reads it, so makeCacheRequest must
     * run first in each restore.
     */
    private static Context mContext;
    /**
     * Bytes downloaded so far for each file name. makeCacheRequest and fetchAppData set each entry
     * to 0, updateProgress adds to it, and checkAndCompleteRestore clears it. Files with the same
     * name share one entry.
     */
    private static Map<String, Long> progressMap;
    /**
     * Maps a restored file's final path to the date taken stored for it, so a scan callback can
     * write that value into the media store. It is created lazily and set back to null once every
     * queued path has been scanned.
     */
    private static Map<String, Long> localPathDateTakenMap = null;
    /**
     * Paths whose media scan has not yet reported back. When the last one is removed, this queue
     * and the date map are both dropped, so the next restore starts with fresh structures.
     */
    private static List<String> localPathQueue = null;
    /**
     * Callback for the single batch scan in startMediaRestore. It reads the shared date map and
     * queue without first checking them for null.
     */
    private static class MediaScanCompletedListner implements MediaScannerConnection.OnScanCompletedListener {

        @Override
        public void onScanCompleted(String path, Uri uri) {
            KnoxLog.f(TAG, "onScanCompleted : " + Build.VERSION.SDK_INT);
            ContentValues values = new ContentValues();
            // A path with no recorded entry gets a date taken of 0.
            Long dateTakenObject = localPathDateTakenMap.get(path);
            long dateTaken = dateTakenObject == null ? 0 : dateTakenObject.longValue();
            values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
            // A null uri means the scanner produced no media store entry, so nothing is updated.
            // Otherwise only the row whose DATA column equals the scanned path is changed.
            int numUpdated = uri == null ? 0 : mContext.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{ path });
            KnoxLog.d(CacheHandler.class.getSimpleName(), path + " dateTaken " + dateTaken + " updated : +" + (numUpdated > 0));
            // Removal and the emptiness check run under the class lock, the same lock used where
            // entries are added. Without it, a concurrent add could land in a queue that is about
            // to be discarded.
            synchronized (CacheHandler.class) {
                localPathQueue.remove(path);
                if (localPathQueue.isEmpty()) {
                    localPathQueue = null;
                    localPathDateTakenMap = null;
                }
            }
        }
    }

    /**
     * Scan client passed to MediaScannerConnection.scanFile by doRestoreItem, one path per scan.
     * Unlike the batch listener, it null-checks both shared structures before using them.
     */
    private static MediaScannerConnectionClient mediaScannerConnectionClient
            = new MediaScannerConnectionClient() {
        @Override
        public void onScanCompleted(String path, Uri arg1) {
            KnoxLog.f(TAG, "onScanCompleted : " + Build.VERSION.SDK_INT);
            ContentValues values = new ContentValues();
            long dateTaken = 0;
            synchronized (CacheHandler.class) {
                // The date is read under the class lock because another callback may null out the
                // map at the same moment. A missing map or missing entry leaves dateTaken at 0.
                if (localPathDateTakenMap != null && localPathDateTakenMap.get(path) != null) dateTaken = localPathDateTakenMap.get(path);
            }
            values.put(MediaStore.MediaColumns.DATE_TAKEN, dateTaken);
            KnoxLog.d(CacheHandler.class.getSimpleName(), " arg1 " + arg1);
            int numUpdated = 0;
            // The update is skipped when there is no resolver or no uri, and the count then stays
            // 0 for the log.
            if (SFApplication.getAppContext().getContentResolver() != null && arg1 != null){
                numUpdated = SFApplication.getAppContext().getContentResolver().update(arg1, values, MediaStore.MediaColumns.DATA + "=?",
                        new String[]{ path });
            }
            KnoxLog.d(CacheHandler.class.getSimpleName(), path + " dateTaken " + dateTaken + " updated : +" + (numUpdated > 0));
            // The queue may already be null if an earlier callback emptied it. In that case
            // nothing is removed.
            synchronized (CacheHandler.class) {
                if (localPathQueue != null) {
                    localPathQueue.remove(path);
                    if (localPathQueue.isEmpty()) {
                        localPathQueue = null;
                        localPathDateTakenMap = null;
                    }
                }
            }
        }

        @Override
        public void onMediaScannerConnected() {
        }
    };

    /**
     * @return total downloaded size
     */
    public static long getTotalDownloaded(){
        // Sums every per-file count in progressMap. For example, entries of 100, 250 and 0 give
        // 350. progressMap must already exist, created by makeCacheRequest, or this throws a
        // NullPointerException.
        long totalProgress = 0;
        for(Map.Entry<String, Long> entry : progressMap.entrySet()) {
            long value = entry.getValue();
            totalProgress += value;
        }
        return totalProgress;
    }

    /**
     * @param item CacheRequest Item to be cached
     * @throws KnoxBNRException
     */
    public static void doCache(CacheRequest item) throws KnoxBNRException {
        // The cache folder gets a no-media marker file only when this call creates the folder. An
        // existing folder is left as it is.
        File cacheDir = new File(BNRUtils.CLOUD_CACHE_PATH);
        if (!cacheDir.exists()) {
            if (cacheDir.mkdirs()) {
                KnoxLog.d("KnoxBNR", "Directory created");
                BNRUtils.createNoMediaFile(BNRUtils.CLOUD_CACHE_PATH);
            }
        }
        // Starts the cloud download for this request's content id, under its transfer id and CID.
        CloudSDK.downloadFile(item.getCtid(), item.getCid(), item.getBackupFileObject());
    }

    /**
     * @param fileName file name
     * @param transferredBytes updated bytes
     */
    public static void updateProgress(String fileName, long transferredBytes) {
        KnoxLog.d(TAG,"CacheHanlder:UpdateProgress! fileName : "+fileName+"transferredBytes : "+transferredBytes);
        Bundle byteInfo = null;
        long currentProgress = 0;
        float totalCurrent = 0;
        // Progress is only tracked while MetaManager reports that updates are enabled.
        if((MetaManager.getInstance(mContext).isupdateProgress())) {
            // With no per-file map or an empty one, the running total is taken as the maximum. The
            // check below then always takes the reporting branch, and the report carries a current
            // progress of 0.
            if (progressMap == null || progressMap.isEmpty()) {
                totalCurrent = MetaManager.getInstance(mContext).getMaxRestoreProgress();
                KnoxLog.d(TAG, "CacheHanlder:UpdateProgress! totalCurrent : " + totalCurrent);
            } else {
                // An unknown file name starts from 0. That file's count then grows by
                // transferredBytes, and the total is recomputed over all files.
                Long value = progressMap.get(fileName);
                value = value == null ? 0 : value.longValue();
                currentProgress = value.longValue() + transferredBytes;
                KnoxLog.d(TAG, "CacheHanlder:UpdateProgress! currentProgress : " + currentProgress);
                progressMap.put(fileName, currentProgress);
                totalCurrent = getTotalDownloaded();
                KnoxLog.d(TAG, "CacheHanlder:UpdateProgress! totalCurrent : " + totalCurrent);
            }
            // Bytes not yet reported are buffered in MetaManager between calls. A report goes out
            // only when they would reach the buffer limit or the total reaches the maximum.
            long byteNotupdated = MetaManager.getInstance(mContext).getByteToUpdate();
            KnoxLog.d(TAG, "CacheHanlder:UpdateProgress! byteNotupdated : " + byteNotupdated);
            long byteNotupdatedNCurrentByte = byteNotupdated + transferredBytes;
            // Example: with a limit of 1000, 600 buffered bytes and 300 new ones, 900 is below the
            // limit, so 900 is stored and nothing is sent. A later 200 bytes makes 1100, which
            // triggers a report and resets the buffer.
            if ((byteNotupdatedNCurrentByte < MetaManager.getInstance(mContext).getBufferLimit()) && !(totalCurrent >= (MetaManager.getInstance(mContext).getMaxRestoreProgress()))) {
                KnoxLog.d(TAG, "CacheHanlder:UpdateProgress! byteNotupdated + transferredBytes : " + byteNotupdatedNCurrentByte);
                MetaManager.getInstance(mContext).setByteToUpdate(byteNotupdatedNCurrentByte);
            } else {
                byteInfo = new Bundle();
                KnoxLog.f(TAG,"checking logs");
                // A total above the maximum sends nothing and leaves the buffer unchanged.
                if(totalCurrent <= (MetaManager.getInstance(mContext).getMaxRestoreProgress())) {

                    KnoxLog.f(TAG, "current progress,total progress " + currentProgress + " " + totalCurrent);
                    byteInfo.putLong("current_progress", currentProgress);
                    byteInfo.putFloat("current_total", totalCurrent);
                    BNRManager.getInstance(mContext).sendResponse(206, byteInfo);
                    // The buffer restarts at 0 after each report, so the next report again waits
                    // for a full limit's worth of bytes.
                    MetaManager.getInstance(mContext).setByteToUpdate(0);
                }
            }
        }
    }

    /**
     * @param item CacheRequest Item to be cached
     */
    public static void onSuccess(ICloudRequest item) {
        // The request must be a CacheRequest, or this cast throws a ClassCastException.
        CacheRequest cloudRequest = (CacheRequest) item;
        int requestID = cloudRequest.getRequestID();
        KnoxLog.d(TAG,"CacheHanlder:Success!"+cloudRequest.getLocalPath()+ "Request ID = "+requestID);
        DBHelper dbHelper = DBHelper.getInstance(mContext);

        // A request whose row is gone from the restore table, for example after a cancelled
        // restore, is neither marked nor counted. The completion check below still runs.
        if (dbHelper.exists(requestID, false,false)) {
            dbHelper.updateDownloadedItem(cloudRequest.getLocalPath(), "DOWNLOAD");
            KnoxLog.i(TAG,"updated entry in table");
            long size = cloudRequest.getBackupFileObject().getSize();
            long totalSize = MetaManager.getInstance(mContext).getTotalDownaloded();
            KnoxLog.f(TAG,"Total Downloaded, Size :"+totalSize+" "+size+" ");
            // Adds the whole file size to MetaManager's running total once the download finishes,
            // separate from the per-chunk progressMap.
            MetaManager.getInstance(mContext).setTotalDownaloded(totalSize + size);
        }
        // Runs after every success, so the restore completes on the call that leaves no restore
        // rows.
        checkAndCompleteRestore();
    }

    /**
     * Completes the restore only when the restore-items query returns no rows. A null cursor or
     * any remaining rows leaves everything untouched until a later success.
     */
    private static void checkAndCompleteRestore() {
        DBHelper dbHelper = DBHelper.getInstance(mContext);

        Cursor cr = dbHelper.getRestoreItems();
        if (cr != null) {
            int size = cr.getCount();
            cr.close();
            // The count is read before the cursor is closed, and only the count is used.
            if (size == 0) {
                KnoxLog.d("KnoxBNR", "All downloads done!");

                // progressMap is cleared only when the current action is 1 and the map exists. In
                // every other case it keeps its values.
                if(FrontController.getInstance(mContext).getAction() == 1) {
                    if (progressMap != null) {
                        dbHelper.insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] " + "All downloads done!");
                        KnoxLog.d(TAG, "clearing progressMap");
                        progressMap.clear();
                    }
                }

                // The response for action 1 is sent before the category restorers start, so it
                // comes first.
                startLocalRestoreDialog();

                // The cache folder is cleared only after this returns. Each restorer reads or
                // moves files out of the cache, so clearing earlier would remove the downloaded
                // files before they are restored.
                compeleteRestore();
                MetaManager.getInstance(mContext).setProcessedSource(-1);
                // Clearing the table makes later completion checks find no rows, and onFailure
                // then treats these requests as cancelled.
                dbHelper.clearRestoreTable();
                BNRUtils.clearDirectory(BNRUtils.CLOUD_CACHE_PATH);
            }
        }
    }

    /**
     * Restores each selected category in a fixed order: settings, calendar, media, notes, memo,
     * the other note type, contacts, then apps. Each outcome goes into resultMap. An early return
     * skips both the completion response and the final log line.
     */
    private static void compeleteRestore() {
        // Shared by the memo and note steps, where 1 means success and -1 means failure. If both
        // are selected, only the later value is kept in this variable.
        int resultCount = 1;
        List<String> itemSelectionList = MetaManager.getInstance(SFApplication.getAppContext()).getRestoreSelectionList();
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] getRestoreSelectionList : "+itemSelectionList.toString());

        Map<String, String> resultMap = new HashMap<String, String>();
        // Selection keys are matched exactly with List.contains, so a key in different case is not
        // restored.
        if (itemSelectionList.contains("KNOX_SETTINGS")) {

            boolean resultKnoxSettingsRestore = startKnoxSettingsRestore();
            KnoxLog.f(TAG, "resultKnoxSettings Restore : " + resultKnoxSettingsRestore);
            resultMap.put("KNOX_SETTINGS", String.valueOf(resultKnoxSettingsRestore));
            // A failed settings restore stops the whole sequence only when sendFailResponse
            // returns false. Otherwise the remaining categories still run.
            if (!resultKnoxSettingsRestore && !sendFailResponse()) return;
        }

        if (itemSelectionList.contains("CALENDAR") || itemSelectionList.contains("CAL_SETTINGS")) {

            boolean resultCalendarRestore = startCalendarRestore();
            KnoxLog.f(TAG, "resultCalendar Restore : " + resultCalendarRestore);
            resultMap.put("CALENDAR", String.valueOf(resultCalendarRestore));
            // This status is checked whether or not the calendar restore succeeded. When it equals
            // 325, which the code logs as missing calendar storage permission, a failure response
            // goes out and later categories are skipped.
            if(MetaManager.getInstance(mContext).getErrorStatus() == 325){
                KnoxLog.f(TAG, "Calendar storage permission not present ");
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "]  Calendar storage permission not present");
                BNRManager.getInstance(mContext).sendResponse(11, null);
                return;
            }
        }

        // All four media kinds share one restore pass over the downloaded media rows, and one
        // MEDIA result.
        if (itemSelectionList.contains("AUDIO") || itemSelectionList.contains("DOCUMENTS") || itemSelectionList.contains("IMAGE") || itemSelectionList.contains("VIDEO")) {

            boolean resultMediaRestore = startMediaRestore();
            KnoxLog.f(TAG, "resultMedia Restore : " + resultMediaRestore);
            resultMap.put("MEDIA", String.valueOf(resultMediaRestore));
        }

        if (itemSelectionList.contains("SNOTE")) {

            boolean resultSnoteRestore = startSnoteRestore();
            KnoxLog.f(TAG, "resultSnote Restore : " + resultSnoteRestore);
            resultMap.put("SNOTE", String.valueOf(resultSnoteRestore));
        }

        // Memo and the note type below return int codes rather than booleans, stored as "1" or
        // "-1" in resultMap.
        if (itemSelectionList.contains("MEMO")) {

            resultCount = startMemoRestore();
            KnoxLog.f(TAG, "resultMemo Restore : " + resultCount);
            resultMap.put("MEMO", String.valueOf(resultCount));
        }

        if (itemSelectionList.contains("SAMSUNGNOTE")) {

            resultCount = startNoteRestore();
            KnoxLog.f(TAG, "resultNote Restore : " + resultCount);
            resultMap.put("SAMSUNGNOTE", String.valueOf(resultCount));
        }

        // Either the contacts key or the contact settings key starts the contact restore, which
        // finds out for itself which files are present.
        if (itemSelectionList.contains("CONTACTS") || itemSelectionList.contains("CONTACT_SETTINGS")) {

            boolean resultContactstRestore = startContactRestore();
            KnoxLog.f(TAG, "resultContacts Restore : " + resultContactstRestore);
            resultMap.put("CONTACTS", String.valueOf(resultContactstRestore));
        }

        // Apps are restored last. A failure here with error status 327 skips the completion
        // response.
        if (itemSelectionList.contains("APK")) {

            boolean resultAppRestore = startAppRestore();
            KnoxLog.f(TAG, "RestoreApp: " + resultAppRestore);
            resultMap.put("APK", String.valueOf(resultAppRestore));
            if (!resultAppRestore && !sendFailResponse()) return;
        }

        // The completion response goes out only when the action is 1. The action is then reset to
        // 0, so a repeated call would not send it again.
        if(FrontController.getInstance(mContext).getAction() == 1) {
            KnoxLog.f(TAG, "ACTION_RESTORE_COMPLETED");
            BNRManager.getInstance(mContext).sendResponse(10, null);
            FrontController.getInstance(mContext).setAction(0);
        }
        else{
            KnoxLog.d(TAG,"action is not restore, so don't send restore completed response");
        }

        // The result summary is logged only when at least one category ran.
        if (!resultMap.isEmpty()) DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] " + " Restore items result : " + resultMap.toString());
    }

    /**
     * Returns false, after sending failure response 11, only when the error status is 327, which
     * the code logs as an IO error. Callers stop on false; any other status returns true and the
     * sequence continues.
     */
    private static boolean sendFailResponse() {
        if(MetaManager.getInstance(mContext).getErrorStatus() == 327){
            KnoxLog.f(TAG, "IO_ERROR_CODE_EXCEPTION");
            BNRManager.getInstance(mContext).sendResponse(11, null);
            return false;
        }
        return true;
    }

    /**
     * With no APK or layout rows, no owner APK paths and no packages needing app data, no restore
     * is attempted and the result stays true.
     */
    private static boolean startAppRestore() {
        KnoxLog.d(TAG, "startAppRestore here");
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] " + " startAppRestore here");
        boolean appRestoreResult = true;
        int count = DBHelper.getInstance(mContext).getAPKorAppLayout();
        // Any one of the three sources is enough to start the restore, which uses the device's
        // current style and the cache folder.
        if(count > 0 || MetaManager.getInstance(mContext).getApkPathList().size() > 0 || MetaManager.getInstance(mContext).getPackagesListForAppDataRestore().size() > 0) {
            sendRestoringDataResponse(R.string.application_list);
            APPBackup appBackup = new APPBackup(mContext);
            if (appBackup.startRestore(BNRUtils.getCurrentStyle(mContext), BNRUtils.CLOUD_CACHE_PATH)) {
                appRestoreResult = true;
            } else {
                appRestoreResult = false;
            }
        }
        KnoxLog.f(TAG, "count " + count + " Owner apks size " + MetaManager.getInstance(mContext).getApkPathList().size() + " existing apks size: "+MetaManager.getInstance(mContext).getPackagesListForAppDataRestore().size());
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "]  count " + count + " Owner apks size " + MetaManager.getInstance(mContext).getApkPathList().size() + " existing apks size: "+MetaManager.getInstance(mContext).getPackagesListForAppDataRestore().size());
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] " + " AppRestore result: "+ appRestoreResult);
        // The counts are logged after the restore, so the logged list sizes are the values at that
        // point.
        return appRestoreResult;
    }

    /**
     * Moves each downloaded note file into place and returns false at the first failed move. It
     * returns true when there is no cursor or no rows, and false when the context is missing.
     */
    private static boolean startSnoteRestore() {
        KnoxLog.d(TAG, "startSnoteRestore");
        long dateTaken;
        if (mContext == null) return false;
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        Cursor cr = null;
        boolean result = true;

        if (dbHelper != null) {
            cr = dbHelper.getDownloadedSnoteItems();
        }
        // A null cursor counts as nothing to restore, so the result is true.
        if (cr == null) return result;

        // A progress response is sent for every row, not once for the category.
        if (cr.moveToFirst()) {
            do {
                sendRestoringDataResponse(R.string.note);
                String temppathSnote = cr.getString(cr.getColumnIndex("temp_path"));
                String localPathSnote = cr.getString(cr.getColumnIndex("local_path"));
                // When the local path has folders below the user folder, the cached copy is looked
                // up under the same folders in the cache folder, not at the stored temp_path.
                // Example: a local path of /storage/emulated/0/A/B/x.spd gives CLOUD_CACHE_PATH +
                // "A/B/x.spd".
                String directoryStructure = getDirectoryStructure(localPathSnote);
                if (!directoryStructure.isEmpty()) {
                    String fileName = localPathSnote.substring(localPathSnote.lastIndexOf("/")+1);
                    temppathSnote = BNRUtils.CLOUD_CACHE_PATH + directoryStructure + fileName;
                }
                int sizeSnote = cr.getInt(cr.getColumnIndex("size"));
                dateTaken = cr.getLong(cr.getColumnIndex("datetaken"));

                // On devices where isDreamOrAbove holds and the older note app is not installed,
                // the file goes to a cache path for the newer note app instead of its original
                // location.
                if(BNRUtils.isDreamOrAbove()) {
                    boolean snoteApkInstalled = BNRUtils.isInstalledApplication("com.samsung.android.snote");
                    // Without the S Note app, restore into the Samsung Notes cache path
                    if(!snoteApkInstalled) {
                        localPathSnote = BNRUtils.CLOUD_CACHE_PATH_SNOTE_DREAM + BNRUtils.getFileNameFromPath(localPathSnote);

                        result = doRestoreItem(localPathSnote, temppathSnote, dateTaken);

                        // Ask Samsung Notes to restore the restored file
                        Intent intent = new Intent();
                        intent.setAction("com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE_SF");
                        intent.addFlags(0x01000000);
                        mContext.sendBroadcast(intent,"com.wssnps.permission.COM_WSSNPS");
                        // In a do-while, continue jumps to the loop condition. The next row is
                        // therefore only read if this move succeeded, and a broadcast is sent for
                        // every such row.
                        continue;
                    }
                }

                result = doRestoreItem(localPathSnote, temppathSnote, dateTaken);
            } while (result && cr.moveToNext());
        }
        cr.close();
        return result;
    }

    /**
     * Returns true if at least one present kind of contact file restored successfully. Example: a
     * contacts file that fails plus a settings file that succeeds gives true.
     */
    private static boolean startContactRestore() {
        KnoxLog.d(TAG, "startContactRestore here");
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] " + " startContactRestore here");
        boolean result = false;
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        Cursor cr = dbHelper.getDownloadedContacts();
        boolean isContactFilePresent = false;
        boolean isContactSettingsPresent = false;
        if (cr != null) {
            // Scanning stops as soon as both kinds have been found. Rows with a null path or a
            // missing file are only logged.
            while (cr.moveToNext() && !(isContactSettingsPresent && isContactFilePresent)) {
                String tempPathContact = cr.getString(cr.getColumnIndex("temp_path"));
                if (tempPathContact == null) {
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+"] " + " startContactRestore:temppath is null");
                    KnoxLog.d("KnoxBNR", "startContactRestore:temppath is null");
                } else {
                    File file = new File(tempPathContact);
                    if (file.exists()) {
                        // A .txt file counts as contact settings, and any other existing file
                        // counts as contact data.
                        if (tempPathContact.endsWith(".txt")) {
                            isContactSettingsPresent = true;
                        } else {
                            isContactFilePresent = true;
                        }
                    } else {
                        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG+"] " + " contactFile is null or does not exist");
                        KnoxLog.d("KnoxBNR", "contactFile is null or does not exist");
                    }
                }
            }
            cr.close();
        }

        KnoxLog.f(TAG, "Contact settings present "+isContactSettingsPresent+" Contact file present"+isContactFilePresent);
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG+"] " + " Contact settings present "+isContactSettingsPresent+" Contact file present"+isContactFilePresent);

        boolean resultContact = false;
        boolean resultContactSettings = false;

        // One progress response covers both restores. Settings are restored only when the platform
        // supports them, so settings on their own on an unsupported device give false.
        if(isContactFilePresent || isContactSettingsPresent) {

            sendRestoringDataResponse(R.string.contacts);
            // if both contact and setting files are present then we have to do restore both contact and settings
            ContactBNR contactBNR = new ContactBNR(mContext);

            if (isContactFilePresent) {
                resultContact = contactBNR.contactRestore();
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+"] " + " Contact Restore Result: "+resultContact);
            }
            if (BNRUtils.isContactSettingsSupported() && isContactSettingsPresent) {
                resultContactSettings = contactBNR.startContactSettingsRestore();
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+"] " + " Contact Settings Restore Result: "+resultContactSettings);
            }
        }
        // A kind that is present but fails does not make the result false if the other kind
        // succeeded.
        if( (isContactFilePresent && resultContact) || (isContactSettingsPresent && resultContactSettings) ){
            result = true;
        }
        return result;
    }

    /**
     * Returns false when no calendar files exist, or when the chosen restorer fails and settings
     * were not handed to the service restorer.
     */
    private static boolean startCalendarRestore() {
        KnoxLog.d(TAG, "startCalendarRestore here");
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG+"] " + " startCalendarRestore here");
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        Cursor cr = dbHelper.getDownloadedCalendar();
        boolean result = true;
        boolean isCalendarSettingsPresent = false;
        boolean isCalendarDataPresent = false;

        if (cr != null) {

            // Like the contact scan, this stops once both kinds are found and ignores null paths
            // and missing files.
            while (cr.moveToNext() && !(isCalendarSettingsPresent && isCalendarDataPresent)) {
                String tempPath = cr.getString(cr.getColumnIndex("temp_path"));
                if (tempPath != null) {
                    File file = new File(tempPath);
                    if (file.exists()) {
                        // A .json file counts as calendar settings, and any other existing file
                        // counts as event data.
                        if (tempPath.endsWith(".json")) {
                            isCalendarSettingsPresent = true;
                        } else {
                            isCalendarDataPresent = true;
                        }
                    }
                }
            }
            cr.close();
        }

        KnoxLog.f(TAG,"Calendar settings present" + isCalendarSettingsPresent + "Calendar events present" + isCalendarDataPresent);
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG+"] " + " Calendar settings present "+ isCalendarSettingsPresent+ "Calendar events present"+isCalendarDataPresent);

        // Exactly one restorer is chosen, in order of preference. The first receiver type restores
        // only events, and the older receiver is used only when events exist. Otherwise the
        // service restorer handles events and, if supported, settings.
        if(isCalendarSettingsPresent || isCalendarDataPresent) {
            boolean result1 = false;
            boolean isCalendarSettingsSupported = false;

            // With this receiver present, settings files are not restored. If only settings exist,
            // result1 stays false and the method returns false.
            if (BNRUtils.sPlannerReceiverExists(mContext)) {
                if (isCalendarDataPresent) {
                    sendRestoringDataResponse(R.string.calendar);
                    CalendarBNRNew newCal = new CalendarBNRNew(mContext);
                    result1 = newCal.calendarRestore();
                }
            } else if (BNRUtils.sPlannerOLDReceiverExists(mContext) && isCalendarDataPresent) {
                sendRestoringDataResponse(R.string.calendar);
                CalendarBNR oldCal = new CalendarBNR(mContext);
                result1 = oldCal.calendarRestore();
            } else {
                isCalendarSettingsSupported = BNRUtils.isCalendarSettingsSupported() && isCalendarSettingsPresent;
                KnoxLog.f(TAG, "Calendar Setting supported/Present ? "+isCalendarSettingsSupported);
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG+"] " + " Calendar Setting supported/Present ?  "+ isCalendarSettingsSupported);

                if (isCalendarDataPresent || isCalendarSettingsSupported) {
                    sendRestoringDataResponse(R.string.calendar);
                    CalendarBNRUsingService calendarService = new CalendarBNRUsingService(mContext, false, isCalendarSettingsSupported);
                    result1 = calendarService.startCalendarRestore();
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG+"] " + " Calendar Events Restore Result: "+result1);
                }
            }
            // A failed or skipped restore is forgiven only when settings went to the service
            // restorer. Example: with settings supported and present, a false from
            // startCalendarRestore still returns true.
            if (!result1 && !isCalendarSettingsSupported) {
                result = false;
            }
        }
        else {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+"] " + " startCalendarRestore is null or does not exist");
            KnoxLog.f(TAG, "startCalendarRestore is null or does not exist");
            result = false;
        }
        return result;
    }

    /**
     * Looks only at the first downloaded memo row. It returns 1 when there is no cursor or no row,
     * -1 for a null path, a missing file or a failed restore, and 1 otherwise.
     */
    private static int startMemoRestore() {
        KnoxLog.d(TAG, "startMemoRestore here");
        int resultMemo = -1;

        Cursor cr = DBHelper.getInstance(mContext).getDownloadedMemo();

        if (cr != null && cr.moveToFirst()) {
            String memoPath = cr.getString(cr.getColumnIndex("temp_path"));
            if (memoPath == null) {
                KnoxLog.f(TAG, "memo path is null");
            } else {
                File memo = new File(memoPath);
                if (memo.exists()) {
                    String fileName = BNRUtils.getFileNameFromPath(memoPath);
                    // A file whose name contains "dummy" counts as restored without any restore
                    // being done. The cursor is closed before this early return.
                    if(fileName != null && fileName.contains("dummy")) {
                        sendRestoringDataResponse(R.string.memo);
                        KnoxLog.f(TAG, "[Contain Dummy] ? " + memoPath.contains("dummy"));
                        resultMemo = 1;
                        if(cr != null) {
                            cr.close();
                        }
                        return resultMemo;
                    }

                    // When the memo app is installed, its own restorer handles the file and
                    // decides the result.
                    if (BNRUtils.isInstalledApplication("com.samsung.android.app.memo")) {
                        sendRestoringDataResponse(R.string.memo);
                        MemoBNR memoBNR = new MemoBNR(mContext);
                        if (memoBNR.startRestore()) {
                            resultMemo = 1;
                        } else {
                            resultMemo = -1;
                        }
                    } else {
                        KnoxLog.f(TAG, "memo package not installed");
                        // Without the memo app, only devices where isDreamOrAbove holds move the
                        // file and broadcast a request. The file's move result is not checked.
                        if(BNRUtils.isDreamOrAbove()) {
                            sendRestoringDataResponse(R.string.memo);
                            int sizeMemo = cr.getInt(cr.getColumnIndex("size"));
                            long dateTakenMemo = cr.getLong(cr.getColumnIndex("datetaken"));

                            String memoRestorePath = BNRUtils.CLOUD_CACHE_PATH_MEMO_DREAM + BNRUtils.getFileNameFromPath(memoPath);
                            doRestoreItem(memoRestorePath, memoPath, dateTakenMemo);

                            // Ask Samsung Notes to restore the restored memo file
                            Intent intent = new Intent();
                            intent.setAction("com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE_SF");
                            intent.addFlags(0x01000000);
                            mContext.sendBroadcast(intent,"com.wssnps.permission.COM_WSSNPS");
                        }
                        // Set to 1 on this path whether or not anything was moved.
                        resultMemo = 1;
                    }
                } else {
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG+"] " + " memo file does not exist in local path");
                    KnoxLog.f(TAG, "memo file does not exist in local path");
                }
            }
        } else {
            // No cursor or no rows means nothing to restore, which counts as success.
            resultMemo = 1;
        }

        if (cr != null) {
            cr.close();
        }
        return resultMemo;
    }

    /**
     * Restores only the first downloaded note row. It returns 1 when there is no row or the file
     * was handed off, and -1 for a null path or a missing file.
     */
    private static int startNoteRestore() {
        KnoxLog.d(TAG, "startNoteRestore here");
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+"] " + " startNoteRestore here");
        int resultNote = -1;
        Cursor cr = DBHelper.getInstance(mContext).getDownloadedNote();
        // Rows beyond the first are ignored.
        if (cr != null && cr.moveToFirst()) {
            String notePath = cr.getString(cr.getColumnIndex("temp_path"));
            if (notePath == null) {
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG+"] " + " Note path is null");
                KnoxLog.f(TAG, "Note path is null");
            } else {
                File note = new File(notePath);
                if (note.exists()) {
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+"] " + " Note file exists");
                    sendRestoringDataResponse(BNRUtils.getStringId(R.string.samsungnote));
                    int sizeNote = cr.getInt(cr.getColumnIndex("size"));
                    long dateTakenNote = cr.getLong(cr.getColumnIndex("datetaken"));

                    // Every note restore moves to the same fixed file name "sdoc.bk" in the note
                    // cache folder. doRestoreItem resolves any existing file of that name through
                    // ConflictHandler.
                    String noteRestorePath = BNRUtils.CLOUD_CACHE_PATH_NOTE + "sdoc.bk";
                    doRestoreItem(noteRestorePath, notePath, dateTakenNote);

                    Intent intent = new Intent();
                    intent.setAction("com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE_SF");
                    intent.addFlags(0x01000000);
                    mContext.sendBroadcast(intent, "com.wssnps.permission.COM_WSSNPS");
                    // The result is 1 even if the move itself failed, because the return value of
                    // doRestoreItem is ignored.
                    resultNote = 1;
                } else {
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+"] " + " Note file does not exist in local path");
                    KnoxLog.f(TAG, "Note file does not exist in local path");
                }
            }
        } else {
            // A missing cursor or an empty table counts as success.
            resultNote = 1;
        }
        if (cr != null) {
            cr.close();
        }
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+"] " + " Note restore result : "+resultNote);
        return resultNote;
    }

    /**
     * Returns false when the static support flag is off, when no row or file exists, or when the
     * settings restorer fails. Only the first row is used.
     */
    private static boolean startKnoxSettingsRestore() {
        KnoxLog.d(TAG, "startKnoxSettingsRestore here");
        boolean result = false;
        // A static flag in BNRUtils decides support, so nothing is queried when it is false.
        boolean isKnoxSettingsSupported = BNRUtils.KNOX_SETTINGS_KIES_INTERFACE_METADATA;

        if (!isKnoxSettingsSupported) {
            KnoxLog.d("KnoxBNR", "kies interface does not supported");
        } else {
            Cursor cr = DBHelper.getInstance(mContext).getDownloadedKnoxSettings();
            if (cr != null) {
                if (cr.moveToFirst()) {
                    String knoxSettingsFile = cr.getString(cr.getColumnIndex("temp_path"));
                    if(knoxSettingsFile != null) {
                        File file = new File(knoxSettingsFile);
                        if (file.exists()) {
                            // The progress label depends on MetaManager.isSecureFolder. The
                            // restore itself is the same in both cases.
                            if(MetaManager.getInstance(SFApplication.getAppContext()).isSecureFolder()){
                                sendRestoringDataResponse(R.string.secure_folder_settings);
                            }
                            else {
                                sendRestoringDataResponse(R.string.knox_settings);
                            }
                            KnoxSettingsBNR startKnoxSettingsBNR = new KnoxSettingsBNR(mContext);
                            result = startKnoxSettingsBNR.startRestore();
                        }
                    }
                }
                cr.close();
            }
        }
        return result;
    }

    /**
     * Moves every downloaded media file into place and records each final path with its date
     * taken. It then starts one media scan over all of them, whose listener writes the dates into
     * the media store. It always returns true, even when moves fail.
     */
    private static boolean startMediaRestore() {
        KnoxLog.d(TAG, "startMediaRestore");
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+"] " + " startMediaRestore:");
        Cursor cr = DBHelper.getInstance(mContext).getDownloadedMedia();
        int count;
        List<String> folders = null;
        if (cr != null) {
            folders = new ArrayList<String>();
            if (cr.moveToFirst()) {
                count = cr.getCount();
                KnoxLog.d("KnoxBNR", "startDocumentRestore:Cursor:" + count);
                do {

                    String localPath = cr.getString(cr.getColumnIndex("local_path"));
                    String tempPath = cr.getString(cr.getColumnIndex("temp_path"));
                    int size = cr.getInt(cr.getColumnIndex("size"));
                    // As with notes, a path with folders below the user folder is read back from
                    // the same relative folders in the cache folder.
                    String directoryStructure = getDirectoryStructure(localPath);
                    if(!directoryStructure.isEmpty()) {
                        String fileName = localPath.substring(localPath.lastIndexOf("/")+1);
                        tempPath = BNRUtils.CLOUD_CACHE_PATH + directoryStructure + fileName;
                    }

                    long dateTaken = cr.getLong(cr.getColumnIndex("datetaken"));

                    // This returns the path actually used, which ConflictHandler may have renamed.
                    // The date and the scan are keyed on that path so the scan callback can find
                    // them.
                    String restoredPath = doRestoreItemN(localPath, tempPath);
                    // The scan list holds each path once, while the queue receives every
                    // occurrence.
                    if(!folders.contains(restoredPath))
                        folders.add(restoredPath);
                    // Created lazily under the class lock. The outer check avoids taking the lock
                    // once the map exists, and the inner check stops a second creation between the
                    // two.
                    if (localPathDateTakenMap == null) {
                        synchronized (CacheHandler.class) {
                            if (localPathDateTakenMap == null) {
                                localPathDateTakenMap = new HashMap<String, Long>();
                                localPathQueue = new LinkedList<String>();
                            }
                        }
                    }
                    // These writes happen outside the lock, although scan callbacks remove entries
                    // under it.
                    localPathDateTakenMap.put(restoredPath, dateTaken);
                    localPathQueue.add(restoredPath);
                } while (cr.moveToNext());
            }
            cr.close();
        }

        // folders is null only when the cursor was null, and then no scan is started.
        String[] folderArr = folders == null ? null : folders.toArray(new String[0]);
        if (folderArr != null && folderArr.length > 0) {
            // A single scan call covers all the files, with no mime types given.
            // MediaScanCompletedListner receives one callback per path.
            MediaScannerConnection.scanFile(SFApplication.getAppContext(), folderArr, null, new MediaScanCompletedListner());
        }
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+ "] " + " MediaRestore result: "+true);
        // The logged result and the return value are fixed at true, whatever happened to
        // individual files.
        return true;
    }

    /**
     * @param localPath name of the file
     * @return the directories of the path below the user id directory, each followed by "/"
     */
    public static String getDirectoryStructure(String localPath) {
        // Returns the folders that come after the first four path segments, not counting the file
        // name. Example: /storage/emulated/0/DCIM/Camera/a.jpg splits into "", storage, emulated,
        // 0, DCIM, Camera, a.jpg and gives "DCIM/Camera/".
        StringBuffer path = new StringBuffer();
        KnoxLog.d(TAG,"getDirectoryStructure : "+ localPath);
        // The path must have at least four slash-separated segments, or indexing dirs[3] throws. A
        // null path throws a NullPointerException.
        String[] dirs = localPath.split("/");
        // Index 3 is overwritten with the current user id. The loop below starts at index 4, so
        // this value does not appear in the result.
        dirs[3] = "" + UserHandleWrapper.semGetMyUserId();

        // Stopping before the last element drops the file name. A path like
        // /storage/emulated/0/a.jpg yields "", which callers treat as "use the stored temp path".
        for(int i=4;i<dirs.length-1;i++){
            path.append(dirs[i]);
            path.append("/");
        }
        KnoxLog.d(TAG,"Directory structure" + path.toString());
        return path.toString();
    }

    /**
     * @param localPath name of the file
     * @param tempPath temporary path for the file
     * @param dateTaken date taken of the file
     * @return True/False
     */
    public static boolean doRestoreItem(String localPath, String tempPath, long dateTaken) {
        KnoxLog.d(TAG, "doRestoreItem of file:" + localPath);
        KnoxLog.d(TAG, "doRestoreItem from :" + tempPath);

        // The path is first mapped to the current user's location by BNRUtils.getUserLocalPath.
        // The parent folders are then created if missing; a failed mkdirs is not reported, so the
        // rename below would fail instead.
        localPath = BNRUtils.getUserLocalPath(localPath);
        // The path must contain a "/", or lastIndexOf returns -1 and substring throws.
        File parent = new File(localPath.substring(0, localPath.lastIndexOf("/")));
        KnoxLog.d(TAG, "doRestoreItem:Parent:" + parent.getAbsolutePath());
        if (!parent.exists()) {
            if (parent.mkdirs()) {
                KnoxLog.d(TAG, "Directory Created");
            }
        }

        // When a file already exists at the target, ConflictHandler supplies another path, so the
        // existing file is never overwritten.
        if (ConflictHandler.checkLocalConflict(localPath)) //File with this name exists.
        {

            KnoxLog.d("KnoxBNR", "File exists:handle conflict");
            localPath = ConflictHandler.handleLocalConflict(localPath);
        }
        // Both paths are trimmed only after the conflict check, so that check sees the untrimmed
        // path.
        localPath = localPath.trim();
        tempPath = tempPath.trim();
        File tempFile = new File(tempPath);
        File localFile = new File(localPath);
        // File.renameTo moves the cached file rather than copying it and returns false if the move
        // fails, for example across file systems. Either way, the path is still scanned below.
        boolean result = tempFile.renameTo(localFile);
        // For request type 105, no date is recorded, so the scan callback writes 0 unless an entry
        // for this path already exists.
        if (FrontController.getInstance(mContext).getRequestType() != 105) {
            synchronized (CacheHandler.class) {
                if (localPathDateTakenMap == null) {
                    localPathDateTakenMap = new HashMap<String, Long>();
                    localPathQueue = new LinkedList<String>();
                }
                localPathDateTakenMap.put(localPath, dateTaken);
                localPathQueue.add(localPath);
            }
        }
        // Every restored file starts its own scan connection. mediaScannerConnectionClient then
        // writes the recorded date taken and removes the path from the queue.
        MediaScannerConnection.scanFile(SFApplication.getAppContext(), new String[]{localPath}, null, mediaScannerConnectionClient);
        return result;
    }

    /**
     * Same placement steps as doRestoreItem, but it ignores the rename result and returns the
     * final path, so the caller can record dates and scan many files in one batch.
     */
    private static String doRestoreItemN (String localPath, String tempPath) {
        KnoxLog.d (TAG, "doRestoreItem of file:" + localPath);
        KnoxLog.d(TAG, "doRestoreItem from :" + tempPath);
        localPath = BNRUtils.getUserLocalPath (localPath);
        File parent = new File (localPath.substring(0,localPath.lastIndexOf("/")));
        KnoxLog.d(TAG, "doRestoreItem:Parent:" + parent.getAbsolutePath());

        if (!parent.exists()) {
            if (parent.mkdirs()) {
                KnoxLog.d(TAG, "Directory Created");
            }
        }

        if (ConflictHandler.checkLocalConflict(localPath)) //File with this name exists.
        {
            KnoxLog.d("KnoxBNR","File exists:handle conflict");
            localPath = ConflictHandler.handleLocalConflict(localPath);
        }
        localPath = localPath.trim();
        tempPath = tempPath.trim();
        File tempFile = new File(tempPath);
        File localFile = new File(localPath);

        // A failed move is not reported. The caller still records and scans the returned path.
        tempFile.renameTo(localFile);
        KnoxLog.f(TAG,"Device  OS : N ");
        return localPath;
    }

    /**
     * @param item CacheRequest Item to be cached
     * @param errorCode error code for cache failure
     */
    public static void onFailure(ICloudRequest item,int errorCode) {
        // As in onSuccess, the request must be a CacheRequest or the cast throws.
        CacheRequest cloudRequest = (CacheRequest) item;
        KnoxLog.f(TAG,"CacheHanlder:Fail!" + cloudRequest.getLocalPath());
        String fileName = cloudRequest.getLocalPath();

        int requestID = cloudRequest.getRequestID();
        KnoxLog.d("KnoxBNR", "CacheHanlder:Fail!" + fileName+ " Request id = "+requestID);

        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+ "] " + "CacheHanlder:Fail!" + cloudRequest.getMimeOrAppType());

        DBHelper dbHelper = DBHelper.getInstance(mContext);
        // Once the row is gone, as after a cancelled restore, the failure is dropped without any
        // response or state change.
        if(!dbHelper.exists(requestID,false,false)){
            KnoxLog.f(TAG,"No entry in the table for this item: Restore operation has got cancelled");
            return;
        }

        // Only these two codes are stored as the error status. Any other code still triggers the
        // failure response but leaves the previous status unchanged.
        if(errorCode == 323 || errorCode == 418) {
            MetaManager.getInstance(mContext).setErrorStatus(errorCode);
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+ "] " + "Error code : "+errorCode);
        }
        //Send Fail info to activity.
        BNRManager.getInstance(mContext).sendResponse(11, null);
        // State 12 is set after the failure response, and no later download result undoes it here.
        BNRUtils.setCurrentState(mContext, 12);
    }

    /**
     * @param context - Application context obj
     * @param isContainFixedCid - whether to use the CIDs from MetaManager instead of the fixed ones
     */
    public static void makeCacheRequest(Context context, boolean isContainFixedCid) {
        // Stores the context for every other static method, so this must be the first call of a
        // restore.
        mContext = context;
        KnoxLog.f(TAG,"[makeCacheRequest] start");
        List<ICloudRequest> reqList = new ArrayList<ICloudRequest>();
        String cid = "";
        // The map is created once and then cleared at the start of each new request batch, so
        // totals from an earlier restore never carry over.
        if(progressMap == null) {
            synchronized (CacheHandler.class) {
                if (progressMap == null) {
                    progressMap = new HashMap<String, Long>();
                }
            }
        }
        else{
            synchronized (CacheHandler.class){
                progressMap.clear();
            }
        }
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        // Each restore row becomes one request whose id is the row's _id. onSuccess and onFailure
        // later use that id to check that the row still exists.
        Cursor cr = dbHelper.getRestoreItems();
        if (cr != null) {
            if (cr.moveToFirst()) {
                MetaManager metaManager = MetaManager.getInstance(context);
                Map<String,Long> fileTypeCount = new HashMap<String, Long>();
                do {
                    int id = cr.getInt(cr.getColumnIndex("_id"));
                    String contentId = cr.getString(cr.getColumnIndex("itemID"));
                    String localPath = cr.getString(cr.getColumnIndex("local_path"));
                    String fileName = BNRUtils.getFileNameFromPath(localPath);
                    String mimeAppType = cr.getString(cr.getColumnIndex("mime_app_type"));
                    int revision = cr.getInt(cr.getColumnIndex("revision"));
                    long size = cr.getLong(cr.getColumnIndex("size"));
                    String serverPath = cr.getString(cr.getColumnIndex("server_path"));
                    String hash = cr.getString(cr.getColumnIndex("hash"));
                    long dateTaken = cr.getLong(cr.getColumnIndex("datetaken"));

                    KnoxBnRObject bnrItem = new KnoxBnRObject.DataBuilder().itemID(contentId).dataKey(serverPath).size(size).filePath(localPath).type(mimeAppType).hash(hash).revision(revision).fileName(fileName).dateTaken(dateTaken).build();
                    // APK rows use the app CID and all other types use the general CID. Either
                    // comes from MetaManager or from a fixed string, depending on
                    // isContainFixedCid.
                    if(mimeAppType.equalsIgnoreCase("APK")){
                        if(isContainFixedCid) {
                            cid = metaManager.getAPPCID();
                        } else {
                            cid = "YOUR_FIXED_APP_CID";
                        }
                    } else if(isContainFixedCid) {
                        cid = metaManager.getCID();
                    } else {
                        cid = "YOUR_FIXED_CID";
                    }
                    // Each request gets a new transfer id from CommonUtil.generateCTID(10).
                    CacheRequest request = new CacheRequest(bnrItem, id, CommonUtil.generateCTID(10), cid);
                    KnoxLog.d(TAG,"[makeCacheRequest] filename ? "+fileName + "size ?"+size);

                    // Totals the sizes per type for the log. Example: two IMAGE rows of 100 and
                    // 250 give IMAGE=350.
                    if(fileTypeCount.containsKey(mimeAppType)) {
                        long totalSize = fileTypeCount.get(mimeAppType) + size;
                        fileTypeCount.put(mimeAppType, totalSize);
                    }
                    else {
                        fileTypeCount.put(mimeAppType, size);
                    }

                    // Keyed by file name only, so two files with the same name in different
                    // folders share one progress entry.
                    progressMap.put(fileName, 0L);
                    reqList.add(request);
                    // The APK's app data requests are appended right after it, under the same CID.
                    if(mimeAppType.equalsIgnoreCase("APK")) {
                        List<ICloudRequest> appData = fetchAppData(localPath, cid);
                        reqList.addAll(appData);
                    }

                } while (cr.moveToNext());
                dbHelper.insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG + "] " + "CacheRequestDetails : "+fileTypeCount.toString());
                fileTypeCount.clear();
            }
            cr.close();
        }
        // If nothing needs downloading, the completion response 10 is sent straight away and no
        // download state is set.
        if (reqList.size() > 0) {
            KnoxLog.f(TAG,"[makeCacheRequest] Size ? "+reqList.size());
            DownloadManager.getInstance().addRequest(reqList);
            BNRUtils.setCurrentState(mContext,11);
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG + "] " + "[makeCacheRequest] Size : "+reqList.size());
        } else {
            KnoxLog.f(TAG, "ACTION_RESTORE_COMPLETED");
            BNRManager.getInstance(mContext).sendResponse(10, null);
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" +TAG+"] " +"[makeCacheRequest] Size : "+reqList.size());
        }
        KnoxLog.f(TAG,"[makeCacheRequest] End");
    }

    /**
     * Builds one request, with a new transfer id, for each app data row that the DBHelper query
     * returns for this APK path and "restore_app_ops". A null cursor yields an empty list.
     */
    private static List<ICloudRequest> fetchAppData(String localPath, String cid) {
        List<ICloudRequest> reqList = new ArrayList<ICloudRequest>();
        long size = -1;
        String serverPath;
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        Cursor cursor = dbHelper.getAppDataForAPK(localPath, "restore_app_ops");
        if (cursor == null) {
            return reqList;
        }
        if (cursor.moveToFirst()) {
            do {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                String contentId = cursor.getString(cursor.getColumnIndex("itemID"));
                // localPath is reused for each row's own path, so the parameter's value is no
                // longer used once the query has run.
                localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                String fileName = BNRUtils.getFileNameFromPath(localPath);
                String mimeAppType = cursor.getString(cursor.getColumnIndex("mime_app_type"));
                int revision = cursor.getInt(cursor.getColumnIndex("revision"));
                size = cursor.getLong(cursor.getColumnIndex("size"));
                serverPath = cursor.getString(cursor.getColumnIndex("server_path"));
                String hash = cursor.getString(cursor.getColumnIndex("hash"));
                long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                KnoxBnRObject bnrItem = new KnoxBnRObject.DataBuilder().itemID(contentId).dataKey(serverPath).size(size).filePath(localPath).type(mimeAppType).hash(hash).revision(revision).fileName(fileName).dateTaken(dateTaken).build();
                CacheRequest request = new CacheRequest(bnrItem, id, CommonUtil.generateCTID(10), cid);
                // App data files are registered in progressMap too, so their bytes count toward
                // the total.
                progressMap.put(fileName, 0L);
                reqList.add(request);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return reqList;
    }

    /**
     * Sends the local restore response while the current action is restore
     */
    public static void startLocalRestoreDialog(){
        // Response 204 is sent only while the current action is 1. Otherwise this does nothing.
        if (FrontController.getInstance(mContext).getAction() == 1) {
            BNRManager.getInstance(mContext).sendResponse(204, null);
        }
    }
    /**
     * Restore progress dialog - updating app name to BNR manager
     * @param appNameResId - resource id of app name
     * */
    public static void sendRestoringDataResponse(int appNameResId){
        // The bundle carries the resource id under "appNameResId", and BNRManager sends it as
        // response 219.
        Bundle bundle = new Bundle();
        bundle.putInt("appNameResId", appNameResId);
        // Records the resource id as the processed source. checkAndCompleteRestore resets this to
        // -1 after all restorers finish.
        MetaManager.getInstance(SFApplication.getAppContext()).setProcessedSource(appNameResId);
        BNRManager.getInstance(mContext).sendResponse(219, bundle);
    }

}
