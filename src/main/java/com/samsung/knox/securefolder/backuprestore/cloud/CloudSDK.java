/*
 * Runs the cloud backup and restore exchanges for Secure Folder and Knox data. Each public static
 * method builds a request through KnoxBnRAPI and passes an anonymous KnoxBnrResponseHandler that
 * parses the JSON reply into local lists, maps or objects, then returns that result right after
 * the API call returns. On the backup side, upload sends file bytes, setItems and setItemsAPP
 * register items, and commit takes a key-to-timestamp map of the shape those two return. On the
 * restore side, getDeviceList pages through backups of all devices, restore expands one device's
 * item list into KnoxBnRObject entries, and downloadFile fetches each one into a cache directory.
 * Paging state lives in two ThreadLocal fields, so callers on different threads keep separate
 * lists, while most failing replies become KnoxBNRException codes thrown from the handlers.
 */
package com.samsung.knox.securefolder.backuprestore.cloud;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.ChecksumGenerator;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.datatransfer.CacheHandler;
import com.samsung.knox.securefolder.backuprestore.datatransfer.UploadHandler;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.framework.KnoxBnrResponseHandler;
import com.samsung.knox.securefolder.backuprestore.framework.network.NetworkUtil;
import com.samsung.knox.securefolder.backuprestore.server.APKObject;
import com.samsung.knox.securefolder.backuprestore.server.KnoxBnRAPI;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;
import com.samsung.knox.securefolder.backuprestore.server.data.QuotaDetails;
import com.samsung.knox.securefolder.backuprestore.util.FileUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the cloud backup and restore API calls and collects their responses.
 */
public class CloudSDK {
    
    private static final String TAG = CloudSDK.class.getSimpleName();

    // Devices collected across the paged list calls of the current thread.
    private static ThreadLocal<ArrayList<BackupDetails>> backupDevicesTL = new ThreadLocal<ArrayList<BackupDetails>>() {
        // The empty list is created the first time a thread reads it. getDeviceList resets it at
        // the start of each call, so every call starts from an empty list.
        @Override protected ArrayList<BackupDetails> initialValue() {
            KnoxLog.f(TAG," Clearing backupDevices ? " + Thread.currentThread().getName());
            return new ArrayList<BackupDetails>();
        }
    };

    // Paging token of the list call; empty when there is no further page.
    private static ThreadLocal<String> nextTL = new ThreadLocal<String>() {
        @Override protected String initialValue() {
            KnoxLog.f(TAG," Initalize Next ? " + Thread.currentThread().getName());
            return "";
        }
    };

    /**
     * Sends one item for backup. For an APK, its data and icon files, when present, join the same
     * check request after it, so the list order is the APK, then data, then icon. Reply rows are
     * matched to this list by index, and each row with an upload token starts a transfer of that
     * file through the private upload. The method returns the same object it was given, and a
     * completed transfer stores the server hash on it.
     */
    public static KnoxBnRObject upload(String appName, String userId, final KnoxBnRObject object) {

        final List<KnoxBnRObject> objects = new ArrayList<>();
        objects.add(object);

        if (object.getMimeType().equalsIgnoreCase("APK")) {

            APKObject apkObject = object.getAPKObject();
			
            if (apkObject.getAppDataFile() != null) {
                objects.add(apkObject.getAppDataFile());
            }

            if (apkObject.getAppIconFile() != null) {
                objects.add(apkObject.getAppIconFile());
            }
        }

        // A reply with rCode 0 but no file_list, or an empty one, sends nothing and leaves the
        // object unchanged.
        KnoxBnRAPI.uploadCheck(appName,userId,objects, new KnoxBnrResponseHandler() {
            @Override
            public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {
                KnoxLog.f(TAG,"End API Code is 706");
                KnoxLog.f(TAG,"rCode "+ rCode);

                if (rCode == 0) {
                    // This API is used server check the existence of binary data.

                    if (rspns.has("file_list")) {

                        JSONArray jsonArray = rspns.getJSONArray("file_list");

                        if (jsonArray.length() != 0) {
                            // Row index picks the object from objects, so row i must describe the
                            // i-th file of the request.
                            for (int index = 0; index < jsonArray.length(); index++) {

                                JSONObject row = jsonArray.getJSONObject(index);

                                if (row.has("upload_token")) {

                                    // Each file gets a fresh retry budget before its transfer,
                                    // because the private upload counts chunk continuations and
                                    // 415 replies on this same counter.
                                    objects.get(index).setRetryCount(0);

                                    String uploadToken = row.getString("upload_token");
                                    String url = row.getString("url");

                                    // The first transfer starts with a null content range; any
                                    // further chunks are requested by the transfer handler itself.
                                    upload(appName, userId,objects.get(index), url, uploadToken, null);
                                } else if (row.has("rcode") && row.getInt("rcode") == 100001) {

                                    // For rcode 100001 nothing is sent. Progress for the file is
                                    // set to its full local length, or left untouched when the
                                    // local file does not exist.
                                    KnoxLog.f(TAG,"Upload check result" + row.getInt("rcode")+ " msg : "+ row.getString("rmsg"));

                                    Long fileLength = 0L;
                                    File uploadFile = new File(objects.get(index).getFilePath());

                                    if(uploadFile.exists()) {
                                        fileLength = uploadFile.length();
                                        UploadHandler.updateProgress(objects.get(index).getFileName(), fileLength);
                                    }
                                } else {
                                    KnoxLog.f(TAG,"Upload check fail due to " + row.getInt("rcode")+ " msg : "+row.getString("rmsg"));
                                    // Throwing here stops the loop, so rows after a failing one
                                    // are not handled.
                                    throw new KnoxBNRException(419);
                                }
                            }
                        }
                    }
                } else if (rCode == 415) {

                    // A 415 reply to the check re-runs the whole check once for the same object,
                    // which rebuilds the list with its data and icon files. Worked through: a
                    // first 415 at count 0 raises it to 1 and retries; a second 415 sees 1, which
                    // is not below 1, and throws 322. Any other non-zero rCode throws 322 at once.
                    int retryCount = object.getRetryCount();

                    KnoxLog.f(TAG,"End API Code is 706 , retryCount :"+retryCount);

                    if(retryCount < 1) {

                        object.setRetryCount(retryCount + 1);
                        // The retry calls the public upload again from inside this handler, with
                        // the raised count kept on the same object.
                        CloudSDK.upload(appName,userId,object);
                    } else {
                        throw new KnoxBNRException(322);
                    }
                } else {
                    throw new KnoxBNRException(322);
                }
            }
        });

        return object;
    }

