/*
 * Receives the reply broadcasts for a backup, restore or calendar ping and forwards them to a
 * listener. A reply carrying the expected action is checked in order: a non-success error code
 * goes to errorCode, and a reply from another source package is dropped. Any other reply has its
 * result code passed to response. The calendar ping reply goes to pingResponse.
 */
package com.samsung.knox.securefolder.backupandrestore.work.calendar

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.backupandrestore.constant.ErrorCode
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver

class BackupRestoreBroadcastReceiver(
    private val listener: BackupRestoreBroadcastReceiverListener,
    private val actionToReceive: String
) : AbstractBackgroundBroadcastReceiver("backupRestoreHistory") {

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        val action = intent.action
        history.i(tag, "onReceive() - action[$action], actionToReceive[$actionToReceive]")

        when (action) {
            // This branch is matched before the ping action, so if the two actions are equal the
            // reply is treated as a result. Any other action is ignored.
            actionToReceive ->
                response(context, intent)

            "com.samsung.android.intent.action.RESPONSE_PING_CALENDAR" ->
                pingResponse()
        }
    }

    private fun pingResponse() {
        listener.pingResponse()
    }

    private fun response(context: Context, intent: Intent) {
        // A missing ERR_CODE counts as success, so only an explicit error stops processing here.
        val receivedError = ErrorCode.get(
            intent.getIntExtra(
                "ERR_CODE",
                ErrorCode.SUCCESS.code
            )
        )
        if (receivedError != ErrorCode.SUCCESS) {
            history.e(tag, "response() - receive result[$receivedError]")
            listener.errorCode(receivedError)
            return
        }

        val sourcePackage = intent.getStringExtra("SOURCE")
        // No listener call is made here, so a waiting caller finishes only when its timeout runs
        // out.
        if (sourcePackage != context.packageName) {
            history.e(tag, "response() - receive source is not this package[$sourcePackage]")
            return
        }

        // A missing RESULT counts as FAIL.
        val receivedResult = ResultCode.get(
            intent.getIntExtra(
                "RESULT",
                ResultCode.FAIL.code
            )
        )
        // REQ_SIZE may be sent either as an int or as a long. Used only for logging; it defaults
        // to 100 when absent.
        val requestSize: Number = if (intent.extras?.get("REQ_SIZE") is Long) {
            intent.getLongExtra("REQ_SIZE", 100L)
        } else {
            intent.getIntExtra("REQ_SIZE", 100)
        }

        history.i(tag, "response() - broadcastResult[$receivedResult] requestSize[$requestSize]")

        listener.response(receivedResult)
    }
}
