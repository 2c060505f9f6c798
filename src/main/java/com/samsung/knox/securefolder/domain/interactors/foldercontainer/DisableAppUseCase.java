/*
 * Disables one app asynchronously: execute stores the package name, attaches the callback and
 * starts the base execution, and doInBackground passes the stored name to the repository's
 * disableApp and returns its boolean. DisableAppCallback routes the generic onSuccess to
 * onAppDisabled, so implementers supply that method instead.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import com.samsung.knox.securefolder.data.framework.AppsRepository;
import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class DisableAppUseCase extends BaseAsyncUseCase<Boolean, Void>{
    private final Repository mRepo;
    /**
     * Shared between execute and doInBackground; it must be set before super.execute so the
     * background call sees the right package.
     */
    private String mPackageName;

    public interface Repository{
        boolean disableApp(String packageName);
    }

    public interface DisableAppCallback extends Callback<Boolean, Void>{
        @Override
        default void onSuccess(Boolean response){
            onAppDisabled(response);
        }

        void onAppDisabled(Boolean response);
    }

    @Inject
    public DisableAppUseCase(@Named("bg_exec") Executor mThread,
                             @Named("main_exec") Executor mMainThread,
                             AppsRepository appsRepo) {
        super(mThread, mMainThread);
        // The constructor takes AppsRepository yet stores it as Repository, so AppsRepository must
        // implement this interface.
        this.mRepo = appsRepo;
    }

    @Override
    protected Boolean doInBackground() throws Throwable {
        return mRepo.disableApp(mPackageName);
    }

    public void execute(DisableAppCallback callback, String packageName) {
        mPackageName = packageName;
        super.attachCallBack(callback);
        super.execute();
    }
}
