package com.samsung.knox.securefolder.backuprestore.work

import android.content.Context
import android.content.Intent

import com.samsung.knox.securefolder.backuprestore.constant.ErrorCode
import com.samsung.knox.securefolder.backuprestore.constant.ResultCode
import com.samsung.knox.securefolder.receivers.AbstractBackgroundWorkBroadcastReceiver

import org.koin.core.component.KoinComponent

class BackupRestoreBroadcastReceiver(
        private val listener: BackupRestoreBroadcastReceiverListener,
        private val actionToReceive: String
) : AbstractBackgroundWorkBroadcastReceiver("backupRestoreHistory"), KoinComponent {

    override suspend fun onReceiveInternal(context: Context, intent: Intent) {
        val action = intent.action
        history.i(tag, "onReceive() - action[$action], actionToReceive[$actionToReceive]")

        // Only the configured action and the calendar ping reply are handled; any other action is
        // logged and ignored.
        if (action == actionToReceive) {
            response(context, intent)
        } else if (action == "com.samsung.android.intent.action.RESPONSE_PING_CALENDAR") {
            pingResponse()
        }
    }

    /**
     * This function is called from on receive and in here we check if the broadcast contains an error or a
     * success result
     */
    private fun response(context: Context, intent: Intent) {
        // A missing ERR_CODE defaults to SUCCESS, so such a broadcast goes on to the source check.
        val intExtra = intent.getIntExtra("ERR_CODE", ErrorCode.SUCCESS.code)
        val resultCode = ErrorCode[intExtra]

        // If the result contains an error we call the [errorCode] method of the listener and then return
        if (resultCode != ErrorCode.SUCCESS) {
            history.e(tag, "response() - receive result[$resultCode]")

            listener.errorCode(resultCode)
            return
        }
        // Get the SOURCE from the intent and if it is not this package log an error and return
        val packageName = intent.getStringExtra("SOURCE")
        // This check runs only for successful results; error codes reach the listener before it.
        if (packageName != context.packageName) {
            history.e(tag, "response() - receive source is not this package[$packageName]")

            return
        }
        // In this point we know the broadcast is successful so get the result from the intent
        val broadcastResultCode = ResultCode[intent.getIntExtra("RESULT", ResultCode.FAIL.code)]

        // REQ_SIZE may be sent either as an int or as a long
        val number: Number = try {
            if (intent.extras?.get("REQ_SIZE") is Long) intent.getLongExtra("REQ_SIZE", 100L)
            else intent.getIntExtra("REQ_SIZE", 100)
        } catch (e: ClassCastException) {
            intent.getLongExtra("REQ_SIZE", 100L)
        }

        // The request size is only logged and never passed to the listener.
        history.i(tag, "response() - broadcastResult[$broadcastResultCode] requestSize[$number]")

        // Call back the listener with the result
        listener.response(broadcastResultCode)
    }

    private fun pingResponse() {
        listener.pingResponse()
    }
}
