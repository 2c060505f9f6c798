/*
 * execute and submit share one Handler made for the given looper. submit wraps the runnable in a
 * FutureTask that callers can wait on or cancel. getHandler hands out that same Handler for direct
 * posting.
 */
package com.samsung.knox.securefolder.domain.executors;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs tasks on one looper's thread: at once when called on that thread, else posted to it.
 */
public class LooperExecutor implements Executor {
    private final Handler mHandler;

    public LooperExecutor(Looper looper) {
        mHandler = new Handler(looper);
    }

    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void execute(Runnable runnable) {
        // Compares loopers, not threads. Looper.myLooper() is null on a thread without a looper,
        // so callers from such a thread always post.
        if (mHandler.getLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }

    public Future<?> submit(Runnable runnable) {
        FutureTask<Void> task = new FutureTask<>(runnable, null);
        // On the looper thread the task runs inline, so the returned future is already done. Its
        // get() yields null, or throws ExecutionException if the runnable threw.
        execute(task);
        return task;
    }
}
