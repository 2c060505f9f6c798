package com.samsung.knox.securefolder.common;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

/**
 * Runs posted work on the main thread one item per message, so other main-thread messages can
 * run in between; cancel() drops what has not run yet.
 */
public class DeferredHandler {

    private final LinkedList<Runnable> mQueue = new LinkedList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper(), msg -> {
        Runnable r;
        synchronized (mQueue) {
            if (mQueue.isEmpty()) {
                return true;
            }
            r = mQueue.removeFirst();
        }
        r.run();
        synchronized (mQueue) {
            scheduleNextLocked();
        }
        return true;
    });

    public void post(Runnable runnable) {
        synchronized (mQueue) {
            mQueue.add(runnable);
            if (mQueue.size() == 1) {
                scheduleNextLocked();
            }
        }
    }

    /** Runs the runnable once the main thread's queue has gone idle. */
    public void postIdle(final Runnable runnable) {
        post(() -> Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                runnable.run();
                return false;
            }
        }));
    }

    public void cancel() {
        synchronized (mQueue) {
            mQueue.clear();
        }
    }

    private void scheduleNextLocked() {
        if (!mQueue.isEmpty()) {
            mHandler.sendEmptyMessage(1);
        }
    }
}
