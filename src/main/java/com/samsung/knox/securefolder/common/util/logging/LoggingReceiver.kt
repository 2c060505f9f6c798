/*
 * Broadcast receiver that passes every intent it receives, unchanged, to another receiver that
 * Koin provides under the qualifier "SaLoggingReceiver". The delegate is looked up lazily, on the
 * first broadcast.
 */
package com.samsung.knox.securefolder.common.util.logging

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LoggingReceiver: BroadcastReceiver(), KoinComponent {
    private val saLoggingReceiver: BroadcastReceiver by inject(named(TAG))

    override fun onReceive(context: Context, intent: Intent) {
        saLoggingReceiver.onReceive(context, intent)
    }

    companion object {
        private const val TAG = "SaLoggingReceiver"
    }
}