    /**
     * Transfers one file, starting with a null contentRange. The reply decides the next step: a
     * hash means the file is complete and the hash is stored on the object, and a content_range,
     * with rCode 0 or 415, means another request for that range and url with the same upload
     * token. A 0 reply with neither key ends the transfer with no change.
     */
    private static void upload(String appName, String userId, final KnoxBnRObject object, String url, String uploadToken, String contentRange) {

        KnoxBnRAPI.uploadFile(appName, userId, object, url, uploadToken, contentRange, new NetworkUtil.DataTransferProgressListener() {

            @Override
            public void transferred(long total, long uploaded) {
                // Progress is reported as the bytes sent so far for this file name; the total
                // given to the listener is not passed on.
                UploadHandler.updateProgress(object.getFileName(), uploaded);
            }
        }, new KnoxBnrResponseHandler() {
            @Override
            public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {
                KnoxLog.f(TAG,"End API Code is 708");

                if (rCode == 0) {
                    if (rspns.has("hash")) {

                        String hash = rspns.getString("hash");
                        object.setHash(hash);

                    } else if (rspns.has("content_range")) {
                        // chunk upload

                        int retryCount = object.getRetryCount();

                        KnoxLog.f(TAG,"End API Code is 708 , retryCount :"+retryCount);

                        // Chunk continuations share one counter with 415 replies. Starting from 0
                        // after the check, counts 0, 1, 2 and 3 each allow one more request, so at
                        // most four follow-up requests are made and the next reply asking for more
                        // throws 322.
                        if(retryCount < 4) {

                            object.setRetryCount(retryCount + 1);

                            String contentRange = rspns.getString("content_range");
                            String url = rspns.getString("url");

                            // The next request reuses the upload token from the check and takes
                            // its url and range from this reply.
                            CloudSDK.upload(appName, userId, object, url, uploadToken, contentRange);
                        } else {
                            throw new KnoxBNRException(322);
                        }
                    }
                } else if (rCode == 415) {

                    String url;
                    String contentRange;

                    // A 415 without content_range fails at once with 322, before the retry counter
                    // is read or raised.
                    if (rspns.has("content_range")) {
                        contentRange = rspns.getString("content_range");
                    } else {
                        throw new KnoxBNRException(322);
                    }

                    int retryCount = object.getRetryCount();

                    KnoxLog.f(TAG,"End API Code is 708 , retryCount :"+retryCount);

                    if(retryCount < 4) {

                        object.setRetryCount(retryCount + 1);

                        url = rspns.getString("url");

                        CloudSDK.upload(appName, userId, object, url, uploadToken, contentRange);
                    } else {
                        throw new KnoxBNRException(322);
                    }
                } else {
                    throw new KnoxBNRException(322);
                }
            }
        });
    }

