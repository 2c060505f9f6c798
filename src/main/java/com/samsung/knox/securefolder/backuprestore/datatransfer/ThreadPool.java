/*
 * Thread pool that runs cloud requests wrapped in ExecutorThread, tracks which wrappers are
 * running, and can hold workers before a task starts. beforeExecute records the task in
 * executingList and, when pause is supported, blocks on the pause condition until resume clears
 * the flag. afterExecute then removes the task from the list. Queue lookups build a fresh wrapper
 * and rely on its request-based equality. The callback is asked at each task start whether work
 * may go on.
 */
package com.samsung.knox.securefolder.backuprestore.datatransfer;

import com.samsung.knox.securefolder.backuprestore.request.ICloudRequest;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ThreadPool extends ThreadPoolExecutor {

    private DataTransferCallback callback = null;
    /**
     * Written and waited on under pauseLock. isPaused() reads it without taking the lock.
     */
    private boolean isPaused;
    private ReentrantLock pauseLock = new ReentrantLock();
    private Condition unpaused = pauseLock.newCondition();
    /**
     * Holds tasks that have passed beforeExecute but not yet afterExecute. Access is guarded by
     * synchronizing on the list itself.
     */
    private ArrayList<Runnable> executingList = new ArrayList<Runnable>();

    private boolean supportPause = true;

    public ThreadPool(int corePoolSize, int maximumPoolSize,
            long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue, DataTransferCallback callback) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        this.callback = callback;
    }

    public boolean isExecuting(ICloudRequest request) {
        synchronized (executingList) {
            return executingList.contains(ExecutorThread.createExecutor(request));
        }
    }

    public void execute(ICloudRequest request) {
        try {
            execute(ExecutorThread.createExecutor(request));
        } catch (RejectedExecutionException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return whether the request is waiting in the task queue
     */
    public boolean contains(ICloudRequest request) {
        return getQueue().contains(ExecutorThread.createExecutor(request));
    }

    public boolean isEmpty() {
        synchronized (executingList) {
            // Reports empty only when nothing waits in the queue and nothing sits between
            // beforeExecute and afterExecute.
            return getQueue().isEmpty() && getExecutingList().isEmpty();
        }
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        super.beforeExecute(t, r);
        synchronized (executingList) {
            // The task is added before the pause wait, so a task held by a pause already counts as
            // executing and keeps isEmpty false.
            executingList.add(r);
        }

        KnoxLog.d("KnoxBNR", "DownloadExecutor take!! " + r);

        if (supportPause) {
            // When the callback reports unavailable, the shared flag is set, so this task and
            // every later task wait until resume.
            if (!callback.isAvailable()) {
                pause();
            }

            pauseLock.lock();
            try {
                while (isPaused) {
                    // await releases pauseLock while waiting, and the loop rechecks the flag after
                    // each wakeup.
                    unpaused.await();
                }
            } catch (InterruptedException e) {
                // Interruption ends the wait and restores the interrupt flag. beforeExecute then
                // returns normally, so the task still runs.
                t.interrupt();
            } finally {
                pauseLock.unlock();
            }
        }
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        synchronized (executingList) {
            executingList.remove(r);
        }
    }

    /*
     * Tasks taken while paused wait in beforeExecute until resume is called.
     */
    public void pause() {
        if (!supportPause) {
            throw new IllegalStateException();
        }
        pauseLock.lock();
        try {
            isPaused = true;
        } finally {
            pauseLock.unlock();
        }
    }

    public void resume() {
        if (!supportPause) {
            throw new IllegalStateException();
        }
        pauseLock.lock();
        try {
            isPaused = false;
            // Wakes every worker waiting in beforeExecute.
            unpaused.signalAll();
        } finally {
            pauseLock.unlock();
        }
    }

    /**
     * @param request
     * @return whether the request was removed from the task queue
     * @see java.util.concurrent.ThreadPoolExecutor#remove(Runnable r)
     */
    public boolean remove(ICloudRequest request) {
        return remove(ExecutorThread.createExecutor(request));
    }

    /**
     * Move the request to the head of the task queue if it is waiting there.
     */
    public void putFirst(ICloudRequest request) {
        ExecutorThread executor = ExecutorThread.createExecutor(request);
        // The cast holds because DataTransferManager builds this pool with a LinkedBlockingDeque.
        LinkedBlockingDeque<Runnable> queue = ((LinkedBlockingDeque<Runnable>) getQueue());
        // Only a request that is still waiting is moved. If a worker has taken it already, remove
        // returns false and nothing changes.
        if (queue.remove(executor)) {
            try {
                queue.putFirst(executor);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setSupportPause(boolean supportPause) {
        this.supportPause = supportPause;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public ArrayList<Runnable> getExecutingList() {
        KnoxLog.d("KnoxBNR", "Executing list size while retrieve =" + executingList.size());
        // Returns the live list, not a copy.
        return executingList;
    }

}
