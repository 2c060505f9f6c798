/*
 * Turns pending backup operations recorded in the local database into cloud requests, uploads
 * files to the cloud service, reports upload progress and finalizes a backup. makeUploadRequests
 * drives each pass. It queues update requests through UploadManager, or create requests if there
 * are none, or delete requests if there are none of those. Only when all three find nothing does
 * it call completeTransfer. completeTransfer registers each delta item with the cloud service in
 * batches, checks it against what the server already holds for this device, commits, and moves
 * rows from the ops tables into the backup tables through updateBackupTable. The static
 * progressMap, mContext and set are shared across these calls. makeUploadRequests must run first
 * to set mContext, and one of the make*Requests methods must create progressMap before
 * updateProgress or completeTransfer touch it.
 */
package com.samsung.knox.securefolder.backuprestore.datatransfer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.Controller.FrontController;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.auth.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.auth.common.LOG;
import com.samsung.knox.securefolder.backuprestore.autobackup.AutoBackupUtil;
import com.samsung.knox.securefolder.backuprestore.backup.APPBackup;
import com.samsung.knox.securefolder.backuprestore.backup.BackupAndRestoreConstant;
import com.samsung.knox.securefolder.backuprestore.cloud.CloudSDK;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.db.DBUtils;
import com.samsung.knox.securefolder.backuprestore.framework.ChecksumGenerator;
import com.samsung.knox.securefolder.backuprestore.request.DeleteRequest;
import com.samsung.knox.securefolder.backuprestore.request.ICloudRequest;
import com.samsung.knox.securefolder.backuprestore.request.UpdateRequest;
import com.samsung.knox.securefolder.backuprestore.request.UploadRequest;
import com.samsung.knox.securefolder.backuprestore.server.APKObject;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;
import com.samsung.knox.securefolder.backuprestore.server.data.QuotaDetails;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * All state is static, so every caller in the process shares one progress map, one context and one
 * category set.
 */
public class UploadHandler {

    private static String TAG = UploadHandler.class.getSimpleName();
    /**
     * Bytes reported so far per file name, keyed by the name taken from the local path, so queued
     * files with the same name in different folders share one entry. It is created lazily under
     * the class lock by the make*Requests methods and emptied by makeUpdateRequests and
     * completeTransfer.
     */
    private static Map<String, Long> progressMap;
    /**
     * Holds null until makeUploadRequests stores the context it is given, which then replaces it
     * on each pass. updateProgress, onFailure, completeTransfer, updateBackupTable,
     * updateBackupTimeStamp and the submit logging all use it for their MetaManager, DBHelper,
     * BNRManager and BNRUtils lookups.
     */
    private static Context mContext = null;
    /**
     * Categories of items that completeTransfer handed to the cloud in its latest run. It is
     * cleared at the start of each completeTransfer and read by updateBackupTimeStamp to stamp one
     * completion time per category.
     */
    private static Set<String> set = new HashSet<>();

    /**
     * Sends a new item to the cloud. The returned object carries the server data key and hash that
     * doUpload copies onto the request.
     */
    private static KnoxBnRObject uploadCreatedFiles(String ctid, String cid, KnoxBnRObject bnRObject)
            throws KnoxBNRException {
        LOG.f(TAG, "uploadCreatedFiles, AppFile overwrite on server");
        return CloudSDK.upload(ctid, cid, bnRObject);
    }

    /**
     * Makes the same CloudSDK.upload call as uploadCreatedFiles, so an update overwrites the
     * server copy in the same way; only the log tag differs.
     */
    private static KnoxBnRObject uploadUpdatedFiles(String ctid, String cid, KnoxBnRObject bnRObject)
            throws KnoxBNRException {
        LOG.f("KnoxBNR", "uploadUpdatedFiles, AppFile overwrite on server");
        return CloudSDK.upload(ctid, cid, bnRObject);
    }


    /**
     * Performs the transfer for one queued request. Only UploadRequest and UpdateRequest cause an
     * upload; for them the server data key becomes the request's cloud file ID and the server hash
     * is stored on the request. Any other request type, such as DeleteRequest, only reaches the
     * log lines at the end. A KnoxBNRException from CloudSDK.upload propagates to the caller
     * before any field is set on the request.
     */
    public static void doUpload(ICloudRequest request) throws KnoxBNRException {
        int requestID = 0;
        String localPath = null;
        String mimeType = null;
        String serverPath = null;
        String cloudFileID = null;
        String revision = null;
        if (request instanceof UploadRequest) {

            requestID = ((UploadRequest) request).getRequestID();
            mimeType = ((UploadRequest) request).getMimeOrAppType();
            localPath = ((UploadRequest) request).getLocalPath();
            KnoxBnRObject object = uploadCreatedFiles(((UploadRequest) request).getCtid(), ((UploadRequest) request).getCid(), ((UploadRequest) request).getBnRObject());
            // The local copy of the data key exists only for the log line below.
            cloudFileID = object.getDataKey();
            ((UploadRequest) request).setCloudFileID(object.getDataKey());
            ((UploadRequest) request).setHash(object.getHash());
        } else if (request instanceof UpdateRequest) {
            requestID = ((UpdateRequest) request).getRequestID();
            mimeType = ((UpdateRequest) request).getMimeOrAppType();
            localPath = ((UpdateRequest) request).getLocalPath();
            KnoxBnRObject object = uploadUpdatedFiles(((UpdateRequest) request).getCtid(), ((UpdateRequest) request).getCid(), ((UpdateRequest) request).getBnRObject());
            cloudFileID = object.getDataKey();
            ((UpdateRequest) request).setCloudFileID(object.getDataKey());
            ((UpdateRequest) request).setHash(object.getHash());

        }
        // serverPath and revision are never assigned in this method, so they always log as null.
        LOG.d(TAG, "start uploadToCloud:" + localPath + "---" + serverPath + "MIME:" +
                mimeType + " Request ID : " + requestID + " cloudfileID :" + cloudFileID + " Revision:" + revision);
        LOG.f(TAG, "start uploadToCloud");
    }

    /**
     * Sums the bytes recorded for every file in progressMap, giving the amount sent so far in the
     * current pass; an empty map gives 0.
     */
    private static long getTotalUploaded() {
        Set<Map.Entry<String, Long>> st = progressMap.entrySet();
        long total = 0;
        for (Map.Entry<String, Long> me : st)
            total += me.getValue();
        return total;
    }

