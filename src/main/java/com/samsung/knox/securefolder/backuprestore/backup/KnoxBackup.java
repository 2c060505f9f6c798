/*
 * Runs either a cloud backup or a cancellation on a worker thread, picked by the operation code
 * given at construction. For a backup, init sets the state and prepares auth; on a first backup it
 * also rebuilds the backup table from the item lists already stored on the server for this device.
 * Each selected source is then exported to a file and queued as a backup_ops row through DBHelper,
 * and selected media are diffed. If any backup items remain, the quota is checked and upload
 * requests are made. Results reach the rest of the app through BNRManager.sendResponse codes and
 * toasts posted to the main looper, while MetaManager holds the run state that the steps share.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.knox.SemRemoteContentManager;
import com.samsung.android.securefolder.fwwrapper.SemRCMWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.RelayTask;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.autobackup.AutoBackupUtil;
import com.samsung.knox.securefolder.backuprestore.cloud.CloudSDK;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.BackupAndRestoreConstant;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.datatransfer.UploadHandler;
import com.samsung.knox.securefolder.backuprestore.datatransfer.UploadManager;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.framework.network.NetworkUtil;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;
import com.samsung.knox.securefolder.backuprestore.server.data.QuotaDetails;
import com.samsung.knox.securefolder.backuprestore.ui.BackupSelection;
import com.samsung.knox.securefolder.backuprestore.util.FileUtils;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Thread subclass: callers start it, and run acts once on mOperation, so each instance serves a
 * single backup or cancel request.
 */
public class KnoxBackup extends Thread {

    /**
     * Used for DBHelper, MetaManager, BNRManager and string lookups, and as the context of every
     * toast posted from postToUI.
     */
    private Context mContext;

    /**
     * Source of the selection list, read only once at the start of startBackup.
     */
    private BackupSelection mSelection;

    /**
     * -1 starts a backup and 2 cancels one; any other value is only logged by run.
     */
    private int mOperation;

    /**
     * Assigned at the start of run and null until then, so every private method reached from run
     * can use it, but no method should be called before the thread starts.
     */
    private MetaManager mMetaManager;

    private static final String TAG = KnoxBackup.class.getSimpleName();

    /**
     * Only stores its arguments; no database, network or file work happens until the thread is
     * started.
     */
    public KnoxBackup(Context context, BackupSelection backupSel, int type) {
        this.mContext = context;
        this.mSelection = backupSel;
        this.mOperation = type;
    }

    /**
     * Executes on the new thread once start() is called; mMetaManager has to be fetched before the
     * dispatch because startBackup, cancelBackup and their helpers read it.
     */
    public void run() {
        mMetaManager = MetaManager.getInstance(mContext);
        if (mOperation == -1) {
            startBackup();
        } else if (mOperation == 2) {
            cancelBackup();
        } else {
            KnoxLog.i("KnoxBNR", "Invalid operation");
        }
    }

    /**
     * populateNewMedia returning true sets the oversize flag in MetaManager; startBackup reads
     * that flag to pick the greater_than_x_gb toast over nothing_to_back_up when no item ends up
     * queued.
     */
    private void findDelta(ArrayList<String> mediaSource) {
        if (DBHelper.getInstance(mContext).populateNewMedia(mediaSource)) {
            mMetaManager.setBackupFileGreaterXGb(true);
        }
        // The created, updated and deleted views are handled in that order, each over the same
        // media source list.
        DBHelper.getInstance(mContext).handleTableView("media_created", mediaSource);
        DBHelper.getInstance(mContext).handleTableView("media_updated", mediaSource);
        DBHelper.getInstance(mContext).handleTableView("media_deleted", mediaSource);
    }

