/*
 * Drives a cloud restore on a worker thread. Each instance carries one action code, and run()
 * dispatches it to starting, resuming or cancelling a restore, or to sizing the content of a
 * chosen backup. A start without a chosen device only fetches and stores the backup device list. A
 * start with a device resets restore state, fetches the device's items from CloudSDK, filters them
 * by the user's selection and the policy blacklist, writes rows into the restore tables through
 * DBHelper, then sets up progress and hands off to CacheHandler for download. Shared state lives
 * in the MetaManager and DBHelper singletons, and outcomes are reported as numeric response codes
 * through BNRManager.sendResponse.
 */
package com.samsung.knox.securefolder.backuprestore.restore;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.android.securefolder.fwwrapper.PmWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.RelayTask;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.backup.APPBackup;
import com.samsung.knox.securefolder.backuprestore.cloud.CloudSDK;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.datatransfer.CacheHandler;
import com.samsung.knox.securefolder.backuprestore.datatransfer.DownloadManager;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.db.DBUtils;
import com.samsung.knox.securefolder.backuprestore.framework.network.NetworkUtil;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;
import com.samsung.knox.securefolder.backuprestore.ui.RestoreSelection;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Each instance performs the one action chosen at construction. Calling start() runs it on a new
 * thread, while calling run() directly does the work on the caller's thread.
 */
public class KnoxRestore extends Thread {

    private static final String TAG = KnoxRestore.class.getSimpleName();

    private Context mContext;
    private BackupDetails mRestoreDevice;
    private RestoreSelection mSelection;
    /**
     * Action code read only by run(): 1 starts, 2 cancels, 3 resumes and 5 computes content size.
     * Any other value makes run() return without doing any work.
     */
    private int mAction;

    /**
     * Maps a package name to a version string, taken from the policy map's "black_list" entry. It
     * stays null unless APK is among the selections, and is also null when the policy map has no
     * such key. A null or empty value drops the package entirely, while a number is compared
     * against backup version codes.
     */
    private HashMap<String, String> blackList;

    /**
     * Holds the distinct uppercased item types seen by the last getRestoreContent pass, whether or
     * not the user selected them. It is sent under SELECTED_APPS_LIST when the selected items add
     * up to zero bytes.
     */
    ArrayList<String> selectedApplications = new ArrayList<String>();
    public final static String SELECTED_APPS_LIST = "SELECTED_APPS_LIST";

    /**
     * Null until startRestore sets an empty map. It is replaced by the CloudSDK policy result when
     * APK is selected, and is handed as-is to APPBackup.appBackup.
     */
    HashMap<String, HashMap<String, String>> policyList = null;

    /**
     * Only stores its arguments; nothing touches the network or database until run. selectedDevice
     * may be null for action 1, in which case the device list is fetched instead of restoring.
     */
    public KnoxRestore(Context context,
                       BackupDetails selectedDevice, int action, RestoreSelection selection) {
        mContext = context;
        mAction = action;
        mSelection = selection;
        mRestoreDevice = selectedDevice;
    }

    @Override
    public void run() {
        // Actions 1 and 3 both end in startRestore, unless action 3 finds an interrupted download
        // to resume.
        if (mAction == 3) {
            resumeRestoreOperation();
        } else if (mAction == 1) {
            startRestore();
        } else if (mAction == 2) {
            cancelRestore();
        } else if (mAction == 5) {
            getRestoreContentSize();
        }
    }

    /**
     * Called only before fetching the device list. Any nonzero status from prepareAuthInformation,
     * and any KnoxBNRException it throws, becomes KnoxBNRException(305), so callers see a single
     * code. The log tag carries the fresh id so the log lines of this call can be told apart.
     */
    private void init() throws KnoxBNRException {
        String cID = CommonUtil.generateCTID(10);
        String logTag = TAG + "_[" + cID + "]";
        try {
            int authStatus = RelayTask.prepareAuthInformation(logTag,
                    mContext, cID);
            if (authStatus != 0) {
                throw new KnoxBNRException(305);
            }
        } catch (KnoxBNRException exception) {
            throw new KnoxBNRException(305);
        }
    }