    /**
     * Called with each chunk of bytes sent for a file, and does nothing unless MetaManager has
     * progress updates enabled. The chunk is added to the file's running total. It is then either
     * buffered in MetaManager's byte counter, or, once the buffer would reach the buffer limit or
     * the overall total reaches the maximum backup progress, a 202 response carrying the file
     * total and the overall total is sent and the buffer is reset. Requires progressMap to exist
     * and mContext to be set.
     */
    public static void updateProgress(String fileName, long bytes) {
        if (MetaManager.getInstance(mContext).isupdateProgress()) {
            // A file not seen before starts from 0, so its first chunk becomes its whole total.
            Long sizeReceived = progressMap.get(fileName);
            if (null == sizeReceived) sizeReceived = 0L;
            long currentProgress = sizeReceived + bytes;
            progressMap.put(fileName, currentProgress);

            long totalCurrent = getTotalUploaded();
            long byteNotupdated = MetaManager.getInstance(mContext).getByteToUpdate();
            // Example: with a buffer limit of 1000 and 900 bytes buffered, a 200-byte chunk gives
            // 1100, which is not below 1000, so a response is sent and the buffer drops to 0. A
            // 50-byte chunk instead leaves 950 buffered and sends nothing, provided the overall
            // total is still below the maximum.
            if ((byteNotupdated + bytes) < MetaManager.getInstance(mContext).getBufferLimit() && totalCurrent < MetaManager.getInstance(mContext).getMaxBackupProgress())
                MetaManager.getInstance(mContext).setByteToUpdate(byteNotupdated + bytes);
            else {
                LOG.f(TAG, "current progress,total progress " + currentProgress + " " + totalCurrent);
                Bundle data = new Bundle();
                data.putLong("current_progress", currentProgress);
                data.putLong("current_total", totalCurrent);
                BNRManager.getInstance(mContext).sendResponse(202, data);
                // The reset makes the next report wait for another full buffer of bytes, unless
                // the overall total is already at or above the maximum, in which case every later
                // chunk reports at once.
                MetaManager.getInstance(mContext).setByteToUpdate(0L);
                // A total exactly at the maximum still sends a report but is not logged here; only
                // a total above it is.
                if (totalCurrent > MetaManager.getInstance(mContext).getMaxBackupProgress())
                    LOG.f(TAG, "Total progress exceeded getMaxBackupProgress , current progress: " + currentProgress + " totalProgress: " + totalCurrent + "Max backup Progress: " + MetaManager.getInstance(mContext).getMaxBackupProgress());
            }
        }
    }

