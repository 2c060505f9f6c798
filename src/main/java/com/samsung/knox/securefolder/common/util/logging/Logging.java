/*
 * Runs logging work on one lowest-priority background thread, which starts when the class loads
 * and is shared by every instance and subclass. runOnLoggingThread runs a task at once when called
 * on that thread and otherwise posts it to the thread's handler. It drops the task during Robo
 * unit tests, or when user 0 has no application context yet.
 */
package com.samsung.knox.securefolder.common.util.logging;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public abstract class Logging {

    protected static final String THREAD_NAME = "loggingThread";

    private static final String TAG = "SF:" + Logging.class.getSimpleName();
    private static final HandlerThread sLoggingThread = new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_LOWEST);
    private static final Handler sLoggingHandler;

    /**
     * Set by subclasses before they log; while it is null in user 0, runOnLoggingThread discards
     * every task.
     */
    protected Context mApplicationContext;

    static {
        sLoggingThread.start();
        sLoggingHandler = new Handler(sLoggingThread.getLooper());
    }

    protected void runOnLoggingThread(Runnable runnable) {
        if (TestHelper.isRoboUnitTest() ||
                (UserHandleWrapper.semGetMyUserId() == 0 && mApplicationContext == null)) {
            Log.d(TAG, "runOnLoggingThread: Logging thread context is null");
            return;
        }

        // A task already on the logging thread runs inline instead of going back to the end of the
        // thread's queue.
        if (sLoggingThread.getThreadId() == Process.myTid()) {
            runnable.run();
        } else {
            sLoggingHandler.post(runnable);
        }
    }
}
