/*
 * Restores backed-up items on a background thread and reports progress and results through a
 * callback. restore stores the item list, device id, parameters and callback in fields, then
 * starts the base use case. doInBackground checks and sets the shared StateMachine, drops items
 * that collectors already find locally, checks free storage, downloads the rest into a "restore"
 * folder under the local cache directory, restores each non-app item by type, installs app
 * packages and their layout, and then deletes the folder. cancel can be called from another
 * thread: it sets a flag that the run reads once after downloading, stops downloads and clears the
 * same folder. Failures during collection, the storage check, downloading and the restore phase
 * put the state back to DEFAULT before the exception leaves.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.AppItem;
import com.samsung.knox.securefolder.domain.entities.bnr.BNRParam;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CalendarCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CollectorFactory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ContactsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ICollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.NoteCollector;
import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupProgressPojo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Named;

public class SamsungCloudRestore extends BaseAsyncUseCase<Boolean, BackupProgressPojo> {

    private ILogger mLogger;
    private ItemsRepository mRepo;
    private StateMachine mStateMachine;
    private IPlatform mPlatform;
    private CollectorFactory mCollectorFactory;
    private AppRestoreRepository mAppRepo;
    private CalendarRepository mCalendarRepo;
    private NotesRepository mNotesRepository;

    private Executor mMainExecutor;
    private Executor mBgExecutor;
    private Callback mCallback;

    /**
     * Written by cancel on the caller's thread and read once by doInBackground after the
     * downloads. It is reset to false at the start of each run.
     */
    private volatile AtomicBoolean isCanceled;

    /**
     * These are the inputs of the latest restore call. doInBackground reads them, so restore sets
     * them before execute starts the work.
     */
    private List<Item> mItemsToRestore;
    private String mDeviceId;
    private BNRParam mParam;

    private static final String TAG = "BNR::" + SamsungCloudRestore.class.getSimpleName();
    /**
     * These error codes travel in RestoreException so callers can tell apart a storage shortfall,
     * an IOException during download, app install failures and other errors.
     */
    public static final String ERROR_GENERAL = "error_general";
    public static final String ERROR_INSUFFICIENT_LOCAL_STORAGE = "error_insufficient_local_storage";
    public static final String ERROR_NETWORK = "error_network";
    public static final String ERROR_APP_RESTORE = "error_app_restore";


    /**
     * A failure that carries one of the ERROR_ codes instead of a message, so getMessage stays
     * null because no message reaches the Exception constructor. getFailedApps returns null unless
     * setFailedApps was called, which happens only for ERROR_APP_RESTORE.
     */
    public static class RestoreException extends Exception {
        public RestoreException(String error) {
            mError = error;
        }

        public void setFailedApps(List<String> failedApps) {
            this.mFailedApps = failedApps;
        }

        public String getError() {
            return mError;
        }

        public List<String> getFailedApps() {
            return mFailedApps;
        }

        private String mError;
        private List<String> mFailedApps;
    }

    /**
     * Adds a cancel confirmation and startUI, which receives on the main executor any non-null
     * object that ItemsRepository.restoreItem returns.
     */
    public interface Callback extends BaseAsyncUseCase.Callback<Boolean, BackupProgressPojo> {
        void onCancelSuccess();
        void startUI(Object items);
    }

    /**
     * Downloads and restores items. initForDownload receives the cache subfolder path, and cancel
     * calls cancelDownloads while a download may be running.
     */
    public interface ItemsRepository {
        boolean initForDownload(String path);
        void downloadItemsFromServer(List<Item> restoreItem, String deviceId, DownloadListener downloadListener) throws Exception;
        void downloadAppItemsFromServer(List<AppItem> itemList, String deviceId, DownloadListener downloadListener) throws Exception;
        void cancelDownloads();
        Object restoreItem(Item item) throws Exception;

        void triggerMediaScan(List<Item> items);
    }

    /**
     * RestoreDownloadListener adds each progress int to a running sum, so the value is treated as
     * bytes added since the previous call, not as a total.
     */
    public interface DownloadListener {
        void onSuccess(Item item);
        void onProgress(Item item, int progress);

        void onSuccess(AppItem item);

        void onProgress(AppItem item, int progress);
    }

    /**
     * installApk reports each package through these callbacks. onError is the only way a package
     * name reaches the failed list checked after restore.
     */
    public interface InstallListener {
        void onInstallStarted(AppItem item, String s);

        void onSuccess(AppItem item);
        void onError(AppItem item, Exception e);
    }

    /**
     * getLayoutJsons produces the set that installApk and restoreLayoutFile later receive. A
     * non-empty result from getFailedAppsInLayout is what turns install failures into
     * ERROR_APP_RESTORE.
     */
    public interface AppRestoreRepository {
        void installApk(File path, List<AppItem> items, InstallListener installListener, Set<String> jsons);
        List<String> getFailedAppsInLayout(List<String> failedInstalls);
        Set<String> getLayoutJsons(File path, Item item);
        void restoreLayoutFile(Set<String> jsons);
    }
    public interface CalendarRepository {
        void restoreCalendarEvent(File path, Item item);
        void restoreCalendarSettingsFile(File path, Item item);
    }
    public interface NotesRepository {
        void restoreNotes(File path, Item item);
    }


    /**
     * Dependencies arrive by injection. The two executors are also kept here because cancel and
     * the startUI delivery use them directly.
     */
    @Inject
    public SamsungCloudRestore(@Named("bg_exec") Executor backgroundThreadExecutor,
                               @Named("main_exec") Executor mainThreadExecutor,
                               ILogger logger,
                               ItemsRepository repo,
                               StateMachine stateMachine,
                               IPlatform platform,
                               CollectorFactory collectorFactory,
                               AppRestoreRepository appRestoreRepository,
                               CalendarRepository calendarRepository,
                               NotesRepository notesRepository) {
        super(backgroundThreadExecutor, mainThreadExecutor);

        mMainExecutor = mainThreadExecutor;
        mBgExecutor = backgroundThreadExecutor;
        mLogger = logger;
        mRepo = repo;
        mStateMachine = stateMachine;
        mPlatform = platform;
        mCollectorFactory = collectorFactory;
        mAppRepo = appRestoreRepository;

        isCanceled = new AtomicBoolean(false);
        mCalendarRepo = calendarRepository;
        mNotesRepository = notesRepository;
    }

    /**
     * Records the inputs and callback, attaches the callback to the base class and starts it with
     * execute. The fields are overwritten on every call.
     */
    public void restore(List<Item> itemsToBackup,
                        String deviceId,
                        BNRParam param,
                        Callback callback) {
        mItemsToRestore = itemsToBackup;
        mDeviceId = deviceId;
        mParam = param;
        mCallback = callback;
        super.attachCallBack(callback);
        super.execute();
    }


    @Override
    protected Boolean doInBackground() throws Throwable {
        // Refuses to start unless the shared StateMachine is DEFAULT. This throw happens before
        // any change, so the state stays as it was.
        if(mStateMachine.getState() != Constants.BNRState.DEFAULT) {
            throw new IllegalStateException("can not restore. current state: " + mStateMachine.getState().toString());
        }

        mStateMachine.setState(Constants.BNRState.RESTORE, getClass());

        updateProgress(new BackupProgressPojo(Constants.BNRState.COLLECT, null, 0, 0));

        mLogger.f(TAG, "starting restore");

        // Cleared here so that a cancel from an earlier run does not stop this one.
        isCanceled.set(false);

        // Splits the request by type, and every APK item must be an AppItem or the cast throws
        // ClassCastException. totalSize counts both lists, including each app's additional item.
        List<Item> items = mItemsToRestore.stream().filter(item -> !item.getItemType().equals(Constants.BNRItemType.APK)).collect(Collectors.toList());
        List<AppItem> appItems = mItemsToRestore.stream().filter(item -> item.getItemType().equals(Constants.BNRItemType.APK)).map(AppItem.class::cast).collect(Collectors.toList());
        long totalSize = getSize(items, appItems);

        mLogger.f(TAG, "items to restore: (non-apk)" + items.size() +
                " (apk)" + appItems.size() +
                " (total size)" + totalSize);


        List<ICollector> collectors = mCollectorFactory.getCollectors(mParam);
        List<Item> availableItems = new ArrayList<>();

        // items already present locally are not downloaded again;
        // calendar, notes and contacts are always restored
        try {
            // If a collector fails, the state goes back to DEFAULT and the exception is rethrown.
            // The cleanUp loop below runs only when every collector succeeded.
            for(ICollector collector: collectors) {
                if(collector.getClass().equals(CalendarCollector.class)
                        || collector.getClass().equals(NoteCollector.class)
                        || collector.getClass().equals(ContactsCollector.class))
                    continue;
                availableItems.addAll(collector.collectItems());
            }
        } catch (Exception e) {
            mStateMachine.setState(Constants.BNRState.DEFAULT, getClass());
            throw e;
        }

        // Relies on Item.equals: an item equal to one a collector reported is dropped from both
        // download and restore. For example, if 3 of 10 requested images are found locally, 7 are
        // left to fetch.
        items.removeIf(item -> availableItems.contains(item));
        appItems.removeIf(item -> availableItems.contains(item));

        for(ICollector collector: collectors) {
            collector.cleanUp();
        }


        // downloadSize is 0 when every requested item was found locally.
        long downloadSize = getSize(items, appItems);
        mLogger.f(TAG, "items to be downloaded: (non-apk)" + items.size() +
                " (apk)" + appItems.size() +
                " (total size)" + downloadSize);

        // if there is not enough space, then stop here
        if (mPlatform.getAvailableStorage() - downloadSize < 393216000L) {
            // The download must leave at least 393216000 bytes free. With 600000000 available and
            // 300000000 to download, 300000000 would remain, which is below the reserve, so
            // ERROR_INSUFFICIENT_LOCAL_STORAGE is thrown.
            mLogger.d(TAG, "available space: " + mPlatform.getAvailableStorage() + " download size: " + downloadSize);
            mStateMachine.setState(Constants.BNRState.DEFAULT, getClass());
            throw new RestoreException(ERROR_INSUFFICIENT_LOCAL_STORAGE);
        }

        // With nothing to download, the progress total falls back to totalSize instead of zero.
        // The same choice is repeated after the download.
        if(downloadSize == 0)
            updateProgress(new BackupProgressPojo(Constants.BNRState.DOWNLOAD, null, 0, totalSize));
        else
            updateProgress(new BackupProgressPojo(Constants.BNRState.DOWNLOAD, null, 0, downloadSize));

        // Prepares the folder that the restore loop later reads as path and that cleanDownloadDir
        // empties.
        mRepo.initForDownload(mPlatform.getLocalCacheDir() + "/restore");

        // One listener adds up progress across both download calls.
        DownloadListener downloadListener = new RestoreDownloadListener(downloadSize);



        try {
            // App packages are fetched only when APK is among the requested item types, but
            // appItems still go to installApk later.
            mRepo.downloadItemsFromServer(items, mDeviceId, downloadListener);
            if(mParam.itemTypes.contains(Constants.BNRItemType.APK)) {
                mRepo.downloadAppItemsFromServer(appItems, mDeviceId, downloadListener);
            }
        } catch (IOException e) {
            // An IOException maps to ERROR_NETWORK and any other exception to ERROR_GENERAL. Both
            // reset the state, and the new exception does not keep the original as its cause.
            mLogger.f(TAG, "IOException: " + e);
            mStateMachine.setState(Constants.BNRState.DEFAULT, getClass());
            throw new RestoreException(ERROR_NETWORK);
        } catch (Exception e) {
            mLogger.f(TAG, "Exception: " + e);
            mStateMachine.setState(Constants.BNRState.DEFAULT, getClass());
            throw new RestoreException(ERROR_GENERAL);
        }

        // if there is a cancel then don't go ahead
        if(isCanceled.get() == true) {
            // Cancel is checked only at this point, so a cancel during the restore phase below
            // does not stop it. A cancelled run returns false instead of throwing.
            mStateMachine.setState(Constants.BNRState.DEFAULT, getClass());
            return false;
        }

        // RestoreInstallListener.onError fills this list during installApk.
        List<String> failedApps = new ArrayList<>();
        InstallListener installListener = new RestoreInstallListener(failedApps);

        mLogger.f(TAG, "download finished");
        if(downloadSize == 0)
            updateProgress(new BackupProgressPojo(Constants.BNRState.DOWNLOAD, "", totalSize, totalSize));
        else
            updateProgress(new BackupProgressPojo(Constants.BNRState.DOWNLOAD, "", downloadSize, downloadSize));

        // Holds the previous item's type so a RESTORE progress update is sent only when the type
        // changes. Items grouped by type give one update per group; interleaved types give one per
        // switch.
        Constants.BNRItemType oldType = null;

        File path = new File(mPlatform.getLocalCacheDir() + "/restore");
        try {
            // Stays empty unless an APK_LAYOUT item is restored, and is then handed to installApk
            // and restoreLayoutFile.
            Set<String> jsons = new HashSet<>();

            for (Item item : items) {
                if (oldType == null || !item.getItemType().equals(oldType)) {
                    oldType = item.getItemType();
                    updateProgress(new BackupProgressPojo(Constants.BNRState.RESTORE, item.getItemType().toString(), 0,0));
                }

                switch (item.getItemType()) {
                    case APK_LAYOUT:
                        jsons = mAppRepo.getLayoutJsons(path, item);
                        break;
                    case CALENDAR:
                        mCalendarRepo.restoreCalendarEvent(path, item);
                        break;
                    case CAL_SETTINGS:
                        mCalendarRepo.restoreCalendarSettingsFile(path, item);
                        break;
                    case SAMSUNGNOTE:
                        mNotesRepository.restoreNotes(path, item);
                        break;
                    default:
                        // Other types go through the generic repository. A non-null result is
                        // posted to the main executor for startUI while the loop continues.
                        Object itemToStartUI = mRepo.restoreItem(item);
                        if (itemToStartUI != null)
                            mMainExecutor.execute(() -> mCallback.startUI(itemToStartUI));
                        break;
                }
            }

            // Runs after all non-app items, so any layout set collected in the loop is ready for
            // installation and layout restore.
            mAppRepo.installApk(path, appItems, installListener, jsons);
            mAppRepo.restoreLayoutFile(jsons);

            // Only IMAGE, AUDIO, VIDEO and DOCUMENTS items are passed to the media scan.
            List<Item> itemsToTriggerMediaScan = items.stream().filter(item -> isMediaType(item.getItemType())).collect(Collectors.toList());
            mRepo.triggerMediaScan(itemsToTriggerMediaScan);

            Thread.sleep(2000);
            // The folder is deleted only on success: an exception earlier in this block skips the
            // deletion, while finally still resets the state.
            cleanDownloadDir();

        } finally {
            mStateMachine.setState(Constants.BNRState.DEFAULT, getClass());
        }

        // Install failures alone do not fail the restore. Only names returned by
        // getFailedAppsInLayout raise ERROR_APP_RESTORE, and by then the state is already DEFAULT.
        if(failedApps.size() > 0) {
            mLogger.f(TAG, "failed to install: " + failedApps.size() + " packages");
            List<String> appNames = mAppRepo.getFailedAppsInLayout(failedApps);
            if(appNames.size() > 0) {
                mLogger.f(TAG, "failed to install: " + appNames.size() + " which were in layout file");
                RestoreException exception = new RestoreException(ERROR_APP_RESTORE);
                exception.setFailedApps(appNames);
                throw exception;
            }
        }

        return true;
    }

    private boolean isMediaType(Constants.BNRItemType itemType) {
        switch (itemType)   {
            case IMAGE:
            case AUDIO:
            case VIDEO:
            case DOCUMENTS:
                return true;
            default:
                return false;
        }
    }

    /**
     * Adds up the bytes to transfer, including an app item's additional item when present. For
     * example, one 5000-byte item plus a 20000-byte app with a 3000-byte additional item gives
     * 28000.
     */
    private long getSize(List<Item> items, List<AppItem> appItems) {
        long size = 0;

        for (Item item: items) {
            size += item.getSize();
        }

        for (AppItem item: appItems) {
            if(item.getAdditionalItem() != null)
                size += item.getAdditionalItem().getSize();
            size += item.getSize();
        }

        return size;
    }

    /**
     * Sets the flag the run checks after downloading, asks the repository to stop downloads, then
     * deletes the folder on the background executor and reports onCancelSuccess on the main
     * executor. It leaves the StateMachine to doInBackground's own reset paths.
     */
    public void cancel() {
        isCanceled.set(true);
        mRepo.cancelDownloads();
        mBgExecutor.execute(() -> {
            cleanDownloadDir();
            mMainExecutor.execute(() -> {
                mCallback.onCancelSuccess();
            });
        });
    }

    /**
     * Deletes only the folder's direct entries and then the folder itself. File.delete fails on a
     * non-empty subdirectory, and if listFiles returns null nothing is removed.
     */
    private void cleanDownloadDir() {

        File path = new File(mPlatform.getLocalCacheDir() + "/restore");

        if(path.exists()) {
            File[] files = path.listFiles();
            if (files != null) {
                for (File file : files) {
                    String filePath = file.getAbsolutePath();
                    if (filePath.contains("contact.vcf"))
                        mLogger.f(TAG, "contact.vcf file is deleted, Path: " + filePath);
                    file.delete();
                }
                path.delete();
            }
        }
    }

    /** Reports download success and overall download progress. */
    public class RestoreDownloadListener implements DownloadListener{
        /**
         * overallProgress sums the byte counts from both item kinds. lastUpdatedProgress is the
         * last value sent, so an update goes out only after more than thresholdDelta new bytes.
         */
        long overallProgress = 0;
        long lastUpdatedProgress = 0;
        long downloadSz ;
        long thresholdDelta ;

        public RestoreDownloadListener(long downloadSz) {
            this.downloadSz = downloadSz;
            // The threshold is 1% of the download size, so 2000000 bytes gives 20000 and at most
            // about a hundred updates. Sizes under 100 bytes give 0, so every positive chunk is
            // reported.
            this.thresholdDelta = (long)((float) downloadSz * 0.01);
            mLogger.d(TAG,"threshold: " + thresholdDelta);

        }
        @Override
        public void onSuccess(Item item) {
            mLogger.d(TAG,"successfully downloaded: " + item.getAbsolutePath());
        }

        /** we do following:
         *  1. we add the size of items downloaded till now to find the overall download progress, since
         *  we are downloading multiple items
         *  2. decide whether we need to update with new progress or not to the UI
         *  3. update progress as required */
        @Override
        public void onProgress(Item item, int bytes) {
            overallProgress += bytes;
            // The comparison is strict, so a chunk that brings the gap to exactly thresholdDelta
            // is not reported yet.
            if((overallProgress - lastUpdatedProgress) > thresholdDelta) {
                lastUpdatedProgress = overallProgress;
                updateProgress(new BackupProgressPojo(Constants.BNRState.DOWNLOAD, item.getFileName(), overallProgress, downloadSz));
                mLogger.d(TAG,"downloaded: " + bytes + " of: " + item.getAbsolutePath());
            }
        }

        @Override
        public void onSuccess(AppItem item) {
            mLogger.d(TAG,"successfully downloaded: " + item.getPackageName());
        }

        @Override
        public void onProgress(AppItem item, int bytes) {
            // Uses the same accounting as for plain items, but logs every chunk rather than only
            // the reported ones.
            mLogger.d(TAG,"downloaded: " + bytes + " of: " + item.getAbsolutePath());
            overallProgress += bytes;
            if((overallProgress - lastUpdatedProgress) > thresholdDelta) {
                lastUpdatedProgress = overallProgress;
                updateProgress(new BackupProgressPojo(Constants.BNRState.DOWNLOAD, item.getFileName(), overallProgress, downloadSz));
            }
        }

    }

    public class RestoreInstallListener implements InstallListener{

        /**
         * This is the list owned by doInBackground, which reads it after installApk returns.
         */
        List<String> mFailedApps;

        public RestoreInstallListener(List<String> failedApps) {
            mFailedApps = failedApps;
        }


        @Override
        public void onInstallStarted(AppItem item, String s) {
            mLogger.d(TAG,"install started: " + item.getFileName());

            // The progress label is the APK type name followed by the string that installApk
            // supplies.
            updateProgress(new BackupProgressPojo(Constants.BNRState.RESTORE, Constants.BNRItemType.APK.toString() + s, 0, 0));
        }

        @Override
        public void onSuccess(AppItem item) {
            mLogger.d(TAG,"installed: " + item.getPackageName());
        }

        @Override
        public void onError(AppItem item, Exception e) {
            mLogger.f(TAG,"failed to installed: " + item.getPackageName() + " due to: " + e);

            mFailedApps.add(item.getPackageName());
        }
    }

}