    /**
     * Order matters here: state and auth first (init), then the working tables are cleared, then
     * each source is collected, and only then is the combined item list checked and uploaded. A
     * KnoxBNRException from init aborts before any table is touched.
     */
    private void startBackup() {
        KnoxLog.f(TAG, "Backup Thread- " + this.currentThread().getId());

        Context applicationObj = SFApplication.getAppContext();

        Cursor cursor = null;

        // The error status is reset before any source runs, so a 325 or 327 left from an earlier
        // run cannot make sendFailedResponse stop this one.
        mMetaManager.setErrorStatus(0);

        try {
            // init throws KnoxBNRException on a missing directory UUID or failed auth; it lands in
            // the catch below, which resets the auto backup alarm and sends response 1.
            init();

            // Clears leftovers from any earlier run before collecting: default folders, queued
            // ops, the new-media table and MetaManager's backup flag and data. The backup table
            // itself is left as it is here; only init clears it, and only on a first backup.
            BNRUtils.deleteDefaultFolders(mContext);
            DBHelper.getInstance(mContext).clearBackupOpsTable();
            DBHelper.getInstance(mContext).clearNewTable();
            MetaManager.getInstance(mContext).resetBackupFlag();
            MetaManager.getInstance(mContext).clear();

            // The cast requires getSelection to return an ArrayList; any other List type throws
            // ClassCastException at this point.
            ArrayList<String> selected = (ArrayList<String>) mSelection.getSelection();

            // Picks out the media entries from the selection; when it finds none, findDelta and
            // its database work are skipped.
            ArrayList<String> mediaSource = BNRUtils.isMediaSelectedForBackup(selected);
            if (mediaSource.isEmpty() == false) {
                findDelta(mediaSource);
            }
            // Selections are handled one by one in list order, and each branch sends its own
            // collecting-data response before exporting.
            for (String selection : selected) {
                KnoxLog.f(TAG, "Print:" + selection + " Thread- " + this.currentThread().getId());

                if (selection.equals("CONTACTS")) {
                    startContactBackup();
                } else if (selection.equals("MEMO")) {
                    startMemoBackup(applicationObj);
                } else if (selection.equals("CALENDAR")) {
                    startSPlannerBackup(applicationObj);
                    // Only the calendar and settings steps are followed by this check, so an error
                    // status of 325 or 327 set while they run ends the backup here with no upload;
                    // the finally block still closes any cursor.
                    if (sendFailedResponse() == false) {
                        return;
                    }
                } else if (selection.equals("KNOX_SETTINGS")) {
                    startKnoxSettingsBackup();
                    if (sendFailedResponse() == false) {
                        return;
                    }
                } else if (selection.equals("SNOTE")) {
                    startSnoteBackup(applicationObj);
                } else if (selection.equals("SAMSUNGNOTE")) {
                    startNoteBackup(applicationObj);
                } else if (selection.equals("APK")) {
                    startAPPBackup(applicationObj);

                } else {
                    // Every selection string not matched by a branch above ends here, whether or
                    // not findDelta already handled it.
                    DBHelper.getInstance(mContext).removeAllDeleteBackupOperations(selection);
                }
            }

            // -1 marks that no source is being collected any more; during the loop
            // sendCollectingDataResponse set this to each source's string id in turn.
            mMetaManager.setProcessedSource(-1);

            // getBackupItems is the combined list that decides between upload and nothing-to-do;
            // the same count is written both to the BNR log table and to the file log.
            cursor = DBHelper.getInstance(mContext).getBackupItems();
            DBHelper.getInstance(mContext)
                    .insertToBnrLogTable(
                            System.currentTimeMillis(),
                            "["
                                    + TAG
                                    + "] [First Backup ] ?"
                                    + BNRUtils.isFirstBackup(mContext)
                                    + "  BackupItem Count : "
                                    + (cursor != null ? cursor.getCount() : 0));
            KnoxLog.f(TAG, "[First Backup ] ? " + BNRUtils.isFirstBackup(mContext) + "  BackupItem Count : "
                    + (cursor != null ? cursor.getCount() : 0) + " Thread- " + this.currentThread().getId());
            // A null cursor and an empty one take the same path. On a first backup the backup
            // table is also cleared, so rows rebuilt by init do not remain once nothing is
            // uploaded.
            if (cursor == null || (cursor != null && 0 == cursor.getCount())) {
                // no files to backup
                if (BNRUtils.isFirstBackup(mContext)) {
                    DBHelper.getInstance(mContext).clearBackupTable();
                }
                // Chooses the toast: when findDelta flagged an oversize file the greater_than_x_gb
                // text with argument "1" is shown, otherwise nothing_to_back_up. The flag is reset
                // right after so the next run starts clear.
                postToUI(mMetaManager.isBackupFileGreaterXGb() ? mContext.getString(R.string.greater_than_x_gb, "1")
                        : mContext.getString(R.string.nothing_to_back_up));
                mMetaManager.setBackupFileGreaterXGb(false);
                // Response 4 ends this run without any upload request being made.
                BNRManager.getInstance(mContext).sendResponse(4, null);
            } else {
                if (cursor.getCount() > 0) {
                    // Only a list with at least one item reaches the manifest check and the
                    // upload.
                    doManifestValidationAndStartCloudBackup();
                }
            }
        } catch (KnoxBNRException e) {
            // The exception is not rethrown: the auto backup alarm is reset and response 1 is
            // sent, and no upload follows.
            e.printStackTrace();
            AutoBackupUtil.resetAutoBackupAlarm(mContext, false);
            BNRManager.getInstance(mContext).sendResponse(1, null);
        } finally {
            // Runs on every exit, including the early returns after the calendar and settings
            // checks.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Walks every backup item, compares the recorded size column with the file's current length
     * and checks datetaken for a negative value. Mismatches are only written to both logs, never
     * removed from the list, and startCloudBackup runs in every case.
     */
    private void doManifestValidationAndStartCloudBackup() {
        File f = null;
        // A second cursor over the same items, separate from the one startBackup holds, and closed
        // here once the walk ends.
        Cursor listCursor = DBHelper.getInstance(mContext).getBackupItems();
        if (listCursor != null) {
            while (listCursor.moveToNext()) {
                String localPath = listCursor.getString(listCursor.getColumnIndex("local_path"));
                f = new File(localPath);
                long mediaDbSize = 0;
                long datetaken = listCursor.getLong(listCursor.getColumnIndex("datetaken"));
                // Missing paths and directories are passed over without logging, since they have
                // no length to compare.
                if (f.exists() && !f.isDirectory()) {
                    mediaDbSize = listCursor.getLong(listCursor.getColumnIndex("size"));
                    // For example, a row with size 2048 for a file now 4096 bytes long, or a row
                    // with datetaken -1, is logged; a row with size 4096 and datetaken 0 is not.
                    if (mediaDbSize != f.length() || datetaken < 0) {
                        DBHelper.getInstance(mContext).insertToBnrLogTable(
                                System.currentTimeMillis(),
                                "["
                                        + TAG
                                        + "Manifest Validation Error ! File size do not match f.length or date taken is negative, filename,filePath : "
                                        + f.getName() + ", " + f.getPath() + " datetaken: " + datetaken
                                        + " file.length: " + f.length() + " media db size: " + mediaDbSize);
                        KnoxLog.f(TAG,
                                "Manifest Validation Error ! File size do not match f.length or date taken is negative , filename,filePath : "
                                        + f.getName() + ", " + f.getPath() + " datetaken: " + datetaken
                                        + " file.length: " + f.length() + " media db size: " + mediaDbSize);
                    }
                }
            }
            listCursor.close();
        }
        // Called even when listCursor is null, so the upload step does not depend on this check.
        startCloudBackup();
    }

    /**
     * Returns false after logging and sending response 1 when the request type is not 102 and the
     * stored error status is 325 or 327. Every other case returns true and the caller goes on. A
     * request type of 102 therefore never stops the backup here, whatever the error status holds.
     */
    private boolean sendFailedResponse() {
        if (FrontController.getInstance(mContext).getRequestType() != 102
                && (mMetaManager.getErrorStatus() == 325
                || mMetaManager.getErrorStatus() == 327)) {
            KnoxLog.f(TAG, "ERROR");
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                    "[" + TAG + "] sendFailedResponse(), MetaManager error : " + mMetaManager.getErrorStatus());

            BNRManager.getInstance(mContext).sendResponse(1, null);
            return false;
        }
        return true;
    }

    /**
     * Stops pending requests for both the app CID and the main CID and deinitialises the upload
     * manager before wiping the working directories, queued ops, the new table and MetaManager's
     * run state. State 0 is set and response 3 is sent last. Unlike startBackup, the backup table
     * is not touched, so recorded items survive a cancel.
     */
    private void cancelBackup() {
        DBHelper.getInstance(mContext)
                .insertToBnrLogTable(
                        System.currentTimeMillis(),
                        "["
                                + TAG
                                + "]  Cancelled backup called. Action is:"
                                + FrontController.getInstance(mContext).getAction());
        KnoxLog.f(TAG, "[Cancel Called] " + FrontController.getInstance(mContext).getAction());
        NetworkUtil.cancelRequestes(MetaManager.getInstance(mContext).getAPPCID());
        NetworkUtil.cancelRequestes(MetaManager.getInstance(mContext).getCID());
        UploadManager.getInstance().requestDeInit();
        BNRUtils.clearDirectory(BackupAndRestoreConstant.BackupOtherDir);
        BNRUtils.clearDirectory(BNRUtils.BACKUP_CACHE_PATH_INTERNAL);
        DBHelper.getInstance(mContext).clearBackupOpsTable();
        DBHelper.getInstance(mContext).clearNewTable();
        mMetaManager.clear();
        mMetaManager.resetBackupFlag();
        BNRUtils.setCurrentState(mContext, 0);
        BNRManager.getInstance(mContext).sendResponse(3, null);
    }

    /**
     * The total size of all backup items becomes both the progress maximum and the buffer limit,
     * and is sent under backupSize with response 203. Progress 0 is then reported before the quota
     * check, so the total and a zero start go out before any upload request is made.
     */
    private void startCloudBackup() {
        long additionalSize = DBHelper.getInstance(mContext).getAllBackupItemSize();
        KnoxLog.f(TAG, "[Total Size] ? " + additionalSize);

        // Records the total size in the status log under the code 4000.
        SALogging.getInstance().insertStatusLog("4000", additionalSize);

        mMetaManager.setMaxBackupProgress(additionalSize);
        mMetaManager.setBufferLimit(additionalSize);

        // Progress updates are switched on here, before the quota check decides whether an upload
        // happens at all.
        MetaManager.getInstance(mContext).setIsupdateProgress(true);
        Bundle data = new Bundle();
        data.putLong("backupSize", additionalSize);
        BNRManager.getInstance(mContext).sendResponse(203, data);

        showCloudProgress();
        checkRemainingQuotaAndBackup(additionalSize);
    }

    /**
     * Function name: checkRemainingQuotaAndBackup
     * Description: check for sufficient quota and upload
     * Parameters: additionalSize - the size that needs to be uploaded to Cloud
     * Return type: void
     */
    private void checkRemainingQuotaAndBackup(long additionalSize) {
        // Quota is read for the main CID only; the result is null when no details are available,
        // which is handled below.
        QuotaDetails quotaDetails = CloudSDK.usedQuotaBytes(MetaManager.getInstance(mContext).getCID());

        if (quotaDetails != null) {
            DBHelper.getInstance(mContext).insertToBnrLogTable(
                    System.currentTimeMillis(),
                    "[" + TAG + "]  backupsize, getQuotaAvailable, getTotalUsage " + additionalSize + " "
                            + quotaDetails.getQuotaAvailable() + " " + quotaDetails.getTotalQuotaUsage());
            // Free space is available quota minus total usage, and the upload goes ahead only when
            // the size is strictly smaller. For example, 10000 available and 7000 used leave 3000:
            // a 2999-byte backup uploads, while a 3000-byte one gets response 2 with
            // server_available_space 3000.
            if (additionalSize < (quotaDetails.getQuotaAvailable() - quotaDetails.getTotalQuotaUsage())) {
                // Stored requests for both CIDs are cleared before makeUploadRequests builds the
                // new ones.
                NetworkUtil.clearRequestes(MetaManager.getInstance(mContext).getAPPCID());
                NetworkUtil.clearRequestes(MetaManager.getInstance(mContext).getCID());
                UploadHandler.makeUploadRequests(mContext);
            } else {
                Bundle data = new Bundle();
                data.putLong("server_available_space",
                        (quotaDetails.getQuotaAvailable() - quotaDetails.getTotalQuotaUsage()));
                KnoxLog.f(TAG, "[Server Space] ? "
                        + (quotaDetails.getQuotaAvailable() - quotaDetails.getTotalQuotaUsage()));
                BNRManager.getInstance(mContext).sendResponse(2, data);
            }
        } else {
            // A null quota result is treated as a failure with response 1; no upload request is
            // made.
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                    "[" + TAG + "]  Quota Details null");
            BNRManager.getInstance(mContext).sendResponse(1, null);
        }
    }

