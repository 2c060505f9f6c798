/*
 * Receives broadcasts in the background and hands a serialized list of event maps from the intent
 * extras to SALogging. Only the "com.samsung.knox.securefolder.salogging" action is handled, and
 * any other action is only logged.
 */
package com.samsung.knox.securefolder.common.salogging

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver

/**
 * A custom broadcast receiver for SA Logging records insertion action.
 */
class SaLoggingReceiver : AbstractBackgroundBroadcastReceiver("applicationHistory") {
    /**
     * Lazy, so SALogging is fetched from Koin only when a matching intent is first handled.
     */
    private val saLogging: SALogging by lazy { getKoin().get() }
    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        when (intent.action) {
            "com.samsung.knox.securefolder.salogging" -> {
                try {
                    history.i(tag, "receive SALogging intent")
                    // If the extras or the key are missing, this is null and nothing is inserted;
                    // this getSerializable overload needs API 33.
                    val knoxEventList = intent.extras?.getSerializable("knoxEventList", ArrayList::class.java)
                    knoxEventList?.let {
                        saLogging.insertExternalLogs(knoxEventList as List<Map<String, Any?>>)
                    }
                } catch (ex: Exception) {
                    history.i(tag, "onReceive: ${ex.message}")
                }
            }

            else -> history.i(tag, "Unknown intent action : ${intent.action}")
        }
    }
}
