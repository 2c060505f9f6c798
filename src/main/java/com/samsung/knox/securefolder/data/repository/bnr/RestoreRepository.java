/*
 * Restores backed-up data from a cloud backup service onto this device. It lists backed-up devices
 * and their items page by page, downloads each item into a local temporary folder, and then hands
 * each downloaded file to a restore step chosen by its type. initForDownload must run before the
 * download methods, because it sets the folder they write to and clears the cancel flag they read;
 * cancelDownloads sets that flag and cancels the running call from another thread. restoreItem
 * reads from the same folder, so an item must be downloaded before it is restored, and
 * triggerMediaScan then reports the restored media files to the media scanner. The class also
 * keeps a backup preference object as JSON in shared preferences and can delete a device's backup
 * on the server.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.data.network.gsonmodel.ListItemResponse;
import com.samsung.knox.securefolder.domain.abstractions.IAuthManager;
import com.samsung.knox.securefolder.domain.abstractions.ICloudCommonSDK;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.AppItem;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.interactors.BasePersistentPrefUC;
import com.samsung.knox.securefolder.domain.interactors.bnr.DeleteBackupDevice;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetBackedupDevices;
import com.samsung.knox.securefolder.domain.interactors.bnr.GetItemsListInDevice;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudRestore;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupPreferencePojo;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * One instance serves five use-case repository roles, and the download folder, current call and
 * cancel flag are single fields, so parallel restores on one instance would share them.
 */