    /**
     * Sends response 202 with current_progress 0, giving the progress display a starting point
     * before any upload.
     */
    private void showCloudProgress() {
        KnoxLog.d(TAG, "KnoxBackup:showCloudProgress");
        Bundle data = new Bundle();
        data.putLong("current_progress", 0);
        BNRManager.getInstance(mContext).sendResponse(202, data);
    }

    /**
     * Function name: init()
     * Description: initial function that prepares Auth infromation and intiates data generation for backup
     * Parameters: N/A
     * Return type: void
     */
    private void init() throws KnoxBNRException {

        // State 1 is set before any check; any KnoxBNRException from here on sets state 2, shows
        // the backup-failed toast and is rethrown to startBackup.
        try {
            BNRUtils.setCurrentState(mContext, 1);

            String directoryUUID = BNRUtils.getUUIDForDirectory(mContext);
            // Without a directory UUID the backup cannot go on; state 2 is set and code 417 is
            // thrown, which the catch below handles again before rethrowing.
            if (directoryUUID == null) {
                BNRUtils.setCurrentState(mContext, 2);

                throw new KnoxBNRException(417);
            }

            // A fresh 10-character CTID is made for each run and used both in the auth tag and for
            // the CloudSDK calls in intialBackupTableProcessing.
            String CTID = CommonUtil.generateCTID(10);
            // Any non-zero return means auth preparation failed and becomes exception 305.
            int rVal = RelayTask.prepareAuthInformation(TAG + "_" + "[" + CTID + "]", mContext, CTID);

            if (rVal == 0) {
                // Only on a first backup are the old and backup tables cleared and rebuilt from
                // the server's records; later backups keep the backup table they already have.
                if (BNRUtils.isFirstBackup(mContext)) {
                    DBHelper.getInstance(mContext).clearOldTable();
                    DBHelper.getInstance(mContext).clearBackupTable();
                    intialBackupTableProcessing(CTID);
                }
            } else {
                throw new KnoxBNRException(305);
            }
        } catch (KnoxBNRException e) {
            BNRUtils.setCurrentState(mContext, 2);
            e.printStackTrace();
            postToUI(SFApplication.getAppContext().getString(R.string.backup_failed_dialog_header));
            throw e;
        }
    }

