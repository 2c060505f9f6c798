package com.samsung.knox.securefolder.backuprestore.datatransfer;

import com.samsung.knox.securefolder.backuprestore.request.ICloudRequest;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Abstract class for upload and download
 */
public abstract class DataTransferManager implements DataTransferCallback {
    private ThreadPool pool = null;
    private String TAG = DataTransferManager.class.getSimpleName();

    /**
     * initialize thread pool for upload or download from constructor.
     * maximum pool size can be variable when it initialize
     * @param maxPoolSize
     */
    public DataTransferManager(int corePoolSize, int maxPoolSize, boolean supportPause) {
        // The deque is unbounded, so ThreadPoolExecutor starts threads beyond corePoolSize only
        // when an offer fails, and offers never fail here. ThreadPool.putFirst casts the queue and
        // needs it to stay a LinkedBlockingDeque.
        pool = new ThreadPool(corePoolSize, maxPoolSize, 5000L, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>(), this);
        pool.setSupportPause(supportPause);
    }

    /**
     * Method to pause upload or download.
     */
    public void doPause() {
        pool.pause();
    }

    /**
     * Method to resume upload or download.
     */
    public void doResume() {
        pool.resume();
    }

    /**
     * Put the request in the waiting queue, or move it to the head of the
     * queue if it is already waiting. Requests that are executing are skipped.
     */
    public void doRequest(ICloudRequest request) {
        // After deInit the pool rejects new work, so the request is dropped with a log line.
        if (pool.isShutdown()) {
            KnoxLog.f(TAG, " Pool shut down");
            return;
        }

        if (isProcessible()) {
            // Queued requests are moved forward, running ones are left alone, and only new ones
            // reach beforeDoPut and execute. Requests are matched by ICloudRequest.equals through
            // ExecutorThread.
            if (isDuplicated(request)) {
                KnoxLog.d("KnoxBNR", "Duplicated request : " + request);
                pool.putFirst(request);
            } else if (isExecuting(request)) {
                KnoxLog.f(TAG, "Executing request : " + request);
            } else {
                beforeDoPut(request);
                pool.execute(request);
            }
        } else {
            KnoxLog.d("KnoxBNR", request.toString() + " does not put!!");
        }
    }

    /**
     * Method to add multiple requests.
     *
     * @param requestList
     */
    public void addRequest(List<ICloudRequest> requestList) {
        for (ICloudRequest request: requestList) {
            doRequest(request);
        }
        // doNotify runs once after the whole list, even when the list is empty.
        doNotify();
    }

    /**
     * Shut down the thread pool
     */
    public void deInit() {
        // shutdownNow interrupts running tasks and discards queued ones. This pool cannot be
        // reused afterwards.
        pool.shutdownNow();
    }

    public boolean isEmpty() {
        return pool.isEmpty();
    }

    public boolean isExecuting(ICloudRequest request) {
        return pool.isExecuting(request);
    }

    /**
     * @param request
     *            : request that you want to put
     * @return True : If the request is already inside waiting queue , False : If
     *         the request is not inside waiting queue
     */
    public boolean isDuplicated(ICloudRequest request) {
        return pool.contains(request);
    }

    public boolean isPaused() {
        return pool.isPaused();
    }

    /**
     * This is the live list that worker threads change, not a snapshot.
     */
    public ArrayList<Runnable> getPoolExecutorList() {
        return pool.getExecutingList();
    }

    /**
     * Method that will be implemented by upload or download,
     * called before the request is put in the waiting queue.
     *
     * @param request
     */
    public abstract void beforeDoPut(final ICloudRequest request);

    /**
     * Method that will be implemented by upload or download.
     */
    public abstract void doNotify();
}
