/*
 * Runs a subclass's doInBackground on the background executor and hands the outcome to the
 * attached Callback, posting each result, error or progress update to the main executor.
 * Subclasses must call attachCallBack before execute, because the posted runnables read the
 * callback field only at the moment they run.
 */
package com.samsung.knox.securefolder.domain.interactors;

import java.util.concurrent.Executor;

public abstract class BaseAsyncUseCase<T, U> {

    Executor backgroundThreadExecutor, mainThreadExecutor;
    /**
     * Volatile, so a callback written on one thread is visible to the runnables that read it on
     * another.
     */
    volatile Callback<T, U> callback;

    protected abstract T doInBackground() throws Throwable;

    protected final void execute() {
        backgroundThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = doInBackground();
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (Throwable t) {
                    // Any Throwable from doInBackground, Errors included, is caught here and
                    // passed to onError on the main executor instead of escaping the background
                    // thread.
                    mainThreadExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(t);
                        }
                    });
                }
            }
        });
    }

    protected final void updateProgress(U update) {
        // Progress is dropped when no callback is attached, and the check runs before posting.
        if (callback == null) return;
        mainThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(update);
            }
        });
    }

    public BaseAsyncUseCase(Executor backgroundThreadExecutor, Executor mainThreadExecutor) {
        this.backgroundThreadExecutor = backgroundThreadExecutor;
        this.mainThreadExecutor = mainThreadExecutor;
    }

    protected final void attachCallBack(Callback callback) {
        this.callback = callback;
    }

    public interface Callback<V, U> {

        void onSuccess(V result);

        void onError(Throwable t);

        default void onProgress(U update) {

        }
    }

}
