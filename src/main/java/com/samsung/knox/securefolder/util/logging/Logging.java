/*
 * Gives logging subclasses one shared lowest-priority HandlerThread, started once when the class
 * loads. runOnLoggingThread sends work onto that thread, where queued runnables run one at a time
 * in the order they were posted.
 */
package com.samsung.knox.securefolder.util.logging;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

public abstract class Logging {

    private static final String TAG = "SF:" + Logging.class.getSimpleName();
    protected static final String THREAD_NAME = "loggingThread";
    private static final HandlerThread sLoggingThread;
    private static final Handler sLoggingHandler;

    /**
     * Set by subclasses; runOnLoggingThread checks it before accepting any work.
     */
    protected Context mApplicationContext;

    // Static Initialization for Logging Thread
    static {
        sLoggingThread = new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_LOWEST);
        sLoggingThread.start();
        sLoggingHandler = new Handler(sLoggingThread.getLooper());
    }

    /**
     * Runs the given runnable on the low-priority logging thread, directly if
     * already on it.
     *
     * @param runnableToRunOnLoggingThread work to run
     */
    protected void runOnLoggingThread(Runnable runnableToRunOnLoggingThread) {
        // Work is accepted only when TestHelper.isRoboUnitTest() is false and either the user id
        // is not 0 or a context has been set. Otherwise the runnable is dropped and only the debug
        // line below is written.
        if (!TestHelper.isRoboUnitTest() && (UserHandleWrapper.semGetMyUserId() != 0 || mApplicationContext != null)) {
            // A runnable that is already on the logging thread runs its nested work inline, at
            // once, instead of queueing it behind later posts.
            if (sLoggingThread.getThreadId() == Process.myTid()) {
                runnableToRunOnLoggingThread.run();
            } else {
                // There is a single looper thread, so posted work keeps its submission order.
                sLoggingHandler.post(runnableToRunOnLoggingThread);
            }
        } else {
            Log.d(TAG, "runOnLoggingThread: Logging thread context is null");
        }
    }

}
