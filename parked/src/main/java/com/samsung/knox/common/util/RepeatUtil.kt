/*
 * Polls a caller-supplied condition up to maxRepeatCount times on the default dispatcher. Before
 * each check it waits for a delay that grows with the attempt index, and it reports whether the
 * condition ever held, logging each attempt and any time-out to the launcher history.
 */
package com.samsung.knox.common.util

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RepeatUtil(private val delayTime: Long, private val maxRepeatCount: Int): KoinComponent {
    private val tag: String = "RepeatUtil"
    private val history: History by inject(qualifier = named("launcherHistory"), mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val dispatcherProvider: DispatcherProvider by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Retry when the given method returns false
     * @param method condition checked after each wait
     */
    suspend fun waitFor(method: () -> Boolean): Boolean {
        return withContext(dispatcherProvider.getDefault()) {
            // If maxRepeatCount is zero or less the loop never runs and false is returned without
            // invoking method. Attempt n waits delayTime * n first, so with delayTime 100 and
            // maxRepeatCount 3 the waits are 0, 100 and 200 ms, 300 ms in all before false.
            for (waitCount in 0 until maxRepeatCount) {
                // wait grows linearly with the attempt number
                delay(delayTime * waitCount)
                history.i(tag, "repeat() - Wait count : " + waitCount)

                if (method.invoke()) {
                    // success
                    return@withContext true
                }

                if (waitCount == maxRepeatCount - 1) {
                    // time out
                    history.e(tag, "repeat() - Time out!!")
                }
            }
            return@withContext false
        }
    }
}
