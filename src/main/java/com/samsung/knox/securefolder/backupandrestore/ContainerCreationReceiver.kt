/*
 * Starts the container-creation foreground service when a secure-folder creation request arrives.
 * The request's extras are copied onto the new intent, and the service action records whether the
 * cloud client or Smart Switch asked. onReceiveInternalTask first checks for the main user and the
 * expected action. startContainerCreationService then decides the origin and builds the intent
 * through makeBackgroundContainerCreationIntent.
 */
package com.samsung.knox.securefolder.backupandrestore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver

class ContainerCreationReceiver() : AbstractBackgroundBroadcastReceiver("backupRestoreHistory") {

    private fun makeBackgroundContainerCreationIntent(inputIntent: Intent, byCloud: Boolean): Intent {
        return getKoin().get<Intent>().apply {
            action = if (byCloud) {
                "com.samsung.knox.securefolder.action.CREATION_START_BY_CLOUD_CLIENT"
            } else {
                "com.samsung.knox.securefolder.action.CREATION_START_BY_SMART_SWITCH"
            }
            setPackage("com.samsung.knox.securefolder")
            // When the request has no extras, an empty Bundle is used, so the service receives no
            // extras at all.
            putExtras(inputIntent.extras ?: Bundle())
        }
    }

    private fun startContainerCreationService(context: Context, intent: Intent) {
        history.d(tag, "startContainerCreationService")
        try {
            // Only an exact match with the cloud package counts as cloud. A missing
            // REQUEST_PACKAGE extra yields null, which selects the Smart Switch action.
            val byCloud = "com.samsung.android.scloud" == intent.getStringExtra("REQUEST_PACKAGE")
            history.i(tag, "startContainerCreationService by cloud : $byCloud")
            context.startForegroundService(makeBackgroundContainerCreationIntent(intent, byCloud))
        }catch (e: Exception){
            history.i(tag, "exception occurred while startContainerCreationService : e - ${e.message}")
        }
    }

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        when {
            !isMainUser -> {
                history.w(tag, "user is not main user!")
                return
            }

            action != "com.samsung.android.intent.action.REQUEST_CREATE_SFOLDER" -> {
                history.w(tag, "Action is not REQUEST_CREATE_SFOLDER.")
                return
            }

            else -> startContainerCreationService(context, intent)
        }
    }
}