    private void resumeRestoreOperation() {
        KnoxLog.f(TAG, "Resuming restore operation");
        int currentState = BNRUtils.getCurrentState(mContext);
        KnoxLog.f(TAG, "getCurrentState() outside " + currentState);
        // Any other stored state falls back to a full start, which clears the restore table and
        // fetches the item list again.
        if (currentState != 12 &&
                currentState != 11) {
            KnoxLog.f(TAG, "Resuming start restore operation");
            startRestore();
        } else {
            /*
             * Restoring was interrupted while in progress.
             * Clear already running request (if any) and download all the pending items again.
             */
            KnoxLog.f(TAG, "getCurrentState() " + currentState);
            // The byte counts are read back from the restore table rows left by the interrupted
            // run, so the cloud item list is not fetched again.
            long downaloded = DBHelper.getInstance(mContext).getDownloadedItemSize();
            long toDownalod = DBHelper.getInstance(mContext).getToDownlaodSize();
            KnoxLog.f(TAG, "downaloaded ,  toDownalod " + downaloded +" " + toDownalod);
            // Requests still registered under the current CID are cleared first, before the same
            // pending items are requested again through downloadContentToTEMP.
            NetworkUtil.clearRequestes(MetaManager.getInstance(mContext).getCID());
            MetaManager.getInstance(mContext).setMaxRestoreProgress(toDownalod);
            MetaManager.getInstance(mContext).setTotalDownaloded(downaloded);
            // initCloudProgress resets bytes-to-update to 0 and reports a current_total of 0 with
            // code 206. This runs after the downloaded total has been put back in MetaManager.
            initCloudProgress(toDownalod);
            downloadContentToTEMP();
        }
    }

    private void startRestoreOperation() throws KnoxBNRException {
        // Prior restore rows, default folders and MetaManager restore data are wiped first, since
        // getRestoreContent below fills the restore table from scratch.
        DBHelper.getInstance(mContext).clearRestoreTable();
        BNRUtils.deleteDefaultFolders(mContext);
        MetaManager.getInstance(mContext).setMaxRestoreProgress(0L);
        MetaManager.getInstance(mContext).resetRestoreFlag();
        MetaManager.getInstance(mContext).clear();
        //Start installing the samsung notes before restore
        if (MetaManager.getInstance(mContext).toInstallSamsungNotes() &&
                !BNRUtils.isInstalledApplication("com.samsung.android.app.notes")) {
            //Install existing package
            try {
                KnoxLog.f(TAG, "[Install Started] ? " +
                        BNRUtils.getPackageAbbrevation("com.samsung.android.app.notes", "\\."));
                KnoxLog.i(TAG, "[Install Started] ? " + "com.samsung.android.app.notes");
                PmWrapper.installExistingPackageAsUser(mContext.getPackageManager(), "com.samsung.android.app.notes",
                        UserHandleWrapper.semGetMyUserId());
                KnoxLog.f(TAG, "[Install finished] ? " +
                        BNRUtils.getPackageAbbrevation("com.samsung.android.app.notes", "\\."));
                KnoxLog.i(TAG, "[Install finished] ? " + "com.samsung.android.app.notes");
            } catch (PackageManager.NameNotFoundException e){
                e.printStackTrace();
            } catch (SecurityException e){
                e.printStackTrace();
            } catch (IllegalArgumentException e){
                e.printStackTrace();
            }
        }
        try {
            // The policy is fetched only when APK is among the selections. blackList then holds
            // its "black_list" entry, which getRestoreContent and
            // getPackagesInstalledInLocalDevice both read.
            if (mSelection != null && mSelection.contains("APK")) {
                KnoxLog.f(TAG, "Policy api called");
                policyList = CloudSDK.getPolicyList(CommonUtil.generateCTID(10));
                blackList = policyList.get("black_list");
            }
            long totalRestoreContent = 0;
            totalRestoreContent = getRestoreContent();
            // A total of zero means no selected item was queued. Code 217 then carries
            // selectedApplications, the types found in the backup.
            if (totalRestoreContent == 0) {
                Bundle bundle = new Bundle();
                bundle.putStringArrayList(SELECTED_APPS_LIST, selectedApplications);
                BNRManager.getInstance(SFApplication.getAppContext()).sendResponse(
                        217, bundle);
            } else if (totalRestoreContent > 0) {
                // The container and user-0 app lists are gathered only for app restores, before
                // progress is set up and the download starts.
                if (mSelection != null && mSelection.contains("APK")) {
                    KnoxLog.f(TAG,"APP is selected for Restore");
                    getAllapksListFromContainer(mContext);
                    getPackagesInstalledInLocalDevice();
                }
                initCloudProgress(totalRestoreContent);
                downloadContentToTEMP();
            }
        } catch (KnoxBNRException e1) {
            e1.printStackTrace();
            BNRManager.getInstance(SFApplication.getAppContext()).sendResponse(
                    11, null);
        }
    }

