/*
 * Runs a cloud backup as an asynchronous use case: collectors gather items, empty items and items
 * of at least 2^30 bytes are dropped, the total size is checked against free cloud space, and then
 * the repository uploads the items, sets their metadata and commits. A shared StateMachine keeps
 * operations from overlapping: doInBackground refuses to start unless the state is DEFAULT, moves
 * through COLLECT and UPLOAD, and its finally block resets the state to DEFAULT. Progress goes out
 * through updateProgress, from each collector step and from BackupUploadListener as uploaded bytes
 * add up. cancel() sets a shared flag, stops the upload, and cleans up the collectors on the
 * background executor before calling mCallback on the main executor. Failures are thrown as
 * BackupException carrying one of the ERROR_ strings.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.daggerDI.bnr.BNRScope;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.BNRParam;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.entities.bnr.StateMachine;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CollectorFactory;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ICollector;
import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupProgressPojo;
import com.samsung.knox.securefolder.domain.pojo.bnr.CloudStoragePojo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.inject.Named;

@BNRScope
public class SamsungCloudBackup extends BaseAsyncUseCase<Boolean, BackupProgressPojo> {

    private static final String TAG = "BNR::" + SamsungCloudBackup.class.getSimpleName();
    public static final String ERROR_INSUFFICIENT_STORAGE_SPACE = "error_insufficient_storage_space";
    public static final String ERROR_GENERAL = "error_general";
    public static final String ERROR_NETWORK = "error_network";
    public static final String ERROR_GREATER_THAN_1GB_FILE_PRESENT = "error_greater_than_1gb_file_present";
    private CollectorFactory mFactory;
    private ItemsRepository mRepository;
    private StateMachine mStateMachine;
    private ILogger mLogger;
    private GetLastBackupTimes mGetLastBackupTimes;
    private GetODLinkedStatus mGetODLinkedStatusUC;
    private GetCloudStorage mGetStorageUC;
    private Callback mCallback;
    private List<ICollector> mCollectors;

    /**
     * Shared between cancel(), which may run on another thread, and the running backup. It is
     * reset to false at the start of each run and again once a cancelled upload has been seen.
     */
    private volatile AtomicBoolean isCancelled;
    /**
     * Set by getInvalidItems. After a committed backup it becomes the result: true means some
     * items were skipped for size.
     */
    private boolean greaterThan1GBFilePresent;
    private Executor bgExecutor;
    private Executor mainExecutor;
    private BNRParam mParams;

    @Inject
    public SamsungCloudBackup(@Named("bg_exec") Executor bgExecutor,
                              @Named("main_exec") Executor mainExecutor,
                              CollectorFactory factory,
                              ItemsRepository repository,
                              StateMachine stateMachine,
                              ILogger logger,
                              GetLastBackupTimes lastBackupTimesUC,
                              GetCloudStorage getCloudStorageUC,
                              GetODLinkedStatus getODLinkedStatusUC) {
        super(bgExecutor, mainExecutor);
        this.mFactory = factory;
        this.mRepository = repository;
        mStateMachine = stateMachine;
        mLogger = logger;
        mGetLastBackupTimes = lastBackupTimesUC;
        mGetStorageUC = getCloudStorageUC;
        mGetODLinkedStatusUC = getODLinkedStatusUC;
        this.bgExecutor = bgExecutor;
        this.mainExecutor = mainExecutor;
        isCancelled = new AtomicBoolean(false);
    }

    /**
     * Stores params and callback before execute(), because doInBackground reads mParams. mCallback
     * is also kept for cancel().
     */
    public void backup(BNRParam params, Callback callback) {
        mParams = params;
        mCallback = callback;
        super.attachCallBack(callback);
        super.execute();
    }

    /**
     * Runs doInBackground on the calling thread and returns its result or throws directly. The
     * callback is cleared first.
     */
    protected Boolean backup(BNRParam params) throws Throwable {
        super.attachCallBack(null);
        mParams = params;
        return doInBackground();
    }

    /**
     * Replaces the callback that receives results and progress. mCallback, which cancel() uses, is
     * replaced as well.
     */
    public void attachPresenter(Callback presenter) {
        super.attachCallBack(presenter);
        mCallback = presenter;
        mLogger.d(TAG, "presenter: " + presenter.hashCode());
    }

    @Override
    protected Boolean doInBackground() throws Throwable {
        // Precondition: no other operation may be recorded in the state machine. The exception
        // names the caller and the start time of the operation that is still running.
        if (mStateMachine.getState() != Constants.BNRState.DEFAULT)
            throw new IllegalStateException("Ongoing Ops: " + mStateMachine.getState() + " Started by: " + mStateMachine.getCaller()
                    + " Started at: " + mStateMachine.getTimeStamp());
        greaterThan1GBFilePresent = false;
        mLogger.d(TAG, "started backup");
        BackupProgressPojo progress;

        // From here on, the finally block resets the state to DEFAULT.
        mStateMachine.setState(Constants.BNRState.COLLECT, getClass());
        mLogger.f(TAG, "param:" + mParams.toString());
        isCancelled.set(false);

        // Kept in a field because cancel() cleans up these same collectors.
        mCollectors = mFactory.getCollectors(mParams);

        List<Item> collectedItems = new ArrayList<>();
        Map<String, String> mapLog = new HashMap<>();

        List<Item> invalidItems;
        boolean skipCleanUp = false;
        try {
            for (ICollector collector : mCollectors) {
                // Each collector gets a COLLECT progress with zero sizes before its items are
                // gathered.
                progress = new BackupProgressPojo(Constants.BNRState.COLLECT,
                        collector.getName(), 0L, 0L);

                updateProgress(progress);

                List<Item> items = collector.collectItems();

                collectedItems.addAll(items);
                mapLog.put(collector.getName(), String.valueOf(items.size()));
            }

            mLogger.f(TAG, "Collected: " + mapLog.toString());
            // This call also sets greaterThan1GBFilePresent.
            invalidItems = this.getInvalidItems(collectedItems);

            if (invalidItems.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (Item item : invalidItems)
                    sb.append(item.getAbsolutePath() + ",");
                // Removes the trailing comma. It is reached only when there is at least one
                // invalid item, so sb is never empty here.
                sb.deleteCharAt(sb.length() - 1);
                mLogger.f(TAG, "found invalid items: [" + sb.toString() + "]");
            }

            collectedItems.removeAll(invalidItems);

            // This sum is used both for the quota check and as the progress total.
            long totalSize = collectedItems.stream().mapToLong(Item::getSize).sum();

            // Nothing is left to upload. If an oversize item was dropped, this throws; otherwise
            // it returns false. For example, a single 2^31-byte file throws, while only empty
            // files returns false.
            if (collectedItems.size() == 0){
                mStateMachine.setState(Constants.BNRState.DEFAULT, getClass());
                if(greaterThan1GBFilePresent) {
                    mLogger.f(TAG, "only file(s) present is greater than 1GB");
                    throw new BackupException(ERROR_GREATER_THAN_1GB_FILE_PRESENT);
                }
                return false;
            }

            CloudStoragePojo cloudStorage = mGetStorageUC.doInBackground();
            boolean isODLinked = mGetODLinkedStatusUC.doInBackground();

            // Free space is totalAllocated minus secureFolderUsage when linked, otherwise minus
            // allUsage. Example: allocated 5000, allUsage 4000, secureFolderUsage 1000, totalSize
            // 2000. Linked, free space is 4000 and the backup goes on. Not linked, free space is
            // 1000, so it throws with availableCloudSpace 1000 and uploadSize 2000.
            if (totalSize > cloudStorage.totalAllocated - (isODLinked?cloudStorage.secureFolderUsage : cloudStorage.allUsage)) {
                mLogger.f(TAG, "ODLink status :" + isODLinked);
                mLogger.f(TAG, "size:" + totalSize + " quota:" + cloudStorage.totalAllocated + " used:" + cloudStorage.allUsage + " secureFolderUsage:"+cloudStorage.secureFolderUsage);
                BackupException exception = new BackupException(ERROR_INSUFFICIENT_STORAGE_SPACE);
                exception.setAvailableCloudSpace(cloudStorage.totalAllocated-(isODLinked?cloudStorage.secureFolderUsage:cloudStorage.allUsage));
                exception.setUploadSize(totalSize);
                throw exception;
            }

            mStateMachine.setState(Constants.BNRState.UPLOAD, getClass());

            BackupUploadListener uploadListener = new BackupUploadListener(totalSize);
            try {
                // An IOException becomes ERROR_NETWORK and any other exception becomes
                // ERROR_GENERAL. The finally block still cleans up.
                mRepository.putItemsToServer(collectedItems, uploadListener);
            }catch (IOException e){
                mLogger.f(TAG, "IO Error: " + e);
                throw new BackupException(ERROR_NETWORK);
            }catch (Exception e){
                mLogger.f(TAG, "Error: " + e);
                throw new BackupException(ERROR_GENERAL);
            }

            // After cancel(), the upload returns here without metadata or commit. Cleanup is
            // skipped because cancel() does it itself on the background executor.
            if (isCancelled.get()) {
                skipCleanUp = true;
                isCancelled.set(false);
                mStateMachine.setState(Constants.BNRState.DEFAULT, getClass());
                return false;
            }

            // Reports 100% directly, since the listener's threshold can leave the last bytes
            // unreported.
            progress = new BackupProgressPojo(Constants.BNRState.UPLOAD, "", totalSize, totalSize);
            updateProgress(progress);

            mLogger.d(TAG, "items to set: " + collectedItems.size());
            // The metadata, commit and refresh steps run in this order. An exception from any of
            // them propagates, and the finally block cleans up.
            mRepository.setMetaData(collectedItems);

            mRepository.commitBackup();

            mGetLastBackupTimes.refreshLastBackupTimes();

            // Collectors are cleaned up here on success. Other outcomes are cleaned up in finally.
            skipCleanUp = true;
            for (ICollector collector : mCollectors) {
                collector.cleanUp();
            }
        }finally {
            // Runs on every exit. Collectors are cleaned here only on failure paths, and not when
            // the cancel flag is set, because cancel() handles that case.
            mStateMachine.setState(Constants.BNRState.DEFAULT, getClass());
            if (!skipCleanUp && !isCancelled.get()) {
                for (ICollector collector : mCollectors) {
                    collector.cleanUp();
                }
            }
        }
        return greaterThan1GBFilePresent;
    }

    // Items of 1 GB or more, and empty items, are not backed up.
    private List<Item> getInvalidItems(List<Item> collectedItems) {
        List<Item> invalids = new ArrayList<>();

        for (Item item : collectedItems) {
            if (item.getSize() >= 1073741824L) {
                invalids.add(item);
                greaterThan1GBFilePresent = true;
            }else if ( item.getSize() == 0)
                invalids.add(item);
        }

        return invalids;
    }

    /**
     * Returns at once. The upload stops through cancelUpload, and doInBackground sees the flag
     * after putItemsToServer returns. onCancelSuccess goes to the callback most recently set by
     * backup() or attachPresenter().
     */
    public void cancel() {
        mLogger.d(TAG, "cancel called");
        isCancelled.set(true);
        mRepository.cancelUpload();

        bgExecutor.execute(() -> {
            mLogger.d(TAG, "clean up collectors");
            for (ICollector collector : mCollectors) {
                collector.cleanUp();
            }
            mainExecutor.execute(() -> mCallback.onCancelSuccess());
        });
    }

    /**
     * Adds up uploaded bytes and reports progress only when they have grown past 1% of the total
     * since the last report. Example: a total of 10000 gives a delta of 100. With chunks of 60,
     * nothing is reported at 60, a report is sent at 120, and the next comes at 240.
     */
    class BackupUploadListener implements UploadListener {
        long totalSize;
        long uploadedSize;
        long lastUpdatedProgress;
        long thresholdDelta;

        public BackupUploadListener(long totalSize) {
            uploadedSize = 0L;
            lastUpdatedProgress = 0L;
            this.totalSize = totalSize;
            // A total under 100 gives a delta of 0, so every positive increment is reported.
            thresholdDelta = (long) ((float) totalSize * 0.01);
        }

        @Override
        public void onStartUpload(Item item) {
            mLogger.d(TAG, "started upload: " + item.getAbsolutePath());
        }

        @Override
        public void onSuccess(Item item) {
            mLogger.d(TAG, "onSuccess upload: " + item.getAbsolutePath());
        }

        @Override
        public void onDuplicate(Item item) {
            mLogger.d(TAG, "duplicate: " + item.getAbsolutePath());
            // A duplicate counts as uploaded so that progress still approaches the total.
            uploadedSize += item.getSize();
            if (uploadedSize - lastUpdatedProgress > thresholdDelta) {
                lastUpdatedProgress = uploadedSize;
                BackupProgressPojo progress = new BackupProgressPojo(Constants.BNRState.UPLOAD,
                        item.getFileName(), uploadedSize, totalSize);
                updateProgress(progress);
            }
        }

        @Override
        public void onPartialUpload(Item item, Long chunkSize) {
            uploadedSize += chunkSize;
            if (uploadedSize - lastUpdatedProgress > thresholdDelta) {
                lastUpdatedProgress = uploadedSize;
                BackupProgressPojo progress = new BackupProgressPojo(Constants.BNRState.UPLOAD,
                        item.getFileName(), uploadedSize, totalSize);
                updateProgress(progress);
                mLogger.d(TAG, "partial upload: " + item.getAbsolutePath() + " size: " + chunkSize.toString());
            }
        }
    }

    /**
     * Adds a cancel notification, delivered on the main executor.
     */
    public interface Callback extends BaseAsyncUseCase.Callback<Boolean, BackupProgressPojo> {
        void onCancelSuccess();
    }

    /**
     * error holds one of the ERROR_ strings. uploadSize and availableCloudSpace are set only for
     * ERROR_INSUFFICIENT_STORAGE_SPACE; otherwise they stay 0.
     */
    public static class BackupException extends Exception{
        String error;
        long uploadSize;
        long availableCloudSpace;

        public BackupException(String error){
            this.error = error;
        }

        public void setUploadSize(long uploadSize){
            this.uploadSize = uploadSize;
        }

        public void setAvailableCloudSpace(long availableCloudSpace){
            this.availableCloudSpace = availableCloudSpace;
        }

        public long getUploadSize(){
            return uploadSize;
        }

        public long getAvailableCloudSpace(){
            return availableCloudSpace;
        }

        public String getError(){
            return error;
        }
    }

    /**
     * Called by the repository during putItemsToServer. Only onPartialUpload and onDuplicate move
     * the progress.
     */
    public interface UploadListener {
        void onStartUpload(Item item);

        void onSuccess(Item item);

        void onPartialUpload(Item item, Long chunkSize);

        void onDuplicate(Item item);
    }

    /**
     * doInBackground calls putItemsToServer, setMetaData and commitBackup in that order.
     * cancelUpload is called only from cancel().
     */
    public interface ItemsRepository {
        void putItemsToServer(List<Item> items, UploadListener listener) throws Exception;

        void setMetaData(List<Item> items) throws Exception;

        void commitBackup() throws Exception;

        void cancelUpload();
    }

}
