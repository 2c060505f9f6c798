/*
 * Handles broadcasts on a background task and turns a close-system-dialogs request with reason
 * homekey or recentapps into a call to the injected listener. Every other path only writes a
 * history entry. The reason extra is read before the action is checked, so an intent without a
 * reason is logged as an error whatever its action.
 */
package com.samsung.knox.securefolder.rcpcomponents.receiver

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver

class MoveToKnoxGateBroadCastReceiver(private val closeSystemDialogListener: CloseSystemDialogListener) : AbstractBackgroundBroadcastReceiver("remoteContentHistory") {

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        intent.getStringExtra("reason")?.run {
            when (action) {
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS -> closeSystemDialogs(this)
                else -> unknownAction(action)
            }
        } ?: run {
            history.e(tag, "onReceive() - reason is null!")
        }
    }


    private fun unknownAction(action: String) {
        history.i(tag, "onReceive() - unknown action[$action]")
    }

    /**
     * Reasons are matched exactly, so "homekey" closes dialogs while "HomeKey" is only logged as
     * unknown.
     */
    private fun closeSystemDialogs(reason: String) = when (reason) {
        "homekey", "recentapps" -> close(reason)
        else -> unknownReason(reason)
    }

    private fun close(reason: String) {
        history.i(tag, "closeSystemDialogs() - reason[$reason]")
        closeSystemDialogListener.close()
    }

    private fun unknownReason(reason: String) {
        history.i(tag, "closeSystemDialogs() - unknown reason[$reason]")
    }


}