    /**
     * Fetches the device list and, for each entry marked as the same device, restores the item
     * lists stored under the main CID and, when listed, the app CID. Each item is written to the
     * backup table as a CREATE row. A null device list, or null results from both restores, add
     * nothing.
     */
    private void intialBackupTableProcessing(String cTID) {
        KnoxLog.f(TAG, "intialBackupTableProcessing");
        List<BackupDetails> backup_info = CloudSDK.getDeviceList(cTID, MetaManager.getInstance(mContext)
                .isSecureFolder());
        if (backup_info != null) {
            for (BackupDetails eachDetails : backup_info) {
                if (eachDetails.isSameDevice()) {
                    // restoreData starts as an empty list, so when only the app CID matches, the
                    // APK items are appended to it; when the main restore returns null, the APK
                    // list takes its place.
                    List<KnoxBnRObject> restoreData = new ArrayList<KnoxBnRObject>();
                    if (eachDetails.getCidInfo().contains(MetaManager.getInstance(mContext).getCID()))
                        restoreData = CloudSDK.restore(cTID, MetaManager.getInstance(mContext).getCID(), eachDetails);
                    if (eachDetails.getCidInfo().contains(MetaManager.getInstance(mContext).getAPPCID()))
                    {
                        List<KnoxBnRObject> apkRestoreData = CloudSDK.restore(cTID, MetaManager.getInstance(mContext)
                                        .getAPPCID(), eachDetails);
                        if (restoreData == null) {
                            restoreData = apkRestoreData;
                        } else if (apkRestoreData != null) {
                            restoreData.addAll(apkRestoreData);
                        }
                    }
                    if (restoreData != null) {
                        for (KnoxBnRObject files : restoreData) {

                            int version;
                            // APK items take their version from the APK object's versionCode,
                            // other items from their revision; the number is passed to insertTable
                            // as a string.
                            if (files.getMimeType().equalsIgnoreCase("APK")) {
                                version = files.getAPKObject().getVersionCode();
                            } else {
                                version = files.getRevision();
                            }
                            String path = files.getFilePath();
                            // Paths of mime types in FILEBNR_SUPPORTED_MIMETYPE are rewritten
                            // through getUserLocalPath; other types keep the path as stored on the
                            // server.
                            if (BNRUtils.FILEBNR_SUPPORTED_MIMETYPE.contains(files.getMimeType())) {
                                path = BNRUtils.getUserLocalPath(files.getFilePath());
                            }
                            DBHelper.getInstance(SFApplication.getAppContext()).insertTable("backup",
                                    path,
                                    files.getTimestamp(), files.getMimeType(), files.getSize(), "CREATE",
                                    files.getHash(), "" + version, files.getItemID(), files.getDateTaken(), null);

                            // For APKs, the app data file and the icon file each go to backup_app
                            // with the APK's version and, as the last argument, the APK's own file
                            // path; either file is skipped when absent.
                            if (files.getMimeType().equalsIgnoreCase("APK")
                                    && files.getAPKObject() != null) {

                                KnoxBnRObject dataObject = files.getAPKObject().getAppDataFile();
                                if (dataObject != null) {
                                    DBHelper.getInstance(SFApplication.getAppContext()).insertTable(
                                            "backup_app", dataObject.getFilePath(),
                                            dataObject.getTimestamp(),
                                            dataObject.getMimeType(), dataObject.getSize(), "CREATE",
                                            dataObject.getHash(), "" + version, dataObject.getItemID(),
                                            dataObject.getDateTaken(), files.getFilePath());
                                }
                                KnoxBnRObject iconObject = files.getAPKObject().getAppIconFile();
                                if (iconObject != null) {
                                    DBHelper.getInstance(SFApplication.getAppContext()).insertTable(
                                            "backup_app", iconObject.getFilePath(), iconObject.getTimestamp(),
                                            iconObject.getMimeType(), iconObject.getSize(), "CREATE",
                                            iconObject.getHash(), "" + version, iconObject.getItemID(),
                                            iconObject.getDateTaken(), files.getFilePath());
                                }
                            }
                        }
                        // Called once per matching device, after all of that device's rows have
                        // been inserted, with the whole restored list.
                        DBHelper.getInstance(SFApplication.getAppContext()).populateMediaOldFromBackupTable(
                                restoreData);
                    }
                    KnoxLog.f(TAG, "intialBackupTableProcessing End");
                }
            }
        }
    }

