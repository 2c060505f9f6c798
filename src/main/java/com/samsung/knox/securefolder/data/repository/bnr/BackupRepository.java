/*
 * Talks to the cloud backup service through Retrofit to report storage quota, upload backup files,
 * set their metadata, commit the backup, and read and store a linked-status flag. putItemsToServer
 * first asks the server for one upload URL per item. To do that it reorders the caller's list so
 * that app items come first, which lets index i of the list match URL i. It then streams each file
 * through FileRequestBody, which reports progress to the listener. Cancellation is shared state:
 * cancelUpload sets mIsCancelled and cancels the call held in uploadFileCall, and the upload loop
 * and uploadToServer both check that flag. Every network method calls the inherited validateState
 * before doing any work.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo;
import com.samsung.knox.securefolder.data.network.gsonmodel.CommitRequest;
import com.samsung.knox.securefolder.data.network.gsonmodel.CommitResponse;
import com.samsung.knox.securefolder.data.network.gsonmodel.ODStatusResponse;
import com.samsung.knox.securefolder.data.network.gsonmodel.SetResponse;
import com.samsung.knox.securefolder.data.network.gsonmodel.UploadFileResponse;
import com.samsung.knox.securefolder.data.network.gsonmodel.UploadTokenResponse;
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.UsageInfo;
import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetCloudStorage;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetODLinkedStatus;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudBackup;
import com.samsung.knox.securefolder.domain.pojo.bnr.CloudStoragePojo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.annotation.Nullable;
import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Serves three domain repository interfaces. The API clients, tokens, header builders and logger
 * it uses are inherited, since this class does not declare them.
 */
