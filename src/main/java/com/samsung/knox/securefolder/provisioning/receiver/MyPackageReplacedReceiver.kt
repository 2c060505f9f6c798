/*
 * A receiver whose background task does nothing unless personaManagerUtil reports isSecureFolder.
 * In that case it calls appUpdateUtil.appChanged. Both helpers are injected through Koin, and the
 * base class is built with the "provisioningHistory" name.
 */
package com.samsung.knox.securefolder.provisioning.receiver

import android.content.Context
import android.content.Intent

import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.provisioning.util.AppUpdateUtil

import org.koin.core.component.inject

class MyPackageReplacedReceiver : AbstractBackgroundBroadcastReceiver("provisioningHistory") {
    private val personaManagerUtil: PersonaManagerUtil by inject()

    private val appUpdateUtil: AppUpdateUtil by inject()

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        if (!personaManagerUtil.isSecureFolder()) return
        appUpdateUtil.appChanged()
    }
}
