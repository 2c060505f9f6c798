/*
 * Deletes the cloud backups of the devices passed to deleteBackup, handling them one after another
 * on the background executor. It reports one overall success, or the first error, to the caller's
 * Callback on the main executor.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class DeleteBackupDevice extends BaseAsyncUseCase<Void, Void> {

    private static final String TAG = "BNR::" + DeleteBackupDevice.class.getSimpleName();
    /**
     * doInBackground reads this field when it runs, not when deleteBackup is called.
     */
    private List<BackedupDevice> mDevices;
    private Repository mRepo;
    private Callback mPresenter;

    @Inject
    public DeleteBackupDevice(@Named("bg_exec") Executor bgExecutor, @Named("main_exec") Executor mainExecutor,
                              Repository repository) {
        super(bgExecutor, mainExecutor);
        this.mRepo = repository;
    }

    public interface Callback {
        void onDeleteBackupSuccess();
        void onDeleteBackupError(Throwable t);
    }

    public interface Repository {
        /**
         * If this throws, the loop stops and the exception reaches onDeleteBackupError.
         */
        void deleteBackup(String category, String deviceId) throws Exception;
    }

    public void deleteBackup(List<BackedupDevice> devices, Callback updater) {
        this.mDevices = devices;
        this.mPresenter = updater;
        super.attachCallBack(new BaseAsyncUseCase.Callback<Void, Void>() {
            @Override
            public void onSuccess(Void result) {
                mPresenter.onDeleteBackupSuccess();
            }

            @Override
            public void onError(Throwable t) {
                mPresenter.onDeleteBackupError(t);
            }
        });
        super.execute();
    }

    @Override
    protected Void doInBackground() throws Throwable {
        // Each device gets one delete in the first category, plus one in the second category only
        // when isAppItemBacked is true. For example, two devices with one app-backed make three
        // repository calls. A thrown exception leaves the remaining devices untouched.
        for (BackedupDevice device : mDevices) {
            mRepo.deleteBackup("sGanX5w6uw", device.getDeviceId());
            if (device.isAppItemBacked()) {
                mRepo.deleteBackup("ES8ZMw4yQs", device.getDeviceId());
            }
        }
        // An empty list makes no repository calls and still reports success.
        return null;
    }
}
