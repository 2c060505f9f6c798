/*
 * Runs a cloud backup in the background. It loads the stored backup preference, turns the selected
 * item types into a BNRParam marked as a backup with op type CLOUD, and passes it to
 * mCloudBackupUC.backup. The caller's Callback learns of success or failure on the main executor,
 * through the BaseAsyncUseCase callback that backup wraps around it.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.BNRParam;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackupPreferencePojo;

import java.io.IOException;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class AutoBackupUseCase extends BaseAsyncUseCase<Void, Void> {

    private static final String TAG = "BNR::" + AutoBackupUseCase.class.getSimpleName();
    private BackupPreference mBackupPrefUC;
    private SamsungCloudBackup mCloudBackupUC;
    private ILogger mLogger;
    private Callback mPresenter;

    public interface Callback {
        void onAutoBackupSuccess();
        void onAutoBackupError(Throwable t);
    }

    @Inject
    public AutoBackupUseCase(@Named("bg_exec") Executor backgroundExecutor,
                             @Named("main_exec") Executor mainExecutor, SamsungCloudBackup useCase,
                             BackupPreference preference, ILogger logger) {
        super(backgroundExecutor, mainExecutor);
        this.mBackupPrefUC = preference;
        this.mLogger = logger;
        this.mCloudBackupUC = useCase;
    }

    public void backup(Callback updater) {
        // The presenter is stored before execute because the wrapper callback reads mPresenter
        // only when the result arrives, and a later backup call replaces it.
        this.mPresenter = updater;
        super.attachCallBack(new BaseAsyncUseCase.Callback<Void, Void>() {

            @Override
            public void onSuccess(Void result) {
                mPresenter.onAutoBackupSuccess();
            }

            @Override
            public void onError(Throwable t) {
                mPresenter.onAutoBackupError(t);
            }
        });
        super.execute();
    }

    /**
     * Performs auto backup.
     * Blocking call, runs on the background thread.
     */
    @Override
    protected Void doInBackground() throws Throwable {
        // This is a synchronous load that reads the repository directly on this background thread.
        BackupPreferencePojo preferencePojo = mBackupPrefUC.loadPref();
        if (preferencePojo == null) {
            // A missing preference becomes an IOException, which BaseAsyncUseCase routes to
            // onAutoBackupError.
            throw new IOException("could not read preference file");
        }
        BNRParam param = buildParam(preferencePojo);
        mCloudBackupUC.backup(param);
        return null;
    }

    private BNRParam buildParam(BackupPreferencePojo preferencePojo) {
        BNRParam.Builder builder = new BNRParam.Builder();
        builder.setBackupOp(true);
        builder.setOpType(Constants.BNROpType.CLOUD);
        // setItemType is called once for each selected type, so two selected types mean two calls
        // before build.
        for (Constants.BNRItemType itemType : preferencePojo.selectedItemTypes) {
            builder.setItemType(itemType);
        }
        return builder.build();
    }


}
