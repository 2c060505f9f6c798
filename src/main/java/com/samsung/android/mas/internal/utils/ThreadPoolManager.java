/*
 * Lazily builds one executor that is shared by all callers of getInstance.
 */
package com.samsung.android.mas.internal.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** One thread pool for the ad library's server requests and downloads. */
public final class ThreadPoolManager {
    private static final int POOL_SIZE = 4;
    private static ThreadPoolManager sInstance;

    private final ThreadPoolExecutor mExecutor;

    private ThreadPoolManager() {
        // Core and maximum sizes are both 4 and the queue is unbounded, so a fifth task waits in
        // the queue instead of adding a thread.
        mExecutor = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
        // Idle threads, core ones included, end after 30 seconds, so an unused pool holds no
        // threads.
        mExecutor.allowCoreThreadTimeOut(true);
    }

    public static synchronized ThreadPoolManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadPoolManager();
        }
        return sInstance;
    }

    public ThreadPoolExecutor getExecutor() {
        return mExecutor;
    }
}
