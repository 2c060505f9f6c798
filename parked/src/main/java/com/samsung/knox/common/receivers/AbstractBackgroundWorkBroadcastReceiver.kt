/*
 * Provides a base for broadcast receivers that move their work off the receiving thread. onReceive
 * cannot be overridden by subclasses. It drops a broadcast with an error log when the context,
 * intent or action is null; otherwise it stores the action and launches onReceiveInternal in the
 * global coroutine scope on the default dispatcher. The launch returns at once, so onReceive can
 * finish before the work does. Subclasses put their logic in onReceiveInternal.
 */
package com.samsung.knox.common.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class AbstractBackgroundWorkBroadcastReceiver(
  historyType: String
) : BroadcastReceiver(), KoinComponent {

  val tag = javaClass.simpleName
  val history: History by inject(named(historyType), LazyThreadSafetyMode.SYNCHRONIZED)

  /**
   * Set only in onReceive, before the coroutine starts; subclasses can read it but cannot write
   * it.
   */
  var action: String = ""
    private set

  val coroutineScope: CoroutineScope by inject(named("global"), LazyThreadSafetyMode.SYNCHRONIZED)
  private val dispatcherProvider: DispatcherProvider by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)
  val userHandleWrapper: UserHandleWrapper by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

  /**
   * Looked up on first use in a log line and then cached without locking.
   */
  val myUserId: Int by lazy(mode = LazyThreadSafetyMode.NONE) {
    userHandleWrapper.semGetMyUserId()
  }

  private fun runCoroutineTask(context: Context, intent: Intent) {
    history.i(tag, "runCoroutineTask() : start!")
    coroutineScope.launch(dispatcherProvider.default) {
      onReceiveInternal(context, intent)
    }
    // Logged once the launch is scheduled, not after onReceiveInternal finishes.
    history.i(tag, "runCoroutineTask() : end!")
  }

  abstract suspend fun onReceiveInternal(context: Context?, intent: Intent?)

  final override fun onReceive(context: Context?, intent: Intent?) {
    if (context == null) {
      history.e(tag, "onReceive() : userId[${myUserId}], context is null.")
      return
    }

    if (intent == null) {
      history.e(tag, "onReceive() : userId[${myUserId}], intent is null.")
      return
    }

    val action = intent.action
    if (action == null) {
      history.e(tag, "onReceive() : userId[${myUserId}], action is null.")
      return
    }

    this.action = action
    history.i(tag, "onReceive() : userId[${myUserId}], action($action)")
    runCoroutineTask(context, intent)
    history.i(tag, "onReceive() : completed!")
  }
}