public class BackupRepository extends RemoteRepository implements
        GetCloudStorage.Repository,
        SamsungCloudBackup.ItemsRepository,
        GetODLinkedStatus.Repository
        {


    private static final String TAG = "BNR::" + BackupRepository.class.getSimpleName();

    private Context mContext;
    /**
     * Holds the file upload in progress so that cancelUpload, which may run on another thread, can
     * cancel it; volatile makes the latest assignment visible to that thread.
     */
    private volatile Call<UploadFileResponse> uploadFileCall;

    /**
     * Reset at the start of each putItemsToServer run, set by cancelUpload, and read before each
     * item and again right after each upload call is created.
     */
    private volatile AtomicBoolean mIsCancelled = new AtomicBoolean(false);


    @Inject
    public BackupRepository(@ApplicationContext Context mContext,
                            @Named("common_api") Retrofit commonRetrofit,
                            @Named("bnr_api") Retrofit backupRetrofit,
                            IAuthManager authManager,
                            IPlatform platform,
                            ILogger logger,
                            ICloudCommonSDK cloudCommonSDK) {

        super(commonRetrofit, backupRetrofit, authManager, platform, logger, cloudCommonSDK);
        this.mContext = mContext;
    }


    /**
     * Any exception from the quota request is logged and triggers a token refresh, but the request
     * is not retried. The refresh outcome only changes what is logged, so this call still ends in
     * IllegalStateException.
     */
    @Override
    public CloudStoragePojo getStorage() throws Throwable {

        validateState();

        CloudStorageInfo cloudStorageInfo = null;
        try {
            // The quota endpoint takes the inherited uid and access token as request headers.
            Map<String, String> headers = new HashMap<>();
            headers.put("uid", mUid);
            headers.put("access_token", mAccessToken);

            // Retrofit's body() returns null for a non-2xx response, so a failed HTTP status also
            // lands in the null check below.
            cloudStorageInfo = mCommonCloudApi
                    .getQuotaDetails("APP_ID_PLACEHOLDER", headers)
                    .execute()
                    .body();

        } catch (Exception e) {
            mLogger.f(TAG,"Error during getStorage: " + e);
            if(! refreshToken() )
                mLogger.f(TAG,"access token refresh failed");
        }

        if (cloudStorageInfo == null) {
            throw new IllegalStateException("could not retrieve storage");
        }

        return createCloudStoragePojo(cloudStorageInfo);


    }

    /**
     * allUsage adds the size of every entry whose quota check is true, and secureFolderUsage adds
     * the size of entries with the fixed cid whatever their quota flag. For example, entries
     * (check=true, 100, other cid) and (check=false, 40, fixed cid) give allUsage 100 and
     * secureFolderUsage 40.
     */
    private CloudStoragePojo createCloudStoragePojo(CloudStorageInfo cloudStorageInfo) {

        CloudStoragePojo cloudStoragePojo = new CloudStoragePojo();
        for (UsageInfo usageInfo : cloudStorageInfo.getUsageInfos()) {
                if (usageInfo.getQuotaCheck())
                    cloudStoragePojo.allUsage = cloudStoragePojo.allUsage + usageInfo.getSize();

                if (usageInfo.getCid().equalsIgnoreCase("sGanX5w6uw"))
                    cloudStoragePojo.secureFolderUsage = cloudStoragePojo.secureFolderUsage + usageInfo.getSize();
        }

        // Long.parseLong throws NumberFormatException if the "size" entry is missing (null) or not
        // numeric.
        cloudStoragePojo.totalAllocated = Long.parseLong(cloudStorageInfo.getQuotaInfo().get("size"));
        return cloudStoragePojo;
    }

    /**
     * Relies on getUploadUrls having reordered itemsToBackup in place, so the list must be
     * mutable, and the caller sees it in app-first order afterwards.
     */
    @Override
    public void putItemsToServer(List<Item> itemsToBackup, SamsungCloudBackup.UploadListener listener) throws Exception {

        validateState();
        // Clears any cancel left over from an earlier run, so that run cannot stop this one.
        mIsCancelled.set(false);

        List<String> uploadUrls = getUploadUrls(itemsToBackup);
        // A short URL list means at least one token request returned no body; nothing is uploaded
        // in that case.
        if (uploadUrls.size() != itemsToBackup.size()) {
            throw new IllegalStateException("could not get url/tokens for all items");
        }

        mLogger.d(TAG,"itemstobackup: "+itemsToBackup.size());

        int index = 0;
        for (String uploadUrl : uploadUrls) {
            // Cancellation returns normally; the remaining items are neither uploaded nor reported
            // to the listener.
            if(mIsCancelled.get()) {
                return;
            }
            if (uploadUrl != null) {
                uploadToServer(itemsToBackup.get(index), uploadUrl, listener);
            } else {
                // A null URL from the server is reported as a duplicate, and that item is skipped.
                listener.onDuplicate(itemsToBackup.get(index));
            }

            index++;
        }
    }

    /**
     * APK items are sent with the app headers and other items with the regular headers.
     * ZIPPED_APK_FILE items fall into neither list, so they get no metadata call. If the APK
     * request fails, the non-APK request is never sent.
     */
    @Override
    public void setMetaData(List<Item> itemsToBackup) throws Exception {

        validateState();

        List<Item> apkItems = itemsToBackup.stream()
                .filter(it -> it.getItemType().equals(Constants.BNRItemType.APK))
                .collect(Collectors.toList());

        List<Item> otherItems = itemsToBackup.stream()
                .filter(it -> !it.getItemType().equals(Constants.BNRItemType.APK) &&
                        !it.getItemType().equals(Constants.BNRItemType.ZIPPED_APK_FILE)
                )
                .collect(Collectors.toList());

        List<SetResponse> responseList;

        if (apkItems.size() > 0) {
            Response<List<SetResponse>> apkResponse = mBNRCloudApi
                    .setItems(getAppCIDHeaders(), Utility.getSetRequestFromBNRItems(apkItems))
                    .execute();
            responseList = apkResponse.body();
            // Only exactly 200 counts as success, so any other 2xx code also throws.
            if (apkResponse.code() != 200) {
                throw new Exception("could not setmeta data [apk]");
            }
        }

        if (otherItems.size() > 0) {
            Response<List<SetResponse>> itemResponse = mBNRCloudApi
                    .setItems(getCIDHeaders(),Utility.getSetRequestFromBNRItems(otherItems))
                    .execute();
            responseList = itemResponse.body();
            if (itemResponse.code() != 200) {
                throw new Exception("could not setmeta data [non-apk]");
            }
        }

    }


    /**
     * Both commits are always sent with the same request object, even when the first one fails;
     * their status codes are checked together afterwards.
     */
    @Override
    public void commitBackup() throws Exception {

        validateState();

        CommitRequest commitRequest = new CommitRequest();

        commitRequest.alias = mPlatform.getDeviceAlias();
        commitRequest.backupData = new CommitRequest.BackupData("Secure Folder");
        commitRequest.deviceType = mPlatform.getDeviceTypeForCommit();
        commitRequest.model = mPlatform.getDeviceModel();


        Response<CommitResponse> appResponse = mBNRCloudApi
                .commitBackup(getAppCIDHeaders(), commitRequest)
                .execute();

        Response<CommitResponse> itemResponse = mBNRCloudApi
                .commitBackup(getCIDHeaders(), commitRequest)
                .execute();


        if (appResponse.code() != 200 || itemResponse.code() != 200) {
            throw new Exception("could not commit");
        }
    }



    @Override
    public void cancelUpload() {
        // The flag is set before cancelling, so an upload call created after this point is still
        // caught by the check in uploadToServer.
        mIsCancelled.set(true);
        if(uploadFileCall != null)
            uploadFileCall.cancel();
    }


    /**
     * Returns URLs in the same order as the reordered list: app items (APK and ZIPPED_APK_FILE) go
     * in a single request, and other items go in batches of at most 500.
     */
    private List<String> getUploadUrls(List<Item> itemsToBackup) throws Exception {

        mLogger.d(TAG,"started get urls");

        List<String> urls = new ArrayList<>();

        mLogger.d(TAG,"validated: started get urls");

        List<Item> appItems = itemsToBackup.stream()
                .filter(it -> it.getItemType().equals(Constants.BNRItemType.APK)
                        || it.getItemType().equals(Constants.BNRItemType.ZIPPED_APK_FILE))
                .collect(Collectors.toList());
        List<Item> otherItems = itemsToBackup.stream()
                .filter(it -> !it.getItemType().equals(Constants.BNRItemType.APK) &&
                        !it.getItemType().equals(Constants.BNRItemType.ZIPPED_APK_FILE))
                .collect(Collectors.toList());

        //reordering items to backup
        itemsToBackup.clear();
        itemsToBackup.addAll(appItems);
        itemsToBackup.addAll(otherItems);

        //app items
        if (appItems.size() > 0) {
            Response<UploadTokenResponse> response =
                    mBNRCloudApi.getUrlsAndTokens(getAppCIDHeaders()
                            , Utility.getUploadUrlRequestFromBNRItems(appItems, mAccessToken, 0, appItems.size())).execute();
            UploadTokenResponse responseList = response.body();
            // A null body adds no URLs, which makes the size check in putItemsToServer fail.
            if (responseList != null)
            for (UploadTokenResponse.SingleResponse responseElement : responseList.files) {
                urls.add(responseElement.url);
            }
        }

        // other items, requested in batches of at most 500
        if (otherItems.size() > 0) {

            int skip = 0;
            // For example, 1203 other items are requested as [0,500), [500,1000) and [1000,1203):
            // end moves by 500 while more than 500 remain, and is otherwise clamped to the size.
            while (skip < otherItems.size()) {

                int end;
                if (otherItems.size() - skip > 500) {
                    end = skip + 500;
                } else {
                    end = otherItems.size();
                }

                Response<UploadTokenResponse> response =
                        mBNRCloudApi.getUrlsAndTokens(getCIDHeaders(),
                                Utility.getUploadUrlRequestFromBNRItems(otherItems, mAccessToken, skip, end)).execute();
                UploadTokenResponse responseList = response.body();
                if (responseList != null)
                for (UploadTokenResponse.SingleResponse responseElement : responseList.files) {
                    urls.add(responseElement.url);
                }


                skip = end;

            }
        }

        return urls;

    }



    /**
     * Chooses app or regular headers by the same type test used in getUploadUrls, then sends the
     * whole file in one request.
     */
    private void uploadToServer(Item item, String url, SamsungCloudBackup.UploadListener listener) throws Exception {

        mLogger.d(TAG,"started upload");

        validateState();
        mLogger.d(TAG,"validated: started upload");

        FileRequestBody fileRequestBody = new FileRequestBody(item, listener);
        Map<String, String> headers;


        if (item.getItemType().equals(Constants.BNRItemType.APK)
                || item.getItemType().equals(Constants.BNRItemType.ZIPPED_APK_FILE)
        ) {
            headers = getAppCIDHeaders();
        } else {
            headers = getCIDHeaders();
        }
        // Declares the full byte range; for example, an item of size 1000 sends "bytes=0-999".
        headers.put("Range", "bytes=0-" + (item.getSize() - 1));

        listener.onStartUpload(item);
        uploadFileCall = mBNRCloudApi.uploadFile(headers, url, fileRequestBody);
        // Closes the gap in which cancelUpload ran before this new call was stored and so
        // cancelled an older call or none.
        if(mIsCancelled.get())
            uploadFileCall.cancel();
        Response<UploadFileResponse> uploadResponse;
        try {
            uploadResponse = uploadFileCall.execute();
        } catch(IOException e) {
            // A cancelled call surfaces as an IOException here; it is treated as a quiet return,
            // with no onSuccess and no error.
            if(uploadFileCall.isCanceled()) {
                mLogger.d(TAG,"IOexception occured because call was cancelled");
                return;
            }
            else
                throw (e);
        }

        if (uploadResponse.code() != 200) {
            throw new IOException("unexpected http response code");
        }

        UploadFileResponse uploadFileResponse = uploadResponse.body();

        // onSuccess is reached only after a 200 response; any other code has already thrown.
        listener.onSuccess(item);
    }








    /**
     * Returns false unless the response is 200 with a non-null link status; a 403 is only logged.
     */
    @Override
    public boolean getODLinkedStatus() throws Exception{

        validateState();
        
        boolean returnValue = false;
        Response<ODStatusResponse> odStatusResponse
                = mBNRCloudApi.getODLinkedStatus(getCIDHeaders()).execute();

        if (odStatusResponse.code() == 200) {
            ODStatusResponse response = odStatusResponse.body();

            mLogger.d(TAG,"oneDriveLinkStatus: " + response.oneDriveLinkStatus + ", isNewUser: " + response.isNewUser + ", eofStatus: " + response.eofStatus);
            if (response.oneDriveLinkStatus != null) {
                returnValue = isODLinkedConditionsVerified(response.oneDriveLinkStatus, response.isNewUser, response.eofStatus);
            }
        } else if (odStatusResponse.code() == 403) { //FORBIDDEN
            mLogger.d(TAG,"Forbidden response code 403");
        }

        return returnValue;
    }



    /**
     * If the link status is anything other than NONE or UNSUPPORTED, the result is true. With NONE
     * or UNSUPPORTED, eof P0 gives false, P1 gives whether isNewUser is "true", and any other eof
     * value, including null, gives true. For example, ("NONE", "false", "P1") gives false.
     * Constant-first equals keeps null inputs from throwing.
     */
    private boolean isODLinkedConditionsVerified( String oneDriveLinkStatus, String isNewUser, String eofStatus ) {

        boolean returnValue = true;

        if ("NONE".equals(oneDriveLinkStatus) || "UNSUPPORTED".equals(oneDriveLinkStatus)) {

            if ("P0".equals(eofStatus)) {
                returnValue = false;
            } else if ("P1".equals(eofStatus)) {
                returnValue = "true".equals(isNewUser);
            }

        }

        return returnValue;
    }


    @Override
    public void setODLinkStatusPref( boolean flag ) throws Exception {

        // Makes no network call and does not call validateState; the flag is stored under
        // "OD_LINKED" in the private "AccountPrefs" file.
        SharedPreferences preferences = mContext.getSharedPreferences("AccountPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("OD_LINKED", flag);
        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting failure.
        editor.apply();

    }
















    /**
     * An inner class so each body can report progress for its own item to the listener passed to
     * uploadToServer.
     */
    private class FileRequestBody extends RequestBody {

        /**
         * 131072 bytes, the most moved from the file per read.
         */
        final int SEGMENT_SIZE =  1024 * 128;
        File mFile;
        Item mItem;
        SamsungCloudBackup.UploadListener mListener;


        public FileRequestBody(Item item, SamsungCloudBackup.UploadListener listener) {
            mFile = new File(item.getAbsolutePath());
            mItem = item;
            mListener = listener;

        }

        @Nullable
        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() throws IOException {
            // OkHttp uses this as Content-Length; File.length returns 0 for a missing file.
            return mFile.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {

            Source source = null;
            try {
                source = Okio.source(mFile);
                long read;
                // Each pass moves up to one segment into the sink's buffer and flushes it before
                // reporting, so the reported counts follow bytes handed to the network and add up
                // to the file length.
                while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                    sink.flush();
                    mListener.onPartialUpload(mItem, read);
                }

            } finally {
                // Null-safe and ignores checked close errors, so it also covers Okio.source
                // throwing before source is assigned.
                Util.closeQuietly(source);
            }

        }
    }


}