    /**
     * Sets the progress maximum and the buffer limit to the same byte total, turns progress
     * updates on and reports 203. It then reports code 206 with a current_total of 0, so progress
     * starts from zero.
     */
    private void initCloudProgress(long totalRestoreContent) {
        MetaManager.getInstance(mContext).setMaxRestoreProgress(totalRestoreContent);
        MetaManager.getInstance(mContext).setBufferLimit(totalRestoreContent);
        MetaManager.getInstance(mContext).setIsupdateProgress(true);
        BNRManager.getInstance(SFApplication.getAppContext()).sendResponse(
                203, null);
        MetaManager.getInstance(mContext).setByteToUpdate(0L);
        Bundle bundle = new Bundle();
        bundle.putLong("current_total", 0L);
        BNRManager.getInstance(mContext).sendResponse(
                206, bundle);
    }

    /**
     * Pending network requests for the CID are cancelled and the download manager is deinitialised
     * before the restore table and both cache directories are emptied. Progress and flags are then
     * reset, the stored state is set to 0, and code 12 is sent.
     */
    private void cancelRestore() {
        KnoxLog.f(TAG, "[cancelling restore operation]");
        NetworkUtil.cancelRequestes(MetaManager.getInstance(mContext).getCID());
        DownloadManager.getInstance().requestDeInit();
        DBHelper.getInstance(mContext).clearRestoreTable();
        BNRUtils.clearDirectory(BNRUtils.CLOUD_CACHE_PATH);
        BNRUtils.clearDirectory(BNRUtils.CLOUD_CACHE_PATH_INTERNAL);
        MetaManager.getInstance(mContext).setMaxRestoreProgress(0L);
        MetaManager.getInstance(mContext).resetRestoreFlag();
        MetaManager.getInstance(SFApplication.getAppContext()).clear();
        MetaManager.getInstance(mContext).setIsupdateProgress(false);
        BNRUtils.setCurrentState(mContext, 0);
        BNRManager.getInstance(SFApplication.getAppContext()).sendResponse(
                12, null);
    }

    private void startRestore() {
        // Per-run MetaManager values are reset first, so errors, failed apps and the layout flag
        // from an earlier run do not carry over.
        MetaManager.getInstance(SFApplication.getAppContext()).setProcessedSource(-1);
        MetaManager.getInstance(SFApplication.getAppContext()).setErrorStatus(0);
        MetaManager.getInstance(SFApplication.getAppContext()).getFailedAppsRestoreList().clear();
        MetaManager.getInstance(SFApplication.getAppContext()).setAppLayoutRestoreInProgress(false);
        KnoxLog.f(TAG, "[Start Restore], KnoxBnR App version 1.2.42");
        // With a chosen device, its id is saved under "restoredevicedirectory" and the restore
        // proper begins. Without one, only the device list is fetched.
        if (mRestoreDevice != null) {
            BNRUtils.saveToPreferences(mContext, "restoredevicedirectory",
                    mRestoreDevice.deviceID());
            try {
                // policyList is reset to an empty map on each start, so a policy from an earlier
                // run on this instance is not reused.
                policyList = new HashMap<>();
                BNRUtils.createNoMediaFile(BNRUtils.CLOUD_CACHE_PATH);
                startRestoreOperation();
            } catch (KnoxBNRException e) {
                BNRManager.getInstance(mContext).sendResponse(
                        11, null);
            }
        } else {
            // Authentication through init happens before the device list call. A failure there
            // skips straight to code 101.
            String cID = CommonUtil.generateCTID(10);
            List<BackupDetails> backupDetails = new ArrayList<BackupDetails>();
            try {
                init();
                backupDetails = CloudSDK.getDeviceList(cID, false);
                Set<BackupDetails> hs = new HashSet<>();
                hs.addAll(backupDetails);
                // In a secure folder, the lists fetched with false and with true are merged
                // through a HashSet, so entries equal under BackupDetails.equals appear once, and
                // are then sorted by BackupDetails' natural order. Otherwise the first list is
                // stored as returned.
                if (MetaManager.getInstance(mContext).isSecureFolder()) {
                    List<BackupDetails> backupDetailsKS = CloudSDK.getDeviceList(cID, true);
                    hs.addAll(backupDetailsKS);
                    backupDetails = new ArrayList<>(hs);
                    Collections.sort(backupDetails);

                    MetaManager.getInstance(mContext).setBackupDetails(backupDetails);
                } else {
                    MetaManager.getInstance(mContext).setBackupDetails(backupDetails);
                }
                // Code 100 carries an empty bundle; the device list itself is held by MetaManager.
                Bundle backupD = new Bundle();
                BNRManager.getInstance(mContext).sendResponse(
                        100, backupD);
            } catch (KnoxBNRException e) {
                e.printStackTrace();
                BNRManager.getInstance(mContext).sendResponse(
                        101, null);
            }
        }
    }