    /**
     * Builds the list of devices that hold backups for this container in two paging passes. The
     * first covers the content id chosen by isSecureFolder, and the second covers the matching app
     * content id. Rows with zero usage are dropped, the row for this device is flagged as the same
     * device, and app-pass rows are folded into matching entries. The returned list is a copy of
     * the thread's sorted list.
     */
    public static List<BackupDetails> getDeviceList(String knoxName, boolean isSecureFolder) {
        // Resetting the thread's list here keeps devices from an earlier call on the same thread
        // out of this result.
        backupDevicesTL.set(new ArrayList<BackupDetails>());

        // Repeats the list call while the handler leaves a non-empty next token in nextTL.
        do {
            KnoxBnRAPI.commonList(knoxName, isSecureFolder ? "SECURE_FOLDER_CID_PLACEHOLDER" : "KNOX_CID_PLACEHOLDER" , new KnoxBnrResponseHandler() {

                @Override
                public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {

                    KnoxLog.f(TAG,"End API Code is 714");
                    KnoxLog.f(TAG,"[Device List ] ? for " + isSecureFolder);
                    // The token is cleared before anything else, so a non-zero rCode or a reply
                    // without response ends paging. optString gives an empty string when next is
                    // absent, which also ends it.
                    nextTL.set("");

                    if (rCode == 0) {
                        // Works on a copy of the thread's list and stores it back after each row,
                        // so the list grows across pages.
                        List<BackupDetails> backupDevices = new ArrayList<BackupDetails>(backupDevicesTL.get());

                        if (rspns.has("response")) {

                            nextTL.set(rspns.optString("next"));

                            JSONArray jsonArray = rspns.getJSONArray("response");
                            KnoxLog.f(TAG, "Device Count after List API : " + jsonArray.length());

                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject row = jsonArray.getJSONObject(index);

                                String deviceID = CommonUtil.getDeviceID(SFApplication.getAppContext());
                                String cDeviceID = row.optString("device_id");
                                long backupTimeStamp = 0;
                                long lastUpdated = 0;
                                long usedQuotaBytes = 0;
                                boolean isSameDevice = false;

                                // getJSONArray throws JSONException out of the handler when
                                // contents_list is missing, which stops parsing of the rest of
                                // this page.
                                JSONArray contentList = row.getJSONArray("contents_list");

                                // Only contents_list entries whose cid equals this pass's content
                                // id are read. With several matches the last one wins, and with
                                // none the time and usage stay 0, so the row is dropped below.
                                for (int cIndex = 0; cIndex < contentList.length(); cIndex++) {
                                    JSONObject contentInfo = contentList.getJSONObject(cIndex);
                                    if (contentInfo.get("cid").equals(isSecureFolder ? "SECURE_FOLDER_CID_PLACEHOLDER" : "KNOX_CID_PLACEHOLDER")) {
                                        backupTimeStamp = contentInfo.optLong("backup_time");
                                        lastUpdated = contentInfo.optLong("backup_time");
                                        usedQuotaBytes = contentInfo.optLong("usage");
                                    }
                                }

                                // A row whose device_id equals this device's id marks the entry as
                                // the same device. Until BNRUtils reports the last-backup fetch as
                                // completed, that row's backup time is also saved as the last
                                // backup time and the system completion time, even when it is 0.
                                if (deviceID != null && cDeviceID != null && deviceID.equals(cDeviceID)) {

                                    if (!BNRUtils.isFetchingLastBackupDateCompleted(SFApplication.getAppContext())) {
                                        BNRUtils.setLastBackupTime(SFApplication.getAppContext(), backupTimeStamp);
                                        BNRUtils.setBackupCompletionTime(SFApplication.getAppContext(), "system", backupTimeStamp);
                                    }
                                    isSameDevice = true;
                                }

                                // Missing fields fall back to optString's empty string and
                                // optInt's 0.
                                String key = row.optString("client_did");
                                int revision = row.optInt("revision");
                                String model = row.optString("model");
                                String alias = row.optString("alias");
                                String knoxNameAsBackup = "";
                                boolean isMultiUserCID = false;

                                // If backup_data has secure_folder_name, the entry gets the Secure
                                // Folder content id; otherwise knox_name is read and the Knox
                                // content id is used. Rows without backup_data keep an empty name
                                // and the Knox content id. The cast requires backup_data to be a
                                // JSON object.
                                if (row.has("backup_data")) {
                                    JSONObject backupData = (JSONObject) row.get("backup_data");
                                    if (backupData.has("secure_folder_name")) {
                                        knoxNameAsBackup = backupData.optString("secure_folder_name");
                                        isMultiUserCID = true;
                                    } else {
                                        knoxNameAsBackup = backupData.optString("knox_name");
                                        isMultiUserCID = false;
                                    }

                                }

                                // Rows with no usage for this content id are skipped entirely.
                                if (usedQuotaBytes != 0) {
                                    BackupDetails device = new BackupDetails.Builder().key(key)
                                            .revision(revision)
                                            .model(model)
                                            .alias(alias)
                                            .knoxName(knoxNameAsBackup)
                                            .mBackupTimestamp(backupTimeStamp)
                                            .quotaBytesUsed(usedQuotaBytes)
                                            .mIsSameDevice(isSameDevice)
                                            .mDeviceId(cDeviceID)
                                            .modifiedTime(lastUpdated)
                                            .cidInfo(isMultiUserCID?"SECURE_FOLDER_CID_PLACEHOLDER":"KNOX_CID_PLACEHOLDER")
                                            .build();

                                    // contains and indexOf rely on BackupDetails equality. When a
                                    // matching entry exists, the row replaces it only if its
                                    // backup time is later: an entry at 1000 is replaced by a row
                                    // at 1500 but kept against one at 900.
                                    if (backupDevices.contains(device)) {
                                        int i = backupDevices.indexOf(device);
                                        BackupDetails oldDevice = backupDevices.get(i);
                                        if (oldDevice.getBackupTime() < device.getBackupTime()) {
                                            backupDevices.remove(oldDevice);
                                            backupDevices.add(device);
                                        }
                                    } else {
                                        backupDevices.add(device);
                                    }
                                }
                                // Sorting uses BackupDetails' natural order and runs after every
                                // row, including skipped ones.
                                Collections.sort(backupDevices);
                                // The stored list is the sorted copy that the next row and the
                                // next page start from.
                                backupDevicesTL.set((ArrayList<BackupDetails>) backupDevices);
                            }
                        }
                    }
                }
            });

        } while (nextTL != null && !nextTL.get().isEmpty());

        // Clears the token between passes so the app pass starts from its first page.
        if (nextTL != null) {
            nextTL.set("");
        }

        do {
            KnoxBnRAPI.commonList(knoxName, isSecureFolder ? "SECURE_FOLDER_APP_CID_PLACEHOLDER" : "KNOX_APP_CID_PLACEHOLDER" , new KnoxBnrResponseHandler() {

                @Override
                public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {

                    KnoxLog.f(TAG,"End API Code is 714");
                    KnoxLog.f(TAG,"[App Device List ] ? for " + isSecureFolder);
                    nextTL.set("");

                    if (rCode == 0) {
                        // The app pass starts from the list the first pass left, so its rows can
                        // merge into those entries.
                        List<BackupDetails> backupDevices = new ArrayList<BackupDetails>(backupDevicesTL.get());

                        if (rspns.has("response")) {

                            nextTL.set(rspns.optString("next"));

                            JSONArray jsonArray = rspns.getJSONArray("response");

                            KnoxLog.f(TAG, "Device Count after App List API : " + jsonArray.length());

                            for (int index = 0; index < jsonArray.length(); index++) {
                                JSONObject row = jsonArray.getJSONObject(index);

                                String deviceID = CommonUtil.getDeviceID(SFApplication.getAppContext());
                                String cDeviceID = row.optString("device_id");
                                long backupTimeStamp = 0;
                                long lastUpdated = 0;
                                long usedQuotaBytes = 0;
                                boolean isSameDevice = false;
                                JSONArray contentList = row.getJSONArray("contents_list");

                                for (int cIndex = 0; cIndex < contentList.length(); cIndex++) {
                                    JSONObject contentInfo = contentList.getJSONObject(cIndex);
                                    // Usage and time are read only for the app content id of this
                                    // pass.
                                    if (contentInfo.get("cid").equals(isSecureFolder ? "SECURE_FOLDER_APP_CID_PLACEHOLDER" : "KNOX_APP_CID_PLACEHOLDER")) {
                                        backupTimeStamp = contentInfo.optLong("backup_time");
                                        lastUpdated = contentInfo.optLong("backup_time");
                                        usedQuotaBytes = contentInfo.optLong("usage");
                                    }
                                }

                                if (deviceID != null && cDeviceID != null && deviceID.equals(cDeviceID)) {

                                    // Unlike the first pass, a zero backup time does not overwrite
                                    // the saved last backup time here.
                                    if (!BNRUtils.isFetchingLastBackupDateCompleted(SFApplication.getAppContext()) && backupTimeStamp != 0) {
                                        BNRUtils.setLastBackupTime(SFApplication.getAppContext(), backupTimeStamp);
                                        BNRUtils.setBackupCompletionTime(SFApplication.getAppContext(), "system", backupTimeStamp);
                                    }
                                    isSameDevice = true;
                                }

                                String key = row.optString("client_did");
                                int revision = row.optInt("revision");
                                String model = row.optString("model");
                                String alias = row.optString("alias");
                                String knoxNameAsBackup = "";
                                boolean isMultiUserCID = false;

                                if (row.has("backup_data")) {
                                    JSONObject backupData = (JSONObject) row.get("backup_data");
                                    if (backupData.has("secure_folder_name")) {
                                        knoxNameAsBackup = backupData.optString("secure_folder_name");
                                        isMultiUserCID = true;
                                    } else {
                                        knoxNameAsBackup = backupData.optString("knox_name");
                                        isMultiUserCID = false;
                                    }
                                }

                                if (usedQuotaBytes != 0) {
                                    BackupDetails device = new BackupDetails.Builder().key(key)
                                            .revision(revision)
                                            .model(model)
                                            .alias(alias)
                                            .knoxName(knoxNameAsBackup)
                                            .mBackupTimestamp(backupTimeStamp)
                                            .quotaBytesUsed(usedQuotaBytes)
                                            .mIsSameDevice(isSameDevice)
                                            .mDeviceId(cDeviceID)
                                            .modifiedTime(lastUpdated)
                                            .cidInfo(isMultiUserCID?"SECURE_FOLDER_APP_CID_PLACEHOLDER":"KNOX_APP_CID_PLACEHOLDER")
                                            .build();

                                    // An app row that equals an existing entry is merged into it
                                    // rather than added. Its usage is added to the entry's total,
                                    // its time replaces the entry's time when later, and the app
                                    // content id is added to the entry's content id info. For
                                    // example, an entry with usage 500 at time 1000 and an app row
                                    // with usage 200 at 1500 end as usage 700 at 1500.
                                    if (backupDevices.contains(device)) {
                                        int i = backupDevices.indexOf(device);
                                        BackupDetails oldDevice = backupDevices.get(i);
                                        // Don't allow any backup time
                                        // older than the latest.

                                        oldDevice.setQuotaBytesUsed(usedQuotaBytes + oldDevice.getQuotaBytesUsed());

                                        if (oldDevice.getBackupTime() < device.getBackupTime()) {
                                            oldDevice.setBackupTime(backupTimeStamp);
                                        }

                                        oldDevice.updateCidInfo(isMultiUserCID?"SECURE_FOLDER_APP_CID_PLACEHOLDER":"KNOX_APP_CID_PLACEHOLDER");

                                    } else {
                                        backupDevices.add(device);
                                    }
                                }
                                Collections.sort(backupDevices);
                                backupDevicesTL.set((ArrayList<BackupDetails>) backupDevices);
                            }
                        }
                    }
                }
            });

        } while (nextTL != null && !nextTL.get().isEmpty());

