/*
 * Receives a broadcast and, only for user id 0 and the REQUEST_CREATE_SFOLDER action, starts a
 * foreground service with a new intent. That intent targets the app's own package, uses a creation
 * action and copies the incoming intent's extras. Each rejected case logs a warning and returns
 * without starting anything.
 */
package com.samsung.knox.securefolder.backuprestore

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.receivers.AbstractBackgroundWorkBroadcastReceiver

import org.koin.core.component.get

class SmartSwitchContainerCreationReceiver : AbstractBackgroundWorkBroadcastReceiver("backupRestoreHistory") {

    override suspend fun onReceiveInternal(context: Context, intent: Intent) {
        if (isNotUserOwner()) {
            history.w(tag, "user is not owner.")
            return
        }

        if (action != "com.samsung.android.intent.action.REQUEST_CREATE_SFOLDER") {
            history.w(tag, "Action is not REQUEST_CREATE_SFOLDER.")
            return
        }

        startContainerCreationService(context, intent)
    }

    private fun isNotUserOwner(): Boolean {
        // Any user id other than 0 counts as not the owner and stops processing.
        return (get<UserHandleWrapper>().semGetMyUserId() != 0)
    }

    private fun startContainerCreationService(context: Context, intent: Intent) {
        history.d(tag, "startContainerCreationService")
        // On Android, a service started this way must call startForeground soon after starting.
        context.startForegroundService(makeBackgroundContainerCreationIntent(intent))
    }

    private fun makeBackgroundContainerCreationIntent(inputIntent: Intent): Intent {
        // The Intent comes from Koin, and its action, package and extras are set here before it is
        // returned.
        return get<Intent>(). apply {
            action = "com.samsung.knox.securefolder.action.CREATION_START_BY_SMART_SWITCH"
            setPackage("com.samsung.knox.securefolder")
            // A null extras bundle is replaced with an empty Bundle, so putExtras always receives
            // a non-null argument.
            putExtras(inputIntent.extras ?: Bundle())
        }
    }
}
