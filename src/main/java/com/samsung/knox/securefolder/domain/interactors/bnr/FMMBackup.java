/*
 * Starts a backup with op type FMM for item types given by name and relays its outcome to an
 * OperationObserver. startBackup converts the names to BNRItemType, builds a BNRParam, and calls
 * mCloudBackupUseCase.backup on the background executor, passing itself as the callback.
 * onSuccess, onError and onProgress log and then forward to the observer. The observer stored by
 * the latest startBackup is shared by these callbacks and by cancelBackup.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.BNRParam;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.interactors.BaseUseCase;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupProgressPojo;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class FMMBackup extends BaseUseCase implements SamsungCloudBackup.Callback {
    private static final String TAG = "BNR::" + FMMBackup.class.getSimpleName();
    private SamsungCloudBackup mCloudBackupUseCase;
    private Executor mBGExecutor;
    private OperationObserver mObserver;
    private ILogger mLogger;

    public interface OperationObserver {

        void onLocalOpStart(String opType);
        void onOpStart(int opType, String message);
        void onProgressUpdate(float progress);
        void onOpFail(String reason, int errType);
        void onOpCancelComplete();
        void onOpComplete();
        void onGetUsage(Object store);

    }

    public void startBackup(List<String> itemTypeNames, OperationObserver callback) {

        // Set first, because the backup callbacks and cancelBackup reach the observer only through
        // this field.
        this.mObserver = callback;
        BNRParam.Builder paramBuilder = new BNRParam.Builder();
        paramBuilder.setBackupOp(true);
        for (String typeName : itemTypeNames) {
            // valueOf throws IllegalArgumentException for a name with no matching constant, on the
            // calling thread and before any background work starts.
            paramBuilder.setItemType(Constants.BNRItemType.valueOf(typeName));
        }
        paramBuilder.setOpType(Constants.BNROpType.FMM);
        mBGExecutor.execute(() -> {
            try {
                mCloudBackupUseCase.backup(paramBuilder.build(), FMMBackup.this);
            } catch (Throwable throwable) {
                mLogger.f(TAG, "exception while executing backup UC:" + throwable);
            }
        });

    }

    public void cancelBackup() {
        mLogger.d(TAG, "cancel backup called");
        mObserver.onOpCancelComplete();
    }

    public void getCloudStorage() {
        mLogger.d(TAG, "getCloudstorage called");
    }

    @Inject
    public FMMBackup(@Named("bg_exec") Executor backgroundExecutor,
                     SamsungCloudBackup useCase,
                     ILogger logger) {
        this.mCloudBackupUseCase = useCase;
        this.mBGExecutor = backgroundExecutor;
        this.mLogger = logger;
    }

    @Override
    public void onSuccess(Boolean arg) {
        mLogger.d(TAG, "success backup");
        mObserver.onOpComplete();
    }

    @Override
    public void onError(Throwable t) {
        mLogger.f(TAG, "error in backup:" + t);
        // Failure is always reported with an empty reason and error type 0, whatever t was.
        mObserver.onOpFail("", 0);
    }

    @Override
    public void onProgress(BackupProgressPojo update) {
        mLogger.d(TAG, "progress: " + update.toString());
        // Progress is uploaded size divided by total size as a float, so 25 of 100 gives 0.25. The
        // cast before dividing keeps the fraction.
        float progress = (float) update.getUploadedSized() / update.getTotalSize();
        mObserver.onProgressUpdate(progress);
    }

    @Override
    public void onCancelSuccess() {

    }


}
