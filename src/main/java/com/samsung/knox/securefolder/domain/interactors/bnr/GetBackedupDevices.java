/*
 * Loads the list of backed-up devices through an injected repository and returns it with the most
 * recent backup first. getDevices stores the caller's Callback, attaches mInternalCallback to the
 * base class and calls execute(). The result of doInBackground reaches mInternalCallback, which
 * forwards success or failure to the stored Callback. mCallback is read only when a result
 * arrives, so a later getDevices call also redirects any result still pending.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;

import java.util.List;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class GetBackedupDevices extends BaseAsyncUseCase<List<BackedupDevice>, Void>{
    private BackedUpDevicesRepo mRepo;
    private Callback mCallback;
    /**
     * Adapts the base callback to this class's Callback; progress is typed Void, so onProgress has
     * nothing to pass on.
     */
    protected BaseAsyncUseCase.Callback<List<BackedupDevice>, Void> mInternalCallback = new BaseAsyncUseCase.Callback<List<BackedupDevice>, Void>() {
        @Override
        public void onSuccess(List<BackedupDevice> result) {
            mCallback.onGetDevicesSuccess(result);
        }

        @Override
        public void onError(Throwable throwable) {
            mCallback.onGetDevicesError(throwable);
        }

        @Override
        public void onProgress(Void value) {

        }
    };

    @Inject
    public GetBackedupDevices(@Named("bg_exec") Executor backgroundExecutorExecutor,
                              @Named("main_exec") Executor mainThreadExecutor, BackedUpDevicesRepo repo) {
        super(backgroundExecutorExecutor, mainThreadExecutor);
        mRepo = repo;
    }

    public void getDevices(Callback signInCallback) {
        mCallback = signInCallback;
        super.attachCallBack(mInternalCallback);
        super.execute();
    }

    @Override
    protected List<BackedupDevice> doInBackground() throws Throwable {
        // The repository's list is sorted in place, and a null list throws NullPointerException,
        // which ends the run as an error. Comparing o2 to o1 gives descending order: times 100,
        // 300, 200 become 300, 200, 100.
        List<BackedupDevice> backedupDevices =  mRepo.getBackedupDevices();
        // newest backup first
        backedupDevices.sort((o1, o2) -> new Long(o2.getLatestBackupTime()).compareTo(new Long(o1.getLatestBackupTime())));
        return backedupDevices;
    }

    public interface Callback {
        void onGetDevicesSuccess(List<BackedupDevice> backedupDevices);
        void onGetDevicesError(Throwable error);
    }

    public interface BackedUpDevicesRepo {
        List<BackedupDevice> getBackedupDevices() throws Exception;
    }
}
