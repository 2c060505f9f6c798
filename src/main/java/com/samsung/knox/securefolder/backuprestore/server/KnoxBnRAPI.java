/*
 * Builds and sends the HTTP calls a backup-and-restore client makes to a server whose base URL
 * comes from AuthManager. Each public static method follows the same path: it creates an
 * AuthManager, checks for a base URL, appends an endpoint path and query parameters including a
 * ctid, and builds a JSON or streamed payload if the call needs one. It then adds the auth headers
 * and hands everything to HttpRequestBuilder.execute. Results come back through the supplied
 * response handler, not through return values. The class keeps no state of its own beyond TAG;
 * commonRestore and getPolicyList can call init to prepare auth information when no base URL is
 * present yet.
 */
package com.samsung.knox.securefolder.backuprestore.server;

import android.os.Build;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.auth.RelayTask;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.auth.data.AuthManager;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.ChecksumGenerator;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.common.UriTool;
import com.samsung.knox.securefolder.backuprestore.framework.KnoxBNRHttpRequestConfig;
import com.samsung.knox.securefolder.backuprestore.framework.KnoxBnrResponseHandler;
import com.samsung.knox.securefolder.backuprestore.framework.network.HttpRequestBuilder;
import com.samsung.knox.securefolder.backuprestore.framework.network.NetworkUtil;
import com.samsung.knox.securefolder.backuprestore.server.data.BackupDetails;
import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers never create an instance; shared data is read fresh from
 * AuthManager, SFApplication and BNRManager on each call.
 */
public class KnoxBnRAPI {

    private static final String TAG = KnoxBnRAPI.class.getSimpleName();

    /**
     * Posts one JSON entry per target under "file_list" to the binaries tokens endpoint, and the
     * handler receives the server's reply. An empty collection sends {"file_list":[]}.
     */
    public static void uploadCheck(String deviceID, String cid, Collection<KnoxBnRObject> targets,
            KnoxBnrResponseHandler responseHandler) {
        KnoxLog.f(TAG, "UploadCheck " + deviceID);
        AuthManager auth = AuthManager.create();
        // Without a base URL no request can be built, so the method throws KnoxBNRException(305)
        // before any network work; most public methods here repeat this guard.
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL.");
            throw new KnoxBNRException(305);
        }
        String baseUrl = auth.getBaseUrl();
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        urlBuilder.append("/backup/v2.1/binaries/tokens?");
        // The first query parameter after '?' is passed true and later ones false, the same
        // pattern used across these URL builders.
        UriTool.addUrlParameter(urlBuilder, "ctid", deviceID, true);

        JSONObject payload = new JSONObject();
        JSONArray jTargets = new JSONArray();
        try {
            for (KnoxBnRObject target : targets) {
                JSONObject jTarget = new JSONObject();
                // Size is read from the file on disk with File.length(), which returns 0 for a
                // missing file, unlike commonSetItems, which sends target.getSize().
                jTarget.put("size", new File(target.getFilePath()).length());
                jTarget.put("hash", target.getHash());
                // The checksum is derived from the item hash and the current access token; if
                // makeChecksum throws, the error is logged and this entry is sent without a
                // "checksum" key instead of aborting the whole list.
                try {
                    jTarget.put("checksum", KnoxBnRObject.makeChecksum(target.getHash(), auth
                            .getAccessToken()));
                } catch (Throwable ex) {
                    KnoxLog.e(TAG, "makeChecksum err " + target, ex);
                }
                jTarget.put("Content-Type", target.getMimeType());
                jTargets.put(jTarget);
            }
            // If a JSON put fails partway, the catch below logs it and the request still goes out
            // with whatever entries were already added.
            payload.put("file_list", jTargets);
        } catch (Exception ex) {
            KnoxLog.e(TAG, "uploadCheck json err", ex);
        }

        KnoxLog.f(TAG, "API Code is 706");
        KnoxLog.i(TAG, "URL  " + urlBuilder.toString());
        KnoxLog.i(TAG, "Payload  " + payload.toString());

