/*
 * Refreshes locale-dependent state when the device language changes: notification channels are
 * recreated, and shortcuts and packages are refreshed only when a secure folder exists. Work runs
 * in a suspending task. Collaborators come from Koin and are resolved lazily on first use.
 */
package com.samsung.knox.securefolder.receiver

import android.content.Context
import android.content.Intent

import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.common.provider.PackageLoaderCrossProfileCaller
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil

import org.koin.core.component.inject

class LocaleChangeBroadcastReceiver :
    AbstractBackgroundBroadcastReceiver("applicationHistory") {
    private val shortcutUtil: ShortcutUtil by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val notificationController: NotificationController by inject()
    private val packageLoaderCrossProfileCaller: PackageLoaderCrossProfileCaller by inject()

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        // Only ACTION_LOCALE_CHANGED does any work; every other action is logged at debug level
        // and dropped.
        if (action == Intent.ACTION_LOCALE_CHANGED) {
            localeChanged()
        } else {
            history.d(tag, "onReceiveInternal() - don't support action[$action]")
        }
    }

    private suspend fun localeChanged() {
        history.i(tag, "localeChanged()")
        // This runs before the secure-folder check, so channels are recreated even when no secure
        // folder exists.
        notificationController.createNotificationChannels()
        if (personaManagerUtil.isSecureFolderExists()) {
            // The suspending shortcut update finishes before the package load starts.
            updateShortcuts()
            loadPackages()
        }
    }

    private fun loadPackages() {
        packageLoaderCrossProfileCaller.loadPackages()
    }

    private suspend fun updateShortcuts() {
        shortcutUtil.updateShortcuts()
    }
}