    /**
     * Exports contact settings, when supported, into the other-backup directory and the contacts
     * data into the internal cache directory. Each non-empty result is queued in backup_ops as a
     * CREATE row with version 1.
     */
    private void startContactBackup() {

        KnoxLog.f(TAG, "[ContactBackup] START");

        String contactPath;

        // contact backup
        sendCollectingDataResponse(R.string.contacts);
        ContactBNR contactBNR = new ContactBNR(mContext);

        if (BNRUtils.isContactSettingsSupported()) {
            String contactSettingsFile = contactBNR.getContactSettingsFile(BackupAndRestoreConstant.BackupOtherDir);
            // An empty path means no settings file was produced; the log records it and nothing is
            // queued.
            if (contactSettingsFile.length() > 0) {
                File file = new File(contactSettingsFile);
                if (file.exists() && file.length() > 0) {
                    DBHelper.getInstance(mContext).insertTable("backup_ops", contactSettingsFile,
                            file.lastModified(),
                            "CONTACT_SETTINGS", file.length(), "CREATE", null, "1",
                            null, 0, null);
                    DBHelper.getInstance(mContext)
                            .insertToBnrLogTable(System.currentTimeMillis(),
                                    "[" + TAG + "] Contacts settings file path: " + file.getAbsolutePath()
                                            + " File Length: " + file.length() + " File lastModified: "
                                            + file.lastModified());
                } else {
                    KnoxLog.f(TAG, "File does not exist OR Size =0, length " + file.length());
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] Contacts settings file size 0");
                }

            } else {
                KnoxLog.f(TAG, "contactSettingsFile size < 0");
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                        "[" + TAG + "] Contacts settings file size 0");
            }
        }

        // contactBackup may return null, in which case nothing is queued and nothing is logged for
        // the data file.
        contactPath = contactBNR.contactBackup(BNRUtils.BACKUP_CACHE_PATH_INTERNAL);

        if (contactPath != null) {
            File file = new File(contactPath);
            long fileSize = file.length();

            // Empty files are never queued, and on a first backup neither is a path containing
            // dummy. For example, a 0-byte file, or a dummy file while first backup is true, only
            // logs size 0; a non-empty dummy file on a later backup is queued.
            if (fileSize > 0
                    && !(BNRUtils.isFirstBackup(mContext) && contactPath.contains("dummy"))) {
                DBHelper.getInstance(mContext)
                        .insertTable("backup_ops", contactPath, file.lastModified(),
                                "CONTACTS", fileSize,
                                "CREATE", null, "1", null, 0, null);
                DBHelper.getInstance(mContext).insertToBnrLogTable(
                        System.currentTimeMillis(),
                        "[" + TAG + "] Contacts file path: " + file.getAbsolutePath() + " File Length: "
                                + file.length() +
                                " File lastModified: " + file.lastModified());
            } else {
                KnoxLog.f(TAG, "File Size = 0|| [First Backup ] ? " + BNRUtils.isFirstBackup(mContext));
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                        "[" + TAG + "] Contacts data file size 0");
            }
        }

        KnoxLog.f(TAG, "[ContactBackup] END");
    }

    /**
     * The returned path must not be null: an empty string means nothing was produced and nothing
     * is logged, while a zero-length file is logged as size 0.
     */
    private void startNoteBackup(Context applicationObj) {
        KnoxLog.f(TAG, "[Note Collection] START");
        sendCollectingDataResponse(BNRUtils.getStringId(R.string.samsungnote));
        NoteBNR noteBNR = new NoteBNR(applicationObj);
        String notePath = noteBNR.startBackup(BackupAndRestoreConstant.BackupOtherDir);
        if (notePath.length() > 0) {
            File file = new File(notePath);

            long fileSize = file.length();
            if (fileSize > 0) {
                DBHelper.getInstance(applicationObj).insertTable("backup_ops", notePath, file.lastModified(),
                        "SAMSUNGNOTE",
                        fileSize, "CREATE", null, "1", null, 0, null);
            } else {
                KnoxLog.f(TAG, "File Size is 0");
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                        "[" + TAG + "] NoteBNR file size is 0");
            }

        }
        KnoxLog.f(TAG, "[Note Collection] END");
    }

    /**
     * Same rules as the notes export: an empty path is silently skipped, and a zero-length file is
     * logged with its size instead of being queued.
     */
    private void startMemoBackup(Context applicationObj) {
        KnoxLog.f(TAG, "[Memo collection] START");
        sendCollectingDataResponse(R.string.memo);
        MemoBNR memoBNR = new MemoBNR(mContext);
        String memoPath = memoBNR.startBackup(BackupAndRestoreConstant.BackupOtherDir);
        if (memoPath.length() > 0) {
            File file = new File(memoPath);

            long fileSize = file.length();
            if (fileSize > 0) {
                DBHelper.getInstance(applicationObj).insertTable("backup_ops", memoPath, file.lastModified(),
                        "MEMO",
                        fileSize, "CREATE", null, "1", null, 0, null);
            } else {
                KnoxLog.f(TAG, "File Size is 0");
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                        "[" + TAG + "]  startMemoBackup file size " + fileSize);
            }

        }
        KnoxLog.f(TAG, "[Memo collection] END");
    }

    /**
     * Chooses one of three calendar exporters by which receiver exists: the new one, else the old
     * one, else the service-based one. Only the first match runs, and each queues its files as
     * CALENDAR rows.
     */
    private void startSPlannerBackup(Context applicationObj) {
        String calendarPath;

        sendCollectingDataResponse(R.string.calendar);

        if (BNRUtils.sPlannerReceiverExists(applicationObj)) {
            KnoxLog.f(TAG, "KnoxBackup CalendarBNRNew");
            CalendarBNRNew calendarBNRNew = new CalendarBNRNew(mContext);
            // Each returned path that exists is copied into the internal cache and queued; in this
            // branch a copy is queued whatever its length.
            List<String> filePaths = calendarBNRNew.startBackup();
            if (filePaths != null) {
                for (String file : filePaths) {
                    File fileToCopy = new File(file);
                    if (fileToCopy.exists()) {
                        // copyCalendarFileToIS returns the destination path even when the copy
                        // fails, so the exists check below is what guards the insert.
                        calendarPath = copyCalendarFileToIS(file, applicationObj, false);
                        File calendarFile = new File(calendarPath);
                        if (calendarFile.exists()) {
                            long fileSize = calendarFile.length();
                            DBHelper.getInstance(mContext).insertTable("backup_ops", calendarPath,
                                    calendarFile.lastModified(),
                                    "CALENDAR",
                                    fileSize, "CREATE", null, "1", null, 0, null);
                        } else {
                            KnoxLog.f(TAG, "sPlannerNew :File is not created");
                        }
                    }
                }
            }
        } else if (BNRUtils.sPlannerOLDReceiverExists(applicationObj)) {
            KnoxLog.f(TAG, "KnoxBackup CalendarBNR");
            CalendarBNR calendarBNR = new CalendarBNR(mContext);

            // The old exporter leaves task.vts and event.vcs in the other-backup directory; each
            // is copied and queued on its own, so one missing file does not stop the other.
            if (calendarBNR.startBackup()) {
                File file;
                String calfilepath;
                calfilepath = BackupAndRestoreConstant.BackupOtherDir + "task.vts";

                file = new File(calfilepath);
                if (file.exists()) {
                    calendarPath = copyCalendarFileToIS(calfilepath, applicationObj, false);
                    File calendarFile = new File(calendarPath);
                    if (calendarFile.exists()) {
                        long fileSize = calendarFile.length();
                        if (fileSize > 0) {
                            DBHelper.getInstance(mContext).insertTable("backup_ops", calendarPath,
                                    calendarFile.lastModified(),
                                    "CALENDAR",
                                    fileSize, "CREATE", null, "1", null, 0, null);
                        } else {
                            KnoxLog.f(TAG, "File Size is 0");
                        }
                    } else {
                        KnoxLog.f(TAG, "sPlannerOLD : Task File is not created");
                    }
                }

                calfilepath = BackupAndRestoreConstant.BackupOtherDir + "event.vcs";

                file = new File(calfilepath);
                if (file.exists()) {

                    calendarPath = copyCalendarFileToIS(calfilepath, applicationObj, false);
                    File calendarFile = new File(calendarPath);
                    if (calendarFile.exists()) {
                        long fileSize = calendarFile.length();
                        if (fileSize > 0) {
                            DBHelper.getInstance(mContext).insertTable("backup_ops", calendarPath,
                                    calendarFile.lastModified(),
                                    "CALENDAR",
                                    fileSize, "CREATE", null, "1", null, 0, null);
                        } else {
                            KnoxLog.f(TAG, "File Size is 0");
                        }
                    } else {
                        KnoxLog.f(TAG, "sPlannerOLD : Event File is not created");
                    }
                }
            }
        } else {
            KnoxLog.f(TAG, "KnoxBackup CalendarBNRUsingService");
            CalendarBNRUsingService calendarBNRUsingService = new CalendarBNRUsingService(mContext, true,
                    BNRUtils.isCalendarSettingsSupported());
            HashMap<String, ArrayList<String>> calendarPathsArray = calendarBNRUsingService.startBackup(
                    BNRUtils.BACKUP_CACHE_PATH_INTERNAL,
                    BackupAndRestoreConstant.BackupOtherDir);

            if (calendarPathsArray != null) {
                if (calendarPathsArray.containsKey("CALENDAR")) {
                    KnoxLog.f(TAG, "Calendar Data Key is present");
                    // With count at 1 the archive names start at 1: list index 0 gives
                    // calendardata_1.zip and calendardata_1.az, index 1 gives calendardata_2.zip
                    // and calendardata_2.az.
                    int count = 1;
                    int tempUserId = 0;
                    String zipFileName = null;
                    String zipFileNameEncrypted = null;
                    String filePath = null;
                    SemRemoteContentManager rcManager = (SemRemoteContentManager) mContext
                            .getSystemService("rcp");

                    ArrayList<String> list = calendarPathsArray.get("CALENDAR");

                    for (int i = 0; i < list.size(); i++) {

                        tempUserId = UserHandleWrapper.semGetMyUserId();
                        zipFileName = "calendardata_" + (i + count) + ".zip";
                        zipFileNameEncrypted = "calendardata_" + (i + count) + ".az";
                        // Returns the encrypted archive path on success, the unchanged source path
                        // for a dummy file, or null on failure, in which case nothing is queued.
                        filePath = copyCalendarFile(list.get(i), tempUserId, zipFileName, zipFileNameEncrypted);
                        KnoxLog.f(TAG, "copyCalendarFile " + filePath);

                        if (filePath != null) {
                            File calendarFile = new File(filePath);
                            if (calendarFile.exists()) {
                                long fileSize = calendarFile.length();
                                KnoxLog.f(TAG, calendarFile.getAbsolutePath() + " " + fileSize);
                                // Same rule as contacts: empty files are skipped, and so are dummy
                                // paths on a first backup.
                                if (fileSize > 0
                                        && !(BNRUtils.isFirstBackup(mContext) && filePath.contains("dummy"))) {
                                    DBHelper.getInstance(mContext).insertTable("backup_ops", filePath,
                                            calendarFile.lastModified(), "CALENDAR",
                                            fileSize, "CREATE", null, "1", null, 0, null);
                                    DBHelper.getInstance(mContext)
                                            .insertToBnrLogTable(
                                                    System.currentTimeMillis(),
                                                    "[" + TAG
                                                            + "] calendar file path: "
                                                            + CommonUtils.encodeStringResource(calendarFile.getAbsolutePath())
                                                            + " File Length: " + calendarFile.length()
                                                            + " File lastModified: " + calendarFile.lastModified());
                                } else {
                                    KnoxLog.f(TAG, "File Size is 0");
                                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                                            "[" + TAG + "]  calendar data dummy file " + fileSize);
                                }
                            }
                        }
                    }
                }

                // Only the first path under CAL_SETTINGS is used, and it is queued only when the
                // file exists and is non-empty.
                if (calendarPathsArray.containsKey("CAL_SETTINGS")) {
                    KnoxLog.f(TAG, "Calendar Settings key is present");
                    ArrayList<String> list = calendarPathsArray.get("CAL_SETTINGS");
                    if (list != null && list.size() > 0) {
                        File calendarSettingsFile = new File(list.get(0));
                        if (calendarSettingsFile.exists() && calendarSettingsFile.length() > 0) {
                            DBHelper.getInstance(mContext).insertTable("backup_ops", list.get(0),
                                    calendarSettingsFile.lastModified(), "CAL_SETTINGS",
                                    calendarSettingsFile.length(), "CREATE", null, "1", null, 0, null);
                            DBHelper.getInstance(mContext)
                                    .insertToBnrLogTable(
                                            System.currentTimeMillis(),
                                            "[" + TAG
                                                    + "] calendar settings file path: "
                                                    + CommonUtils.encodeStringResource(calendarSettingsFile.getAbsolutePath())
                                                    + " File Length: " + calendarSettingsFile.length()
                                                    + " File lastModified: " + calendarSettingsFile.lastModified());
                        } else {
                            KnoxLog.f(TAG, "File does not exist OR Size =0");
                            DBHelper.getInstance(mContext).insertToBnrLogTable(
                                    System.currentTimeMillis(),
                                    "[" + TAG
                                            + "]  calendar settings file " + calendarSettingsFile.length());
                        }
                    } else {
                        KnoxLog.f(TAG, "Calendar Settings file  is not created");
                        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                                "[" + TAG + "]  Calendar Settings file  is not created");
                    }
                }
            } else {
                // A null map from the service exporter means neither calendar data nor settings
                // were produced.
                KnoxLog.f(TAG, "calendar settings file is null");
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                        "[" + TAG + "]  calendar settings file is null");
            }
        }
        KnoxLog.f(TAG, "[Calendar collection] END");
    }

    /**
     * The collecting-data text depends on whether MetaManager marks this as the secure folder.
     */
    private void startKnoxSettingsBackup() {

        KnoxLog.f(TAG, "[KnoxSettings collection] START");
        sendCollectingDataResponse(mMetaManager.isSecureFolder() ? R.string.secure_folder_settings
                : R.string.knox_settings);
        String knoxKSSettings = new KnoxSettingsBNR(mContext).startBackup();

        // Any non-empty path is queued with whatever length the file reports; this branch does no
        // size or existence check.
        if (knoxKSSettings.length() > 0) {
            File file = new File(knoxKSSettings);

            long fileSize = file.length();
            DBHelper.getInstance(mContext).insertTable("backup_ops", knoxKSSettings,
                    file.lastModified(), "KNOX_SETTINGS",
                    fileSize, "CREATE", null, "1", null, 0, null);
            DBHelper.getInstance(mContext).insertToBnrLogTable(
                    System.currentTimeMillis(),
                    "[" + TAG
                            + "] secure_folder_settings file path: " + file.getAbsolutePath() + " File Length: "
                            + file.length() +
                            " File lastModified: " + file.lastModified());
        } else {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                    "[" + TAG + "]  knox settings file is null");
            KnoxLog.f(TAG, "knox settings file is null");
        }

        KnoxLog.f(TAG, "[KnoxSettings collection] END");
    }

    /**
     * Queues app work in three passes: layout files as APK_LAYOUT rows, each installed app
     * compared with its recorded revision in the backup table to queue CREATE or UPDATE, and
     * recorded APKs no longer present queued as DELETE.
     */
    private void startAPPBackup(Context applicationObj) {
        KnoxLog.f(TAG, "[APP collection] START");
        sendCollectingDataResponse(R.string.application_list);
        APPBackup appBackup = new APPBackup(mContext);

        // The returned map may be null or empty; then the compare pass is skipped, and on a first
        // backup the delete pass is too.
        Map<String, ApplicationInfo> applist = appBackup.appBackup(null);
        DBHelper dbHelper = DBHelper.getInstance(applicationObj);
        ArrayList<String> layOutFileList = appBackup.getAPPLayoutfromSF(BNRUtils.getCurrentStyle(applicationObj),
                BackupAndRestoreConstant.BackupOtherDir);
        // Maps each current APK source path to its package name; it decides which recorded APKs
        // still exist and is saved in MetaManager after the loop.
        Map<String, String> pathToPackageName = new HashMap<String, String>();
        ArrayList<String> deltApkList = new ArrayList<String>();
        for (String layoutFile : layOutFileList) {
            File packageLayoutFile = new File(layoutFile);
            if (packageLayoutFile.exists() && packageLayoutFile.length() > 0) {
                DBHelper.getInstance(mContext)
                        .insertTable("backup_ops", layoutFile, packageLayoutFile.lastModified(),
                                "APK_LAYOUT", packageLayoutFile.length(),
                                "CREATE", null, "1", null, 0, null);
            } else {
                KnoxLog.f(TAG, "File does not exist OR Size = 0");
                DBHelper.getInstance(mContext).insertToBnrLogTable(
                        System.currentTimeMillis(),
                        "[" + TAG + "] App layout File does not exist OR Size = 0");
            }

        }
        if (applist != null && !applist.isEmpty()) {
            PackageManager pm = applicationObj.getPackageManager();
            // loop through each object
            for (@SuppressWarnings("rawtypes")
                    Map.Entry entry : applist.entrySet()) {
                ApplicationInfo app = (ApplicationInfo) entry.getValue();
                String apkVersionCode;
                try {
                    // The installed versionCode becomes a string so it can be compared with the
                    // revision text stored in the backup table.
                    apkVersionCode = String.valueOf(pm.getPackageInfo(app.packageName, PackageManager.GET_SIGNATURES)
                            .versionCode);
                    String path = app.sourceDir;
                    File apkFile = new File(path);
                    long fileSize = apkFile.length();
                    pathToPackageName.put(path, app.packageName);
                    String version = dbHelper.getColumnValue(path, "revision", "backup");

                    // No stored revision means the APK is new and gets CREATE. A lower installed
                    // version is ignored, a higher one is queued as UPDATE, an equal one goes to
                    // deltApkList. For example, stored 9 with installed 10 gives UPDATE; stored 10
                    // with installed 9 gives nothing.
                    if (version == null) {
                        KnoxLog.f(TAG, "[Path ] ? Value == Null "
                                + BNRUtils.getPackageAbbrevation(path, "/"));
                        dbHelper.insertTable("backup_ops", path, apkFile.lastModified(),
                                "APK", fileSize,
                                "CREATE", null, apkVersionCode, null, 0, null);
                    } else if (compareVersionCodes(apkVersionCode, version) < 0) {
                        // ignore
                    } else if (compareVersionCodes(apkVersionCode, version) > 0) {
                        KnoxLog.f(TAG, "[Path ] ? Value ? " + BNRUtils.getPackageAbbrevation(path, "/")
                                + " " + apkVersionCode);
                        dbHelper.insertTable("backup_ops", path, apkFile.lastModified(),
                                "APK", fileSize,
                                "UPDATE", null, apkVersionCode, null, 0, null);
                    } else {
                        deltApkList.add(path);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

            }
            MetaManager.getInstance(applicationObj).setAAPlicationInfo(pathToPackageName);
        }
        // Deletions are looked for on every later backup, and on a first backup only when an app
        // list was returned.
        if (!BNRUtils.isFirstBackup(mContext) || (BNRUtils.isFirstBackup(mContext) && applist != null)) {
            Cursor myCursor = dbHelper.getDeltAPK();
            if (myCursor != null) {

                int deletedApkCount = myCursor.getCount();
                KnoxLog.f(TAG, "APK to Delete :" + deletedApkCount);

                if (myCursor != null && deletedApkCount > 0 && myCursor.moveToFirst()) {
                    do {
                        String filePath = myCursor.getString(myCursor.getColumnIndex("local_path"));
                        // Paths still in the current app map are skipped; continue in a do-while
                        // jumps to moveToNext, so the walk goes on.
                        if (pathToPackageName.containsKey(filePath))
                            continue;
                        KnoxLog.f(TAG, "[Delete File] " + BNRUtils.getPackageAbbrevation(filePath, "/"));

                        KnoxLog.i(TAG, "[Delete APKpath] " + filePath);
                        long filelastModified = myCursor.getLong(myCursor
                                .getColumnIndex("local_last_modified"));
                        long fileSize = myCursor.getLong(myCursor
                                .getColumnIndex("size"));
                        String version = myCursor.getString(myCursor
                                .getColumnIndex("revision"));
                        // The DELETE row reuses the stored last-modified time, size and revision,
                        // since the file itself may no longer exist.
                        dbHelper.insertTable("backup_ops", filePath, filelastModified,
                                "APK",
                                fileSize, "DELETE", null, version, null, 0, null);

                    } while (myCursor.moveToNext());
                }

                myCursor.close();
            }
        }
        KnoxLog.f(TAG, "[APP collection] END");
    }

    // compares version codes as numbers, falling back to text order for non-numeric values
    private static int compareVersionCodes(String left, String right) {
        try {
            // For example, "10" against "9" compares 10 with 9 and gives a positive result, where
            // plain text order would put "10" first.
            return Long.compare(Long.parseLong(left), Long.parseLong(right));
        } catch (NumberFormatException e) {
            // If either value is not a number, String.compareTo decides; a null left value would
            // reach compareTo and throw, which is why callers compare only after the null check on
            // the stored version.
            return left.compareTo(right);
        }
    }

    /**
     * Walks the directory tree depth first, recursing only into non-empty subdirectories, and
     * queues each .spd file as an SNOTE CREATE row, with its last-modified time also passed as the
     * date-taken argument. Every other file adds one log line. A missing or unreadable directory
     * gives null from listFiles and is skipped.
     */
    public void listDirectory(String path, Context applicationObj) {

        File mainDirectory = new File(path);
        File[] contents = mainDirectory.listFiles();
        if (null != contents && contents.length > 0) {
            for (File f : contents) {
                if (null != f) {
                    if (f.isDirectory()) {
                        String[] isDirectoryEmpty = f.list();
                        if (isDirectoryEmpty != null && isDirectoryEmpty.length > 0) {
                            listDirectory(f.getAbsolutePath(), applicationObj);
                        }
                    } else {
                        String noteFile = f.getAbsolutePath();
                        File file = new File(noteFile);
                        long fileSize = file.length();
                        if (noteFile.endsWith(".spd")) {
                            DBHelper.getInstance(applicationObj)
                                    .insertTable("backup_ops", noteFile, file.lastModified(),
                                            "SNOTE",
                                            fileSize, "CREATE", null, "1", null, file.lastModified(),
                                            null);

                        } else {
                            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                                    "[" + TAG + "] MEDIA_SNOTE file is null");
                        }
                    }
                }
            }
        }
    }

    private void startSnoteBackup(Context applicationObj) {
        KnoxLog.d("KnoxBNR", "KnoxBackup startSnoteBackup");

        sendCollectingDataResponse(R.string.note);

        // The scan root is the SnoteData folder directly under the external storage directory.
        final String path = Environment.getExternalStorageDirectory().toString() + "/SnoteData";
        KnoxLog.d("KnoxBNR", "Path: " + path);
        listDirectory(path, applicationObj);
    }

    private String copyCalendarFile(String srcPath, int currentUserId, String zipName, String encryptedName) {
        // copy the calendar file into the temp dir, then zip and encrypt the backup dir

        String fileName = null;
        // The file name is the text after the last separator; a path with no separator gives null.
        String trimmedPath = srcPath.trim();
        if (trimmedPath.contains(File.separator)) {
            fileName = trimmedPath.substring(trimmedPath.lastIndexOf(File.separator) + 1);
        }
        if (fileName == null)
            return null;

        // Dummy files are not copied; the original path is returned and the caller's dummy rule
        // decides what happens to it.
        if (fileName.contains("dummy"))
            return srcPath;

        // The source is rebuilt from the current user id, the calendar package name and the
        // calfiles directory; only the file name of the given path is kept.
        srcPath = "/data/user/" + UserHandleWrapper.semGetMyUserId() + "/"
                + PackageManagerHelper.getCalendarPackageName() + "/files/calfiles/" + fileName;

        String mSrcPath = srcPath;
        String mDestPath = BackupAndRestoreConstant.BackupTmpDir + fileName;

        int status = -1;

        try {

            // Copies within the same user id through the wrapper; a status of 0 counts as success,
            // and any other status falls through to return null.
            status = SemRCMWrapper.copyFile(mContext, currentUserId,
                    mSrcPath, currentUserId, mDestPath);

            if (status == 0) {
                // The whole other-backup directory is zipped under zipName, then encrypted into
                // encryptedName in that same directory; the returned path is the encrypted file.
                FileUtils.zipFile(BackupAndRestoreConstant.BackupOtherDir, zipName);

                FileUtils.encryptZip(BackupAndRestoreConstant.BackupOtherDir, "1234", zipName,
                        encryptedName);

                return BackupAndRestoreConstant.BackupOtherDir + encryptedName;
            }

        } catch (Exception e) {
            // On any exception the temp file at the destination is deleted, if present, and null
            // is returned.
            Log.e(TAG, "Exception : " + e.getMessage());
            File tempFile = new File(mDestPath);
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }
        return null;
    }

    /**
     * Copies a file path, or a content Uri when isUri is true, into the internal cache under the
     * same file name and returns the destination path whatever the outcome, so callers must check
     * that the file exists. A path with no separator leaves fileName null, and the string
     * concatenation then makes the destination end in the text null.
     */
    private String copyCalendarFileToIS(String srcPath, Context applicationObj, boolean isUri) {
        String fileName = null;
        String trimmedPath = srcPath.trim();
        if (trimmedPath.contains(File.separator)) {
            fileName = trimmedPath.substring(trimmedPath.lastIndexOf(File.separator) + 1);
        }

        String mDestPath = BNRUtils.BACKUP_CACHE_PATH_INTERNAL + fileName;

        FileInputStream fis = null;

        ParcelFileDescriptor pfd = null;

        try {

            File tosend = new File(BNRUtils.BACKUP_CACHE_PATH_INTERNAL);
            // The cache directory is created if needed before any stream is opened on a file
            // inside it.
            if (!tosend.exists()) {
                tosend.mkdirs();
            }
            if (isUri) {
                Uri src = Uri.parse(srcPath);
                // For a Uri the descriptor comes from the content resolver and is closed in the
                // outer finally, after the stream built on it.
                pfd = applicationObj.getContentResolver().openFileDescriptor(src, "r");
                FileDescriptor fd = pfd.getFileDescriptor();

                fis = new FileInputStream(fd);
            } else {
                fis = new FileInputStream(srcPath);
            }

            try (FileOutputStream out = new FileOutputStream(mDestPath)) {
                // Copies in 128 KiB chunks (131072 bytes).
                byte[] buffer = new byte[131072];
                int n;
                // The loop ends at the first read that returns 0 or -1.
                while ((n = fis.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed write removes the partial copy, so a later exists check will not queue
                // it.
                new File(mDestPath).delete();
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            // A missing source lands here; no copy is made and the returned path may not exist.
            e.printStackTrace();
        } finally {
            if (pfd != null) {
                try {
                    pfd.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return mDestPath;
    }

    /**
     * Records the resource id as the source being collected, then sends response 218 with that id
     * under appNameResId.
     */
    private void sendCollectingDataResponse(int appNameResId) {
        Bundle data = new Bundle();
        data.putInt("appNameResId", appNameResId);
        mMetaManager.setProcessedSource(appNameResId);
        BNRManager.getInstance(mContext).sendResponse(218, data);
    }

    /**
     * Toasts must be shown on the main thread, so the message is posted to a handler on the main
     * looper and this call returns at once.
     */
    private void postToUI(final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
