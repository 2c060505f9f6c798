/*
 * Base broadcast receiver that checks an incoming broadcast on the calling thread and then runs
 * the subclass's work in a coroutine. That coroutine is launched on an injected "global" scope
 * using the "io" dispatcher. Subclasses pass the qualifier of the History logger they want and
 * implement onReceiveInternal. onReceive is final, so every subclass goes through the same null
 * checks and dispatch.
 */
package com.samsung.knox.securefolder.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.debug.dump.History
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class AbstractBackgroundWorkBroadcastReceiver(historyType: String) : BroadcastReceiver(),
    KoinComponent {

    protected val tag: String = javaClass.simpleName
    protected val history: History by inject(named(historyType))

    /**
     * Holds the action of the latest accepted broadcast. It is written just before each launch,
     * and only this class can set it.
     */
    protected var action: String = ""
        private set

    private val coroutineScope: CoroutineScope by inject(named("global"))
    private val coroutineDispatcher: CoroutineDispatcher by inject(named("io"))

    protected val userHandleWrapper: UserHandleWrapper by inject()
    /**
     * Evaluated once at construction, which forces userHandleWrapper to be injected then; the id
     * stays fixed for this receiver instance.
     */
    protected val myUserId = userHandleWrapper.semGetMyUserId()

    /**
     * A null context, intent or action is logged as an error and the broadcast is dropped;
     * onReceiveInternal is never called for it.
     */
    final override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            history.e(tag, "onReceive() : context is null.")
        } else if (intent == null) {
            history.e(tag, "onReceive() : intent is null.")
        } else {
            val action = intent.action
            if (action == null) {
                history.e(tag, "onReceive() : action is null.")
            } else {
                this.action = action
                history.d(tag, "onReceive() : user($myUserId), action($action)")
                // Hand the actual work off to the IO dispatcher on the global scope
                coroutineScope.launch(coroutineDispatcher) { onReceiveInternal(context, intent) }
            }
        }
    }

    /**
     * Runs on the IO dispatcher, and onReceive returns without waiting for it to finish.
     */
    abstract suspend fun onReceiveInternal(context: Context, intent: Intent)
}
