/*
 * Runs one backup or restore operation on its own thread, chosen by the operation code given to
 * the constructor. Backup lists media and APK files by URI in jsonArrayForSS and writes the other
 * selected categories into BackupOtherDir_ss. It then scans the top level of the external
 * SmartSwitch folder and, once every scan completes, adds those files to the list, writes the
 * "All_contents" manifest and copies it out as All.sf. Restore walks the categories that DBHelper
 * returns, decrypts each category's staged files and records each file's result in the database.
 * It then hands the category to its restore helper and queues decrypted media paths in mediaPaths
 * for the media scanner. Results leave through BNRManager.sendResponse codes and progress
 * broadcasts, and copyFileChunks moves files between app directories in fixed-size chunks through
 * SemRCMWrapper.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.SemRCMWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.BackupAndRestoreConstant;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.smartswitch.SSEncryptPassword;
import com.samsung.knox.securefolder.backuprestore.ui.BackupSelection;
import com.samsung.knox.securefolder.backuprestore.ui.NotificationService;
import com.samsung.knox.securefolder.backuprestore.util.FileUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Thread subclass: build it with a context, the selection and an operation code, then call
 * start(). Fields hold the counters, the manifest array and the media path queue for a run.
 * startBackup resets the manifest array and the size total, but not currentBackedupItems.
 */
public class SmartSwitchTask extends Thread {
    /**
     * Return value of SemRCMWrapper.copyChunks for a chunk that was copied. copyFileChunks also
     * returns it when the whole file is copied.
     */
    private static final int SUCCESS = 0;

    private static final String TAG = "SmartSwitchTask";
    /**
     * Static, so the value is shared by every instance. startDecryptFile sets it while decrypting
     * a category, and the calendar or contact restore helper reads it later in the same loop
     * iteration.
     */
    private static boolean isCalendarSettingsFilePresent;
    private static boolean isContactSettingsFilePresent;
    private final Context mContext;
    /**
     * Decrypted output paths whose decryptor result had a nonzero "ret". startDecryptFile fills it
     * and runMediaScannerForRestore scans it. It is cleared at restore start and before each media
     * category, so a scan covers only that category plus any paths queued by non-media categories
     * since the last clear.
     */
    ArrayList<String> mediaPaths = new ArrayList<>();
    private final BackupSelection mSelection;
    /**
     * Byte total reported as DATA_SIZE on backup success. It sums media row sizes, APK base file
     * lengths and the sizes of files found in the SmartSwitch folder scan.
     */
    private long totalBackupSize = 0;
    /**
     * Progress numerator sent with PROCESSED_ITEMS. It is raised once per selected media category
     * in startMediaBackup and once per non-media category that succeeds.
     */
    private int currentBackedupItems = 0;
    /**
     * Progress denominator: the number of entries in the selection, media categories included.
     */
    private int totalBackupItems = 0;
    /**
     * User id read at the start of each operation. copyFileChunks passes it to getFileInfo to find
     * a source size, and startMediaBackup uses it to skip files already inside this user's
     * SmartSwitch folder.
     */
    private int mSrcContainerId = 0;
    /**
     * Wrapper object written to SMARTSWITCH_ALL_SF_PATH, holding jsonArrayForSS under the key
     * "All_contents".
     */
    private JSONObject jsonObjForSS;
    /**
     * Manifest entries with URI, filepath, filename and size, plus mime-type for media rows. It is
     * created fresh in startBackup, appended to by startMediaBackup and startAPPBackup, and
     * finished in sendBackupCompletedBroadcast.
     */
    private JSONArray jsonArrayForSS;
    /**
     * -1 runs a backup and 1 runs a restore. Any other value makes run() do nothing.
     */
    private int mOperation;
    private MetaManager mMetaManager;

    public SmartSwitchTask(Context context, BackupSelection selection, int operation) {
        mContext = context;
        mSelection = selection;
        mOperation = operation;
        mMetaManager = MetaManager.getInstance(context);
    }

    /**
     * The thread is created without a Runnable, so super.run() adds no work. The chosen operation
     * runs to its end here, although backup completion continues later inside a media scanner
     * callback.
     */
    public void run() {
        if (mOperation == -1) {
            startBackup();
        } else if (mOperation == 1) {
            startDecryptandRestore();
        }
        super.run();
    }

    /**
     * Restores category by category in cursor order. Each category announces itself with response
     * 231, decrypts its staged files, runs its restore helper and, on success, is added to the
     * restored categories list. The first decryption result of 0 or the first false restore result
     * ends the loop and sends 232. Otherwise the method sends 226, which also happens when the
     * cursor is null or empty.
     */
    private void startDecryptandRestore() {

        Log.d(TAG, "startDecryptandRestore()");
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] startDecryptandRestore()");
        // Set to -1 before the notification service intent reads it, so the service starts with no
        // category selected. sendRestoringDataResponse overwrites it with each category's resource
        // id.
        MetaManager.getInstance(mContext).setProcessedSource(-1);
        // Emptied so the list reflects only categories restored in this run.
        mMetaManager.getRestoredCategories().clear();
        // Both start as success values, so a cursor that yields no rows leads to response 226.
        boolean restoreStatus = true;
        int decrypStatus = 1;
        String category = null;
        // Needed before any decryption, because copyFileChunks uses this id to look up source file
        // sizes.
        mSrcContainerId = UserHandleWrapper.semGetMyUserId();
        // Reset so a settings file seen in an earlier run does not cause a settings restore now.
        isContactSettingsFilePresent = false;
        isCalendarSettingsFilePresent = false;
        // The in-progress flag is cleared at the end of this method and in the failure branch
        // below.
        BNRUtils.setSSRestoreInProgress(mContext, true);
        Intent serviceIntent = new Intent(mContext, NotificationService.class);
        serviceIntent.putExtra("is_Backup", false);
        serviceIntent.putExtra("processSource", MetaManager.getInstance(mContext).getProcessedSource());
        mContext.startService(serviceIntent);
        mediaPaths.clear();
        Cursor c = DBHelper.getInstance(mContext).getRestoreItemDataForSS();
        if (c != null) {
            while (c.moveToNext()) {

                category = c.getString(c.getColumnIndex("category"));
                // A null category ends the loop as if the rows had run out. The outcome is then
                // decided by the status values left from the previous row.
                if (category == null) {
                    break;
                }
                Log.d(TAG, "Category is: " + category);
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Category is: " + category);

                // Every decrypting branch follows the same order. It reports the category,
                // decrypts, stops before restoring if decryption returned 0, restores, and records
                // the category name only when the restore returned true.
                if (category.equals("CONTACTS")) {

                    sendRestoringDataResponse(R.string.contacts, mContext);
                    decrypStatus = startDecryptCategory(category);
                    if (decrypStatus == 0) {
                        break;
                    }
                    restoreStatus = startContactRestoreForSS(mContext);
                    KnoxLog.f(TAG, "resultContact Restore: " + restoreStatus);
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] resultContact Restore: " + restoreStatus);

                    if (restoreStatus) {
                        mMetaManager.setRestoredCategories(mContext.getString(R.string.contacts));
                    }

                } else if (category.equals("CALENDAR")) {

                    sendRestoringDataResponse(R.string.calendar, mContext);
                    decrypStatus = startDecryptCategory(category);
                    if (decrypStatus == 0) {
                        break;
                    }
                    restoreStatus = startSplannerRestoreForSS(mContext);
                    KnoxLog.f(TAG, "resultCalendar Restore: " + restoreStatus);
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] resultCalendar Restore: " + restoreStatus);

                    if (restoreStatus) {
                        mMetaManager.setRestoredCategories(mContext.getString(R.string.calendar));
                    }

                } else if (category.equals("KNOX_SETTINGS")) {
                    sendRestoringDataResponse(R.string.secure_folder_settings, mContext);
                    decrypStatus = startDecryptCategory(category);
                    if (decrypStatus == 0) {
                        break;
                    }

                    restoreStatus = startKnoxSettingsRestoreForSS(mContext);
                    KnoxLog.f(TAG, "resultKnoxSettings Restore: " + restoreStatus);
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] resultKnoxSettings Restore: " + restoreStatus);

