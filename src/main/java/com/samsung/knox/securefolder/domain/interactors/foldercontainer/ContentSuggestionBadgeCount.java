/*
 * Fetches a badge count asynchronously: fetchBadgeCount attaches the caller's callback and starts
 * the base execution, and doInBackground returns whatever Repo.getBadgeCount gives as the Integer
 * result.
 */
package com.samsung.knox.securefolder.domain.interactors.foldercontainer;

import com.samsung.knox.securefolder.domain.interactors.BaseAsyncUseCase;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;

public class ContentSuggestionBadgeCount extends BaseAsyncUseCase<Integer, Void> {

    public interface ContentSuggestionBadgeCountCallback extends BaseAsyncUseCase.Callback<Integer, Void>{

    }

    public interface Repo{
        int getBadgeCount();
    }

    private Repo mRepo;

    @Inject
    public ContentSuggestionBadgeCount(@Named("bg_exec") Executor mThreadExecutor, @Named("main_exec") Executor mPostExecutionThread, Repo repo) {
        super(mThreadExecutor, mPostExecutionThread);
        this.mRepo = repo;
    }

    @Override
    protected Integer doInBackground() throws Throwable {
        // The int from the repository is autoboxed to Integer for the base class.
        return mRepo.getBadgeCount();
    }

    public void fetchBadgeCount(ContentSuggestionBadgeCountCallback callback) {
        this.execute(callback);
    }

    protected void execute(ContentSuggestionBadgeCountCallback callback){
        // Attaching comes first so the callback is registered before execution starts.
        super.attachCallBack(callback);
        super.execute();
    }
}
