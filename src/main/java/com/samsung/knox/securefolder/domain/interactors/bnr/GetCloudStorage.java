/*
 * Fetches cloud storage usage through an injected Repository. getCloudUsage attaches the caller's
 * Callback directly to the base class and starts execute(). doInBackground supplies the
 * CloudStoragePojo from Repository.getStorage, and any Throwable that call raises is left to the
 * base class.
 */
package com.samsung.knox.securefolder.domain.interactors.bnr;

import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;
import com.samsung.knox.securefolder.domain.pojo.bnr.CloudStoragePojo;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class GetCloudStorage extends BaseAsyncUseCase<CloudStoragePojo, Void> {

            Repository mRepository;


    @Inject
    public GetCloudStorage(@Named("bg_exec") Executor bgExecutor,
                           @Named("main_exec") Executor mainExecutor, Repository repository) {
        super(bgExecutor, mainExecutor);
        mRepository = repository;
    }

    @Override
    protected CloudStoragePojo doInBackground() throws Throwable {
        return mRepository.getStorage();
    }

    public void getCloudUsage(final GetCloudStorage.Callback callback) {
        super.attachCallBack(callback);
        super.execute();
    }

    public interface Repository {
        CloudStoragePojo getStorage() throws Throwable;
    }

    /**
     * Adds no methods, so callers implement the base Callback typed for a CloudStoragePojo result
     * and Void progress.
     */
    public interface Callback extends BaseAsyncUseCase.Callback<CloudStoragePojo, Void> {
    }
}
