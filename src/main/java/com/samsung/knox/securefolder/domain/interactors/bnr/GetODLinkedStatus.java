/*
 * Asks a Repository for the OD linked status, stores the answer through the same Repository and
 * delivers it to a Callback. getODLinkedStatus stores the Callback, attaches an adapter and starts
 * execute(). doInBackground fetches the status, logs it and writes the preference before
 * returning. Success goes to the Callback, while errors are only logged because Callback has no
 * error method.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class GetODLinkedStatus extends BaseAsyncUseCase<Boolean, Void> {
    private static final String TAG = "BNR::" + GetODLinkedStatus.class.getSimpleName();
    private GetODLinkedStatus.Callback mPresenter;
    private Repository mRepo;
    protected ILogger mLogger;

    @Inject
    public GetODLinkedStatus(@Named("bg_exec") Executor bgExecutor,
                             @Named("main_exec") Executor mainExecutor,
                             Repository repo, ILogger logger) {
        super(bgExecutor, mainExecutor);
        mRepo = repo;
        mLogger = logger;
    }

    public void getODLinkedStatus(Callback callback) {
        mPresenter = callback;
        super.attachCallBack(new BaseAsyncUseCase.Callback<Boolean, Void>() {
            @Override
            public void onSuccess(Boolean result) {
                mPresenter.getODLinkedStatusSuccess(result);
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the caller's Callback receives nothing, so a presenter waiting for a
                // status gets no signal.
                mLogger.f(TAG, "getODLinkedStatus() of is error:" + throwable);
            }

        });
        super.execute();
    }

    @Override
    protected Boolean doInBackground() throws Throwable {
        boolean result = mRepo.getODLinkedStatus();
        mLogger.d(TAG, "getODLinkedStatus() of Repo Result " + result);
        // If writing the preference throws, the fetched status is not returned and the run ends in
        // onError.
        mRepo.setODLinkStatusPref(result);
        return result;
    }

    public interface Repository {
        boolean getODLinkedStatus() throws Exception;
        void setODLinkStatusPref(boolean status) throws Exception;
    }
    public interface Callback {
        void getODLinkedStatusSuccess(Boolean status);
    }
}