public class RestoreRepository extends RemoteRepository implements SamsungCloudRestore.ItemsRepository, GetBackedupDevices.BackedUpDevicesRepo,
        GetItemsListInDevice.Repo, BasePersistentPrefUC.Repository<BackupPreferencePojo>, DeleteBackupDevice.Repository {

    private static final String TAG = "BNR::" + RestoreRepository.class.getSimpleName();
    private static final String BACKUP_PREF_KEY = "backup_pref_key";
    /**
     * Set by initForDownload; every download target and every restore source path is resolved
     * inside it through pathInside.
     */
    private File mDownloadDir;
    private Context mContext;
    /**
     * Holds the most recent HTTP call so that cancelDownloads, running on another thread, can
     * cancel that exact call; volatile so the other thread sees the latest assignment.
     */
    private volatile Call<ResponseBody> downloadCall;
    /**
     * Checked before each item and after I/O errors; only initForDownload resets it, so after a
     * cancel every later download call returns early until the next init.
     */
    private volatile AtomicBoolean isCancelled;
    /**
     * The first call to downloadFile passes 0 and each protocol-error resume passes one more, so
     * calls with 0 to 4 make requests and the call with 5 throws before requesting.
     */
    private final int MAX_TRIES = 5; // try download for each item 5 times
    private IFrameworkWrapper mFramework;
    /**
     * Private preference file used by save, load, exists and clearPreference under the single key
     * above.
     */
    private static final String SF_PREF_FILE = "sf_pref_file";

    @Inject
    public RestoreRepository(@ApplicationContext Context context,
                             @Named("common_api") Retrofit retrofit,
                             @Named("bnr_api") Retrofit retrofit2,
                             IAuthManager authenticationManager,
                             IPlatform platform,
                             ILogger logger,
                             IFrameworkWrapper framework,
                             ICloudCommonSDK samsungCloudSDKWrapper) {
        // Both Retrofit instances and the auth, platform, logger and cloud wrappers go to the base
        // class; the cancel flag starts out false.
        super(retrofit, retrofit2, authenticationManager, platform, logger, samsungCloudSDKWrapper);
        mContext = context;
        isCancelled = new AtomicBoolean(false);
        mFramework = framework;
    }

    /**
     * returns items found on server from requested deviceId
     * @param deviceId deviceId from which items is to be returned
     * @return list of items found on server
     */
    public List<Item> getItemsFromServer(String deviceId) throws Exception {
        List<Item> items = new ArrayList<>();

        try {
            validateState();
            Map<String, String> queryParams = new HashMap<>();
            // tdid selects the backed-up device whose items are listed, and it stays in the map
            // for every page request.
            queryParams.put("tdid", deviceId);
            ListItemResponse listItemResponse = mBNRCloudApi.getItems(getCIDHeaders(), queryParams).execute().body();
            items.addAll(Utility.itemsFromRestoreResponse(listItemResponse, mLogger));
            // Paging follows nextToken: each response's token is sent as page_token on the next
            // request, until a body is null or its token is null or empty. Example: tokens A, B,
            // then an empty token give three requests, and the items of all three pages are
            // collected.
            while ((listItemResponse != null) && (listItemResponse.nextToken != null && !"".equals(listItemResponse.nextToken))) {
                queryParams.put("page_token", listItemResponse.nextToken);
                listItemResponse = mBNRCloudApi.getItems(getCIDHeaders(), queryParams).execute().body();
                items.addAll(Utility.itemsFromRestoreResponse(listItemResponse, mLogger));
            }
        } catch (Exception ex) {
            // Any failure ends paging and is passed on, so a partial list is never taken as the
            // whole backup. A token refresh is attempted for later calls, but this listing is not
            // retried.
            mLogger.f(TAG, "Error during getItemsServer: " + ex);
            if (!refreshToken()) {
                mLogger.f(TAG, "access token refresh failed");
            }
            throw ex;
        }
        return items;
    }

    /**
     * returns app items found on server from requested deviceId
     * @param deviceId id of the device
     * @return list of app items found on server
     */
    public List<AppItem> getAppItemsFromServer(String deviceId) throws Exception {
        List<AppItem> appItems = new ArrayList<>();
        try {
            validateState();
            Map<String, String> queryParams = new HashMap<>();
            queryParams.put("tdid", deviceId);
            // Same paging as getItemsFromServer, but with the app headers, so app backups are
            // listed apart from data items.
            ListItemResponse listItemResponse = mBNRCloudApi.getItems(getAppCIDHeaders(), queryParams).execute().body();
            appItems.addAll(Utility.appItemsFromRestoreResponse(listItemResponse));
            while ((listItemResponse != null) && (listItemResponse.nextToken != null && !"".equals(listItemResponse.nextToken))) {
                queryParams.put("page_token", listItemResponse.nextToken);
                listItemResponse = mBNRCloudApi.getItems(getAppCIDHeaders(), queryParams).execute().body();
                appItems.addAll(Utility.appItemsFromRestoreResponse(listItemResponse));
            }
        } catch (Exception ex) {
            // As in getItemsFromServer, a failure attempts a token refresh and is rethrown without
            // retrying the listing.
            mLogger.f(TAG, "Error during getItemsServer: " + ex);
            if (!refreshToken()) {
                mLogger.f(TAG, "access token refresh failed");
            }
            throw ex;
        }
        return appItems;
    }

    /**
     * recursively delete the given file including child files/directories
     * @param delDir dir/file to be deleted
     */
    private void deleteRecursive(File delDir) {
        // Children are deleted first because File.delete fails on a non-empty directory. A path
        // that does not exist is neither a directory nor deletable, so nothing happens for it.
        if (delDir.isDirectory()) {
            for (File child : delDir.listFiles()) {
                deleteRecursive(child);
            }
        }
        delDir.delete();
    }

    /**
     * joins a base folder and a relative item path, making sure the result stays inside the base
     * @param basePath folder the item path is relative to
     * @param relativePath item path appended to the base folder
     * @return the joined path
     */
    private static String pathInside(String basePath, String relativePath) throws IOException {
        // The two strings are concatenated, not resolved, so the relative path must begin with a
        // separator to land inside the base. Example: base /x/dl and a.txt give /x/dla.txt, which
        // fails the check below.
        String path = basePath + relativePath;
        String canonicalBase = new File(basePath).getCanonicalPath();
        // The trailing separator stops a sibling that shares the prefix from passing: with base
        // /x/dl, the path /x/dl2/f would otherwise pass startsWith.
        if (!canonicalBase.endsWith(File.separator)) {
            canonicalBase = canonicalBase + File.separator;
        }
        // Canonical form resolves .. segments and symbolic links, so an item path like /../../f is
        // rejected. The joined string, not the canonical one, is what gets returned.
        String canonicalPath = new File(path).getCanonicalPath();
        if (!canonicalPath.startsWith(canonicalBase)) {
            throw new IOException("path outside of base folder: " + relativePath);
        }
        return path;
    }

    /**
     * init for each download, needs to be called before downloads, downloads will be stopped if
     * init fails
     * @param downloadPath path for downloads to stored
     */
    public boolean initForDownload(String downloadPath) {
        // Clearing the flag first lets a new restore run after an earlier one was cancelled.
        isCancelled.set(false);
        mDownloadDir = new File(downloadPath);
        // Any folder left from a previous run is wiped, so its old files are not restored with the
        // new set. mkdir then fails if the folder could not be removed or if its parent is
        // missing, and false tells the caller not to download.
        deleteRecursive(mDownloadDir);
        if (!mDownloadDir.mkdir()) {
            mLogger.f(TAG, "failed to create download dir");
            return false;
        }
        return true;
    }

    /**
     * download all the input items from server to temporary dir
     * @param items  items to be downloaded
     * @param backupDeviceId id of the device from which backup is being restored to current device
     * @param callback callback to be called to publish index/total consumable progress for the UI
     */
    public void downloadItemsFromServer(List<Item> items, String backupDeviceId, SamsungCloudRestore.DownloadListener callback) throws Exception {

        for (Item item : items) {
            // Cancel is checked only between items; an item that is already downloading is stopped
            // by cancelDownloads cancelling its call.
            if (isCancelled.get()) {
                mLogger.d(TAG, "stop downloads");
                return;
            }
            String itemMime;
            try {
                // An item whose file name cannot be built is skipped, and the rest of the list
                // goes on.
                itemMime = item.getFileName();
            } catch (Exception ex) {
                continue;
            }

            // If the download folder is missing, for example after a failed init, every remaining
            // item is skipped rather than written elsewhere.
            if (!mDownloadDir.isDirectory()) {
                continue;
            }

            validateState();
            // APK and zipped APK items use the app headers and all others use the data headers;
            // each download starts at byte 0 with no tries counted and the total size not yet
            // known (0).
            downloadFile(item.getItemType().equals(Constants.BNRItemType.APK) ||
                            item.getItemType().equals(Constants.BNRItemType.ZIPPED_APK_FILE) ? getAppCIDHeaders() : getCIDHeaders(),
                    item, item.getFileContentHash(), backupDeviceId, itemMime, callback, 0, 0, 0);
        }
    }

    /**
     * download the file for the given item, resuming from the written bytes on protocol errors
     * @param headers http headers required to download a file
     */
    private void downloadFile(Map<String, String> headers, Item item, String contentHash, String backupDeviceId, String itemMime, SamsungCloudRestore.DownloadListener callback, int tryCount, long startingregion, long totalFileSize) throws Exception {

        // This is the only way resumes stop for a file that keeps failing: the recursion that
        // follows the fifth protocol failure arrives with 5 and ends the restore with
        // RestoreException.
        if (tryCount == MAX_TRIES) {
            // stop downloads
            throw new SamsungCloudRestore.RestoreException("Max tries reached to download file");
        }

        // url-safe base64 encode the itemKey so that uri contains item key with no error
        String encodedKey = Base64.getUrlEncoder().withoutPadding().encodeToString(item.getItemKey().getBytes());

        // request the bytes from the starting region onward
        headers.put("Range", "bytes=" + startingregion + "-");

        // The call is stored in the field before it runs, so cancelDownloads can cancel it. The
        // Range entry written just above stays in the map that was passed in.
        downloadCall = mBNRCloudApi.downloadItem(headers, encodedKey, contentHash, backupDeviceId);
        Response<ResponseBody> response = null;

        try {
            response = downloadCall.execute();
        } catch (IOException ex) {
            // A cancelled call surfaces as an IOException. It is treated as a normal stop, and the
            // item loops then see the cancel flag and return.
            if (downloadCall.isCanceled()) {
                mLogger.d(TAG, "IOException due to cancelled call");
                return;
            }
            throw ex;
        }

        // 200 carries the full body and 206 carries the part asked for by the Range header; both
        // are written the same way.
        if (response.code() == 200 || response.code() == 206) {

            InputStream inputStream = response.body().byteStream();
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

            File fileToDownload;
            try {
                // The file name is kept inside the download folder; if it is rejected, the
                // response stream is closed before the error is passed on.
                fileToDownload = new File(pathInside(mDownloadDir.getAbsolutePath(), itemMime));
            } catch (IOException ex) {
                bufferedInputStream.close();
                throw ex;
            }

            // append when resuming so the bytes already written are kept
            try (FileOutputStream fileOutputStream = new FileOutputStream(fileToDownload, startingregion > 0)) {
                byte[] buffer = new byte[1024 * 128]; // TODO: check buffer size that will give best download performace

                int count;
                while ((count = bufferedInputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                    // Progress is reported per chunk as a byte count, not a running total, so the
                    // listener has to add the counts up.
                    callback.onProgress(item, count);
                }
                fileOutputStream.flush();
            } catch (IOException ex) {
                // After cancelDownloads, a read failure is expected, and it ends this item
                // quietly.
                if (isCancelled.get()) {
                    mLogger.f(TAG, "IOException due to cancelled call in catch");
                    return;
                }

                // Only a ProtocolException leads to a resume; every other I/O error fails the
                // restore.
                if (ex instanceof ProtocolException) {
                    mLogger.f(TAG, "got protocol exception");
                    // retry to download again
                    tryCount++;
                    // The file length is the resume offset, because retries open the file for
                    // appending. Example: a 10000-byte item that fails after 4096 bytes is
                    // requested again with bytes=4096- and the rest is appended.
                    long bytesWritten = fileToDownload.length();
                    // Taken only from the first response. A resumed 206 reports just the remaining
                    // length, so the first value is carried through every retry. An unknown length
                    // is -1 in OkHttp, and then no retry is made and the error is passed on.
                    if (totalFileSize == 0)
                        totalFileSize = response.body().contentLength();

                    // The resume runs inside this catch, after try-with-resources has closed the
                    // output stream, so the recursive call reopens the file. If the written length
                    // already reaches the known size, nothing is retried and the method returns
                    // normally.
                    if (bytesWritten < totalFileSize) {
                        mLogger.f(TAG, "BytesWritten: " + bytesWritten + " TotalFileSize:" + totalFileSize);
                        downloadFile(headers, item, item.getFileContentHash(), backupDeviceId, itemMime, callback, tryCount, bytesWritten, totalFileSize);
                    } else if (totalFileSize < 0) {
                        throw ex;
                    }
                } else {
                    // fail all other exception
                    throw ex;
                }
            } finally {
                // The old response stream is closed only after any resume started above has
                // returned.
                bufferedInputStream.close();
            }
        } else {
            // Closing the unread body releases the connection before the failure is thrown for any
            // status other than 200 or 206.
            ResponseBody unusedBody = response.isSuccessful() ? response.body() : response.errorBody();
            if (unusedBody != null) {
                unusedBody.close();
            }
            throw new IOException("unexpected http response code: " + response.code());
        }
    }

    /**
     * download all the apk items from server to temporary dir
     * @param appItems app items to be down loaded
     * @param backupDeviceId id of the device from which backup is being restored to current device
     * @param callback callback to be called to publish index/total consumable progress for the UI
     */
    public void downloadAppItemsFromServer(List<AppItem> appItems, String backupDeviceId, SamsungCloudRestore.DownloadListener callback) throws Exception {

        for (AppItem appItem : appItems) {
            if (isCancelled.get()) {
                mLogger.f(TAG, "stop downloads");
                return;
            }
            String itemMime;
            try {
                itemMime = appItem.getFileName();
            } catch (Exception ex) {
                continue;
            }

            if (!mDownloadDir.isDirectory()) {
                continue;
            }

            validateState();
            // The APK is fetched first. An additional item, if present, is saved beside it under
            // the same name with .apk replaced by .zip, for example app.apk and app.zip.
            downloadFile(getAppCIDHeaders(), appItem, appItem.getFileContentHash(), backupDeviceId, itemMime, callback, 0,0, 0);

            if (appItem.getAdditionalItem() != null) {
                downloadFile(getAppCIDHeaders(), appItem.getAdditionalItem(), appItem.getAdditionalItem().getFileContentHash(), backupDeviceId, itemMime.replace(".apk", ".zip"), callback, 0, 0, 0);
            }

            // Reported once per app item, after its APK and any additional file have been fetched.
            callback.onSuccess(appItem);
        }
    }

    /**
     * cancel downloads in between
     */
    public void cancelDownloads() {
        mLogger.f(TAG, "cancel downloads");
        // The flag is set before the call is cancelled, so the IOException raised on the download
        // thread finds it already set.
        isCancelled.set(true);
        if (downloadCall != null) {
            downloadCall.cancel();
        } else {
            mLogger.d(TAG, "no download call yet");
        }
    }

    /**
     * restore an item stored in the temporary download dir
     */
    public Object restoreItem(Item item) throws Exception {
        // Only contacts return a value: an Intent the caller has to start to import the VCF file.
        // Other types restore in place and return null, and unknown types are only logged.
        switch (item.getItemType()) {
            case CONTACTS:
                // Contact and settings files are read from the download folder, confined by
                // pathInside like the downloads were.
                return restoreVCF(pathInside(mDownloadDir.getPath(), item.getFileName()));
            case CONTACT_SETTINGS:
                restoreContactSettings(pathInside(mDownloadDir.getPath(), item.getFileName()));
                break;
            case IMAGE:
            case DOCUMENTS:
            case AUDIO:
            case VIDEO:
                restoreMedia(item);
                break;
            case KNOX_SETTINGS:
                restoreSecureFolderSettings(item);
                break;
            default:
                mLogger.f(TAG, "unknown item:" + item.getAbsolutePath() + " type: " + item.getItemType());
        }
        return null;
    }

    private Intent restoreVCF(String fileUri) throws Exception {
        File vcfFile = new File(fileUri);
        if (!vcfFile.exists()) {
            mLogger.f(TAG, "vcf does not exists");
            throw new FileNotFoundException(fileUri);
        }

        PersonaInfoAdapter m_personaInfoAdapter = new PersonaInfoAdapter(mContext, UserHandleWrapper.semGetMyUserId());
        // A locked state is only logged; the intent is still built and returned.
        if (m_personaInfoAdapter.isLocked()) {
            mLogger.f(TAG, "Secure Folder has gone into locked state");
        }
        // The file is exposed as a content URI through this app's FileProvider authority, and read
        // permission is granted below, so the contacts app can read a file kept in this app's
        // storage.
        Uri content_uri = FileProvider.getUriForFile(mContext, "com.samsung.knox.securefolder.backuprestore.fileprovider", vcfFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is needed when the activity is started from a non-activity
        // context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
        intent.setDataAndType(content_uri, "text/x-vcard");
        intent.putExtra("noPreview", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setComponent(new ComponentName("com.samsung.android.app.contacts", "com.samsung.android.contacts.legacy.vcard.ImportVCardActivity"));
        intent.setPackage("com.samsung.android.app.contacts");
        return intent;
    }

    private void restoreContactSettings(String contactSettingFileUri) throws Exception {
        // The response broadcast releases the latch; until then, or for up to two minutes, this
        // method blocks its thread.
        CountDownLatch latch = new CountDownLatch(1);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.knox.securefolder.RESPONSE_RESTORE_CONTACT_SETTINGS");

        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                int result = intent.getIntExtra("RESULT", 100);
                int err_code = intent.getIntExtra("ERR_CODE", -1);
                int req_size = intent.getIntExtra("REQ_SIZE", 100);
                String filePath = intent.getStringExtra("SOURCE_EXTRAS");
                mLogger.d(TAG, "broadcast_result:" + result + " err_code:" + err_code + " req_size:" + req_size);
                latch.countDown();
            }
        };
        // Registered before the request is sent, so a quick reply is not missed; only senders
        // holding the permission can reach this receiver.
        mContext.registerReceiver(receiver, intentFilter, "com.samsung.knox.bnr.permission.ACCESS", null);

        // The target path is made by swapping this app's package name in the source path for the
        // contacts package, so the copy lands in the matching folder of that app; any old file
        // there is deleted first.
        String newPath = contactSettingFileUri.replace(mContext.getPackageName(), "com.samsung.android.app.contacts");
        mFramework.deleteFile(newPath);
        Utility.copyFileChunks(mFramework, mLogger, contactSettingFileUri, newPath);
        Intent intent = new Intent("com.samsung.knox.securefolder.REQUEST_RESTORE_CONTACT_SETTINGS");
        // SAVE_PATH is the folder holding the copy, without the file name.
        intent.putExtra("SAVE_PATH", newPath.substring(0, newPath.lastIndexOf(File.separator)));
        intent.putExtra("SOURCE", mContext.getPackageName());
        intent.putExtra("ACTION", 0);
        intent.putExtra("SESSION_KEY", "1234");
        intent.putExtra("SECURITY_LEVEL", 0);
        intent.setPackage("com.samsung.android.app.contacts");
        mContext.sendBroadcast(intent, "com.samsung.knox.bnr.permission.ACCESS");
        mLogger.d(TAG, "send restore broadcast to CONTACT team for settings file");

        /*
         * restore operation will be performed by contact app at its own pace, wait for its
         * response broadcast
         */
        boolean success = latch.await(2, TimeUnit.MINUTES);
        // The receiver is unregistered whether or not a reply came in; the result is only logged,
        // not returned or thrown.
        mContext.unregisterReceiver(receiver);
        mLogger.d(TAG, "lock relased" + success);
    }

    private void restoreMedia(Item item) throws Exception {
        // Both ends are confined: the source to the download folder, and the destination to public
        // external storage under the item's user-independent path.
        String srcFileUri = pathInside(mDownloadDir.getAbsolutePath(), item.getFileName());
        String dstFileUri = pathInside(mPlatform.getExternalPublicStorage().getPath(), item.getUserIndependentPath());
        File srcFile = new File(srcFileUri);
        File dstFile = new File(dstFileUri);

        // Checked before copying, so a missing download surfaces as FileNotFoundException.
        if (!srcFile.exists()) {
            throw new FileNotFoundException("downloaded file not found");
        }
        Utility.copyFileChunksToExternalStorage(mFramework, mLogger, srcFileUri, dstFileUri);


    }

    public void triggerMediaScan(List<Item> items) {
        if (items == null || items.size() == 0)
            return;

        String externalStorageDir = mPlatform.getExternalPublicStorage().getPath();
        // Sized for every item; rejected or missing paths leave slots unfilled, and i counts the
        // filled ones.
        String[] files = new String[items.size()];
        int i = 0;
        for (Item item : items) {

            String contentUri;
            try {
               // An item whose path would leave external storage is skipped.
               contentUri = pathInside(externalStorageDir, item.getUserIndependentPath());
            } catch (IOException e) {
               continue;
            }
            File f = new File(contentUri);
            if (f.exists()) {
                files[i++] = contentUri;
            } else {
                mLogger.d(TAG, "file does not exist: " + contentUri);
            }
        }

        // only pass the paths that were filled in
        MediaScannerConnection.scanFile(mContext,
                Arrays.copyOf(files, i), null,
                (path, uri) -> mLogger.d(TAG, "scanned: " + path));
    }

    public List<BackedupDevice> getBackedupDevices() throws Exception {
        List<BackedupDevice> backedupDevices = new ArrayList<>();
        validateState();
        // A single request with no paging; the body is taken as a raw List and converted by
        // Utility.
        List deviceResponses = (List) mBNRCloudApi.getDevices(getCIDHeaders()).execute().body();
        backedupDevices.addAll(Utility.getBackedupDevices(deviceResponses));
        return backedupDevices;
    }

    @Override
    public void save(BackupPreferencePojo entity) {
        // Stored as JSON under one key; apply writes to disk asynchronously but updates the
        // in-memory copy at once, so a load right after sees the new value.
        mContext.getSharedPreferences(SF_PREF_FILE, Context.MODE_PRIVATE).edit()
                .putString(BACKUP_PREF_KEY, new Gson().toJson(entity))
                .apply();
    }

    @Override
    public BackupPreferencePojo load() {
        // When nothing has been saved, the default is returned, and a new default object is built
        // instead of returning null.
        String pojoJson = mContext.getSharedPreferences(SF_PREF_FILE, Context.MODE_PRIVATE).
                getString(BACKUP_PREF_KEY, "");
        if (!"".equals(pojoJson)) {
            return new Gson().fromJson(pojoJson, BackupPreferencePojo.class);
        } else {
            return new BackupPreferencePojo();
        }
    }

    @Override
    public boolean exists() {
        // True once save has stored an entry, and false again after clearPreference removes it.
        String userId = mContext.getSharedPreferences(SF_PREF_FILE, Context.MODE_PRIVATE).
                getString(BACKUP_PREF_KEY, "");
        return !"".equals(userId);
    }

    @Override
    public void clearPreference() {
        mContext.getSharedPreferences(SF_PREF_FILE, Context.MODE_PRIVATE).edit().
                remove(BACKUP_PREF_KEY).apply();
    }

    @Override
    public void deleteBackup(String datatypeCode, String backupDeviceId) throws Exception {
        validateState();
        // One datatype code selects the data headers, and every other code uses the app headers.
        Map<String, String> headers = "ES8ZMw4yQs".equals(datatypeCode)
                ? getCIDHeaders() : getAppCIDHeaders();

        Response response = mBNRCloudApi.deleteBackupDevice(headers, backupDeviceId).execute();
        // Only 200 counts as success; any other status, even another 2xx, throws.
        if (response.code() != 200) {
            throw new IOException("unexpected http response code");
        }
    }

    private void restoreSecureFolderSettings(Item item) {
        String settingsZipPath;
        try {
            // A rejected path is logged, and the settings restore is skipped without an error.
            settingsZipPath = pathInside(mDownloadDir.getAbsolutePath(), item.getFileName());
        } catch (IOException e) {
            mLogger.f(TAG, "Error restoring settings: " + e);
            return;
        }
        // The backup archive is unpacked into this app's shared_prefs folder, so its contents can
        // be read below as a preference file.
        Utility.extractTargetFiles(settingsZipPath, "",
                mPlatform.getAppDir() + "shared_prefs/",
                "securefoldersettings.zip", mLogger);
        // MODE_MULTI_PROCESS makes Android reload the file from disk, which picks up the freshly
        // extracted contents rather than a cached copy.
        SharedPreferences preferences = mContext.getSharedPreferences("secure.folder.backup.data",
                Context.MODE_MULTI_PROCESS);

        // -1 is passed on when the backup holds no UI version.
        int ui_version = preferences.getInt("pref_secure_folder_settings_ui_version", -1);
        mFramework.setInit(ui_version);

        // Each known key is applied through the framework wrapper after a cast to the type it was
        // stored with; unknown keys are ignored.
        Map<String, ?> allEntries = preferences.getAll();
        boolean isSecurefolder_name_backuped = false;
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (key.equals("pref_secure_folder_notification_preview")) {
                mFramework.setShowContent((String) value);
            } else if (key.equals("pref_secure_folder_timeout")) {
                // Only the reflection errors from setAutoLock are caught and logged, so the
                // remaining settings are still applied.
                try {
                    mFramework.setAutoLock((int) value);
                } catch (NoSuchMethodException | IllegalAccessException e) {
                    mLogger.f(TAG, "Error setAutoLock: " + e);
                }
            } else if (key.equals("pref_secure_folder_lockscreen_notifications")) {
                mFramework.setHideContent((String) value);
            } else if (key.equals("pref_secure_folder_callerid_to_show")) {
                mFramework.setShowCallerID((int) value);
            } else if (key.equals("pref_secure_folder_clipboard_to_show")) {
                mFramework.setAllowClipboard((boolean) value);
            } else if (key.equals("pref_secure_folder_export_contact")) {
                mFramework.setExportContacts((String) value);
            } else if (key.equals("pref_secure_folder_export_calendar")) {
                mFramework.setExportCalendar((String) value);
            } else if (key.equals("pref_secure_folder_import_contact")) {
                mFramework.setImportContacts((String) value);
            } else if (key.equals("pref_secure_folder_import_calendar")) {
                mFramework.setImportCalendar((String) value);
            } else if (key.equals("pref_secure_folder_show_hide")) {
                mFramework.setShowSecureFolder((int) value);
            } else if (key.equals("pref_secure_folder_name")) {
                isSecurefolder_name_backuped = true;
                mFramework.setSecureFolderName((String) value);
            } else if (key.equals("pref_secure_folder_icon")) {
                mFramework.setSecureFolderIcon((String) value);
            }
        }
        // When the backup held no name entry, null is passed, so the name is still set explicitly.
        if (!isSecurefolder_name_backuped) {
            mFramework.setSecureFolderName(null);
        }

        //deleting extracted backup setting file
        new File(mPlatform.getAppDir() + "shared_prefs/secure.folder.backup.data").delete();
    }
}