                    if (restoreStatus) {
                        mMetaManager.setRestoredCategories(mContext.getString(R.string.settings));
                    }

                } else if (category.equals("IMAGE")) {

                    // Cleared before decryption so the scan below sees only files queued since
                    // this point, that is, this category's decrypted files.
                    mediaPaths.clear();
                    sendRestoringDataResponse(R.string.photos, mContext);
                    decrypStatus = startDecryptCategory(category);
                    if (decrypStatus == 0) {
                        break;
                    }
                    // runMediaScannerForRestore always returns true, so a media category can fail
                    // only in decryption.
                    restoreStatus = runMediaScannerForRestore();
                    KnoxLog.f(TAG, "resultImages Restore: " + restoreStatus);
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] resultImages Restore: " + restoreStatus);

                    if (restoreStatus) {
                        mMetaManager.setRestoredCategories(mContext.getString(R.string.photos));
                    }

                } else if (category.equals("AUDIO")) {

                    mediaPaths.clear();
                    sendRestoringDataResponse(R.string.audio, mContext);
                    decrypStatus = startDecryptCategory(category);
                    if (decrypStatus == 0) {
                        break;
                    }
                    restoreStatus = runMediaScannerForRestore();
                    KnoxLog.f(TAG, "resultAudio Restore: " + restoreStatus);
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] resultAudio Restore: " + restoreStatus);

                    if (restoreStatus) {
                        mMetaManager.setRestoredCategories(mContext.getString(R.string.audio));
                    }

                } else if (category.equals("DOCUMENTS")) {

                    mediaPaths.clear();
                    sendRestoringDataResponse(R.string.category_documents, mContext);
                    decrypStatus = startDecryptCategory(category);
                    if (decrypStatus == 0) {
                        break;
                    }
                    restoreStatus = runMediaScannerForRestore();
                    KnoxLog.f(TAG, "resultDocuments Restore: " + restoreStatus);
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] resultDocuments Restore: " + restoreStatus);

                    if (restoreStatus) {
                        mMetaManager.setRestoredCategories(mContext.getString(R.string.documents));
                    }

                } else if (category.equals("VIDEO")) {

                    mediaPaths.clear();
                    sendRestoringDataResponse(R.string.videos, mContext);
                    decrypStatus = startDecryptCategory(category);
                    if (decrypStatus == 0) {
                        break;
                    }
                    restoreStatus = runMediaScannerForRestore();
                    KnoxLog.f(TAG, "resultVideos Restore: " + restoreStatus);
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] resultVideos Restore: " + restoreStatus);

                    if (restoreStatus) {
                        mMetaManager.setRestoredCategories(mContext.getString(R.string.videos));
                    }

                } else if (category.equals("SAMSUNGNOTE")) {

                    // The id mapped by BNRUtils.getStringId is used both for the progress response
                    // and for the name recorded below, so the two always match.
                    sendRestoringDataResponse(BNRUtils.getStringId(R.string.samsungnote), mContext);
                    decrypStatus = startDecryptCategory(category);
                    if (decrypStatus == 0) {
                        break;
                    }
                    restoreStatus = startNoteRestoreForSS(mContext);
                    KnoxLog.f(TAG, "resultNoteRestore: " + restoreStatus);
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] resultNoteRestore: " + restoreStatus);

                    if (restoreStatus) {
                        mMetaManager.setRestoredCategories(mContext.getString(BNRUtils.getStringId(R.string.samsungnote)));
                    }

                } else if (category.equals("SBROWSER")) {

                    sendRestoringDataResponse(R.string.sbrowser, mContext);
                    decrypStatus = startDecryptCategory(category);
                    if (decrypStatus == 0) {
                        break;
                    }
                    restoreStatus = startSBrowserRestoreForSS(mContext);
                    KnoxLog.f(TAG, "resultSbrowser Restore: " + restoreStatus);
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] resultSbrowser Restore: " + restoreStatus);

                    if (restoreStatus) {
                        mMetaManager.setRestoredCategories(mContext.getString(R.string.sbrowser));
                    }

                    // Runs after the browser restore attempt whatever its result, before the loop
                    // checks restoreStatus.
                    Log.d(TAG, "Killing Sbrowser process");
                    BNRUtils.killAppProcess(mContext, "com.sec.android.app.sbrowser");

                } else if (category.equals("OTHERS")) {
                    // Nothing is decrypted or restored for this category. It counts as success but
                    // is never added to the restored categories list.
                    restoreStatus = true;

                } else if (category.equals("APK")) {

                    sendRestoringDataResponse(R.string.application_list, mContext);
                    decrypStatus = startDecryptCategory(category);
                    if (decrypStatus == 0) {
                        break;
                    }
                    restoreStatus = startAppRestoreForSS(mContext);
                    KnoxLog.f(TAG, "resultApp Restore: " + restoreStatus);
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] resultApp Restore: " + restoreStatus);

                    if (restoreStatus) {
                        mMetaManager.setRestoredCategories(mContext.getString(R.string.application_list));
                    }

                }
                // A category string matching no branch leaves restoreStatus as the previous row
                // set it, so such a row cannot stop the loop.
                if (!restoreStatus) {
                    break;
                }
            }
            c.close();
            // category still holds the row that stopped the loop, so the log names the failing
            // category. Decryption failure is checked first because the restore step never ran in
            // that case.
            if ((decrypStatus == 0) || !restoreStatus) {
                if (decrypStatus == 0) {
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Decryption Failed, Category is: " + category);
                } else {
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Restore Failed, Category is: " + category);
                }
                BNRUtils.setSSRestoreInProgress(mContext, false);
                BNRManager.getInstance(mContext).sendResponse(232, null);
                return;
            }
        }
        BNRUtils.setSSRestoreInProgress(mContext, false);
        BNRManager.getInstance(mContext).sendResponse(226, null);
    }

    /**
     * Decrypts every file row of one category that is not yet marked decrypted and writes each
     * outcome back through storeSSRestoreDataResult. It returns the "ret" of the last file
     * processed, 1 when no row needed work, and 0 when the cursor is null. The caller treats 0 as
     * a decryption failure.
     */
    private int startDecryptCategory(String category) {
        int ret = 1;
        String errorMessage = null;
        Cursor c = DBHelper.getInstance(mContext).getRestoreCategoryDataForSS(category);
        if (c != null) {
            Log.d(TAG, "The size of the cursor returned is " + c.getCount());
            while (c.moveToNext()) {
                String filePath = null;
                int isDecrypted = c.getInt(c.getColumnIndex("decryption_result"));
                // A nonzero decryption_result marks a file finished in an earlier pass, so a
                // repeated restore only decrypts the files still pending.
                if (isDecrypted != 0) {
                    Log.d(TAG, "Already decrypted ");
                    continue;
                } else {
                    filePath = c.getString(c.getColumnIndex("file_path"));
                    int _id = c.getInt(c.getColumnIndex("_id"));
                    Log.d(TAG, "The _id is " + _id);
                    ContentValues cv = new ContentValues();
                    JSONObject result = startDecryptFile(filePath, category);
                    try {
                        // If reading "ret" or "error_msg" throws, ret and errorMessage keep the
                        // values from the previous file, starting at 1 and null.
                        ret = Integer.parseInt(result.get("ret").toString());
                        errorMessage = result.get("error_msg").toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.d(TAG, "result " + result);
                    // Only a ret of 1 is stored as decrypted. Any other value is stored false, so
                    // the row is picked up again on a later pass.
                    cv.put("decryption_result", (ret == 1) ? true : false);
                    cv.put("error_message", errorMessage);
                    DBHelper.getInstance(mContext).storeSSRestoreDataResult(cv, _id);
                    // The loop stops only when ret is 0 and the decryptor supplied a message. This
                    // method then sends response 232 itself before returning 0.
                    if (ret == 0 && errorMessage != null) {
                        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Decryption Failed, Error Message: " + errorMessage);
                        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Decryption Failed, File Path: " + filePath);
                        BNRManager.getInstance(mContext).sendResponse(232, null);
                        break;
                    }
                }
            }
            c.close();
            return ret;
        }

        return 0;
    }

    /**
     * Decrypts one staged file and, for most file kinds, copies the result on to where its restore
     * helper or the media store expects it. It returns the decryptor's JSON, or an empty object
     * when the path holds no "/SSTemporary/" segment.
     */
    private JSONObject startDecryptFile(String filePath, String category) {
        SSEncryptPassword encryptPassword = new SSEncryptPassword();
        JSONObject result = new JSONObject();
        if (filePath.contains("/SSTemporary/")) {
            Log.d(TAG, "The source Path is " + filePath);
            // Every "/SSTemporary/" segment is replaced with "/", so "/x/SSTemporary/y/a.jpg"
            // becomes "/x/y/a.jpg".
            String outputPath = filePath.replace("/SSTemporary/", "/");
            Log.d(TAG, "The output Path is " + outputPath);
            File sourceFile = new File(filePath);
            // Image categories skip this database log line, while every other category logs its
            // output path.
            if (!category.equals("IMAGE")) {
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] The outputPath Path is  " + outputPath);
            }

            // These flags are static and are reset when a restore starts. They tell the later
            // contact and calendar restore steps that a settings file came with the backup.
            if (category.equals("CONTACTS") && (filePath.contains("meta_data.txt"))) {
                if (sourceFile.exists()) {
                    isContactSettingsFilePresent = true;
                }
            } else if (category.equals("CALENDAR") && (filePath.contains("CalendarPreferences.json"))) {
                if (sourceFile.exists()) {
                    isCalendarSettingsFilePresent = true;
                }
            }

            // Any earlier output is deleted and the parent directories are created. An empty
            // target file is then made for decryptFile to write into. A createNewFile failure is
            // only logged.
            File outputPathDir = new File(outputPath);

            if (outputPathDir.exists()) {
                outputPathDir.delete();
            }
            outputPathDir.getParentFile().mkdirs();
            try {
                if (outputPathDir.createNewFile()) {
                    Log.d(TAG, "The file is created");
                } else {
                    Log.d(TAG, "The file is not created");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            result = encryptPassword.decryptFile(sourceFile, outputPathDir);
            // When BNRUtils.getExtensionForFiles returns true, the decrypted file stays at
            // outputPath. Otherwise it is copied on below.
            boolean isExtensionFile = BNRUtils.getExtensionForFiles(filePath);
            String copyPath = "";
            if (!isExtensionFile) {
                // Maps the app's internal files directory prefix onto the external storage root.
                // For example, "<filesDir>/Music/a.mp3" becomes "<externalRoot>/Music/a.mp3".
                copyPath = outputPath.replace((SFApplication.getAppContext().getFilesDir().getAbsolutePath()), (Environment.getExternalStorageDirectory().getAbsolutePath()));
                Log.d(TAG, "finalLocation: " + copyPath);
                // Three file names go to restore caches of other packages instead of external
                // storage: the note backup, the browser backup and the contacts meta file. The
                // contacts path swaps this app's package name inside its files path for
                // BNRUtils.PACKAGE_CONTACTS.
                if (copyPath.contains("sdoc.bk")) {
                    copyFileChunks(outputPath, BNRUtils.CLOUD_CACHE_PATH_NOTE + "sdoc.bk", false);
                } else if (copyPath.contains("backup.enc")) {
                    // Builds the browser package's cache/restore directory by replacing this app's
                    // package name inside its own files path. startSBrowserRestoreForSS later
                    // reads from the same directory.
                    String sbrowserPath = (SFApplication.getAppContext().getFilesDir() + "/cache/restore/").replace("com.samsung.knox.securefolder", "com.sec.android.app.sbrowser");
                    copyFileChunks(outputPath, sbrowserPath + "backup.enc", false);
                } else if (copyPath.contains("meta_data.txt")) {
                    String contactsPath = (SFApplication.getAppContext().getFilesDir() + "/cache/restore/").replace(mContext.getPackageName(), BNRUtils.PACKAGE_CONTACTS);
                    copyFileChunks(outputPath, contactsPath + "meta_data.txt", false);

                } else {
                    copyFileChunks(outputPath, copyPath, false);
                }
            }
            try {
                // Only successful decryptions are queued for scanning. Extension files are queued
                // at outputPath, and all others at copyPath.
                if (result.has("ret")) {
                    int ret;
                    ret = result.getInt("ret");
                    if (ret != 0) {
                        String checkPath = isExtensionFile ? outputPath : copyPath;
                        mediaPaths.add(checkPath);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    /**
     * Collects the selected categories and leaves final reporting to the media scanner callback.
     * Media is listed first, then each non-media category is collected in selection order, and the
     * first failure stops the loop with response 227. On success, runMediaScanner leads to
     * sendBackupCompletedBroadcast, which writes the manifest and sends 225 or 227.
     */
    private void startBackup() {
        Log.d(TAG, "startBackup()");
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] startBackup()");
        // Clears leftover staging folders first, so files from an earlier run are neither
        // collected again nor listed by the folder scan.
        BNRUtils.deleteDefaultFolders(mContext);
        BNRUtils.clearDirectory(BNRUtils.BackupOtherDir_ss, mContext);
        mSrcContainerId = UserHandleWrapper.semGetMyUserId();
        jsonArrayForSS = new JSONArray();
        boolean backupStatus = true;
        totalBackupSize = 0l;

        Intent serviceIntent = new Intent(mContext, NotificationService.class);
        serviceIntent.putExtra("is_Backup", true);
        serviceIntent.putExtra("processSource", MetaManager.getInstance(mContext).getProcessedSource());
        mContext.startService(serviceIntent);

        // The cast requires getSelection to return an ArrayList. Media categories count toward the
        // total even though they are handled only by startMediaBackup.
        ArrayList<String> selectItems = (ArrayList<String>) mSelection.getSelection();
        totalBackupItems = selectItems.size();
        KnoxLog.d(TAG, "TotalBackupItems: " + totalBackupItems);
        startMediaBackup(mContext, selectItems);

        // Media and unmatched categories take no branch and only resend the current progress.
        // Example: for IMAGE, VIDEO and CONTACTS, startMediaBackup sends 2 of 3, the IMAGE and
        // VIDEO passes send 2 of 3 again, and CONTACTS sends 3 of 3.
        for (String category : selectItems) {
            KnoxLog.f(TAG, "Print:" + category + " Thread- " + currentThread().getId());
            if (category.equals("CONTACTS")) {

                backupStatus = startContactBackup();
                if (!backupStatus) {
                    break;
                } else {
                    currentBackedupItems++;
                }

            } else if (category.equals("CALENDAR")) {

                backupStatus = startSPlannerBackup();
                if (!backupStatus) {
                    break;
                } else {
                    currentBackedupItems++;
                }

            } else if (category.equals("KNOX_SETTINGS")) {

                backupStatus = startSFSettingsBackup();
                if (!backupStatus) {
                    break;
                } else {
                    currentBackedupItems++;
                }

            } else if (category.equals("SAMSUNGNOTE")) {

                backupStatus = startNoteBackup(mContext);
                if (!backupStatus) {
                    break;
                } else {
                    currentBackedupItems++;
                }

            } else if (category.equals("APK")) {

                backupStatus = startAPPBackup(mContext);
                if (!backupStatus) {
                    break;
                } else {
                    currentBackedupItems++;
                }

            } else if (category.equals("SBROWSER")) {

                backupStatus = startSBrowserBackup(mContext);
                if (!backupStatus) {
                    break;
                } else {
                    currentBackedupItems++;
                }

            }
            sendBackupProgressToSS(mContext, currentBackedupItems, totalBackupItems);
        }
        // On failure the manifest is never written and only 227 is sent. On success
        // FrontController is reset right away, before the asynchronous scan finishes.
        if (!backupStatus) {
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Backup has failed for any one category, Cancelling Backup");
            BNRManager.getInstance(mContext).sendResponse(227, null);
        } else {
            runMediaScanner();
            FrontController.getInstance(mContext).reset();
            Log.d(TAG, "Backup of items Completed");
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] SmartSwitch Backup of items Completed");
        }

    }

    private Uri insertUserInfoToUri(Uri copyUri) {
        // Adds the current user id as user info after "content://" unless the URI already contains "0@".
        if (copyUri.toString().contains("0@")) {
            return copyUri;
        }

        StringBuilder copyPath = new StringBuilder(copyUri.toString());
        copyPath.insert(10, UserHandleWrapper.semGetMyUserId() + "@");
        copyUri = Uri.parse(copyPath.toString());
        return copyUri;
    }

    /**
     * Scans the direct entries of the external SmartSwitch folder, without recursion, so that
     * MediaStore holds rows for them before sendBackupCompletedBroadcast queries by path. A
     * missing or empty folder skips scanning and completes at once.
     */
    private void runMediaScanner() {

        File folder = new File(Environment.getExternalStorageDirectory() + "/SmartSwitch/");
        File[] listFiles = folder.listFiles();
        if (listFiles == null || listFiles.length == 0) {
            try {
                sendBackupCompletedBroadcast();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return;
        }
        ArrayList<String> toBeScanned = new ArrayList<String>();
        for (File i : listFiles) {
            toBeScanned.add(i.getAbsolutePath());
        }

        String[] toBeScannedStr = new String[toBeScanned.size()];
        toBeScannedStr = toBeScanned.toArray(toBeScannedStr);

        MediaScannerConnection.MediaScannerConnectionClient client = new MediaScannerConnection.MediaScannerConnectionClient() {
            // Counts completions reported to this client. The manifest is built only after the
            // number of completed scans equals the number of paths requested, so it runs once on
            // the scanner's callback thread.
            int fileCount = 0;

            @Override
            public void onMediaScannerConnected() {
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Log.d(TAG, "Media Scan completed for: " + path);
                fileCount++;
                if (fileCount == toBeScanned.size()) {
                    try {
                        sendBackupCompletedBroadcast();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        };

        MediaScannerConnection.scanFile(mContext, toBeScannedStr, null, client);
    }

    /**
     * Adds one manifest entry per existing, non-empty media file of the selected media categories.
     * Each entry carries a user-qualified content URI, a relative path, a display name, a MIME
     * type and a size. No media bytes are copied here, and every selected media category is
     * counted as processed before any row is read.
     */
    private void startMediaBackup(Context context, ArrayList<String> selectedItems) {

        KnoxLog.f(TAG, "[Media Collection] Start");
        Cursor cursor;
        ArrayList<String> categoryArray = new ArrayList<>();
        for (String category : selectedItems) {
            if (category.equals("IMAGE")) {
                categoryArray.add("IMAGE");
                currentBackedupItems++;
            } else if (category.equals("VIDEO")) {
                categoryArray.add("VIDEO");
                currentBackedupItems++;
            } else if (category.equals("AUDIO")) {
                categoryArray.add("AUDIO");
                currentBackedupItems++;
            } else if (category.equals("DOCUMENTS")) {
                categoryArray.add("DOCUMENTS");
                currentBackedupItems++;
            }
        }
        cursor = DBHelper.getInstance(context).getRecordsFromMediaDBForSS(categoryArray);
        // A null cursor skips the loop and the close below, but progress is still sent.
        while (cursor != null && cursor.moveToNext()) {
            File file = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
            // Rows whose file is missing or is not a regular file are skipped.
            if (!(file.exists() && file.isFile())) {
                continue;
            }
            long mediaSize = cursor.getLong((cursor.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
            // Files inside this user's SmartSwitch folder are skipped because
            // sendBackupCompletedBroadcast lists that folder separately. Zero-byte files are
            // skipped too.
            if (cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)).contains("/storage/emulated/" + mSrcContainerId + "/SmartSwitch/") || mediaSize == 0) {
                continue;
            }
            long mediaId = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
            // The URI is BackupAndRestoreConstant.mediaUri plus "/" and the row id, with the
            // current user id added by insertUserInfoToUri.
            Uri srcMediaUri = Uri.parse(BackupAndRestoreConstant.mediaUri + "/" + String.valueOf(mediaId));
            srcMediaUri = insertUserInfoToUri(srcMediaUri);
            String displayname = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
            String filepath = BNRUtils.getMediaRelativePath(cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE));
            totalBackupSize = totalBackupSize + mediaSize;
            Log.d(TAG, "Media type: " + cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.MIME_TYPE)) + ", Size: " + mediaSize + ", Total Backup Size: " + totalBackupSize);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("URI", srcMediaUri);
                jsonObject.put("filepath", filepath);
                jsonObject.put("filename", displayname);
                jsonObject.put("mime-type", mimeType);
                jsonObject.put("size", mediaSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrayForSS.put(jsonObject);
        }
        if (cursor != null) {
            cursor.close();
        }
        // Sent once after all media rows, carrying the counter already raised by the media
        // categories.
        sendBackupProgressToSS(context, currentBackedupItems, totalBackupItems);
        KnoxLog.f(TAG, "[Media Collection] Completed");
    }

    /**
     * The settings file is collected only when the platform supports contact settings. Success
     * needs a non-null backup result and, where supported, a settings result.
     */
    private boolean startContactBackup() {

        KnoxLog.f(TAG, "[Contact Collection] Start");
        String metaResult = "";
        String result;
        ContactBNR contactBNR = new ContactBNR(mContext);

        if (BNRUtils.isContactSettingsSupported()) {
            metaResult = contactBNR.getContactSettingsFile(BackupAndRestoreConstant.BackupOtherDir_ss);
            KnoxLog.f(TAG, "[ContactSettings Collection] Completed " + ", Result: " + metaResult);
        }
        result = contactBNR.contactBackup(BackupAndRestoreConstant.BackupOtherDir_ss);
        KnoxLog.f(TAG, "[Contact Collection] Completed " + ", Result: " + result);

        // The settings result matters only when the platform supports contact settings. The
        // contact backup result must be non-null in every case.
        return (!BNRUtils.isContactSettingsSupported() || metaResult != "") && result != null;
    }

    /**
     * Runs the calendar backup service and then copies each returned file into the staging
     * directory. It returns false only when the service returns null. Copy failures and zero-size
     * results are only logged.
     */
    private boolean startSPlannerBackup() {
        boolean result = true;
        KnoxLog.f(TAG, "[Calendar Collection] Start");
        KnoxLog.f(TAG, "SmartSwitch CalendarBNRUsingService");

        CalendarBNRUsingService calendarService = new CalendarBNRUsingService(mContext, true, BNRUtils.isCalendarSettingsSupported());
        // The same staging directory is passed for both arguments of startBackup.
        HashMap<String, ArrayList<String>> calendarDataMap = calendarService.startBackup(BackupAndRestoreConstant.BackupOtherDir_ss, BackupAndRestoreConstant.BackupOtherDir_ss);
        if (calendarDataMap != null) {
            if (calendarDataMap.containsKey("CALENDAR")) {
                KnoxLog.f(TAG, "Calendar Data Key is present");
                ArrayList<String> list = calendarDataMap.get("CALENDAR");
                int count = 0;
                for (String calendarFile : list) {
                    count++;
                    // Files are numbered from 1 in list order, so the second file uses
                    // "calendardata_2.zip" and "calendardata_2.az".
                    String copyPath = copyCalendarFile(mContext, calendarFile, UserHandleWrapper.semGetMyUserId(), "calendardata_" + count + ".zip", "calendardata_" + count + ".az");
                    KnoxLog.f(TAG, "copyCalendarFile " + copyPath);
                    if (copyPath != null) {
                        File copyFile = new File(copyPath);
                        if (copyFile.exists()) {
                            long fileSize = copyFile.length();
                            KnoxLog.f(TAG, copyFile.getAbsolutePath() + " " + fileSize);
                            if (fileSize == 0) {
                                KnoxLog.f(TAG, "File Size is 0");
                            }
                        }
                    }
                }
            }
        } else {
            KnoxLog.f(TAG, "calendar settings file is null");
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "]  calendar settings file is null");
            result = false;
        }

        KnoxLog.f(TAG, "[Calendar Collection] Completed " + ", Result: " + result);
        return result;
    }

    private boolean startNoteBackup(Context context) {
        KnoxLog.f(TAG, "[Note Collection] Start");
        NoteBNR noteBNR = new NoteBNR(context);
        String result = noteBNR.startBackup(BackupAndRestoreConstant.BackupOtherDir_ss);
        KnoxLog.f(TAG, "[Note Collection] Completed " + ", Result: " + result);
        // An empty string from NoteBNR.startBackup counts as failure.
        return result != "";
    }

    private boolean startSBrowserBackup(Context context) {
        // The backup is first written into the browser package's cache/restore directory, built by
        // the same package-name swap used on restore.
        String destPath = (mContext.getFilesDir().getAbsolutePath() + "/cache/restore/").replace("com.samsung.knox.securefolder", "com.sec.android.app.sbrowser");
        KnoxLog.f(TAG, "[SBrowser Collection] Start");
        SBrowserBNR sbrowserBNR = new SBrowserBNR(context);
        String result = sbrowserBNR.startBackup(destPath);
        KnoxLog.f(TAG, "[SBrowser Collection] Completed " + ", Result: " + result);

        if (result != "") {
            Log.d(TAG, "files created in SBROWSER internal path");

            String srcFileName = null;
            // Takes the part after the last separator, so "/a/b/backup.enc" gives "backup.enc" as
            // the staged file name.
            String trimmedResult = result.trim();
            if (trimmedResult.contains(File.separator)) {
                srcFileName = trimmedResult.substring(trimmedResult.lastIndexOf(File.separator) + 1);
            }

            // The backup counts as collected only when the chunk copy into BackupOtherDir_ss
            // returns 0.
            int retCode = copyFileChunks(result, BackupAndRestoreConstant.BackupOtherDir_ss + srcFileName, false);
            if (retCode == 0) {
                return true;
            } else {
                Log.d(TAG, "SBrowser Copy Chunk fail retCode: " + retCode);
            }
        }
        return false;
    }

    /**
     * Turns one calendar file into a zip and a derived .az file, places the .az in
     * BackupOtherDir_ss and returns that staged path. It returns null when the name has no
     * separator, when the first copy fails or when an exception is thrown.
     */
    private String copyCalendarFile(Context context, String calFile, int userId, String tempName, String tempNoPwdName) {

        String sourceFileName = null;
        int retCode;
        String trimmedCalFile = calFile.trim();
        if (trimmedCalFile.contains(File.separator)) {
            sourceFileName = trimmedCalFile.substring(trimmedCalFile.lastIndexOf(File.separator) + 1);
        }

        // Files with "dummy" in their name are returned as they are, without copying, zipping or
        // encrypting.
        if (sourceFileName != null && sourceFileName.contains("dummy")) {
            return calFile;
        }

        if (sourceFileName != null) {
            // Reads the file from the calendar package's files/calfiles directory for the current
            // user, then copies it into the internal calendar backup tmp folder.
            String srcPath = "/data/user/" + UserHandleWrapper.semGetMyUserId() + "/" + PackageManagerHelper.getCalendarPackageName() + "/files/calfiles/" + sourceFileName;
            String dstPath = BNRUtils.BACKUP_CALENDAR_PATH_INTERNAL + "tmp/" + sourceFileName;
            try {
                retCode = copyFileChunks(srcPath, dstPath, false);
                Log.e(TAG, "copyRet " + retCode);
                if (retCode == 0) {
                    // Zips the internal calendar backup folder into tempName, derives
                    // tempNoPwdName from it, then copies that file into the staging directory.
                    FileUtils.zipFile(BNRUtils.BACKUP_CALENDAR_PATH_INTERNAL, tempName);
                    FileUtils.encryptZip(BNRUtils.BACKUP_CALENDAR_PATH_INTERNAL, "1234", tempName, tempNoPwdName);
                    copyFileChunks(BNRUtils.BACKUP_CALENDAR_PATH_INTERNAL + tempNoPwdName, BackupAndRestoreConstant.BackupOtherDir_ss + tempNoPwdName, false);
                    return BackupAndRestoreConstant.BackupOtherDir_ss + tempNoPwdName;
                }

            } catch (Exception e) {
                Log.e(TAG, "Exception : " + e.getMessage());
                // delete corrupted file
                File f = new File(dstPath);
                if (f.exists()) {
                    f.delete();
                }
            }
        }
        return null;
    }

    private boolean startSFSettingsBackup() {
        KnoxLog.f(TAG, "[KnoxSettings Collection] Start");
        KnoxSettingsBNR knoxSettingsBNR = new KnoxSettingsBNR(mContext);
        String result = knoxSettingsBNR.startBackup(BackupAndRestoreConstant.BackupOtherDir_ss);
        KnoxLog.f(TAG, "[KnoxSettings Collection] Completed " + ", Result: " + result);
        // An empty result from KnoxSettingsBNR.startBackup counts as failure.
        return result != "";
    }

    /**
     * Saves the app layout for the current style and adds a manifest entry for each container
     * app's base APK file. Split APKs are also zipped into BackupOtherDir_ss as <package>.zip. It
     * returns false only when copying such a zip throws, and true otherwise, including when there
     * are no apps.
     */
    private boolean startAPPBackup(Context context) {
        KnoxLog.f(TAG, "[APP Collection] Start");
        APPBackup appBackup = new APPBackup(mContext);
        Map<String, ApplicationInfo> appInfoListForSS = appBackup.getAppInfoForSS();
        String style = BNRUtils.getCurrentStyle(context);
        // The layout is saved before the app list is checked, so it is written even when no apps
        // are found.
        appBackup.getAPPLayoutfromSF(style, BNRUtils.BackupOtherDir_ss);

        if (appInfoListForSS == null || appInfoListForSS.isEmpty()) {
            KnoxLog.f(TAG, "[APP Collection] Completed");
            return true;
        }

        PackageManager pm = context.getPackageManager();

        for (Map.Entry<String, ApplicationInfo> entry : appInfoListForSS.entrySet()) {

            ApplicationInfo applicationInfo = entry.getValue();

            // Packages the PackageManager cannot find are left out of the manifest entirely.
            try {
                pm.getPackageInfo(
                        applicationInfo.packageName,
                        PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                continue;
            }

            String srcDir = applicationInfo.sourceDir;
            File file = new File(srcDir);
            // Base APKs are referenced by file URI in place, not copied. The manifest path
            // "/BACKUP/APP/<package>/base.apk" tells the receiver where the file belongs.
            Uri srcApkUri = Uri.fromFile(file);
            String filepath = "/BACKUP/APP/" + applicationInfo.packageName;
            Log.d(TAG, "APK uri is : " + srcApkUri);
            long apkSizeApk = file.length();
            totalBackupSize = totalBackupSize + apkSizeApk;
            Log.d(TAG, "Apk Size: " + apkSizeApk + " Total Backup Size: " + totalBackupSize);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("URI", srcApkUri);
                jsonObject.put("filepath", filepath + "/base.apk");
                jsonObject.put("filename", "base.apk");
                jsonObject.put("size", apkSizeApk);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrayForSS.put(jsonObject);
            // Apps with split APKs also get the cache and staging folders created if they are
            // missing, so zipSplitFiles and the copy have somewhere to write.
            if ((applicationInfo.splitSourceDirs != null) && (applicationInfo.splitSourceDirs.length > 0)) {
                File backupCachePath = new File(BNRUtils.BACKUP_CACHE_PATH_INTERNAL);
                if (!backupCachePath.exists()) {
                    KnoxLog.d(TAG, "creating backup cache folder");
                    if (!backupCachePath.mkdir()) {
                        KnoxLog.d(TAG, "creation of backup cache folder failed");
                    }
                }

                File ssBackupOtherDir = new File(BNRUtils.BackupOtherDir_ss);
                if (!ssBackupOtherDir.exists()) {
                    KnoxLog.d(TAG, "creating ss backup folder");
                    if (!ssBackupOtherDir.mkdir()) {
                        KnoxLog.d(TAG, "creation of ss backup folder failed");
                    }
                }

                File sourceFile = FileUtils.zipSplitFiles(applicationInfo.splitSourceDirs, applicationInfo.packageName);
                File destFile = new File(BNRUtils.BackupOtherDir_ss + applicationInfo.packageName + ".zip");
                if (sourceFile != null) {
                    try {
                        // A copy failure returns false for the whole APK category. Entries already
                        // added to jsonArrayForSS stay there, but startBackup then sends 227
                        // without writing a manifest.
                        Files.copy(sourceFile.toPath(), destFile.toPath(), StandardCopyOption.REPLACE_EXISTING).toFile();
                    } catch (IOException e) {
                        KnoxLog.d(TAG, "error copying " + sourceFile.getPath());
                        e.printStackTrace();
                        return false;
                    }
                }
            }
        }
        KnoxLog.f(TAG, "[APP Collection] Completed");
        return true;
    }

    /**
     * Runs after the SmartSwitch folder scan. It lists MediaStore rows under this user's
     * SmartSwitch path and appends valid ones to jsonArrayForSS. It then writes the manifest
     * locally and copies it out as All.sf, sending 225 with DATA_SIZE on success or 227 if writing
     * or copying fails.
     */
    private void sendBackupCompletedBroadcast() throws IOException {
        Log.i(TAG, "Sending complete broadcast");
        long mediaSize;
        StringBuilder filesCreated = new StringBuilder("[");
        Uri contentUri = MediaStore.Files.getContentUri("external");
        String[] columns = {"_id", "_display_name", "_data", "_size"};
        String SMART_SWITCH_FOLDER = "/storage/emulated/" + UserHandleWrapper.semGetMyUserId() + "/SmartSwitch/";
        String selection = MediaStore.MediaColumns.DATA + " LIKE ?";
        // The LIKE pattern matches every row whose data path starts with the folder prefix,
        // including rows in subfolders.
        String[] selectionArgs = {SMART_SWITCH_FOLDER + "%"};
        String sortOrder = null;
        JSONObject jsonObject;
        Cursor c = mContext.getContentResolver().query(contentUri, columns, selection, selectionArgs, sortOrder);
        while (c.moveToNext()) {
            Log.i(TAG, "Cursor is not null for smartswitch folder");
            long mediaId = c.getLong(c.getColumnIndex(MediaStore.Files.FileColumns._ID));
            Uri srcMediaUri = Uri.parse(contentUri + "/" + String.valueOf(mediaId));
            srcMediaUri = insertUserInfoToUri(srcMediaUri);
            String displayname = c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DISPLAY_NAME));
            String filepath = BNRUtils.getRelativePath(c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
            File checkSplitZip = new File(c.getString(c.getColumnIndex(MediaStore.Files.FileColumns.DATA)));
            // Split-APK zips get their path from getRelativePathForSplitZip and their name from
            // the file on disk instead of the MediaStore display name.
            if (filepath.contains(".zip")) {
                filepath = BNRUtils.getRelativePathForSplitZip(checkSplitZip);
                displayname = checkSplitZip.getName();
            }
            mediaSize = c.getLong((c.getColumnIndex(MediaStore.Files.FileColumns.SIZE)));
            // Rows with size 0, or whose path has no extension after its first character, are
            // skipped and left out of the size total.
            if (mediaSize == 0 || getFileExtension(filepath) == "") {
                KnoxLog.f(TAG, "Corrupt File is present in backup with size 0 or no extension. Skipping file, Path: " + filepath + " Size: " + mediaSize);
                continue;
            }
            totalBackupSize = totalBackupSize + mediaSize;
            Log.d(TAG, "Size: " + mediaSize + " Total Backup Size: " + totalBackupSize);
            filesCreated.append("{" + "FileName:" + displayname);
            filesCreated.append(", Size:" + mediaSize);
            filesCreated.append("},");
            jsonObject = new JSONObject();
            try {
                jsonObject.put("URI", srcMediaUri);
                jsonObject.put("filepath", filepath);
                jsonObject.put("filename", displayname);
                jsonObject.put("size", mediaSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArrayForSS.put(jsonObject);
        }
        c.close();

        File smartSwitchAllFile = null;
        jsonObjForSS = new JSONObject();
        try {
            jsonObjForSS.put("All_contents", jsonArrayForSS);
            String jsonStringPrint = jsonObjForSS.toString();
            smartSwitchAllFile = new File(BNRUtils.SMARTSWITCH_ALL_SF_PATH);
            FileWriter file = null;

            try {
                // The manifest is written as one JSON string. An IOException sends 227 and stops
                // before the All.sf copy.
                file = new FileWriter(smartSwitchAllFile);
                file.append(jsonStringPrint);
                file.flush();
                file.close();
                KnoxLog.d(TAG, "all contenst | : " + jsonStringPrint);
            } catch (IOException e) {
                e.printStackTrace();
                BNRManager.getInstance(mContext).sendResponse(227, null);
                return;
            } finally {
                if (file != null) {
                    file.close();
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Drops the final character and closes the list. Two files give "[{FileName:a,
        // Size:10},{FileName:b, Size:20}]"; with no files the "[" itself is removed, leaving "]".
        filesCreated.deleteCharAt(filesCreated.length() - 1).append("]");
        KnoxLog.d(TAG, "SmartSwitch Backup Files:" + filesCreated.toString());
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] SmartSwitch Backup Files:" + filesCreated.toString());
        if (smartSwitchAllFile == null) {
            return;
        }
        // isBackup true makes copyFileChunks send the manifest to user 0 at the path from
        // getSSBackupPath.
        int retCode = copyFileChunks(smartSwitchAllFile.getAbsolutePath(), MetaManager.getInstance(mContext).getSSBackupPath() + "/All.sf", true);
        if (retCode == 0) {
            Log.d(TAG, "Transfer of All.sf complete");
            Bundle bundle = new Bundle();
            bundle.putLong("DATA_SIZE", totalBackupSize);
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] ACTION_SMARTSWITCH_BACKUP_SUCCESS, DATA_SIZE: " + totalBackupSize);
            // DATA_SIZE is the sum of media rows, APK files and SmartSwitch folder files collected
            // in this run.
            BNRManager.getInstance(mContext).sendResponse(225, bundle);
        } else {
            Log.d(TAG, "Backup All.sf copychunks failed: " + retCode);
            DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Backup All.sf copychunks failed, retcode: " + retCode);
            BNRManager.getInstance(mContext).sendResponse(227, null);
        }
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot or the only dot is first.
     * "a.tar.gz" gives "gz", ".nomedia" gives "", and "readme" gives "".
     */
    public String getFileExtension(String name) {
        String extension = "";
        int i = name.lastIndexOf('.');

        if (i > 0) {
            extension = name.substring(i + 1);
        }
        return extension;
    }

    /**
     * Requests an asynchronous scan of all queued paths and returns true at once. The callback
     * only logs, so the restore loop moves on without waiting, and an empty queue passes an empty
     * array.
     */
    private boolean runMediaScannerForRestore() {
        KnoxLog.d(TAG, "Media Restore For SS Started");
        int extraPaths = 0;
        String[] mediaPathArray = null;
        extraPaths = mediaPaths.size();
        DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(), "[" + TAG + "] Number of Image files to be restored " + extraPaths);
        mediaPathArray = new String[extraPaths];
        mediaPathArray = mediaPaths.toArray(mediaPathArray);
        MediaScannerConnection.scanFile(mContext, mediaPathArray, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                KnoxLog.d(TAG, "Media scanner for media completed");
            }
        });
        return true;
    }

    /**
     * Restores contacts, then restores contact settings when the platform supports them and a
     * meta_data.txt file was decrypted in this run. It succeeds if either part succeeds.
     */
    private boolean startContactRestoreForSS(Context context) {
        KnoxLog.d(TAG, "Contact Restore For SS Started");
        boolean result = false;
        boolean settingResult = false;
        ContactBNR contactBNR = new ContactBNR(context);
        result = contactBNR.contactRestore();
        // Nothing counts this latch down, so await returns after its five-second timeout. The
        // result is a fixed pause between the contact restore and the settings restore.
        CountDownLatch countDownLatch = new CountDownLatch(1);
        try {
            KnoxLog.f(TAG, "Waiting for contact restore.....");
            countDownLatch.await(5L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (BNRUtils.isContactSettingsSupported() && isContactSettingsFilePresent) {
            settingResult = contactBNR.startContactSettingsRestore();
        }
        if (result || settingResult) {
            return true;
        } else {
            return false;
        }
    }

    private boolean startSplannerRestoreForSS(Context context) {
        KnoxLog.d(TAG, "Splanner Restore For SS Started");
        boolean result = false;
        // Calendar settings are restored only when the platform supports them and a
        // CalendarPreferences.json file was decrypted in this run.
        boolean isCalendarSettingsFileRestoreSupported = BNRUtils.isCalendarSettingsSupported() && isCalendarSettingsFilePresent;
        CalendarBNRUsingService calendarBNRUsingService = new CalendarBNRUsingService(context, false, isCalendarSettingsFileRestoreSupported);
        result = calendarBNRUsingService.startCalendarRestore();
        return result;
    }

    /**
     * Asks the note app by broadcast to restore the note backup copied to its cache during
     * decryption. Only holders of the named permission receive it. It returns true without waiting
     * for any reply.
     */
    private boolean startNoteRestoreForSS(Context context) {
        KnoxLog.d(TAG, "Note Restore For SS Started");
        Intent i = new Intent();
        i.setAction("com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE_SF");
        i.addFlags(0x01000000);
        context.sendBroadcast(i, "com.wssnps.permission.COM_WSSNPS");
        return true;
    }

    private boolean startSBrowserRestoreForSS(Context context) {
        KnoxLog.d(TAG, "SBrowser Restore For SS Started");
        boolean result = false;
        // Reads from the browser package's cache/restore directory, which is where
        // startDecryptFile placed backup.enc.
        String srcRestoreCachePath = (mContext.getFilesDir().getAbsolutePath() + "/cache/restore/").replace("com.samsung.knox.securefolder", "com.sec.android.app.sbrowser");
        SBrowserBNR sBrowserBNR = new SBrowserBNR(context);
        result = sBrowserBNR.startRestore(srcRestoreCachePath);
        return result;
    }

    /**
     * Stores each container app's installed version code in MetaManager, then checks restore
     * conditions and restores apps for the current style from BNRUtils.CLOUD_CACHE_PATH. The
     * result is whatever appBackup.startRestore returns.
     */
    private boolean startAppRestoreForSS(Context context) {
        KnoxLog.d(TAG, "App Restore For SS Started");
        boolean result = false;
        APPBackup appBackup = new APPBackup(context);
        Map<String, ApplicationInfo> appInfoListForSS = null;
        appInfoListForSS = appBackup.getAppInfoForSS();

        if (appInfoListForSS != null && (!appInfoListForSS.isEmpty())) {
            HashMap<String, Integer> containerApkList = new HashMap<String, Integer>();
            Map<String, String> backupApkList = new HashMap<String, String>();

            for (Map.Entry<String, ApplicationInfo> entry : appInfoListForSS.entrySet()) {

                ApplicationInfo applicationInfo = entry.getValue();
                PackageManager pm = context.getPackageManager();
                // Stays 0 for a package the PackageManager cannot find, and is stored in the map
                // that way.
                int versionCode = 0;

                try {
                    versionCode = pm.getPackageInfo(
                            applicationInfo.packageName,
                            PackageManager.GET_SIGNATURES).versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                backupApkList.put(applicationInfo.packageName, applicationInfo.packageName);
                containerApkList.put(applicationInfo.packageName, versionCode);
            }
            // Stored before checkConditionsForAppRestore and startRestore below, which run after
            // it.
            MetaManager.getInstance(context).setContainerApkList(containerApkList);
        }

        appBackup.checkConditionsForAppRestore();
        String style = BNRUtils.getCurrentStyle(context);
        result = appBackup.startRestore(style, BNRUtils.CLOUD_CACHE_PATH);
        return result;
    }

    private boolean startKnoxSettingsRestoreForSS(Context context) {
        KnoxLog.d(TAG, "Settings Restore For SS Started");
        KnoxSettingsBNR knoxSettingsBNR = new KnoxSettingsBNR(context);
        // The device model from Build.MODEL is passed to the settings restore.
        return knoxSettingsBNR.startRestore(Build.MODEL);

    }

    /**
     * Broadcasts backup progress as user 0 to the package from getSmartSwitchPackageName. The
     * broadcast is limited to receivers holding the SS_ACCESS permission.
     */
    private void sendBackupProgressToSS(Context context, int processed_items, int totalItems) {
        Intent smartSwitchIntent = new Intent();
        smartSwitchIntent.setAction("com.samsung.android.intent.action.PROGRESS_BACKUP_SFOLDER");
        smartSwitchIntent.putExtra("PROCESSED_ITEMS", processed_items);
        smartSwitchIntent.putExtra("TOTAL_ITEMS", totalItems);
        smartSwitchIntent.setPackage(BNRUtils.getSmartSwitchPackageName());
        Log.d(TAG, "Processed: " + processed_items + " Total: " + totalItems);
        context.sendBroadcastAsUser(smartSwitchIntent, UserHandleWrapper.semOf(0), "com.samsung.knox.securefolder.backuprestore.SS_ACCESS");
    }

    /**
     * Copies srcPath to dstPath through SemRCMWrapper in chunks of up to 819200 bytes, which is
     * 800 × 1024. It returns 0 after the last chunk, the first nonzero copyChunks code, or -1 when
     * the size is 0 or unknown or when a chunk call throws. isBackup true writes to user 0 with a
     * final flag of false, while false copies within the current user with a flag of true.
     */
    private int copyFileChunks(String srcPath, String dstPath, boolean isBackup) {
        // A random number from 0 to 9999, passed unchanged with every chunk of this file.
        long uid = (long) (Math.random() * 10000);
        int retCode = 0;
        long totalSize = 0;
        try {
            // If getFileInfo throws, totalSize stays 0 and the loop below returns -1 without
            // copying.
            Bundle fileInfo = SemRCMWrapper.getFileInfo(mContext, srcPath, mSrcContainerId);
            totalSize = fileInfo.getLong("file_size");
            Log.d(TAG, " The current size is  " + totalSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int fileChunkSize = 819200;
        long offset = 0;
        // The offset only advances after a chunk copy returns; a thrown exception ends the copy.
        while (offset <= totalSize) {
            if (totalSize == 0) {
                retCode = -1;
                break;
            }
            if (totalSize != 0 && offset == totalSize) {
                break;
            }
            // The last chunk is trimmed to the remaining bytes. For 2,000,000 bytes, chunks start
            // at 0, 819200 and 1638400, the last is 361600 bytes, and then offset equals totalSize
            // and the loop ends with 0.
            if (fileChunkSize > (totalSize - offset)) {
                fileChunkSize = (int) (totalSize - offset);
            }
            try {
                if (isBackup) {
                    retCode = SemRCMWrapper.copyChunks(mContext, UserHandleWrapper.semGetMyUserId(), srcPath, 0, dstPath, offset, fileChunkSize, uid, false);
                    if (retCode != SUCCESS) {
                        Log.d(TAG, "copyChunks failed: " + retCode);
                        break;
                    }
                } else {
                    retCode = SemRCMWrapper.copyChunks(mContext, UserHandleWrapper.semGetMyUserId(), srcPath, UserHandleWrapper.semGetMyUserId(), dstPath, offset, fileChunkSize, uid, true);
                    if (retCode != SUCCESS) {
                        Log.d(TAG, "copyChunks failed: " + retCode);
                        break;
                    }
                }
                offset += fileChunkSize;

            } catch (SecurityException | IllegalArgumentException | RemoteException e) {
                Log.e(TAG, "addDirectoryForSecureFolder()" + e.toString());
                retCode = -1;
                break;
            }
        }
        return retCode;
    }

    /**
     * Makes the resource id the processed source and sends response 231 carrying it as
     * "appNameResId", once for each decrypting restore category before its decryption begins.
     */
    private void sendRestoringDataResponse(int appNameResId, Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("appNameResId", appNameResId);
        MetaManager.getInstance(SFApplication.getAppContext()).setProcessedSource(appNameResId);
        BNRManager.getInstance(context).sendResponse(231, bundle);
    }

}
