/*
 * Starts uninstalling the secure folder across users when a retail demo reset begins. The action
 * check runs inside the secure folder id callback, so nothing happens until that callback fires.
 * The id itself is not used.
 */
package com.samsung.knox.securefolder.provisioning.receiver

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.provider.ExternalAccessProviderCaller
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.inject

class RetailModeReceiver : AbstractBackgroundBroadcastReceiver("applicationHistory") {

    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val externalAccessProviderCaller: ExternalAccessProviderCaller by inject()

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        personaManagerUtil.getSecureFolderId { secureFolderId ->
            val isResetStarted = intent.action == "com.samsung.sea.rm.DEMO_RESET_STARTED"
            if (!isResetStarted) {
                history.w(tag, "action is not DEMO_RESET_START : ${intent.action}")
                // Any other action leaves the callback here, so the uninstall call is skipped.
                return@getSecureFolderId
            }

            externalAccessProviderCaller.callUninstallMethodInMultiUser()
        }
    }
}