        // Content-Length counts UTF-8 bytes rather than characters, so a payload holding a
        // two-byte character such as é gives a length one higher than the string's length().
        HttpRequestBuilder
                .create(cid, urlBuilder.toString(), KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG)
                .setMethod("POST").setPayload("application/json", payload.toString())
                .addHeader("x-sc-appid", "YOUR_APP_ID")
                .addHeader("x-sc-access-token", auth.getAccessToken())
                .addHeader("x-sc-uid", auth.getUid())
                .addHeader(CommonUtil.getDeviceIdParamName(), CommonUtil.getDeviceID(SFApplication.getAppContext()))
                .addHeader("x-sc-cid", cid)
                .addHeader("Content-Type", "application/json")
                .addHeader("Content-Length", "" + payload.toString().getBytes(StandardCharsets.UTF_8).length).execute(
                responseHandler, deviceID);
    }

    /**
     * Streams the file to uploadURL with PUT, resuming after the byte range the server reported in
     * contentRange when one is given. Any failure while opening, parsing or sending is wrapped in
     * KnoxBNRException(312).
     */
    public static void uploadFile(String deviceID, String cid, KnoxBnRObject target,
            String uploadURL, String uploadToken, String contentRange,
            NetworkUtil.DataTransferProgressListener listener, KnoxBnrResponseHandler responseHandler) {

        int rangeStart = 0;
        KnoxLog.i(TAG, "uploadFile- " + deviceID + ", hash : " + target.getHash()
                + ", file : " + target.getFilePath() + ", uploadToken:" + uploadToken);

        // A null token ends the method before the file is opened; no request is made and the
        // response handler is not called.
        if (uploadToken == null) {
            return;
        }

        KnoxLog.f(TAG, "API Code is 708");
        KnoxLog.i(TAG, "URL  " + uploadURL);

        File inputFile = new File(target.getFilePath());
        // Try-with-resources closes the stream when the block exits, which is after execute has
        // returned.
        try (InputStream input = new FileInputStream(inputFile)) {
            // Example: "bytes 0-1023/4096" splits on '-' into "bytes 0" and "1023/4096", the text
            // before '/' is "1023", and rangeStart becomes 1024. A value with no '-' or no '/'
            // throws here and surfaces as 312.
            if (contentRange != null && !contentRange.isEmpty()) {
                String valArr[] = contentRange.split("-");
                String valArr2[] = valArr[1].substring(0, valArr[1].indexOf("/")).split("-");
                rangeStart = Integer.parseInt(valArr2[0]) + 1;
                KnoxLog.i(TAG, "parse content_range - val : " + contentRange + ", startVal : "
                        + rangeStart);
                // Skipping moves the stream past the bytes already stored, so the body starts at
                // the same offset the Range header announces.
                if (rangeStart > 0) {
                    input.skip(rangeStart);
                }
            }

            // The Range header and the skipped stream must agree: with rangeStart 1024 the header
            // is "bytes=1024-" and the first byte sent is byte 1024 of the file. With no
            // contentRange both stay at 0 and the whole file is sent.
            HttpRequestBuilder
                    .create(cid, uploadURL, KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG)
                    .setMethod("PUT").addHeader("Range", "bytes=" + rangeStart + "-")
                    .addHeader("Content-Type", target.getMimeType())
                    .setPayload("application/octet-stream", input, listener)
                    .execute(responseHandler, deviceID);
        } catch (Exception ex) {
            throw new KnoxBNRException(312, ex);
        }
    }

    /**
     * Fetches one stored binary with GET, identified by item key, hash and source device, and
     * passes the response to a file handler. The revision argument is only logged.
     */
    public static void downloadFile(String deviceID, String cid, KnoxBnRObject target, int revision,
            NetworkUtil.FileResponseHandler responseHandler) {
        KnoxLog.i(TAG, "downloadFile!!!!!!!!!! - " + deviceID + ", bnrHash : "
                + target.getHash() + ", revision : " + revision);
        AuthManager auth = AuthManager.create();
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL.");
            throw new KnoxBNRException(305);
        }
        String baseUrl = auth.getBaseUrl();
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        // The item key in the path is derived from the item ID by ChecksumGenerator, not the raw
        // ID.
        String item_key = ChecksumGenerator.generateItemKey(target.getItemID());
        // Relies on BNRManager already holding a restore device; its deviceID is sent as tdid,
        // while deviceID from the caller goes out as ctid.
        String tdid = BNRManager.getInstance(SFApplication.getAppContext()).getRestoreDevice().deviceID();
        urlBuilder.append("/backup/v2.1/items/" + item_key + "/binary?");
        UriTool.addUrlParameter(urlBuilder, "hash", target.getHash(), false);
        UriTool.addUrlParameter(urlBuilder, "tdid", tdid, false);
        UriTool.addUrlParameter(urlBuilder, "ctid", deviceID, false);

        KnoxLog.f(TAG, "API Code is 709");
        KnoxLog.i(TAG, "URL  " + urlBuilder.toString());

        HttpRequestBuilder
                .create(cid, urlBuilder.toString(), KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG)
                .setMethod("GET").addHeader("x-sc-appid", "YOUR_APP_ID")
                .addHeader("x-sc-access-token", auth.getAccessToken())
                .addHeader("x-sc-uid", auth.getUid())
                .addHeader(CommonUtil.getDeviceIdParamName(), CommonUtil.getDeviceID(SFApplication.getAppContext()))
                .addHeader("x-sc-cid", cid)
                .execute(responseHandler, deviceID);
    }

    /**
     * Lists backup devices with a GET on the devices endpoint; ctid is used both as a query
     * parameter and as the tag passed to execute.
     */
    public static void commonList(String ctid, String cid, KnoxBnrResponseHandler responseHandler) {
        KnoxLog.i(TAG, "list!!!!!!!!!! - " + ctid);
        AuthManager auth = AuthManager.create();
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL.");
            throw new KnoxBNRException(305);
        }
        String baseUrl = auth.getBaseUrl();
        StringBuilder gentDeviceIDListUrl = new StringBuilder(baseUrl);
        gentDeviceIDListUrl.append("/backup/v2.1/devices?");
        UriTool.addUrlParameter(gentDeviceIDListUrl, "ctid", ctid, true);

        KnoxLog.f(TAG, "API Code is 714");
        KnoxLog.i(TAG, "URL " + gentDeviceIDListUrl.toString());

        HttpRequestBuilder.create(cid, gentDeviceIDListUrl.toString(),
                KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG).setMethod("GET")
                .addHeader("x-sc-appid", "YOUR_APP_ID")
                .addHeader("x-sc-access-token", auth.getAccessToken())
                .addHeader("x-sc-uid", auth.getUid())
                .addHeader(CommonUtil.getDeviceIdParamName(), CommonUtil.getDeviceID(SFApplication.getAppContext()))
                .addHeader("x-sc-cid", cid).execute(responseHandler, ctid);
    }

    /**
     * Deletes the server-side backup of the device named by target.deviceID(), sending that ID in
     * the path and ctid as the query.
     */
    public static void commonDelete(String ctid, String cid, BackupDetails target,
            KnoxBnrResponseHandler responseHandler) {
        KnoxLog.i(TAG, "delete- " + ctid);
        AuthManager auth = AuthManager.create();
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL.");
            throw new KnoxBNRException(305);
        }
        String baseUrl = auth.getBaseUrl();
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        UriTool.getValidValue(cid);

        urlBuilder.append("/backup/v2.1/devices/" + target.deviceID() + "?");
        UriTool.addUrlParameter(urlBuilder, "ctid", ctid, true);

        KnoxLog.f(TAG, "API Code is 710");
        KnoxLog.i(TAG, "URL  " + urlBuilder.toString());

        HttpRequestBuilder
                .create(cid, urlBuilder.toString(), KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG)
                .setMethod("DELETE").addHeader("Content-Type", "application/json")
                .addHeader("x-sc-appid", "YOUR_APP_ID")
                .addHeader("x-sc-access-token", auth.getAccessToken())
                .addHeader("x-sc-uid", auth.getUid())
                .addHeader(CommonUtil.getDeviceIdParamName(), CommonUtil.getDeviceID(SFApplication.getAppContext()))
                .addHeader("x-sc-cid", cid).execute(responseHandler, ctid);
    }

    /**
     * Commits the uploaded items by posting device metadata: device type, model, alias and a name
     * under a key chosen from the cid. categoryMap is only used for its size in the log line.
     */
    public static void commonCommit(String deviceID, String cid, String alias,
            Map<String, Long> categoryMap, KnoxBnrResponseHandler responseHandler) {
        KnoxLog.f(TAG, "commit - " + deviceID + ",category Size " + categoryMap.size());
        AuthManager auth = AuthManager.create();
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL.");
            throw new KnoxBNRException(305);
        }
        String baseUrl = auth.getBaseUrl();
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        // bnrType is the cid run through getValidValue and decides which metadata key holds the
        // name below.
        String bnrType = UriTool.getValidValue(cid);

        urlBuilder.append("/backup/v2.1/items/commit/?");
        UriTool.addUrlParameter(urlBuilder, "ctid", deviceID, true);

        // "01" is sent for voice-capable devices and "03" otherwise.
        String device = "01";
        if (!CommonUtil.isVoiceCapable(SFApplication.getAppContext())) {
            device = "03";
        }

        JSONObject metaInfo = new JSONObject();

        try {
            metaInfo.put("device_type", device);
            metaInfo.put("model", Build.MODEL);
            metaInfo.put("alias", alias);

            JSONObject metadata = new JSONObject();
            // The match ignores case, so a bnrType of "SecureFolder" or "secure" stores the name
            // as secure_folder_name; any other value stores it as knox_name.
            if (bnrType.toLowerCase().contains("Secure".toLowerCase())) {
                metadata.put("secure_folder_name", BNRUtils.getKnoxName());
            } else {
                metadata.put("knox_name", BNRUtils.getKnoxName());
            }
            metaInfo.put("backup_data", metadata);

        } catch (Exception ex) {
            ex.printStackTrace();
            KnoxLog.e(TAG, "metaSet json err", ex);
        }

        KnoxLog.f(TAG, "API Code is 711");
        KnoxLog.i(TAG, "URL  " + urlBuilder.toString());
        KnoxLog.i(TAG, "payload   " + metaInfo.toString());

        // Content-Length is computed from the same metaInfo string that becomes the payload, in
        // UTF-8 bytes, so the two stay equal.
        HttpRequestBuilder
                .create(cid, urlBuilder.toString(), KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG)
                .setMethod("POST").addHeader("Content-Type", "application/json")
                .addHeader("Content-Length", "" + metaInfo.toString().getBytes(StandardCharsets.UTF_8).length)
                .addHeader("x-sc-appid", "YOUR_APP_ID")
                .addHeader("x-sc-access-token", auth.getAccessToken())
                .addHeader("x-sc-uid", auth.getUid())
                .addHeader(CommonUtil.getDeviceIdParamName(), CommonUtil.getDeviceID(SFApplication.getAppContext()))
                .addHeader("x-sc-cid", cid).setPayload("application/json",metaInfo.toString())
                .execute(responseHandler, deviceID);
    }

    /**
     * Posts a multi-set request describing each item: key, timestamp, date taken and a one-entry
     * file_list with path, size, hash and type. An empty list posts "[]".
     */
    public static void commonSetItems(String deviceID, String cid, List<KnoxBnRObject> list,
            KnoxBnrResponseHandler responseHandler) {
        KnoxLog.f(TAG,
                "set!!!!!!!!!! - " + deviceID + ", categoryMap Size: " + list.size());
        AuthManager auth = AuthManager.create();
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL.");
            throw new KnoxBNRException(305);
        }
        String baseUrl = auth.getBaseUrl();
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        urlBuilder.append("/backup/v2.1/items/multi-set?");
        UriTool.addUrlParameter(urlBuilder, "ctid", deviceID, true);

        JSONArray list_contents = new JSONArray();

        try {
            // Each target becomes one array element, in list order; a JSON failure stops the loop
            // and the items added so far are still sent.
            for (KnoxBnRObject target : list) {
                JSONObject metaInfo = new JSONObject(); // item_key(String), time stamp(String)
                JSONArray fileList = new JSONArray(); // array list

                metaInfo.put("key", target.getItemID());
                metaInfo.put("timestamp", target.getTimestamp());

                JSONObject item_data = new JSONObject();
                item_data.put("datetaken", target.getDateTaken());

                metaInfo.put("item_data", item_data);

                JSONObject payload = new JSONObject();
                payload.put("path", target.getFilePath());
                // Size here comes from the object, not from the file on disk as in uploadCheck.
                payload.put("size", target.getSize());
                payload.put("hash", target.getHash());
                payload.put("type", target.getMimeType());
                fileList.put(payload);

                // Add metadata to metaInfo.
                metaInfo.put("file_list", fileList);
                list_contents.put(metaInfo);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            // The request below is still executed after this error, with whatever items were built
            // before it.
            KnoxLog.e(TAG, "Common SET item json err", ex);
        }

        KnoxLog.f(TAG, "API Code is 712");
        KnoxLog.i(TAG, "URL  " + urlBuilder.toString());
        KnoxLog.i(TAG, "payload for(set item) 712  " + list_contents.toString());

        HttpRequestBuilder
                .create(cid, urlBuilder.toString(), KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG)
                .setMethod("POST").addHeader("Content-Type", "application/json")
                .addHeader("x-sc-appid", "YOUR_APP_ID")
                .addHeader("x-sc-access-token", auth.getAccessToken())
                .addHeader("x-sc-uid", auth.getUid())
                .addHeader(CommonUtil.getDeviceIdParamName(), CommonUtil.getDeviceID(SFApplication.getAppContext()))
                .addHeader("x-sc-cid", cid)
                .setPayload("application/json", list_contents.toString())
                .execute(responseHandler, deviceID);
    }

    /**
     * Same multi-set endpoint as commonSetItems, but for app items: item_data carries package and
     * signing details from each target's APKObject. Each file_list holds one to three files,
     * depending on what the APK object has.
     */
    public static void commonSetItemsAPP(String deviceID, String cid, List<KnoxBnRObject> list,
            KnoxBnrResponseHandler responseHandler) {
        KnoxLog.f(TAG,
                "set!!!!!!!!!! - " + deviceID + ", categoryMap Size: " + list.size());
        AuthManager auth = AuthManager.create();
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL.");
            throw new KnoxBNRException(305);
        }
        String baseUrl = auth.getBaseUrl();
        StringBuilder urlBuilder = new StringBuilder(baseUrl);
        urlBuilder.append("/backup/v2.1/items/multi-set?");
        UriTool.addUrlParameter(urlBuilder, "ctid", deviceID, true);

        JSONArray list_contents = new JSONArray();

        try {
            for (KnoxBnRObject target : list) {
                // Every target must carry an APKObject; its getters supply all of item_data.
                APKObject apk = target.getAPKObject();

                JSONObject metaInfo = new JSONObject(); // item_key(String), time stamp(String)
                JSONArray fileList = new JSONArray(); // array list

                metaInfo.put("key", target.getItemID());
                metaInfo.put("timestamp", target.getTimestamp());

                JSONObject item_data = new JSONObject();
                // app_key and package_name are both set to the package name.
                item_data.put("app_key", apk.getPackageName());
                item_data.put("package_name", apk.getPackageName());
                item_data.put("version_code", apk.getVersionCode());
                item_data.put("app_name", apk.getAppName());
                item_data.put("signature", apk.getSignature());
                // is_widget is always sent as false.
                item_data.put("is_widget", false);

                metaInfo.put("item_data", item_data);

                // apk
                JSONObject payload = new JSONObject();
                payload.put("path", target.getFilePath());
                payload.put("size", target.getSize());
                payload.put("hash", target.getHash());
                payload.put("type", target.getMimeType());
                fileList.put(payload);

                //appdata
                KnoxBnRObject dataFile = target.getAPKObject().getAppDataFile();
                // The APK file itself is always the first file_list entry; app data is added
                // second only when getAppDataFile returns non-null.
                if (dataFile != null) {
                    payload = new JSONObject();
                    payload.put("path", dataFile.getFilePath());
                    payload.put("size", dataFile.getSize());
                    payload.put("hash", dataFile.getHash());
                    payload.put("type", dataFile.getMimeType());
                    fileList.put(payload);
                }

                // resource
                KnoxBnRObject iconFile = target.getAPKObject().getAppIconFile();
                // The icon file is appended last when present, so a target with both extras gives
                // [apk, data, icon] and one with neither gives [apk].
                if (iconFile != null) {
                    payload = new JSONObject();
                    payload.put("path", iconFile.getFilePath());
                    payload.put("size", iconFile.getSize());
                    payload.put("hash", iconFile.getHash());
                    payload.put("type", iconFile.getMimeType());
                    fileList.put(payload);
                }

                // Add metadata to metaInfo.
                metaInfo.put("file_list", fileList);
                list_contents.put(metaInfo);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            KnoxLog.e(TAG, "Common SET item json err", ex);
        }

        KnoxLog.f(TAG, "API Code is 712");
        KnoxLog.i(TAG, "URL  " + urlBuilder.toString());
        KnoxLog.i(TAG, "payload for(set item app) 712  " + list_contents.toString());

        // Unlike commonSetItems, this call also sends a Content-Length computed in UTF-8 bytes
        // from the same payload string.
        HttpRequestBuilder
                .create(cid, urlBuilder.toString(), KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG)
                .setMethod("POST").addHeader("Content-Type", "application/json")
                .addHeader("x-sc-appid", "YOUR_APP_ID")
                .addHeader("x-sc-access-token", auth.getAccessToken())
                .addHeader("x-sc-uid", auth.getUid())
                .addHeader(CommonUtil.getDeviceIdParamName(), CommonUtil.getDeviceID(SFApplication.getAppContext()))
                .addHeader("x-sc-cid", cid)
                .addHeader("Content-Length", "" + list_contents.toString().getBytes(StandardCharsets.UTF_8).length)
                .setPayload("application/json", list_contents.toString())
                .execute(responseHandler, deviceID);
    }

    /**
     * Requests restore information for the cid's backup type with GET on the v1 restore endpoint.
     * Auth parameters travel in the query string, and only the app ID and content type go in
     * headers.
     */
    public static void commonRestore(String ctid, String cid, boolean includeItem,
            String restore_device_id, KnoxBnrResponseHandler responseHandler) {

        KnoxLog.i(TAG, "restore!!!!!!!!!! - " + ctid);
        AuthManager auth = AuthManager.create();
        // When no base URL is present yet, init fetches auth information first; init throws 305 if
        // that fails.
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL, get auth information");
            KnoxBnRAPI.init();
        }
        // The base URL is checked again after init, and a second miss throws 305.
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL");
            throw new KnoxBNRException(305);
        }
        String baseUrl = auth.getBaseUrl();
        StringBuilder commonRestoreUrl = new StringBuilder(baseUrl);
        commonRestoreUrl.append("/backup/v1/restore/");
        commonRestoreUrl.append(UriTool.getValidValue(cid));
        commonRestoreUrl.append("?");
        // getPutApiParamsWithCid supplies the auth query parameters that other calls send as
        // x-sc-* headers.
        commonRestoreUrl.append(auth.getPutApiParamsWithCid(cid));
        UriTool.addUrlParameter(commonRestoreUrl, "device_id",
                CommonUtil.getDeviceID(SFApplication.getAppContext()), false);
        UriTool.addUrlParameter(commonRestoreUrl, "ctid", ctid, false);
        UriTool.addUrlParameter(commonRestoreUrl, "include_items", includeItem);
        UriTool.addUrlParameter(commonRestoreUrl, "restore_device_id", restore_device_id, false);
        UriTool.addUrlParameter(commonRestoreUrl, "ctid", ctid, false);

        KnoxLog.f(TAG, "API Code is 713");
        KnoxLog.i(TAG, "URL  " + commonRestoreUrl.toString());

        // No access-token, uid or cid headers are added; the server gets those through the query
        // parameters built above.
        HttpRequestBuilder
                .create(cid, commonRestoreUrl.toString(),
                        KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG).setMethod("GET")
                .addHeader("x-sc-appid", "YOUR_APP_ID")
                .addHeader("Content-Type", "application/json").execute(responseHandler, ctid);
    }

    /**
     * Posts to the policy service to ask for the "black list" and "white list" services for this
     * country, model and SDK level, running init first if no base URL is present.
     */
    public static void getPolicyList(String ctid, String cid, KnoxBnrResponseHandler responseHandler) {
        KnoxLog.i(TAG, "Get Black List " + ctid);
        AuthManager auth = AuthManager.create();
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL, get auth information");
            KnoxBnRAPI.init();
        }
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL");
            throw new KnoxBNRException(305);
        }
        try {
            String baseUrl = auth.getBaseUrl();
            StringBuilder policyListUrl = new StringBuilder(baseUrl);

            policyListUrl.append("/policy/v1/service");

            policyListUrl.append("?");
            // The country ISO code is the first query parameter, then the device model and ctid.
            UriTool.addUrlParameter(policyListUrl, "country", UriTool.getCountryISOCode(), true);
            UriTool.addUrlParameter(policyListUrl, "model", Build.MODEL, false);
            UriTool.addUrlParameter(policyListUrl, "ctid", ctid, false);

            JSONObject jObject = new JSONObject();//payload

            // The payload is {"pkg_ver": SDK_INT, "svc": ["black list", "white list"]}, with the
            // array positions set explicitly.
            JSONArray jArray = new JSONArray();
            jArray.put(0, "black list");
            jArray.put(1, "white list");
            jObject.put("pkg_ver", Build.VERSION.SDK_INT);
            jObject.put("svc", jArray);

            KnoxLog.f(TAG, "API Code is 716");
            KnoxLog.i(TAG, "URL  " + policyListUrl.toString());
            KnoxLog.i(TAG, "Payload " + jObject.toString());

            HttpRequestBuilder
                    .create(cid, policyListUrl.toString(),
                            KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG).setMethod("POST").addHeader("x-sc-appid", "YOUR_APP_ID")
                    .addHeader("x-sc-access-token", auth.getAccessToken())
                    .addHeader("x-sc-uid", auth.getUid())
                    .addHeader(CommonUtil.getDeviceIdParamName(), CommonUtil.getDeviceID(SFApplication.getAppContext()))
                    .addHeader("x-sc-cid", cid).addHeader("Content-Type", "application/json")
                    .setPayload("application/json", jObject.toString())
                    .execute(responseHandler, ctid);
        } catch (JSONException ex) {
            ex.printStackTrace();
            // A JSON build failure aborts the call with 304 before any request is sent.
            throw new KnoxBNRException(304);
        }
    }

    /**
     * Prepares auth information through RelayTask under a freshly generated ctid and throws 305
     * unless it returns 0.
     */
    private static void init() {
        String ctid = CommonUtil.generateCTID(10);
        // errTag tags RelayTask's logging with this ctid, so the log lines of one auth attempt can
        // be grouped.
        String errTag = TAG + "_" + "[" + ctid + "]";

        try {
            int ret = RelayTask.prepareAuthInformation(errTag, SFApplication.getAppContext(), ctid);
            // A non-zero result throws 305 inside the try; the catch below catches it, logs, and
            // throws a new 305, so every failure path leaves with the same code.
            if (ret != 0) {
                throw new KnoxBNRException(305);
            }
        } catch (KnoxBNRException ex1) {
            KnoxLog.f(TAG, "caught FAIL_AUTHENTICATION exception");
            // Exceptions other than KnoxBNRException are not caught here and pass to the caller
            // unchanged.
            throw new KnoxBNRException(305);
        }
    }

    /**
     * Requests storage usage from the v3 quota endpoint, with auth parameters carried in the query
     * string.
     */
    public static void commonQuota(String cid, KnoxBnrResponseHandler responseHandler) {
        AuthManager auth = AuthManager.create();
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL.");
            throw new KnoxBNRException(305);
        }
        // No ctid is passed in, so a new one is generated for the URL and for the execute call.
        String ctid = CommonUtil.generateCTID(10);
        String baseUrl = auth.getBaseUrl();
        StringBuilder quotaURLBuilder = new StringBuilder(baseUrl);
        quotaURLBuilder.append("/quota/v3/usage");

        // getPutApiParamsWithoutCid starts the query right after '?', so the ctid that follows is
        // added with the flag false.
        quotaURLBuilder.append(("?" + auth.getPutApiParamsWithoutCid()));
        UriTool.addUrlParameter(quotaURLBuilder, "ctid", ctid, false);

        KnoxLog.f(TAG, "API Code is 715");
        KnoxLog.i(TAG, " url :" + quotaURLBuilder.toString());

        // No method is set here, so HttpRequestBuilder's default applies, and only the app ID
        // header is sent.
        HttpRequestBuilder
                .create(cid, quotaURLBuilder.toString(),
                        KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG)
                .addHeader("x-sc-appid", "YOUR_APP_ID")
                .execute(responseHandler, ctid);
    }

    /**
     * Reads per-device usage from the same devices endpoint that commonList uses, with a newly
     * generated ctid.
     */
    public static void commonQuotaDeviceUsage(String cid, KnoxBnrResponseHandler responseHandler) {
        AuthManager auth = AuthManager.create();
        if (auth.getBaseUrl() == null) {
            KnoxLog.f(TAG, "There is NO Base URL.");
            throw new KnoxBNRException(305);
        }
        String ctid = CommonUtil.generateCTID(10);
        String baseUrl = auth.getBaseUrl();
        StringBuilder quotaURLBuilder = new StringBuilder(baseUrl);
        // The ctid is the only query parameter, so it is added with the flag true right after '?'.
        quotaURLBuilder.append("/backup/v2.1/devices?");

        UriTool.addUrlParameter(quotaURLBuilder, "ctid", ctid, true);

        KnoxLog.f(TAG, "API Code is 717");
        KnoxLog.i(TAG, " url :" + quotaURLBuilder.toString());

        HttpRequestBuilder
                .create(cid, quotaURLBuilder.toString(),
                        KnoxBNRHttpRequestConfig.KNOX_HTTP_BNR_CONFIG).setMethod("GET")
                .addHeader("x-sc-appid", "YOUR_APP_ID")
                .addHeader("x-sc-access-token", auth.getAccessToken())
                .addHeader("x-sc-uid", auth.getUid())
                .addHeader(CommonUtil.getDeviceIdParamName(), CommonUtil.getDeviceID(SFApplication.getAppContext()))
                .addHeader("x-sc-cid", cid)
                .execute(responseHandler, ctid);
    }

}