        // Returns a copy, so the caller's list is separate from the thread's working list.
        List<BackupDetails> keys = new ArrayList<>(backupDevicesTL.get());

        KnoxLog.f(TAG, " CoomonList ? " + Thread.currentThread().getName() + " " + keys.toString()
                + "   " + keys.hashCode() + "  Size " + keys.size());

        // Leaves the token empty so the next call on this thread starts with no pending page.
        nextTL.set("");
        return keys;
    }

    /**
     * Fetches one device's backup item list for the given content id and turns each file entry
     * into a KnoxBnRObject. An APK entry becomes one object carrying an APKObject with the item's
     * app name, package, version code and any data and icon files. Other types, except DAT and
     * ICON, become standalone objects. The list is returned once commonRestore returns and holds
     * whatever the handler added.
     */
    public static List<KnoxBnRObject> restore(String knoxName, String cid, BackupDetails device) {
        final List<KnoxBnRObject> restoredData = new ArrayList<>();

        KnoxLog.f(TAG, " Restore ? " + Thread.currentThread().getName() + " " + restoredData.toString()
                + "   " + restoredData.hashCode());

        KnoxBnRAPI.commonRestore(knoxName, cid , true, device.deviceID() , new KnoxBnrResponseHandler() {
            @Override public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {

                KnoxLog.f(TAG, " Restore ? - handleSCloudResponse : " + Thread.currentThread().getName());

                KnoxLog.f(TAG,"End API Code is 713");
                KnoxLog.f(TAG,"[Restore ] ? for " + cid);

                if (rCode == 0) {
                    // The reply's revision is the default for every file. It is reset for each
                    // item because an APK entry changes it for the rest of its item.
                    int responseRevision = rspns.optInt("revision");

                    JSONArray jsonArray = rspns.getJSONArray("item_list");
                    for (int index = 0; index < jsonArray.length(); index++) {
                        int revision = responseRevision;

                        JSONObject row = jsonArray.getJSONObject(index);
                        JSONObject jsonItemData = null;
                        String itemId = "";
                        String appName = "";
                        String packageName = "";
                        long itemTimeStamp = 0;
                        int versionCode = 0;

                        // Rows without item_data keep an empty id, app name and package name, time
                        // 0 and version code 0.
                        if (row.has("item_data")) {

                            jsonItemData = row.getJSONObject("item_data");

                            itemId = row.optString("id");
                            itemTimeStamp = row.optLong("ts");

                            appName = jsonItemData.optString("app_name");
                            packageName = jsonItemData.optString("package_name");
                            versionCode = jsonItemData.optInt("version_code");
                        }

                        if (row.has("file_list")) {

                            JSONArray fileJsonArray = row.getJSONArray("file_list");
                            KnoxBnRObject file = null;
                            APKObject apkObject = null;
                            String type;
                            String path;
                            long size;
                            String hash;
                            String fileId;
                            String fileName;

                            // Both builders are local to the item, so an APK and its data and icon
                            // files are grouped only within one item's file_list.
                            KnoxBnRObject.DataBuilder apkBuilder = null;
                            APKObject.DataBuilder fileBuilder = null;

                            for (int i = 0; i < fileJsonArray.length(); i++) {

                                JSONObject fileObject = fileJsonArray.getJSONObject(i);

                                // Entries without file_id are ignored. Each kept entry must have
                                // type, path, size, hash and file_id, or getString and getLong
                                // throw JSONException.
                                if (fileObject.has("file_id")) {

                                    type = fileObject.getString("type");
                                    path = fileObject.getString("path");
                                    size = fileObject.getLong("size");
                                    hash = fileObject.getString("hash");
                                    fileId = fileObject.getString("file_id");

                                    fileName = BNRUtils.getFileNameFromPath(path);

                                    // If an item lists two APK entries, the later one replaces
                                    // both builders, so only the last APK of the item is returned.
                                    if (type.equalsIgnoreCase("APK")) {

                                        apkBuilder = new KnoxBnRObject
                                                .DataBuilder()
                                                .dataKey(fileId)
                                                .size(size)
                                                .filePath(path)
                                                .fileName(fileName)
                                                .type(type)
                                                .revision(revision)
                                                .hash(hash)
                                                .itemID(itemId)
                                                .timestamp(itemTimeStamp);

                                        // revision is reset at the start of each item. After the
                                        // change below it stays the version code for the rest of
                                        // this item.
                                        fileBuilder = new APKObject
                                                .DataBuilder()
                                                .appName(appName)
                                                .versionCode(versionCode)
                                                .packageName(packageName);

                                        // Files following the APK carry its version code as revision
                                        revision = versionCode;
                                    } else if (type.equalsIgnoreCase("DAT")) {
                                        file = new KnoxBnRObject
                                                .DataBuilder()
                                                .dataKey(fileId)
                                                .size(size)
                                                .filePath(path)
                                                .fileName(fileName)
                                                .type(type)
                                                .revision(revision)
                                                .hash(hash)
                                                .itemID(itemId)
                                                .timestamp(itemTimeStamp)
                                                .build();

                                        // DAT and ICON files are attached to the item's APKObject
                                        // only when an APK entry came earlier in the same
                                        // file_list; otherwise they are built and not added to the
                                        // result.
                                        if (fileBuilder != null) {
                                            fileBuilder.appDataFile(file);
                                        }
                                    } else if (type.equalsIgnoreCase("ICON")) {
                                        file = new KnoxBnRObject
                                                .DataBuilder()
                                                .dataKey(fileId)
                                                .size(size)
                                                .filePath(path)
                                                .fileName(fileName)
                                                .type(type)
                                                .revision(revision)
                                                .hash(hash)
                                                .itemID(itemId)
                                                .timestamp(itemTimeStamp)
                                                .build();

                                        if (fileBuilder != null) {
                                            fileBuilder.appIconFile(file);
                                        }
                                    } else {
                                        // Any other type is added straight to the result with no
                                        // APKObject.
                                        file = new KnoxBnRObject
                                                .DataBuilder()
                                                .dataKey(fileId)
                                                .size(size)
                                                .filePath(path)
                                                .fileName(fileName)
                                                .type(type)
                                                .revision(revision)
                                                .hash(hash)
                                                .itemID(itemId)
                                                .timestamp(itemTimeStamp)
                                                .createAPKObject(null)
                                                .build();

                                        restoredData.add(file);
                                    }
                                }
                            }

                            // The APKObject is built after all files are seen, so data and icon
                            // files listed after the APK are included.
                            if (fileBuilder != null) {
                                apkObject = fileBuilder.build();
                            }

                            // The APK object is added last for its item, after that item's
                            // standalone files.
                            if (apkBuilder != null) {
                                file = apkBuilder.createAPKObject(apkObject).build();
                                restoredData.add(file);
                            }
                        }
                    }
                } else {
                    // A non-zero rCode throws 322 before any item is parsed.
                    throw new KnoxBNRException(322);
                }
            }
        });

        KnoxLog.f(TAG, "Restore ? " + Thread.currentThread().getName() + "  " + restoredData.size() + "  " + restoredData.toString());

        return restoredData;

    }

    /**
     * Fetches one restored file into the cache, unless the device already has it. An APK is
     * skipped when the installed version of its package, in the container or else in user 0, is at
     * least the file's revision. Other files outside the file BNR types, and not DAT, are skipped
     * when a local copy has the same checksum. A skipped file is reported with its full size as
     * progress, and its restore item is deleted through DBHelper.
     */
    public static void downloadFile(String appName, String userId, final KnoxBnRObject bfo) {

        if (bfo.getMimeType().equalsIgnoreCase("APK")) {

                String packageName;
                String domainSourcePath;
                int versionCode = bfo.getRevision();

                // The file path maps to a package name, and the package maps to its source path,
                // through MetaManager's tables.
                packageName = MetaManager.getInstance(SFApplication.getAppContext()).getAAPlicationInfo().get(bfo.getFilePath());

                domainSourcePath = MetaManager.getInstance(SFApplication.getAppContext()).getApkSourcePath().get(packageName);

            // When the container map lists the package, only its value is checked, and user 0 is
            // not consulted. For example, revision 5 against a container value of 7 skips the
            // download, and revision 9 goes on to download.
            if (MetaManager.getInstance(SFApplication.getAppContext()).getContainerApkPathList().containsKey(packageName)) {

                if (versionCode <= ((int) MetaManager.getInstance(SFApplication.getAppContext()).getContainerApkPathList().get(packageName))) {
                    CacheHandler.updateProgress(bfo.getFileName(), bfo.getSize());
                    DBHelper.getInstance(SFApplication.getAppContext()).deleteRestoreItem(bfo.getFilePath(), bfo.getHash());
                    return;
                }

            } else {

                // A package absent from the container but present in user 0 at the same or a
                // higher version is skipped too.
                if (MetaManager.getInstance(SFApplication.getAppContext()).getUserZeroPackagesList().containsKey(packageName)) {

                    if (versionCode <= ((int) MetaManager.getInstance(SFApplication.getAppContext()).getUserZeroPackagesList().get(packageName))) {

                        // If apk already exists in userzero then we have to point base.apk filepath to apk.srcdir value
                        if (domainSourcePath != null && !domainSourcePath.isEmpty()) {
                            MetaManager.getInstance(SFApplication.getAppContext()).setApkPathList(domainSourcePath);
                        }
                        CacheHandler.updateProgress(bfo.getFileName(), bfo.getSize());
                        DBHelper.getInstance(SFApplication.getAppContext()).deleteRestoreItem(bfo.getFilePath(), bfo.getHash());
                        return;
                    }
                }
            }
        } else {

            // Only files outside FILEBNR_SUPPORTED_MIMETYPE and not DAT are compared with an
            // existing local copy; the rest always download.
            if (!BNRUtils.FILEBNR_SUPPORTED_MIMETYPE.contains(bfo.getMimeType())
                    && !bfo.getMimeType().equalsIgnoreCase("DAT")) {

                // The backup path is mapped to its local path through BNRUtils before the checksum
                // is made.
                String targetPath = BNRUtils.getUserLocalPath(bfo.getFilePath());

                if (new File(targetPath).exists()) {

                    String checksum = ChecksumGenerator.checksumContentsGenerator(targetPath);

                    // Prefixing with an empty string turns a null on either side into the text
                    // null, so this comparison never throws and two nulls count as a match.
                    if (("" + bfo.getHash()).equals("" + checksum)) {
                        CacheHandler.updateProgress(bfo.getFileName(), bfo.getSize());
                        DBHelper.getInstance(SFApplication.getAppContext())
                                .deleteRestoreItem(bfo.getFilePath(), bfo.getHash());
                        return;
                    }
                }
            }
        }

        // Download progress is reported per file name as the bytes received so far.
        NetworkUtil.DataTransferProgressListener progressListener = new NetworkUtil.DataTransferProgressListener() {
            @Override
            public void transferred(long total, long uploaded) {
                CacheHandler.updateProgress(bfo.getFileName(), uploaded);
            }
        };

        // Downloads at the object's revision and hands the stream to the handler, which picks a
        // destination under a cache directory and saves the file there.
        KnoxBnRAPI.downloadFile(appName, userId, bfo, bfo.getRevision(), new NetworkUtil.FileResponseHandler(progressListener) {
            @Override
            public void handle(InputStream ins) {

                KnoxLog.f(TAG,"End API Code is 709");

                String destinationPath = "";
                // baseDirectory is the root the destination must stay inside. CALENDAR, CONTACTS
                // and DAT files switch it to the internal cache path.
                String baseDirectory = BNRUtils.CLOUD_CACHE_PATH;

                KnoxLog.f(TAG, "bfo.getMimeType(): " + bfo.getMimeType() + "   bfo.getFilePath() " + BNRUtils.getPackageAbbrevation(bfo.getFilePath(), "/"));
                KnoxLog.i(TAG, "[FilePath] : " + bfo.getFilePath());
                // Types outside FILEBNR_SUPPORTED_MIMETYPE, other than APK and DAT, keep the
                // folder layout that CacheHandler gives for their path; with no layout, the file
                // goes straight into the cache.
                if (!BNRUtils.FILEBNR_SUPPORTED_MIMETYPE.contains(bfo.getMimeType())
                        && !bfo.getMimeType().equalsIgnoreCase("APK")
                        && !bfo.getMimeType().equalsIgnoreCase("DAT")) {

                    if (!CacheHandler.getDirectoryStructure(bfo.getFilePath()).isEmpty()) {
                        // The layout string is placed between the cache path and the file name
                        // with no separator added, so it carries its own separators.
                        destinationPath = BNRUtils.CLOUD_CACHE_PATH + CacheHandler.getDirectoryStructure(bfo.getFilePath()) + bfo.getFileName();
                    } else {
                        destinationPath = BNRUtils.CLOUD_CACHE_PATH + bfo.getFileName();
                    }
                } else {

                    if (bfo.getMimeType().equalsIgnoreCase("CALENDAR") || bfo.getMimeType().equalsIgnoreCase("CONTACTS")) {
                        // For events and contacts
                        baseDirectory = BNRUtils.CLOUD_CACHE_PATH_INTERNAL;
                        destinationPath = BNRUtils.CLOUD_CACHE_PATH_INTERNAL + bfo.getFileName();

                    } else if (bfo.getMimeType().equalsIgnoreCase("APK")) {

                        // An APK whose path has no package mapping leaves the destination empty.
                        if(MetaManager.getInstance(SFApplication.getAppContext()).getAAPlicationInfo().containsKey(bfo.getFilePath())) {
                            String packageName = MetaManager.getInstance(SFApplication.getAppContext()).getAAPlicationInfo().get(bfo.getFilePath());
                            destinationPath = BNRUtils.CLOUD_CACHE_PATH + packageName + ".apk";
                        }
                    } else if (bfo.getMimeType().equals("DAT")) { 
                        baseDirectory = BNRUtils.CLOUD_CACHE_PATH_INTERNAL;
                        destinationPath = BNRUtils.CLOUD_CACHE_PATH_INTERNAL + bfo.getFileName();
                    } else {

                        // For Samsung Note
                        if (bfo.getMimeType().equalsIgnoreCase("SAMSUNGNOTE") && !bfo.getFileName().contains("dummy")) {
                            destinationPath = BNRUtils.CLOUD_CACHE_PATH + bfo.getFileName();
                        } else if (bfo.getMimeType().equals("APK_LAYOUT")) {
                            // APK_LAYOUT files take their name from the backup data in the path,
                            // through BNRUtils.
                            destinationPath = BNRUtils.CLOUD_CACHE_PATH + BNRUtils.getFileNameFromBackupData(bfo.getFilePath());
                        } else {
                            destinationPath = BNRUtils.CLOUD_CACHE_PATH + bfo.getFileName();
                        }
                    }
                }
                // The check runs on canonical paths, so a name whose .. parts or symlinks lead out
                // of baseDirectory is not saved. An empty destination skips the check and is
                // passed on as is.
                if (!destinationPath.isEmpty() && !isInsideDirectory(baseDirectory, destinationPath)) {
                    KnoxLog.f(TAG, "Destination outside cache directory, skipped : " + bfo.getFileName());
                    return;
                }
                // The stream is written only here; each earlier return leaves it unread.
                FileUtils.saveFile(destinationPath, ins, getProgressListener());

            }
        });
    }

    /**
     * Tests containment on canonical paths. The separator is appended before the prefix test, so a
     * sibling such as /cache2/a is not taken to be inside /cache, while the base itself counts as
     * inside. If either path cannot be resolved, the IOException makes the answer false, and the
     * save is skipped.
     */
    private static boolean isInsideDirectory(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Deletes the given devices' backups with one delete call per content id a device holds, and
     * returns the device ids that had at least one successful delete. If a device's knox name
     * contains secure in any case, the cid argument and MetaManager's app content id are used;
     * otherwise the fixed Knox content ids are used. Each failed call sends response 213 through
     * BNRManager, and the loop goes on with the next call.
     */
    public static List<String> delete(Context context, String knoxName, String cid, List<BackupDetails> devices) {
        final List<String> keys = new ArrayList<>();
        final BNRManager bnrManager = BNRManager.getInstance(context);

        for (int i = 0 ; i < devices.size(); i++) {
            final BackupDetails device = devices.get(i);

            // Matching is case-insensitive, so Secure Folder and SECURE both match.
            if(device.getKnoxName().toLowerCase().contains("Secure".toLowerCase())) {

                if (device.getCidInfo().contains(cid)) {
                    KnoxBnRAPI.commonDelete(knoxName, cid , device, new KnoxBnrResponseHandler() {
                        @Override
                        public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {

                            KnoxLog.f(TAG,"End API Code is 710");

                            KnoxLog.f(TAG,"[Delete For SecureFolder ] ? Common");

                            if (rCode == 0) {
                                keys.add(device.deviceID());
                            } else {
                                bnrManager.sendResponse(213,null);
                            }
                        }
                    });
                }

                if (device.getCidInfo().contains(MetaManager.getInstance(context).getAPPCID())) {
                    KnoxBnRAPI.commonDelete(knoxName, MetaManager.getInstance(context).getAPPCID() , device, new KnoxBnrResponseHandler() {
                        @Override
                        public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {

                            KnoxLog.f(TAG,"End API Code is 710");

                            KnoxLog.f(TAG,"[Delete For SecureFolder ] ? Apps");

                            if (rCode == 0) {
                                // The app call adds the device id only when the common call has
                                // not, so a device cleared for both content ids is listed once.
                                if (!keys.contains(device.deviceID())) {
                                    keys.add(device.deviceID());
                                }
                            } else {
                                bnrManager.sendResponse(213,null);
                            }
                        }
                    });
                }
            } else {
                // This branch uses the fixed Knox content ids and ignores the cid argument.
                if (device.getCidInfo().contains("KNOX_CID_PLACEHOLDER")) { //Non SecureFolder
                    KnoxBnRAPI.commonDelete(knoxName, "KNOX_CID_PLACEHOLDER" , device, new KnoxBnrResponseHandler() {
                        @Override
                        public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {
                            KnoxLog.f(TAG,"End API Code is 710");

                            KnoxLog.f(TAG,"[Delete For Knox] ? Common");

                            if (rCode == 0) {
                                keys.add(device.deviceID());
                            } else {
                                bnrManager.sendResponse(213,null);
                            }
                        }
                    });
                }

                if (device.getCidInfo().contains("KNOX_APP_CID_PLACEHOLDER")) { //Non SecureFolder
                    KnoxBnRAPI.commonDelete(knoxName, "KNOX_APP_CID_PLACEHOLDER" , device, new KnoxBnrResponseHandler() {
                        @Override
                        public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {
                            KnoxLog.f(TAG,"End API Code is 710");

                            KnoxLog.f(TAG,"[Delete For Knox] ? Apps");

                            if (rCode == 0) {
                                if (!keys.contains(device.deviceID())) {
                                    keys.add(device.deviceID());
                                }
                            } else {
                                bnrManager.sendResponse(213,null);
                            }
                        }
                    });
                }
            }

        }

        return keys;
    }

    /**
     * Registers the given objects as backup items for the content id and returns the keys the
     * server accepted, each with its timestamp. Rows without key are ignored, rows without rcode
     * are accepted, and rows with an rcode are accepted only when it is 109312. A repeated key
     * keeps the last row's timestamp, and any non-zero rCode throws 322.
     */
    public static Map<String,Long> setItems(final String knoxName, final String cid, List<KnoxBnRObject> bfos) {
        final Map<String, Long> bkUploadCheckSuccessMap = new HashMap<>();

        KnoxBnRAPI.commonSetItems(knoxName, cid, bfos, new KnoxBnrResponseHandler() {
            @Override
            public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {
                KnoxLog.f(TAG,"End API Code is 712");
                KnoxLog.f(TAG,"rCode "+ rCode);

                if (rCode == 0) {
                    JSONArray jsonArray;
                    long timestamp;
                    String key;

                    if (rspns.has("response")) {
                        jsonArray = rspns.getJSONArray("response");

                        KnoxLog.f(TAG,"RESULT_SUCCESS for 712 Data Size :" + jsonArray.length());

                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject row = jsonArray.getJSONObject(index);
                            if (row.has("key")) {
                                if (row.has("rcode")) {
                                    if (row.getInt("rcode") == 109312) {
                                        key = row.getString("key");
                                        timestamp = row.getLong("timestamp");
                                        bkUploadCheckSuccessMap.put(key, timestamp);
                                    }
                                } else {
                                    key = row.getString("key");
                                    timestamp = row.getLong("timestamp");
                                    bkUploadCheckSuccessMap.put(key, timestamp);
                                }
                            }
                        }
                    }
                } else {
                    throw new KnoxBNRException(322);
                }
            }
        });

        return bkUploadCheckSuccessMap;
    }

    /**
     * Uses the same parsing as setItems, but sends the request through commonSetItemsAPP.
     */
    public static Map<String,Long> setItemsAPP(final String knoxName, final String cid, List<KnoxBnRObject> bfos) {
        final Map<String, Long> bkUploadCheckSuccessMap = new HashMap<>();

        KnoxBnRAPI.commonSetItemsAPP(knoxName, cid, bfos, new KnoxBnrResponseHandler() {
            @Override
            public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {
                KnoxLog.f(TAG,"End API Code is 712");
                KnoxLog.f(TAG,"rCode "+ rCode);

                if (rCode == 0) {
                    JSONArray jsonArray;
                    long timestamp;
                    String key;

                    if (rspns.has("response")) {
                        jsonArray = rspns.getJSONArray("response");

                        KnoxLog.f(TAG,"RESULT_SUCCESS for 712 Data Size :" + jsonArray.length());

                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject row = jsonArray.getJSONObject(index);
                            if (row.has("key")) {
                                if (row.has("rcode")) {
                                    if (row.getInt("rcode") == 109312) {
                                        key = row.getString("key");
                                        timestamp = row.getLong("timestamp");
                                        bkUploadCheckSuccessMap.put(key, timestamp);
                                    }
                                } else {
                                    key = row.getString("key");
                                    timestamp = row.getLong("timestamp");
                                    bkUploadCheckSuccessMap.put(key, timestamp);
                                }
                            }
                        }
                    }
                } else {
                    throw new KnoxBNRException(322);
                }
            }
        });

        return bkUploadCheckSuccessMap;
    }

    /**
     * Closes a backup for the content id with the key-to-timestamp map and a device alias. The
     * alias is the global device name, or Build.MODEL when that is null or empty, passed through
     * CommonUtil.capitalize.
     */
    public static void commit(final String knoxName,final String cid, Map<String,Long> jsonArray) {

        String deviceName = Settings.Global.getString(SFApplication.getAppContext().getContentResolver(), Settings.Global.DEVICE_NAME);

        if (deviceName == null || deviceName.isEmpty()) {
            deviceName = Build.MODEL;
        }

        String alias = CommonUtil.capitalize(deviceName);

        KnoxBnRAPI.commonCommit(knoxName, cid, alias, jsonArray, new KnoxBnrResponseHandler() {
            @Override
            public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {
                KnoxLog.f(TAG,"End API Code is 711");
                KnoxLog.f(TAG,"rCode "+ rCode);

                if (rCode == 0) {
                    // On success with backup_time, the saved last backup time is this device's
                    // current clock, not the server's value.
                    if (rspns.has("backup_time")) {
                        UploadHandler.updateBackupTimeStamp();
                        BNRUtils.setLastBackupTime(SFApplication.getAppContext(), System.currentTimeMillis());
                    }
                } else {
                    throw new KnoxBNRException(322);
                }
            }
        });
    }

    /**
     * Collects quota figures from two calls into one QuotaDetails. The first call sets available
     * and total size, and the second adds one UsageInfo per device and content id. Missing
     * sections leave the object's own defaults.
     */
    public static QuotaDetails usedQuotaBytes(final String knoxName) {
        final QuotaDetails quotaDetails = new QuotaDetails();

        KnoxBnRAPI.commonQuota(knoxName, new KnoxBnrResponseHandler() {
            @Override public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {
                KnoxLog.f(TAG,"End API Code is 715");
                KnoxLog.f(TAG,"rCode "+ rCode);

                if (rCode == 0) {
                    JSONObject row;

                    if (rspns.has("quota_info")) {
                        row = rspns.getJSONObject("quota_info");
                        quotaDetails.setQuotaAvailable(row.getLong("size"));
                    }

                    if (rspns.has("total_info")) {
                        row = rspns.getJSONObject("total_info");
                        quotaDetails.setTotalQuotaUsage(row.getLong("size"));
                    }
                }
            }
        });

        // Usage per device and content id
        KnoxBnRAPI.commonQuotaDeviceUsage(knoxName, new KnoxBnrResponseHandler() {
            @Override public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {
                KnoxLog.f(TAG,"End API Code is 717");
                KnoxLog.f(TAG,"rCode "+ rCode);

                // This handler parses response whatever rCode is, and adds nothing when the key is
                // absent.
                if (rspns.has("response")) {
                    JSONArray jsonArray = rspns.getJSONArray("response");

                    KnoxLog.i(TAG, " Device list count after commonQuotaDeviceUsage : " + jsonArray.length());

                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject row = jsonArray.getJSONObject(index);
                        String deviceId = row.getString("device_id");
                        JSONArray jsonUsageArray = row.getJSONArray("contents_list");

                        for (int i = 0; i < jsonUsageArray.length(); i++) {
                            JSONObject usageObject = jsonUsageArray.getJSONObject(i);

                            // Each usage entry needs cid, count and usage, and each row needs
                            // device_id, or the getters throw JSONException.
                            QuotaDetails.UsageInfo usageInfo = new QuotaDetails.UsageInfo(usageObject.getString("cid"),
                                    deviceId,
                                    usageObject.getInt("count"),
                                    usageObject.getLong("usage"));

                            quotaDetails.addUsage(usageInfo);
                        }
                    }
                }
            }
        });

        return quotaDetails;
    }

    /**
     * Fetches app policy lists and returns a map whose black_list and white_list keys are always
     * present, each mapping pkg_nm to pkg_cd. A failed call or a missing app node leaves both
     * inner maps empty. Missing fields become empty strings, and a repeated package keeps its last
     * code.
     */
    public static HashMap<String, HashMap<String,String>> getPolicyList(String knoxName) {

        final HashMap<String,String> appBlackList = new HashMap<>();
        final HashMap<String,String> appWhiteList = new HashMap<>();
        final HashMap<String,HashMap<String,String>> policyList = new HashMap<>();

        // The request uses MetaManager's app content id, so only app policies are read.
        KnoxBnRAPI.getPolicyList(knoxName , MetaManager.getInstance(SFApplication.getAppContext()).getAPPCID(),new KnoxBnrResponseHandler() {
            @Override public void handleSCloudResponse(int rCode, JSONObject rspns) throws JSONException {
                KnoxLog.f(TAG,"End API Code is 716");

                if (rCode == 0) {
                    if (rspns.has("app")) {
                        JSONObject appNode = rspns.getJSONObject("app");

                        if (appNode.has("black_list")) {
                            JSONArray jsonArray = appNode.getJSONArray("black_list");
                            for(int index = 0; index < jsonArray.length(); index++) {
                                JSONObject row = jsonArray.getJSONObject(index);
                                appBlackList.put(row.optString("pkg_nm"),row.optString("pkg_cd"));
                            }
                        } else {
                            KnoxLog.f(TAG,"No BlackList TAG");
                        }

                        if (appNode.has("white_list")) {
                            JSONArray jsonArray = appNode.getJSONArray("white_list");
                            for(int index = 0; index < jsonArray.length(); index++) {
                                JSONObject row = jsonArray.getJSONObject(index);
                                appWhiteList.put(row.optString("pkg_nm"),row.optString("pkg_cd"));
                            }
                        } else {
                            KnoxLog.f(TAG,"No WhiteList TAG");
                        }
                    }
                }
            }
        });

        // The inner maps are put after the call returns and hold whatever the handler added.
        policyList.put("black_list", appBlackList);
        policyList.put("white_list", appWhiteList);

        return policyList;
    }
}