    /**
     * Queues an UpdateRequest for each pending update row whose local file still exists and is not
     * a directory, and returns how many were queued. Rows whose file is gone are switched to a
     * DELETE operation in backup_ops and are not counted. Example: five rows with two missing
     * files queue three requests and return 3. If all five are missing the method returns 0, and
     * makeUploadRequests moves on to create requests.
     */
    public static int makeUpdateRequests() {
        int count = 0;
        Context context = SFApplication.getAppContext();
        // progressMap is created once under the class lock and emptied on later passes, so totals
        // from an earlier pass do not carry into this pass's progress reports.
        if (progressMap == null) {
            synchronized (UploadHandler.class) {
                if (progressMap == null) {
                    progressMap = new HashMap<String, Long>();
                }
            }
        } else {
            synchronized (UploadHandler.class) {
                progressMap.clear();
            }
        }
        MetaManager metaManager = MetaManager.getInstance(context);
        List<ICloudRequest> uList = new ArrayList<ICloudRequest>();
        Cursor c = DBHelper.getInstance(context).getUpdateBackupItems();
        if (c != null) {
            // An empty cursor skips all work and leaves count at 0; the cursor is still closed
            // below.
            if (c.moveToFirst()) {
                PackageManager pm = context.getPackageManager();
                count = c.getCount();
                ArrayList<String> requestList = new ArrayList<>();
                LOG.f(TAG, "[MakeUpdateRequests] inside " + count);
                do {
                    int index = c.getInt(c.getColumnIndex("_id"));
                    String localPath = c.getString(c.getColumnIndex("local_path"));
                    LOG.d(TAG, "[FilePath] for updated items ? " + localPath);
                    File localFile = new File(localPath);
                    if (localFile.exists() && !localFile.isDirectory()) {
                        String fileName = BNRUtils.getFileNameFromPath(localPath);
                        String mimeOrAppType = c.getString(c.getColumnIndex("mime_app_type"));
                        String revision = c.getString(c.getColumnIndex("revision"));
                        long dateModified = c.getLong(c.getColumnIndex("local_last_modified"));
                        long size = c.getLong(c.getColumnIndex("size"));
                        // The hash is computed from the file contents at queue time, not read from
                        // the row.
                        String hash = ChecksumGenerator.checksumContentsGenerator(localPath);
                        // Media items use the general container ID. APK items switch to the app
                        // container ID below, but only once their package info has been found.
                        String cid = metaManager.getCID();
                        LOG.f(TAG, "[Updated items] ? " + BNRUtils.getPackageAbbrevation(localPath, "/"));
                        APKObject apkObject = null;
                        if (mimeOrAppType.equalsIgnoreCase("APK")) {
                            // The package name is looked up in MetaManager's application map,
                            // keyed by the APK's local path.
                            String packageName = (String) metaManager.getAAPlicationInfo().get(localPath);
                            String className = null;
                            try {
                                // If the package is not installed, NameNotFoundException skips the
                                // rest of this block. apkObject then stays null and cid keeps the
                                // media container ID, yet the request is still queued with those
                                // values.
                                PackageInfo pInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                                Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                                // Return activity Class Name.
                                if ((launchIntent != null) && (launchIntent.getComponent() != null)) {
                                    className = launchIntent.getComponent().getClassName();
                                }
                                String appName = pm.getApplicationLabel(pInfo.applicationInfo).toString();
                                int versionCode = pInfo.versionCode;
                                LOG.d(TAG, "appName versionCode : " + appName + "  " + versionCode);
                                LOG.f(TAG, "appName versionCode : " + BNRUtils.getAPPNameAbbrevation(appName) + "  " + versionCode);
                                // The signatures array is filled because GET_SIGNATURES was passed
                                // to getPackageInfo above.
                                String signature = CommonUtil.signaturesToString(pInfo.signatures);
                                cid = metaManager.getAPPCID();
                                APKObject.DataBuilder partialapkObject = new APKObject.DataBuilder()
                                        .appName(appName)
                                        .versionCode(versionCode)
                                        .signature(signature)
                                        .className(className)
                                        .packageName(packageName);
                                // The app's data and icon files are separate rows tied to the APK
                                // path. Each of them that still exists as a regular file is hashed
                                // afresh and attached to the APKObject according to its type.
                                Cursor appdata = DBHelper.getInstance(context).getCreateBackupAppItems(localPath);
                                if (appdata != null) {
                                    if (appdata.moveToFirst()) {
                                        int appcount = appdata.getCount();
                                        LOG.f(TAG, "APP DATA Object Creation : " + appcount);
                                        do {
                                            String appdataPath = appdata.getString(appdata.getColumnIndex("local_path"));
                                            File appdatafile = new File(appdataPath);
                                            if (null != appdatafile && appdatafile.exists() && !appdatafile.isDirectory()) {
                                                String dataMimeOrAppType = appdata.getString(appdata.getColumnIndex("mime_app_type"));
                                                String dataRevision = appdata.getString(appdata.getColumnIndex("revision"));
                                                String dataHash = ChecksumGenerator.checksumContentsGenerator(appdataPath);
                                                String dataFileName = BNRUtils.getFileNameFromPath(appdataPath);
                                                long dataSize = appdata.getLong(appdata.getColumnIndex("size"));
                                                long dataTimeStamp = appdata.getLong(appdata.getColumnIndex("local_last_modified"));
                                                KnoxBnRObject dataObject = new KnoxBnRObject.DataBuilder()
                                                        .filePath(appdataPath)
                                                        .size(dataSize)
                                                        .fileName(dataFileName)
                                                        .type(dataMimeOrAppType)
                                                        .revision(Integer.parseInt(dataRevision))
                                                        .hash(dataHash)
                                                        .timestamp(dataTimeStamp)
                                                        .build();
                                                // Rows whose type is neither DAT nor ICON are read
                                                // and hashed but not attached.
                                                if (dataMimeOrAppType.equalsIgnoreCase("DAT")) {
                                                    partialapkObject.appDataFile(dataObject);
                                                } else if (dataMimeOrAppType.equalsIgnoreCase("ICON")) {
                                                    partialapkObject.appIconFile(dataObject);
                                                }
                                            }
                                        } while (appdata.moveToNext());
                                    }
                                    appdata.close();
                                }
                                apkObject = partialapkObject.build();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        // Media and APK items both use this object; apkObject is null for non-APK
                        // types and for APKs whose package was not found. A null or non-numeric
                        // revision here or in an app-data row makes Integer.parseInt throw
                        // NumberFormatException, which this method does not catch.
                        KnoxBnRObject object = new KnoxBnRObject.DataBuilder()
                                .filePath(localPath)
                                .size(size)
                                .createAPKObject(apkObject)
                                .timestamp(dateModified)
                                .date(dateModified)
                                .fileName(fileName)
                                .type(mimeOrAppType)
                                .hash(hash)
                                .revision(Integer.parseInt(revision))
                                .Model()
                                .knoxName(BNRUtils.getKnoxName())
                                .build();
                        // Each request gets its own freshly generated value from
                        // CommonUtil.generateCTID(10).
                        String ctid = CommonUtil.generateCTID(10);
                        requestList.add(mimeOrAppType);
                        UpdateRequest uRequest = new UpdateRequest(object, index, ctid, cid);
                        uList.add(uRequest);
                        // Registers the file at zero bytes so that getTotalUploaded counts it from
                        // the start of this pass.
                        progressMap.put(fileName, 0L);
                    } else {
                        // Local file is gone: mark the pending operation as a delete
                        DBHelper.getInstance(context).updateColumnValue
                                ("backup_ops",
                                        "operation_type",
                                        "local_path",
                                        localPath,
                                        "DELETE");
                        // Missing files are subtracted so the return value matches the number of
                        // queued requests.
                        count--;
                    }
                }
                while (c.moveToNext());
                // Requests go to UploadManager in one batch, and only when at least one was built.
                // The log row lists the type of each request in queue order.
                if (uList.size() > 0) {
                    LOG.f(TAG, "[MakeUpdateRequests] Size ?  " + uList.size());
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] [MakeUpdateRequests] Size  : " + uList.size() + " list " + requestList.toString());
                    UploadManager.getInstance().addRequest(uList);
                    requestList.clear();
                }
            }
            c.close();
        }

        LOG.f(TAG, "[MakeUpdateRequests] END ");
        return count;
    }

    /**
     * Follows the same flow as makeUpdateRequests for pending create rows, producing
     * UploadRequests, and returns the number queued. It differs in four ways. progressMap is
     * created if absent but not cleared. Rows whose file is gone are deleted from backup_ops
     * instead of being relabelled. The object also carries the row's datetaken. The knox name is
     * the fixed string knox1 instead of BNRUtils.getKnoxName().
     */
    public static int makeCreateRequests() {
        int count = 0;
        Context context = SFApplication.getAppContext();
        if (progressMap == null) {
            synchronized (UploadHandler.class) {
                if (progressMap == null) {
                    progressMap = new HashMap<String, Long>();
                }
            }
        }
        List<ICloudRequest> cList = new ArrayList<>();
        Cursor c = DBHelper.getInstance(context).getCreateBackupItems();
        MetaManager metaManager = MetaManager.getInstance(context);
        if (c != null) {
            if (c.moveToFirst()) {
                PackageManager pm = context.getPackageManager();
                count = c.getCount();
                LOG.f(TAG, "[MakeCreateRequests] inside " + count);
                ArrayList<String> requestList = new ArrayList<>();
                do {
                    String localPath = c.getString(c.getColumnIndex("local_path"));
                    File localFile = new File(localPath);
                    if (null != localFile && localFile.exists() && !localFile.isDirectory()) {
                        String mimeOrAppType = c.getString(c.getColumnIndex("mime_app_type"));
                        String revision = c.getString(c.getColumnIndex("revision"));
                        String hash = ChecksumGenerator.checksumContentsGenerator(localPath);
                        int index = c.getInt(c.getColumnIndex("_id"));
                        String fileName = BNRUtils.getFileNameFromPath(localPath);
                        long dateModified = c.getLong(c.getColumnIndex("local_last_modified"));
                        long size = c.getLong(c.getColumnIndex("size"));
                        // Only the create pass sends the date taken. completeTransfer and
                        // updateBackupTable later pass the same column to ChecksumGenerator to
                        // derive the item ID.
                        long dateTaken = c.getLong(c.getColumnIndex("datetaken"));
                        String cid = metaManager.getCID();
                        APKObject apkObject = null;
                        if (mimeOrAppType.equalsIgnoreCase("APK")) {
                            // As in the update pass, an APK whose package is not found keeps a
                            // null apkObject and the media container ID.
                            String packageName = (String) metaManager.getAAPlicationInfo().get(localPath);
                            String className = null;
                            try {
                                PackageInfo pInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                                Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                                // Return activity Class Name.
                                if ((launchIntent != null) && (launchIntent.getComponent() != null)) {
                                    className = launchIntent.getComponent().getClassName();
                                }
                                String appName = pm.getApplicationLabel(pInfo.applicationInfo).toString();
                                int versionCode = pInfo.versionCode;
                                LOG.f(TAG, "appName versionCode : " + appName + "  " + versionCode);
                                String signature = CommonUtil.signaturesToString(pInfo.signatures);
                                cid = metaManager.getAPPCID();
                                APKObject.DataBuilder partialapkObject = new APKObject.DataBuilder()
                                        .appName(appName)
                                        .versionCode(versionCode)
                                        .signature(signature)
                                        .className(className)
                                        .packageName(packageName);
                                Cursor appdata = DBHelper.getInstance(context).getCreateBackupAppItems(localPath);
                                if (appdata != null) {
                                    if (appdata.moveToFirst()) {
                                        int appcount = appdata.getCount();
                                        LOG.f(TAG, "APP DATA Object Creation : " + appcount);
                                        do {
                                            String appdataPath = appdata.getString(appdata.getColumnIndex("local_path"));
                                            File appdatafile = new File(appdataPath);
                                            if (null != appdatafile && appdatafile.exists() && !appdatafile.isDirectory()) {
                                                String dataMimeOrAppType = appdata.getString(appdata.getColumnIndex("mime_app_type"));
                                                String dataRevision = appdata.getString(appdata.getColumnIndex("revision"));
                                                String dataHash = ChecksumGenerator.checksumContentsGenerator(appdataPath);
                                                String dataFileName = BNRUtils.getFileNameFromPath(appdataPath);
                                                long dataSize = appdata.getLong(appdata.getColumnIndex("size"));
                                                long dataTimeStamp = appdata.getLong(appdata.getColumnIndex("local_last_modified"));
                                                KnoxBnRObject dataObject = new KnoxBnRObject.DataBuilder()
                                                        .filePath(appdataPath)
                                                        .size(dataSize)
                                                        .fileName(dataFileName)
                                                        .type(dataMimeOrAppType)
                                                        .revision(Integer.parseInt(dataRevision))
                                                        .hash(dataHash)
                                                        .timestamp(dataTimeStamp)
                                                        .build();
                                                if (dataMimeOrAppType.equalsIgnoreCase("DAT")) {
                                                    partialapkObject.appDataFile(dataObject);
                                                } else if (dataMimeOrAppType.equalsIgnoreCase("ICON")) {
                                                    partialapkObject.appIconFile(dataObject);
                                                }
                                            }
                                        } while (appdata.moveToNext());
                                    }
                                    appdata.close();
                                }
                                apkObject = partialapkObject.build();
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                        // The builder steps match the update pass, with dateTaken added and a
                        // fixed knox name; the same NumberFormatException applies to a bad
                        // revision.
                        KnoxBnRObject object = new KnoxBnRObject.DataBuilder().filePath(localPath).size(size).
                                createAPKObject(apkObject).timestamp(dateModified).date(dateModified).fileName(fileName).type(mimeOrAppType).
                                revision(Integer.parseInt(revision)).hash(hash).Model().knoxName("knox1").dateTaken(dateTaken).build();
                        String ctid = CommonUtil.generateCTID(10);
                        UploadRequest uRequest = new UploadRequest(object, index, ctid, cid);
                        cList.add(uRequest);
                        progressMap.put(fileName, 0L);
                        requestList.add(mimeOrAppType);
                    } else {
                        // Local file is gone: drop the pending operation
                        LOG.f(TAG, "localFile doesnt exisist ");
                        // Deleting the ops row drops this item from pending work, so it is not
                        // retried on later passes.
                        DBHelper.getInstance(context).deleteUploadedItem(
                                "backup_ops",
                                "local_path",
                                localPath);
                        // Missing files do not count toward the returned total.
                        count--;
                    }
                } while (c.moveToNext());
                if (cList != null && cList.size() > 0) {
                    LOG.f(TAG, "[MakeCreateRequests] Size ?  " + cList.size());
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] [MakeCreateRequests] Size   " + cList.size() + " List " + requestList.toString());
                    // Submitted as one batch, as in the update pass.
                    UploadManager.getInstance().addRequest(cList);
                    requestList.clear();
                }

            }
            c.close();
        }
        return count;
    }

    /**
     * Queues a DeleteRequest for every pending delete row and returns the row count. Unlike the
     * other passes, it does not check whether the local file exists. Each request carries the
     * stored cloud file ID and a null server path. Example: three delete rows return 3, even when
     * none of their files exist any more.
     */
    public static int makeDeleteRequests() {
        int count = 0;
        Context context = SFApplication.getAppContext();
        if (progressMap == null) {
            synchronized (UploadHandler.class) {
                if (progressMap == null) {
                    progressMap = new HashMap<String, Long>();
                }
            }
        }
        List<ICloudRequest> dList = new ArrayList<>();
        Cursor c = DBHelper.getInstance(context).getDeleteBackupItems();
        if (c != null) {
            if (c.moveToFirst()) {
                count = c.getCount();
                ArrayList<String> requestList = new ArrayList<>();
                do {
                    int index = c.getInt(c.getColumnIndex("_id"));
                    String localPath = c.getString(c.getColumnIndex("local_path"));
                    String serverPath = null;
                    String fileName = BNRUtils.getFileNameFromPath(localPath);
                    String mimeOrAppType = c.getString(c.getColumnIndex("mime_app_type"));
                    long dateModified = c.getLong(c.getColumnIndex("local_last_modified"));
                    long size = c.getLong(c.getColumnIndex("size"));
                    String cloudFileID = c.getString(c.getColumnIndex("cloudFileID"));
                    DeleteRequest uRequest = new DeleteRequest(localPath, serverPath, mimeOrAppType, index,
                            dateModified, size, cloudFileID);
                    dList.add(uRequest);
                    // Delete entries also start at zero in progressMap, keyed by file name like
                    // the other passes.
                    progressMap.put(fileName, 0L);
                    requestList.add(mimeOrAppType);
                } while (c.moveToNext());
                if (dList != null && dList.size() > 0) {
                    LOG.f(TAG, "[makeDeleteRequests] Size ?  " + dList.size());
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] [makeDeleteRequests] Size ?  " + dList.size() + " list " + requestList.toString());
                    UploadManager.getInstance().addRequest(dList);
                    requestList.clear();
                }

            }
            c.close();
        }
        LOG.f(TAG, "[makeDeleteRequests] END ");
        return count;
    }

    /**
     * Entry point for one backup pass. It stores the context for the other static methods, sets
     * the backup state to 3, then runs the passes in order and stops at the first that queues
     * anything. Example: no update rows and two create rows make makeCreateRequests return 2, so
     * deletes and completeTransfer wait for a later call. Only when all three return 0 does
     * completeTransfer finish the backup.
     */
    public static void makeUploadRequests(Context context) {
        mContext = context;
        int count = 0;
        BNRUtils.setCurrentState(mContext, 3);
        LOG.f(TAG, "[MakeUploadRequests], Thread- " + Thread.currentThread().getId());
        // count was just set to 0, so the update pass always runs.
        if (count == 0) {
            count = makeUpdateRequests();
            LOG.f(TAG, "[MakeUploadRequests] ? " + count + "  Thread- " + Thread.currentThread().getId());
            if (count == 0) {
                count = makeCreateRequests();
                LOG.f(TAG, "[MakeCreateRequests] ? " + count + "  Thread- " + Thread.currentThread().getId());
                if (count == 0) {
                    count = makeDeleteRequests();
                    LOG.f(TAG, "[MakeDeleteRequests] ? " + count + "  Thread- " + Thread.currentThread().getId());
                    if (count == 0) {
                        LOG.f(TAG, "[Call completeTransfer]");
                        // completeTransfer receives the application context, while mContext still
                        // holds the context passed to this method.
                        completeTransfer(SFApplication.getAppContext());
                    }
                }
            }
        }
    }

    public static void onSuccess(ICloudRequest request) {
        // not implemented
    }

    /**
     * Handles a failed request. Error codes 323 and 418 are saved in MetaManager; every code,
     * including those two, then resets the auto backup alarm with false, sends response 1 and sets
     * the state to 4. Relies on mContext having been set by makeUploadRequests.
     */
    public static void onFailure(ICloudRequest request, int errorCode) {
        if (errorCode == 323
                || errorCode == 418) {
            MetaManager.getInstance(mContext).setErrorStatus(errorCode);
        }
        AutoBackupUtil.resetAutoBackupAlarm(mContext, false);
        BNRManager.getInstance(mContext).sendResponse(1, null);
        BNRUtils.setCurrentState(mContext, 4);
    }

    /**
     * Finalizes a backup once no ops remain to upload. It registers each delta item with the cloud
     * service in batches of up to 100. When FrontController's action is -1, it checks what the
     * server holds for this device, adding matching items to the commit maps and dropping
     * mismatched backup rows. It then commits media and APK items under their own container IDs
     * and records them in the backup tables. Synchronized on the class, so two runs never overlap,
     * and a KnoxBNRException anywhere ends the run with response 1.
     */
    public synchronized static void completeTransfer(Context context) {
        LOG.f(TAG, "[Complete Transfer]");
        Cursor cursor = null;
        try {
            int successCount = 0;
            int failCount = 0;
            // Item ID to timestamp maps returned by the cloud and later sent to commit;
            // commitListAPK belongs to the app container.
            Map<String, Long> commitList = new HashMap<String, Long>();
            Map<String, Long> commitListAPK = new HashMap<String, Long>();
            APPBackup appBackup = new APPBackup(context);
            List<KnoxBnRObject> knoxBnRObjects = null;
            List<KnoxBnRObject> knoxAPKObjects = null;
            // set is rebuilt on each run, so updateBackupTimeStamp stamps only the categories from
            // this run.
            set.clear();
            // The argument 0 goes straight to DBHelper to choose which delta rows are read;
            // updateBackupTable passes 1 or 2 to the same query.
            cursor = DBHelper.getInstance(mContext).getAllDeltaBackupItems(0);
            if(cursor!=null) {
                int count = cursor.getCount();
                if (cursor != null && count > 0) {
                    cursor.moveToFirst();
                    knoxBnRObjects = new ArrayList<>();
                    knoxAPKObjects = new ArrayList<>();
                    // Rows are walked by index with moveToNext at the end of each iteration, so
                    // every path through the body reaches the batch checks and the move.
                    for (int i = 0; i < cursor.getCount(); i++) {
                        KnoxBnRObject object;
                        String localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                        String fileName = BNRUtils.getFileNameFromPath(localPath);
                        String dataKey = cursor.getString(cursor.getColumnIndex("cloudFileID"));
                        String mimeOrAppType = cursor.getString(cursor.getColumnIndex("mime_app_type"));
                        long dateModified = cursor.getLong(cursor.getColumnIndex("local_last_modified"));
                        long size = cursor.getLong(cursor.getColumnIndex("size"));
                        long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                        File localFile = new File(localPath);
                        // Rows whose file no longer exists are skipped without counting as a
                        // success or a failure and without any database change.
                        if (null != localFile && localFile.exists()) {
                            String hash = ChecksumGenerator.checksumContentsGenerator(localPath);
                            // The item ID is derived by ChecksumGenerator from the path and the
                            // date taken; null or empty means the item cannot be registered.
                            String itemID = ChecksumGenerator.generateChecksumAlongWithFileNameAndDateTaken(localPath, dateTaken + "");
                            if (null != mimeOrAppType && mimeOrAppType.equalsIgnoreCase("APK")) {
                                APKObject apkObject = appBackup.getAPKObject(localPath);
                                // An APK is sent only when APPBackup can describe it and it has
                                // both an item ID and a stored cloud file ID. Otherwise its
                                // app-data rows, matched by parent_path, and its own ops row are
                                // deleted and failCount grows.
                                if (null != apkObject && itemID != null && !itemID.isEmpty() && dataKey != null) {
                                    object = new KnoxBnRObject.DataBuilder().filePath(localPath).size(size).dataKey(dataKey).
                                            timestamp(dateModified).date(dateModified).fileName(fileName).type(mimeOrAppType).hash(hash).
                                            itemID(itemID).createAPKObject(apkObject).Model().knoxName(BNRUtils.getKnoxName()).dateTaken(dateTaken).build();
                                    knoxAPKObjects.add(object);
                                    successCount++;
                                    // The type string is added as read, so its letter case follows
                                    // the row.
                                    set.add(mimeOrAppType);
                                } else {
                                    //Delete the files from backup
                                    failCount++;
                                    LOG.f(TAG, "APKObject is null || itemId is null || Datakey is null" + BNRUtils.getAPPNameAbbrevation(fileName) + " Marked it for Delete");
                                    LOG.d(TAG, "[ FileName] ? " + localPath);
                                    DBHelper.getInstance(mContext).deleteOPSBackedUpTableEntry("parent_path",
                                            localPath, "backup_app_ops");
                                    DBHelper.getInstance(mContext).deleteOPSBackedUpTableEntry("local_path",
                                            localPath, "backup_ops");
                                }
                            } else {
                                // A non-APK item needs a type, an item ID and a stored cloud file
                                // ID.
                                if (null != mimeOrAppType && itemID != null && !itemID.isEmpty() && dataKey != null) {

                                    object = new KnoxBnRObject.DataBuilder().filePath(localPath).size(size).
                                            dataKey(dataKey).timestamp(dateModified).date(dateModified).fileName(fileName).type(mimeOrAppType)
                                            .hash(hash).itemID(itemID).Model().knoxName(BNRUtils.getKnoxName()).dateTaken(dateTaken).build();
                                    knoxBnRObjects.add(object);
                                    // Types are grouped into categories by substring, checked in
                                    // this order. Example: image/jpeg becomes IMAGE/JPEG and maps
                                    // to IMAGE, and APK_LAYOUT maps to APK. A type matching none
                                    // of them goes to DOCUMENTS when DBUtils.isDocument accepts
                                    // the path, and is otherwise kept as read. Locale.ROOT keeps
                                    // the uppercasing independent of the device language.
                                    String upperType = mimeOrAppType.toUpperCase(Locale.ROOT);
                                    if (upperType.contains("IMAGE"))
                                        set.add("IMAGE");
                                    else if (upperType.contains("VIDEO"))
                                        set.add("VIDEO");
                                    else if (upperType.contains("AUDIO"))
                                        set.add("AUDIO");
                                    else if (upperType.contains("APK_LAYOUT"))
                                        set.add("APK");
                                    else if (upperType.contains("CAL_SETTINGS"))
                                        set.add("CALENDAR");
                                    else if (upperType.contains("CONTACT_SETTINGS"))
                                        set.add("CONTACTS");
                                    else if (DBUtils.isDocument(localPath))
                                        set.add("DOCUMENTS");
                                    else
                                        set.add(mimeOrAppType);
                                } else {
                                    // Without an item ID or data key, the ops row and the
                                    // media_new row for the path are deleted, so the item is not
                                    // sent. Unlike the APK branch, failCount does not change here.
                                    LOG.f(TAG, "Item ID is null or empty for " + BNRUtils.getAPPNameAbbrevation(fileName) + " Marked it for Delete");
                                    LOG.d(TAG, "[ FileName] ? " + localPath);
                                    DBHelper.getInstance(mContext).deleteOPSBackedUpTableEntry("local_path",
                                            localPath, "backup_ops");
                                    DBHelper.getInstance(SFApplication.getAppContext()).executeDeleteSql(localPath, "media_new");
                                }

                            }
                        }
                        // A full batch is flushed at once, and the returned item map is merged
                        // into the commit map before the batch is emptied. Example: 250 sendable
                        // media items trigger calls at 100 and 200, and the last 50 are flushed
                        // after the loop.
                        if (knoxBnRObjects.size() == 100) {
                            LOG.f(TAG, "[KnoxBNRObject] Size ?" + knoxBnRObjects.size());
                            commitList.putAll(CloudSDK.setItems(CommonUtil.generateCTID(10), MetaManager.getInstance(context).getCID(), knoxBnRObjects));
                            knoxBnRObjects.clear();
                        }
                        if (knoxAPKObjects.size() == 100) {
                            LOG.f(TAG, "[knoxAPKObjects] Size ?" + knoxAPKObjects.size());
                            commitListAPK.putAll(CloudSDK.setItemsAPP(CommonUtil.generateCTID(10), MetaManager.getInstance(context).getAPPCID(), knoxAPKObjects));
                            knoxAPKObjects.clear();
                        }
                        cursor.moveToNext();
                    }

                }
                cursor.close();
            }
            // Flushes the last partial batches. The lists are still null when the cursor was null
            // or empty, so nothing is sent then.
            if (knoxBnRObjects != null && !knoxBnRObjects.isEmpty()) {
                LOG.f(TAG, "[KnoxBNRObject] Size ?" + knoxBnRObjects.size());
                commitList.putAll(CloudSDK.setItems(CommonUtil.generateCTID(10), MetaManager.getInstance(context).getCID(), knoxBnRObjects));
            }
            if (knoxAPKObjects != null && !knoxAPKObjects.isEmpty()) {
                LOG.f(TAG, "[knoxAPKObjects] Size ?" + knoxAPKObjects.size());
                commitListAPK.putAll(CloudSDK.setItemsAPP(CommonUtil.generateCTID(10), MetaManager.getInstance(context).getAPPCID(), knoxAPKObjects));
            }

            // The server check runs only when FrontController's action is -1. Otherwise any commit
            // maps are still committed below, but with no server check and no finishing responses.
            if (FrontController.getInstance(context).getAction() == -1) {
                LOG.f(TAG, "APK [Set successful count ] ? " + successCount + " [ Fail count ] ? " + failCount);
                // This device's usage in the media container decides whether its server item list
                // is fetched; a usage of 0 skips the restore call.
                QuotaDetails qd = CloudSDK.usedQuotaBytes(MetaManager.getInstance(context).getCID());
                long usage = 0;
                long appUsage = 0;
                List<KnoxBnRObject> backupObjects = new ArrayList<>();
                BackupDetails currentDevice = new BackupDetails.Builder().mDeviceId(CommonUtil.getDeviceID(context)).build();
                if (qd != null) {
                    usage = qd.getCurrentUsage(MetaManager.getInstance(context).getCID(), CommonUtil.getDeviceID(mContext));
                    if (usage != 0) {
                        LOG.f(TAG, " Restore  Called to avoid unwanted delta");
                        // restore returns the objects the server holds for this device; here they
                        // only feed the item ID to timestamp lookup below.
                        backupObjects = CloudSDK.restore(CommonUtil.generateCTID(10), MetaManager.getInstance(mContext).getCID(), currentDevice);
                    }
                }
                QuotaDetails qdForApp = CloudSDK.usedQuotaBytes(MetaManager.getInstance(context).getAPPCID());
                if (qdForApp != null) {
                    appUsage = qdForApp.getCurrentUsage(MetaManager.getInstance(context).getAPPCID(), CommonUtil.getDeviceID(mContext));
                    if (appUsage != 0) {
                        LOG.f(TAG, " Restore App Called to avoid unwanted delta");
                        List<KnoxBnRObject> appbjects = CloudSDK.restore(CommonUtil.generateCTID(10), MetaManager.getInstance(mContext).getAPPCID(), currentDevice);
                        backupObjects.addAll(appbjects);
                    }
                }
                // Combined usage across both containers; 0 means the server holds nothing for this
                // device.
                long currentDeviceUSage = usage + appUsage;
                Map<String, Long> itemListFromBackup = new HashMap<String, Long>();
                if (backupObjects != null && !backupObjects.isEmpty()) {
                    LOG.f(TAG, "backupObjects!=null and Empty");
                    for (KnoxBnRObject bfo : backupObjects) {
                        // If an item ID appears twice, the timestamp seen last is kept.
                        itemListFromBackup.put(bfo.getItemID(), bfo.getTimestamp());
                    }
                }
                if (currentDeviceUSage != 0) {
                    // The cursor variable is reused for the commit delta; the finally block closes
                    // it.
                    cursor = DBHelper.getInstance(mContext).getDeltaForCommit();
                    if (cursor != null) {
                        int count = cursor.getCount();
                        LOG.f(TAG, "[Delta For Commit ] Size ?" + count);
                        if (cursor != null && count > 0) {
                            List<String> knoxDeltaObjects = new ArrayList<>();
                            if (cursor.moveToFirst()) {
                                do {
                                    String itemID = cursor.getString(cursor.getColumnIndex("itemId"));
                                    String mimeOrAppType = cursor.getString(cursor.getColumnIndex("mime_app_type"));
                                    String localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                                    if (itemID != null && !itemID.isEmpty()) {
                                        // An item counts as already committed only when its ID is
                                        // on the server with exactly the local modified time, and
                                        // it then goes into the APK or media commit map. Example:
                                        // a server timestamp of 1000 and a local one of 1000
                                        // commits the item, while a local 1200 deletes its row
                                        // from the backup table. An ID missing from the server
                                        // also deletes the row.
                                        if (itemListFromBackup.containsKey(itemID)) {
                                            long modifiedTime = cursor.getLong(cursor.getColumnIndex("local_last_modified"));
                                            long alreadyCommitMT = itemListFromBackup.get(itemID);
                                            if (alreadyCommitMT == modifiedTime) {
                                                LOG.f(TAG, "Already Commited item " + mimeOrAppType + " " + BNRUtils.getPackageAbbrevation(localPath, "/"));
                                                if (mimeOrAppType.equalsIgnoreCase("APK")) {
                                                    commitListAPK.put(itemID, modifiedTime);
                                                    // successCount only feeds log lines.
                                                    successCount++;
                                                } else
                                                    commitList.put(itemID, modifiedTime);
                                            } else {
                                                LOG.f(TAG, "Deleted item due to ts mismatch" + mimeOrAppType + " " + BNRUtils.getPackageAbbrevation(localPath, "/"));
                                                DBHelper.getInstance(mContext).deleteUploadedItem("backup", "local_path", localPath);
                                            }

                                        } else {
                                            LOG.f(TAG, "Deleted item due to item ID  mismatch" + mimeOrAppType + " " + BNRUtils.getPackageAbbrevation(localPath, "/"));
                                            DBHelper.getInstance(mContext).deleteUploadedItem("backup", "local_path", localPath);
                                        }
                                    } else {
                                        // Rows without an item ID are left in place and are
                                        // neither committed nor deleted.
                                        LOG.f(TAG, "Item ID is null or empty for " + mimeOrAppType + " " + BNRUtils.getPackageAbbrevation(localPath, "/"));
                                        LOG.d(TAG, "Item id null for ? " + localPath);
                                    }
                                }
                                while (cursor.moveToNext());
                            }
                        }
                    }
                } else {
                    // With zero usage, the local backup table and the old table are cleared, the
                    // last backup time is set to 0, and every source's completion time is reset to
                    // 0.
                    LOG.f(TAG, "[Backup Was deleted by some other device] ? Now it is first Backup");
                    DBHelper.getInstance(mContext).clearBackupTable();
                    DBHelper.getInstance(mContext).clearOldTable();
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] [Backup Was deleted by some other device] ? Now it is first Backup. Last back up time never");
                    BNRUtils.setLastBackupTime(SFApplication.getAppContext(), 0L);
                    MetaManager mMetaManager = MetaManager.getInstance(SFApplication.getAppContext());
                    for(String key:mMetaManager.getSourceList())
                        BNRUtils.setBackupCompletionTime(SFApplication.getAppContext(),key,0L);
                }
            }
            // The media commit runs whenever the map has entries, even when the server check was
            // skipped. After it, the first-backup flag is cleared, DBHelper.updateMediaOld runs,
            // and updateBackupTable(1) moves the committed rows into the backup table.
            if (commitList != null && !commitList.isEmpty()) {
                CloudSDK.commit(CommonUtil.generateCTID(10), MetaManager.getInstance(context).getCID(), commitList);
                commitList.clear();
                BNRUtils.setFirstBackup(mContext, false);
                DBHelper.getInstance(SFApplication.getAppContext()).updateMediaOld();
                updateBackupTable(1);
                LOG.f(TAG, "[Commit ] ? Successful");
            }
            // The APK commit uses the app container. updateBackupTable(2) also moves each APK's
            // app-data rows into backup_app.
            if (commitListAPK != null && !commitListAPK.isEmpty()) {
                CloudSDK.commit(CommonUtil.generateCTID(10), MetaManager.getInstance(context).getAPPCID(), commitListAPK);
                LOG.f(TAG, "APK [Commit Count ] ? " + successCount);
                commitListAPK.clear();
                BNRUtils.setFirstBackup(mContext, false);
                updateBackupTable(2);
                LOG.f(TAG, "[APK Commit ] ? Successful");
            }
            // Progress totals are dropped under the class lock so that the next pass starts from
            // zero.
            synchronized (UploadHandler.class) {
                progressMap.clear();
            }
            // The action is checked again here, so a change during the commits skips the finishing
            // steps. Those steps are response 211, clearing the ops table, state 0, response 0,
            // emptying the other backup directory and resetting the alarm with true.
            if (FrontController.getInstance(context).getAction() == -1) {
                LOG.f(TAG, "[Backup Finish] ? Wow");
                DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                        "[" + TAG + "] [Backup Finish] ? Wow  ");
                BNRManager.getInstance(context).sendResponse(211, null);
                DBHelper.getInstance(mContext).clearBackupOpsTable();
                BNRUtils.setCurrentState(context, 0);
                BNRManager.getInstance(context).sendResponse(0, null);
                BNRUtils.clearDirectory(BackupAndRestoreConstant.BackupOtherDir);
                AutoBackupUtil.resetAutoBackupAlarm(context, true);
            }
        } catch (KnoxBNRException e) {
            // Any KnoxBNRException, including the code 322 raised by updateBackupTable, leads to
            // an alarm reset with false and response 1. Unlike onFailure, no state is set here.
            LOG.f(TAG, "[Backup failed] ? :(");
            e.printStackTrace();
            AutoBackupUtil.resetAutoBackupAlarm(context, false);
            BNRManager.getInstance(context).sendResponse(1, null);
        } finally {
            LOG.f(TAG, "[Complete Transfer] END");
            // Closes whichever cursor the variable last held; a cursor already closed above gets
            // closed again.
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Moves committed items from the ops tables into the backup tables. isAll is passed to
     * getAllDeltaBackupItems to choose the rows; it is 1 after the media commit and 2 after the
     * APK commit, and 2 also processes each APK's app-data rows. A row is written only when its
     * file exists and it has a cloud file ID. Existing backup rows are updated, new ones are
     * inserted as CREATE, and then the ops row is deleted. Any KnoxBNRException is rethrown with
     * code 322.
     */
    private static void updateBackupTable(int isAll) {
        LOG.f(TAG, "[updateBackupTable] ? " + isAll);
        Cursor cursor = null;
        Cursor appCursor = null;
        try {
            cursor = DBHelper.getInstance(mContext).getAllDeltaBackupItems(isAll);
            if(cursor!=null) {
                int count = cursor.getCount();
                LOG.f(TAG, "[updateBackupTable] count ? " + count);
                if (cursor != null && count > 0) {
                    cursor.moveToFirst();
                    ArrayList<String> updatedList = new ArrayList<>();
                    for (int i = 0; i < (cursor.getCount()); i++) {
                        String localPath = cursor.getString(cursor.getColumnIndex("local_path"));
                        String cloudFileId = cursor.getString(cursor.getColumnIndex("cloudFileID"));
                        String mimeOrAppType = cursor.getString(cursor.getColumnIndex("mime_app_type"));
                        long dateModified = cursor.getLong(cursor.getColumnIndex("local_last_modified"));
                        long size = cursor.getLong(cursor.getColumnIndex("size"));
                        String revision = cursor.getString(cursor.getColumnIndex("revision"));
                        long dateTaken = cursor.getLong(cursor.getColumnIndex("datetaken"));
                        String itemID = null;
                        // The item ID is recomputed the same way completeTransfer derives it. A
                        // missing file leaves it null, so the row is skipped and stays in
                        // backup_ops.
                        if (new File(localPath).exists())
                            itemID = ChecksumGenerator.generateChecksumAlongWithFileNameAndDateTaken(localPath, dateTaken + "");
                        if (cloudFileId != null && itemID != null) {
                            if (DBHelper.getInstance(mContext).alreadyExists(localPath, "backup")) {
                                LOG.d(TAG, "Update Backup Table :" + localPath);
                                DBHelper.getInstance(mContext).updateTable("backup",
                                        localPath, dateModified, size, "UPDATE",
                                        cloudFileId, revision, itemID);
                                updatedList.add(mimeOrAppType);
                            } else {
                                LOG.d(TAG, "Insert in Backup Table : " + localPath);
                                DBHelper.getInstance(SFApplication.getAppContext()).insertTable(
                                        "backup",
                                        localPath,
                                        dateModified,
                                        mimeOrAppType,
                                        size,
                                        "CREATE", cloudFileId, revision,
                                        itemID, dateTaken, null);
                                updatedList.add(mimeOrAppType);
                            }
                            // The ops row is removed only after the backup row is written, so a
                            // failure before this point leaves it pending.
                            DBHelper.getInstance(mContext).deleteOPSBackedUpTableEntry("local_path",
                                    localPath, "backup_ops");
                            if (isAll == 2) {
                                // App-data rows are found by the APK's local path in
                                // backup_app_ops.
                                appCursor = DBHelper.getInstance(mContext).getAppDataForAPK(localPath, "backup_app_ops");
                                if (appCursor != null) {
                                    if (appCursor.getCount() > 0) {
                                        appCursor.moveToFirst();
                                        do {
                                            String appLocalPath = appCursor.getString(appCursor.getColumnIndex("local_path"));
                                            // The outer loop's locals are reused for each app-data
                                            // row; after this loop the iteration only advances the
                                            // outer cursor.
                                            cloudFileId = appCursor.getString(appCursor.getColumnIndex("cloudFileID"));
                                            mimeOrAppType = appCursor.getString(appCursor.getColumnIndex("mime_app_type"));
                                            dateModified = appCursor.getLong(appCursor.getColumnIndex("local_last_modified"));
                                            size = appCursor.getLong(appCursor.getColumnIndex("size"));
                                            revision = appCursor.getString(appCursor.getColumnIndex("revision"));
                                            dateTaken = appCursor.getLong(appCursor.getColumnIndex("datetaken"));
                                            itemID = null;
                                            // App-data rows take a plain content checksum as their
                                            // item ID, not the path and date based ID used for the
                                            // APK itself.
                                            if (new File(appLocalPath).exists())
                                                itemID = ChecksumGenerator.checksumContentsGenerator(appLocalPath);
                                            if (cloudFileId != null && itemID != null) {
                                                if (DBHelper.getInstance(mContext).alreadyExists(appLocalPath, "backup_app")) {
                                                    LOG.d(TAG, "App data already present:" + appLocalPath);
                                                    DBHelper.getInstance(mContext).updateTable("backup_app",
                                                            appLocalPath, dateModified, size, "UPDATE",
                                                            cloudFileId, revision, itemID);
                                                    updatedList.add(mimeOrAppType);
                                                } else {
                                                    LOG.d(TAG, "App / Create file not present:" + appLocalPath);
                                                    // A new app-data row stores the APK's local path as
                                                    // its parent, which completeTransfer later matches
                                                    // on parent_path.
                                                    DBHelper.getInstance(SFApplication.getAppContext()).insertTable(
                                                            "backup_app",
                                                            appLocalPath,
                                                            dateModified,
                                                            mimeOrAppType,
                                                            size,
                                                            "CREATE", cloudFileId, revision,
                                                            itemID, dateTaken, localPath);
                                                    updatedList.add(mimeOrAppType);
                                                }
                                                DBHelper.getInstance(mContext).deleteOPSBackedUpTableEntry("local_path",
                                                        appLocalPath, "backup_app_ops");
                                            }
                                        }
                                        while (appCursor.moveToNext());
                                    }
                                    // Each APK's app-data cursor is closed here; the finally block
                                    // also closes the last one if an exception interrupts the
                                    // loop.
                                    appCursor.close();
                                }
                            }
                        }
                        cursor.moveToNext();
                    }
                    DBHelper.getInstance(mContext).insertToBnrLogTable(System.currentTimeMillis(),
                            "[" + TAG + "] update backup table count : " + count + " list " + updatedList.toString());
                }
                cursor.close();
            }
        } catch (KnoxBNRException e) {
            // The caught exception is replaced by a new one with code 322, so its own code is not
            // passed on.
            throw new KnoxBNRException(322);
        } finally {
            if (appCursor != null)
                appCursor.close();
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Stamps the current time as the completion time for the system entry and for each category
     * that the latest completeTransfer collected in set. It is synchronized on the class like
     * completeTransfer, so it cannot read set while a transfer is rebuilding it. It uses mContext,
     * so makeUploadRequests must have run first.
     */
    public static synchronized void updateBackupTimeStamp() {
        long backupTime = System.currentTimeMillis();
        BNRUtils.setBackupCompletionTime(mContext, "system",backupTime);
        for(String s:set)
            BNRUtils.setBackupCompletionTime(mContext, s,backupTime);
    }
}
