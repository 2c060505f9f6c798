/*
 * Polls a Boolean check on the default dispatcher up to maxRepeatCount times, waiting delayTime
 * times the attempt index before each try, and returns whether any try succeeded.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class RepeatUtil(private val delayTime: Long, private val maxRepeatCount: Int) : KoinComponent {
    private val tag = RepeatUtil::class.java.simpleName
    private val history by inject<History>(mode = LazyThreadSafetyMode.SYNCHRONIZED, qualifier = named("launcherHistory"))
    private val dispatcherProvider by inject<DispatcherProvider>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    override fun getKoin(): Koin = GlobalContext.get()

    suspend fun waitFor(method: () -> Boolean) = withContext(dispatcherProvider.default) {
        var isSuccess = false
        repeat@ for (i in 0 until maxRepeatCount) {
            // The first try is immediate and the gaps grow linearly: delayTime 100 with 4 tries
            // waits 0, 100, 200 and 300 ms, 600 ms in all.
            delay(delayTime * i)
            history.i(tag, "repeat() - Wait count : $i")
            if (method.invoke()) {
                isSuccess = true
                break@repeat
            } else if (i == maxRepeatCount - 1) {
                history.e(tag, "repeat() - Time out!!")
            }
        }
        // False when every try fails, or when maxRepeatCount is 0 or less, in which case no
        // timeout is logged.
        isSuccess
    }
}
