/*
 * Wraps one cloud request as a Runnable for the thread pool. run executes the request, calls
 * onSuccess or onFailure according to its boolean result, then logs the elapsed milliseconds.
 * Equality is delegated to the wrapped request, so a fresh wrapper built only for a lookup matches
 * a wrapper that is already queued or running.
 */
package com.samsung.knox.securefolder.backuprestore.datatransfer;

import com.samsung.knox.securefolder.backuprestore.request.ICloudRequest;
import com.samsung.knox.securefolder.common.util.KnoxLog;

/**
 * Executor for running request in thread pool
 */
public class ExecutorThread implements Runnable {
    private ICloudRequest request;

    private ExecutorThread(ICloudRequest request) {
        this.request = request;
    }

    public static ExecutorThread createExecutor(ICloudRequest request) {
        return new ExecutorThread(request);
    }

    @Override
    public void run() {
        long currentTime = System.currentTimeMillis();
        if (request.execute()) {
            request.onSuccess();
        } else {
            request.onFailure();
        }
        long usedTime = System.currentTimeMillis() - currentTime;
        KnoxLog.d("KnoxBNR", request.getClass().getSimpleName() + " Complete : " + usedTime);
    }

    @Override
    public String toString() {
        return request.toString();
    }

    @Override
    public int hashCode() {
        return request.toString().hashCode();
    }

    @Override
    public boolean equals(Object object) {
        // Null and objects that are not wrappers compare unequal. The pool's contains, remove,
        // putFirst and executing-list lookups all rely on this equality.
        if (!(object instanceof ExecutorThread)) {
            return false;
        }
        ICloudRequest other = ((ExecutorThread) object).request;
        if (other == null) {
            return false;
        }
        return other.equals(request);
    }
}
