/*
 * After a package replacement, runs app-update handling and then has shortcuts refreshed across
 * profiles.
 */
package com.samsung.knox.securefolder.receiver

import android.content.Context
import android.content.Intent

import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.launcher.provider.ShortcutCrossProfileCaller
import com.samsung.knox.securefolder.provisioning.util.AppUpdateUtil

import org.koin.core.component.inject

class MyPackageReplacedReceiver :
    AbstractBackgroundBroadcastReceiver("provisioningHistory") {
    private val appUpdateUtil: AppUpdateUtil by inject()
    private val shortcutCrossProfileCaller: ShortcutCrossProfileCaller by inject()
    /**
     * The intent is never inspected, so every delivery runs both steps, always in this order.
     */
    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        appUpdateUtil.appChanged()
        updateShortcuts()
    }

    private fun updateShortcuts() {
        shortcutCrossProfileCaller.updateShortcuts()
    }
}
