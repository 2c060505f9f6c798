/*
 * newThread makes threads that first set their own priority to the stored value and then run the
 * given task.
 */
package com.samsung.knox.securefolder.domain.executors;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads that run at the given process thread priority.
 */
public class PriorityThreadFactory implements ThreadFactory {
    private final int mThreadPriority;

    public PriorityThreadFactory(int threadPriority) {
        mThreadPriority = threadPriority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(() -> {
            // The one-argument form acts on the calling thread, so it has to run here, inside the
            // new thread.
            Process.setThreadPriority(mThreadPriority);
            runnable.run();
        });
    }
}
