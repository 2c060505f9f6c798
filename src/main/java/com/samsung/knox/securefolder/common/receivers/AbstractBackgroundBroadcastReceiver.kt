/*
 * Receiver base that moves subclass work off the caller's thread. The parent's checks lead to
 * onReceiveInternal, which launches onReceiveInternalTask in the Koin global scope and returns at
 * once.
 */
package com.samsung.knox.securefolder.common.receivers

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.get
import org.koin.core.qualifier.named

abstract class AbstractBackgroundBroadcastReceiver(historyType: String) : AbstractBroadcastReceiver(historyType) {
    val coroutineScope: CoroutineScope by lazy {
        get<CoroutineScope>(named("global"))
    }

    private val dispatcherProvider: DispatcherProvider by lazy {
        get<DispatcherProvider>()
    }

    override fun onReceiveInternal(context: Context, intent: Intent) {
        history.i(tag, "runCoroutineTask() : start!")
        // Launched on the default dispatcher without waiting. So the "end!" log prints before the
        // task finishes, and failures surface in the scope, not here.
        coroutineScope.launch(dispatcherProvider.default) {
            onReceiveInternalTask(context, intent)
        }
        history.i(tag, "runCoroutineTask() : end!")
    }

    abstract suspend fun onReceiveInternalTask(context: Context, intent: Intent)
}