    /**
     * Tells the cache request whether the chosen backup is a secure-folder one, by checking its
     * name case-insensitively for "secure"; for example "My Secure Folder" gives true.
     * mRestoreDevice must be set.
     */
    private void downloadContentToTEMP() {
        boolean isKNOXSetting = false;
        if (mRestoreDevice.getKnoxName().toLowerCase().contains("Secure".toLowerCase())) {
            isKNOXSetting = true;
        }
        CacheHandler.makeCacheRequest(mContext, isKNOXSetting);
    }

    /**
     * Lists the chosen backup's items and queues each selected item in the restore tables. Returns
     * the sum of the queued sizes in bytes.
     */
    private long getRestoreContent() throws KnoxBNRException {
        String CTID = CommonUtil.generateCTID(10);
        String CID = MetaManager.getInstance(mContext).getCID();

        long totalRestoreContent = 0;
        ArrayList<KnoxBnRObject> knoxBnRObjectList = new ArrayList<KnoxBnRObject>();

        // Which CIDs are queried depends on the name. A name containing "secure" uses the CID and
        // APP CID held by MetaManager, and any other name uses the two fixed literal ids. Each id
        // is queried only if the device's cid info contains it; the first result replaces the
        // empty list and the second is appended.
        if (mRestoreDevice.getKnoxName().toLowerCase().contains("Secure".toLowerCase())) {
            if (mRestoreDevice.getCidInfo().contains(CID)) {
                knoxBnRObjectList = (ArrayList<KnoxBnRObject>) CloudSDK.restore(CTID, CID, mRestoreDevice);
            }
            if (mRestoreDevice.getCidInfo().contains(MetaManager.getInstance(mContext).getAPPCID())) {
                ArrayList<KnoxBnRObject> appKnoxBnRObjectList = (ArrayList<KnoxBnRObject>) CloudSDK.restore(CTID,
                        MetaManager.getInstance(mContext).getAPPCID(), mRestoreDevice);
                if (appKnoxBnRObjectList != null && !appKnoxBnRObjectList.isEmpty()) {
                    knoxBnRObjectList.addAll(appKnoxBnRObjectList);
                }
            }
        } else {
            if (mRestoreDevice.getCidInfo().contains("CLOUD_CID_PLACEHOLDER_1")) {
                knoxBnRObjectList = (ArrayList<KnoxBnRObject>) CloudSDK.restore(CTID, "CLOUD_CID_PLACEHOLDER_1", mRestoreDevice);
            }
            if (mRestoreDevice.getCidInfo().contains("CLOUD_CID_PLACEHOLDER_2")) {
                ArrayList<KnoxBnRObject> appKnoxBnRObjectList = (ArrayList<KnoxBnRObject>) CloudSDK.restore(CTID,
                        "CLOUD_CID_PLACEHOLDER_2", mRestoreDevice);
                if (appKnoxBnRObjectList != null && !appKnoxBnRObjectList.isEmpty()) {
                    knoxBnRObjectList.addAll(appKnoxBnRObjectList);
                }
            }
        }
        String packageName;
        Map<String, String> apkList = new HashMap<String, String>();
        // Cleared on each pass, so it reflects only this listing.
        selectedApplications.clear();
        if (knoxBnRObjectList != null && knoxBnRObjectList.size() > 0) {
            // The selections are read once per pass, and each is compared against an item's
            // uppercased type.
            ArrayList<String> selections = (ArrayList<String>) mSelection.getSelection();
            for (KnoxBnRObject knoxBnRObject : knoxBnRObjectList) {
                String itemID = knoxBnRObject.getItemID();
                String fileID = knoxBnRObject.getDataKey();
                int revision = knoxBnRObject.getRevision();
                String filePath = knoxBnRObject.getFilePath();
                // Types are uppercased with Locale.ROOT, so the comparisons below do not depend on
                // the device locale.
                String MimeType = knoxBnRObject.getMimeType().toUpperCase(Locale.ROOT);
                long size = knoxBnRObject.getSize();
                String hash = knoxBnRObject.getHash();
                String restorePath = "";
                long dateTaken = knoxBnRObject.getDateTaken();
                if (MimeType != null) {
                    int apkRevision = 0;
                    // Calendar and contacts files go under the internal cache path. Notes, layouts
                    // and every other type go under the cloud cache path, named from the item's
                    // path.
                    if (MimeType.equalsIgnoreCase("CALENDAR") ||
                            MimeType.equalsIgnoreCase("CONTACTS")){
                        restorePath = BNRUtils.CLOUD_CACHE_PATH_INTERNAL +
                                BNRUtils.getFileNameFromPath(filePath);
                    } else if (MimeType.equalsIgnoreCase("SAMSUNGNOTE")) {
                        restorePath = BNRUtils.CLOUD_CACHE_PATH +
                                BNRUtils.getFileNameFromPath(filePath);
                    } else if (MimeType.equalsIgnoreCase("APK")) {
                        // For APKs the stored revision becomes the package version code, so the
                        // row records the app version rather than the cloud revision.
                        int versionInfo = knoxBnRObject.getAPKObject().getVersionCode();
                        revision = versionInfo;
                        apkRevision = versionInfo;
                        packageName = knoxBnRObject.getAPKObject().getPackageName();
                        // An entry with a null or empty value drops the item, so it is neither
                        // counted, queued nor listed in selectedApplications. An entry with a
                        // number sets the .apk path and the apkList entry only when that number
                        // exceeds the version code. For example, value "120" does so for version
                        // code 100, while version code 130 leaves the path empty and the package
                        // out of apkList, though the item still goes on to the selection match.
                        // APKs that are not blacklisted enter apkList with no path set here.
                        if (blackList != null && blackList.containsKey(packageName)) {
                            String versionInfoValue = blackList.get(packageName);
                            if (versionInfoValue == null || versionInfoValue.isEmpty()) {
                                KnoxLog.f(TAG, "[APK Blacklisted], Revision ? " + packageName +
                                        " ," + versionInfoValue);
                                continue;
                            } else {
                                if (Integer.parseInt(versionInfoValue) > apkRevision) {
                                    restorePath = BNRUtils.CLOUD_CACHE_PATH + packageName + ".apk";
                                    apkList.put(filePath, packageName);
                                }
                            }
                        } else {
                            apkList.put(filePath, packageName);
                        }
                    } else if (MimeType.equalsIgnoreCase("APK_LAYOUT")) {
                        restorePath = BNRUtils.CLOUD_CACHE_PATH +
                                BNRUtils.getFileNameFromBackupData(filePath);
                    } else {
                        restorePath = BNRUtils.CLOUD_CACHE_PATH +
                                BNRUtils.getFileNameFromPath(filePath);
                    }
                    // Every item not dropped above is recorded here, before the selection check.
                    if (!selectedApplications.contains(MimeType)) {
                        selectedApplications.add(MimeType);
                    }
                    // Only the first matching selection acts, because each match ends with break.
                    // For example, selection "IMAGE" matches type "IMAGE/JPEG".
                    for (int selection = 0; selection < selections.size(); selection++) {
                        // A selection matches when it is a substring of the type; DOCUMENTS is
                        // also matched by file path.
                        if (MimeType.contains(selections.get(selection)) ||
                                (selections.get(selection).equals("DOCUMENTS") &&
                                        DBUtils.isDocument(filePath))) {
                            if (selections.get(selection).equals("VIDEO") ||
                                    selections.get(selection).equals("IMAGE")) {

                                KnoxLog.f(TAG, "Get Restore Content , mimetype: " +
                                        MimeType + " selection : " + selections.get(selection));
                            }

                            // KNOX_SETTINGS items are neither queued nor counted when
                            // BNRUtils.KNOX_SETTINGS_KIES_INTERFACE_METADATA is false. The break
                            // also skips the remaining selections.
                            if ("KNOX_SETTINGS".equals(MimeType) && !BNRUtils.KNOX_SETTINGS_KIES_INTERFACE_METADATA) {
                                break;
                            }
                            // The file path is passed both as the path and as the last argument.
                            // The app data and icon rows below pass the parent APK's path in that
                            // last slot, so those rows carry the same item id and parent path as
                            // their APK row.
                            DBHelper.getInstance(mContext).insertRestoreTable("restore_ops", itemID, filePath, fileID,
                                    revision, restorePath, MimeType, size, hash, dateTaken, filePath);

                            if ("APK".equals(MimeType)) {
                                // An APK's app data file and icon, when present, each get a
                                // restore_app_ops row under the internal cache path, named
                                // package.tar and package.icon, and their sizes join the total.
                                // Their hash fills both the data-key and hash positions. For
                                // example, an APK of 5,000,000 bytes with 2,000,000 of data and a
                                // 10,000-byte icon adds 7,010,000.
                                if(knoxBnRObject.getAPKObject().getAppDataFile()!=null) {
                                    KnoxBnRObject appKnoxBnRObject = knoxBnRObject.getAPKObject().getAppDataFile();
                                    String appRestorePath = BNRUtils.CLOUD_CACHE_PATH_INTERNAL + knoxBnRObject.getAPKObject().getPackageName() + ".tar";
                                    DBHelper.getInstance(mContext).insertRestoreTable("restore_app_ops", itemID, appKnoxBnRObject.getFilePath(),
                                            appKnoxBnRObject.getHash(), appKnoxBnRObject.getRevision(), appRestorePath,
                                            appKnoxBnRObject.getMimeType().toUpperCase(Locale.ROOT),
                                            appKnoxBnRObject.getSize(), appKnoxBnRObject.getHash(), appKnoxBnRObject.getDateTaken(), filePath);
                                    totalRestoreContent = totalRestoreContent + appKnoxBnRObject.getSize();
                                }
                                if(knoxBnRObject.getAPKObject().getAppIconFile() !=null ) {
                                    KnoxBnRObject appIconBnRObject = knoxBnRObject.getAPKObject().getAppIconFile();
                                    String appIconRestorePath = BNRUtils.CLOUD_CACHE_PATH_INTERNAL + knoxBnRObject.getAPKObject().getPackageName() + ".icon";
                                    DBHelper.getInstance(mContext).insertRestoreTable("restore_app_ops", itemID, appIconBnRObject.getFilePath(),
                                            appIconBnRObject.getHash(), appIconBnRObject.getRevision(), appIconRestorePath,
                                            appIconBnRObject.getMimeType().toUpperCase(Locale.ROOT),
                                            appIconBnRObject.getSize(), appIconBnRObject.getHash(), appIconBnRObject.getDateTaken(), filePath);
                                    totalRestoreContent = totalRestoreContent + appIconBnRObject.getSize();

                                }
                            }
                            totalRestoreContent = totalRestoreContent + size;
                            break;
                        }
                    }
                }
            }
            // An empty apkList leaves setAAPlicationInfo uncalled for this pass.
            if (!apkList.isEmpty()) {
                MetaManager.getInstance(mContext).setAAPlicationInfo(apkList);
            }
        }
        return totalRestoreContent;
    }

