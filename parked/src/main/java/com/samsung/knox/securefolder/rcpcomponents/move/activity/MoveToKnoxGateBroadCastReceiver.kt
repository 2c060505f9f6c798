/*
 * Broadcast receiver that calls the supplied CloseSystemDialogListener when a CLOSE_SYSTEM_DIALOGS
 * broadcast carries the reason homekey or recentapps. Every other action or reason is only logged.
 * Handling runs in the suspend onReceiveInternal of a base class that is built with the
 * remoteContentHistory name.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.activity

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.receivers.AbstractBackgroundWorkBroadcastReceiver
import org.koin.core.component.KoinComponent

class MoveToKnoxGateBroadCastReceiver(
    private val closeSystemDialogListener: CloseSystemDialogListener
) : AbstractBackgroundWorkBroadcastReceiver("remoteContentHistory"),
    KoinComponent {

    override suspend fun onReceiveInternal(context: Context, intent: Intent) {
        // A missing reason extra is logged as an error before the action is checked, so such
        // broadcasts never reach the listener, whatever their action.
        intent.getStringExtra("reason")?.let { closeAction ->
            when (action) {
                "android.intent.action.CLOSE_SYSTEM_DIALOGS" -> closeSystemDialogs(
                    closeAction
                )
                else -> unknownAction(action)
            }
        } ?: history.e(tag, "onReceive() - reason is null!")
    }

    private fun closeSystemDialogs(reason: String) {
        when (reason) {
            "homekey", "recentapps" -> close(reason)
            else -> unknownReason(reason)
        }
    }

    private fun close(reason: String) {
        history.i(tag, "closeSystemDialogs() - reason[$reason]")
        closeSystemDialogListener.close()
    }

    private fun unknownAction(action: String?) {
        history.i(tag, "onReceive() - unknown action[$action]")
    }

    private fun unknownReason(reason: String) {
        history.i(tag, "closeSystemDialogs() - unknown reason[$reason]")
    }
}
