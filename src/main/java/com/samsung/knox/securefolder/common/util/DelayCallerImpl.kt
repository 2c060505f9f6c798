/*
 * Debounces a runnable on the main thread: each call() cancels any pending post of the same
 * runnable and reposts it after delay milliseconds, so only the last of several rapid calls runs.
 * clear() cancels the pending post, and both are logged to the application history.
 */
package com.samsung.knox.securefolder.common.util

import android.os.Handler
import android.os.Looper
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DelayCallerImpl(val delay: Long, val runnable: Runnable) : DelayCaller, KoinComponent {

    private val tag = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    /**
     * Created on the first call() or clear() and bound to the main looper, so the runnable always
     * runs on the main thread.
     */
    private val handler: Handler by lazy { Handler(Looper.getMainLooper()) }

    override fun call(){
        handler.removeCallbacks(runnable)
        handler.postDelayed(runnable, delay)
        history.d(tag,"call()")
    }

    override fun clear(){
        handler.removeCallbacks(runnable)
        history.d(tag,"clear()")
    }

}