    /**
     * For each package that APPBackup.appBackup returns for the current policy, records its
     * installed version code in MetaManager's container APK list. A package PackageManager cannot
     * find is recorded with version 0. The three MetaManager lists are cleared first, and the
     * version map is stored only when appBackup returns a non-empty map.
     */
    private void getAllapksListFromContainer(Context context) {

        KnoxLog.d(TAG, "KnoxBackup getAllapksListFromContainer");
        MetaManager.getInstance(mContext).getContainerApkPathList().clear();
        MetaManager.getInstance(context).getApkPathList().clear();
        MetaManager.getInstance(SFApplication.getAppContext()).getPackagesListForAppDataRestore().clear();

        APPBackup m_appBackup = new APPBackup(mContext);
        Map<String, ApplicationInfo> mPkgList = m_appBackup.appBackup(policyList);
        Map<String, String> apkPathList = new HashMap<String, String>();
        if (mPkgList != null && !mPkgList.isEmpty()){
            HashMap<String, Integer> versionNumberList = new HashMap<>();
            Iterator it = mPkgList.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry)it.next();
                ApplicationInfo appInfo = (ApplicationInfo) pair.getValue();

                PackageInfo info = null;
                int versionNumber = 0;
                PackageManager pm = context.getPackageManager();
                try {
                    info = pm.getPackageInfo(appInfo.packageName, PackageManager.GET_SIGNATURES);
                    versionNumber = info.versionCode;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                apkPathList.put(appInfo.packageName, appInfo.packageName);
                versionNumberList.put(appInfo.packageName, versionNumber);
            }
            MetaManager.getInstance(mContext).setContainerApkList(versionNumberList);
        }
    }

    /**
     * Keeps only user-0 apps that are neither system apps nor updated system apps, and that appear
     * in neither BNR_BLACKLIST_APPS nor the policy blacklist. When blackList is null, no app is
     * treated as blacklisted by policy.
     */
    private void getPackagesInstalledInLocalDevice() {

        // Packages are read for user 0 with no extra flags. When the result is null or empty, both
        // MetaManager lists are left as they were rather than cleared.
        List<PackageInfo> apps = PmWrapper.getInstalledPackagesAsUser(mContext.getPackageManager(),
                0, 0);
        if (apps != null && !apps.isEmpty()) {
            MetaManager.getInstance(mContext).getUserZeroPackagesList().clear();
            MetaManager.getInstance(mContext).getApkSourcePath().clear();
            HashMap<String, Integer> versionNumberList = new HashMap<>();
            HashMap<String, String> apkSourceList = new HashMap<>();
            for (PackageInfo packageInfo : apps) {
                if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 &&
                        (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0 &&
                        (!BNRUtils.BNR_BLACKLIST_APPS.contains(packageInfo.applicationInfo.packageName))) {
                    if (blackList == null || !blackList.containsKey(packageInfo.applicationInfo.packageName)) {
                        // Both maps are keyed by package name: one holds the version code and the
                        // other the APK's sourceDir path.
                        versionNumberList.put(packageInfo.packageName, packageInfo.versionCode);
                        apkSourceList.put(packageInfo.packageName, packageInfo.applicationInfo.sourceDir);
                    }
                }
            }
            MetaManager.getInstance(mContext).setUserZeroPackagesList(versionNumberList);
            MetaManager.getInstance(mContext).setApkSourcePath(apkSourceList);

        }
    }

    /**
     * Rebuilds per-category byte totals for the device entry at MetaManager's selected index and
     * sends the categories found with code 102. An empty listing or a KnoxBNRException sends 103,
     * and a null stored device list sends nothing.
     */
    private void getRestoreContentSize() {
        String CTID = CommonUtil.generateCTID(10);
        String CID = MetaManager.getInstance(mContext).getCID();
        List<BackupDetails> backupDetails = new ArrayList<BackupDetails>();
        ArrayList<KnoxBnRObject> knoxBnRObjectList = new ArrayList<KnoxBnRObject>();
        try {
            // Uses the same CID choice as getRestoreContent: the name decides which pair of ids is
            // tried, and each is queried only when the device's cid info contains it.
            if (mRestoreDevice.getKnoxName().toLowerCase().contains("Secure".toLowerCase())) {
                if (mRestoreDevice.getCidInfo().contains(CID)) {
                    knoxBnRObjectList = (ArrayList<KnoxBnRObject>) CloudSDK.restore(CTID, CID, mRestoreDevice);
                }
                if (mRestoreDevice.getCidInfo().contains(MetaManager.getInstance(mContext).getAPPCID())) {
                    ArrayList<KnoxBnRObject> appKnoxBnRObjectList = (ArrayList<KnoxBnRObject>) CloudSDK.restore(CTID,
                            MetaManager.getInstance(mContext).getAPPCID(), mRestoreDevice);
                    if (appKnoxBnRObjectList != null && !appKnoxBnRObjectList.isEmpty()) {
                        knoxBnRObjectList.addAll(appKnoxBnRObjectList);
                    }
                }
            } else {
                if (mRestoreDevice.getCidInfo().contains("CLOUD_CID_PLACEHOLDER_1")) {
                    knoxBnRObjectList = (ArrayList<KnoxBnRObject>) CloudSDK.restore(CTID, "CLOUD_CID_PLACEHOLDER_1", mRestoreDevice);
                }
                if (mRestoreDevice.getCidInfo().contains("CLOUD_CID_PLACEHOLDER_2")) {
                    ArrayList<KnoxBnRObject> appKnoxBnRObjectList = (ArrayList<KnoxBnRObject>) CloudSDK.restore(CTID,
                            "CLOUD_CID_PLACEHOLDER_2", mRestoreDevice);
                    if (appKnoxBnRObjectList != null && !appKnoxBnRObjectList.isEmpty()) {
                        knoxBnRObjectList.addAll(appKnoxBnRObjectList);
                    }
                }
            }
            if (knoxBnRObjectList != null && knoxBnRObjectList.size() > 0) {
                MetaManager instance = MetaManager.getInstance(mContext);
                // The device entry comes from the stored list rather than from mRestoreDevice, so
                // the selected index must point into that list.
                backupDetails = instance.getBackupDetails();
                if (backupDetails != null) {
                    ArrayList<String> selections = new ArrayList<String>();
                    BackupDetails selectedDevice = backupDetails.get(
                            MetaManager.getInstance(mContext).getSelectedDeviceIndex(mContext));
                    // Sizes from any earlier call are cleared before this listing adds its own.
                    selectedDevice.clearSizeMap();
                    for (KnoxBnRObject knoxBnRObject : knoxBnRObjectList) {
                        String MimeType = knoxBnRObject.getMimeType().toUpperCase(Locale.ROOT);
                        long size = knoxBnRObject.getSize();
                        if (MimeType != null) {

                            // Types fold into categories by the first substring that matches, so
                            // the order of checks decides. For example, "APK_LAYOUT" counts as APK
                            // and "IMAGE/PNG" as IMAGE. A type matching none keeps its uppercased
                            // name unless its path is a document.
                            if (MimeType.contains("IMAGE")) {
                                MimeType = "IMAGE";
                            } else if (MimeType.contains("VIDEO")) {
                                MimeType = "VIDEO";
                            } else if (MimeType.contains("AUDIO")) {
                                MimeType = "AUDIO";
                            } else if (MimeType.contains("APK")) {
                                MimeType = "APK";
                            } else if (MimeType.contains("DAT")) {
                                MimeType = "DAT";
                            } else if (MimeType.contains("ICON")) {
                                MimeType = "ICON";
                            } else if (MimeType.contains("CAL_SETTINGS")) {
                                MimeType = "CALENDAR";
                            } else if (MimeType.contains("CONTACT_SETTINGS")) {
                                MimeType = "CONTACTS";
                            } else if (DBUtils.isDocument(knoxBnRObject.getFilePath())) {
                                MimeType = "DOCUMENTS";
                            }
                            // addFile accumulates the size under the category on the device entry.
                            // Each category enters selections once, in first-seen order.
                            selectedDevice.addFile(MimeType, size);
                            if (!selections.contains(MimeType)) {
                                KnoxLog.f(TAG, "[getRestoreContentSize] " + MimeType);
                                selections.add(MimeType);
                            }
                        }
                    }
                    // The entry is removed and re-inserted at the same index, so it keeps its
                    // position before the list is stored back.
                    backupDetails.remove(MetaManager.getInstance(mContext).
                            getSelectedDeviceIndex(mContext));
                    backupDetails.add(MetaManager.getInstance(mContext).
                            getSelectedDeviceIndex(mContext), selectedDevice);
                    MetaManager.getInstance(mContext).setBackupDetails(backupDetails);
                    Bundle bundle = new Bundle();
                    // Code 102 carries only the category names under RESTORE_SELECTIONS_LIST; the
                    // per-category sizes travel in the stored device list.
                    bundle.putStringArrayList("RESTORE_SELECTIONS_LIST", selections);
                    BNRManager.getInstance(mContext).sendResponse
                            (102, bundle);
                }
            } else {
                BNRManager.getInstance(mContext).
                        sendResponse(103, null);
            }
        } catch (KnoxBNRException e) {
            e.printStackTrace();
            BNRManager.getInstance(mContext).
                    sendResponse(103, null);
        }
    }

}
