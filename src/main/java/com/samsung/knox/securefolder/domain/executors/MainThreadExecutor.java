package com.samsung.knox.securefolder.domain.executors;

import android.os.Looper;

/**
 * An executor that executes tasks in the main thread.
 */
class MainThreadExecutor {

    /**
     * Created once when the class loads. Every task posted here runs on the main looper.
     */
    static final LooperExecutor MAIN_EXECUTOR = new LooperExecutor(Looper.getMainLooper());

}
