package com.samsung.knox.securefolder.domain.executors;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Provides different types of thread Executors.
 */
public class ExecutorSupplier {
    /**
     * This priority is same as {@link android.os.Process#THREAD_PRIORITY_BACKGROUND}.
     * */
    private static final int THREAD_PRIORITY_BACKGROUND = 10;

    /**
     * This priority is same as {@link android.os.Process#THREAD_PRIORITY_FOREGROUND}.
     * */
    private static final int THREAD_PRIORITY_PRIORITY_LOW = -2;

    /**
     * Constants to be used in the class to configure thread pool executor.
     */
    static class ThreadConstants {
        /**
         * UI pool bounds: at most two threads, none kept when idle.
         */
        private static final int MAX_NUMBER_UI_THREADS = 2;
        private static final int MIN_NUMBER_UI_THREADS = 0;

        /**
         * Twice the core count, e.g. 4 cores gives 8 threads.
         */
        private static final int MAX_NUMBER_BACKGROUND_THREADS = NUMBER_OF_CORES * 2;
        /**
         * Equals the maximum, so the background pool holds a fixed size, e.g. 8 on 4 cores. Core
         * threads do not time out here.
         */
        private static final int MIN_NUMBER_BACKGROUND_THREADS = Runtime.getRuntime().availableProcessors() * 2;
    }

    /**
     * Number of cores of the current device
     */
    public static final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();

    private final ThreadPoolExecutor mBackgroundThreadPoolExecutor;
    private final ThreadPoolExecutor mPriorityThreadPoolExecutor;
    private final LooperExecutor mMainThreadExecutor;
    private final LooperExecutor mPriorityThreadExecutor;
    private List<Future> mRunningTaskList;
    /**
     * Volatile so the double-checked read in getInstance never sees a partly built instance.
     */
    private static volatile ExecutorSupplier sInstance;

    /**
     * Private; getInstance is the only way in. Building the supplier starts the "UiHelper" thread.
     */
    private ExecutorSupplier() {
        ThreadFactory backgroundPriorityThreadFactory = new PriorityThreadFactory(THREAD_PRIORITY_BACKGROUND);
        ThreadFactory prioritythreadFactory = new PriorityThreadFactory(THREAD_PRIORITY_PRIORITY_LOW);

        // Core equals max and the queue is unbounded, so extra tasks wait in the queue instead of
        // adding threads.
        mBackgroundThreadPoolExecutor = new ThreadPoolExecutor(
                ThreadConstants.MIN_NUMBER_BACKGROUND_THREADS,// keep twice the core count of threads running
                ThreadConstants.MAX_NUMBER_BACKGROUND_THREADS,// have max twice the core count of threads
                5, // live for 5 seconds if idle
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), // use this queue if all threads are busy
                backgroundPriorityThreadFactory);

        // Core threads may time out, so each worker exits after 5 idle seconds.
        mPriorityThreadPoolExecutor = new ThreadPoolExecutor(
                ThreadConstants.MAX_NUMBER_UI_THREADS,// up to 2 core threads, none kept when idle
                ThreadConstants.MAX_NUMBER_UI_THREADS,// have a max of 2 threads for thread pool
                5, // live for 5 seconds if idle
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), // use this queue if there are more jobs
                prioritythreadFactory);
        mPriorityThreadPoolExecutor.allowCoreThreadTimeOut(true);

        mMainThreadExecutor = MainThreadExecutor.MAIN_EXECUTOR;

        // A dedicated looper thread at priority -2. It lives as long as its looper.
        mPriorityThreadExecutor = new LooperExecutor(createAndStartNewLooper("UiHelper", THREAD_PRIORITY_PRIORITY_LOW));
        mRunningTaskList = new ArrayList<>();
    }

    /**
     * getLooper blocks until the started thread has prepared its looper.
     */
    Looper createAndStartNewLooper(String name, int priority) {
        HandlerThread thread = new HandlerThread(name, priority);
        thread.start();
        return thread.getLooper();
    }

    /**
     * Double-checked locking: only the first caller takes the lock and builds the instance.
     */
    public static ExecutorSupplier getInstance() {
        if (sInstance == null) {
            synchronized (ExecutorSupplier.class) {
                if (sInstance == null) {
                    sInstance = new ExecutorSupplier();
                }
            }
        }

        return sInstance;
    }

    /**
     * submit wraps the task, so its exceptions surface through the Future rather than being
     * thrown. Each Future is added to mRunningTaskList.
     */
    public Future addPriorityRunnable(Runnable runnable) {
        Future future = mPriorityThreadPoolExecutor.submit(runnable);
        trackTask(future);
        return future;
    }

    public Future addPriorityCallable(Callable callable) {
        Future future = mPriorityThreadPoolExecutor.submit(callable);
        trackTask(future);
        return future;
    }

    /**
     * This will handle all kinds of tasks
     * */
    public Future addCallable(Callable callable) {
        Future future = mBackgroundThreadPoolExecutor.submit(callable);
        trackTask(future);
        return future;
    }

    /**
     * This will handle all kinds of tasks
     * */
    public Future addRunnable(Runnable runnable) {
        Future future = mBackgroundThreadPoolExecutor.submit(runnable);
        trackTask(future);
        return future;
    }

    /**
     * Runs on the main looper and is not added to mRunningTaskList.
     */
    public Future<?> addOnMainThread(Runnable runnable) {
        return mMainThreadExecutor.submit(runnable);
    }

    public Executor getBackgroundExecutor() {
        return mBackgroundThreadPoolExecutor;
    }

    /**
     * Returns the "UiHelper" looper thread, not the pool used by addPriorityRunnable.
     */
    public LooperExecutor getPriorityExecutor() {
        return mPriorityThreadExecutor;
    }

    public Executor getMainThreadExecutor() {
        return mMainThreadExecutor;
    }

    private void trackTask(Future future) {
        synchronized (mRunningTaskList) {
            mRunningTaskList.removeIf(Future::isDone);
            mRunningTaskList.add(future);
        }
    }



}
