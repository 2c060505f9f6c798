/*
 * Forwards the retail demo reset broadcast to CrossProfileCaller.onRetailModeResetComplete from
 * the base receiver's suspend onReceiveInternal; any other action is only logged as a warning.
 */
package com.samsung.knox.securefolder.receivers

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.provider.CrossProfileCaller
import org.koin.core.component.inject

class RetailModeReceiver : AbstractBackgroundWorkBroadcastReceiver("applicationHistory") {

    companion object {
        /**
         * Compared exactly with intent.action, so a null or different action takes the warning
         * branch.
         */
        private const val RETAIL_MODE_RESET_COMPLETED = "com.samsung.sea.rm.DEMO_RESET_COMPLETED"
    }

    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()

    override suspend fun onReceiveInternal(context: Context, intent: Intent) {
        // Both branches sit inside the getSecureFolderId block, so they run only if that util
        // invokes it.
        personaManagerUtil.getSecureFolderId {
            if (intent.action == RETAIL_MODE_RESET_COMPLETED) {
                crossProfileCaller.onRetailModeResetComplete()
            } else {
                history.w(tag, "action is not DEMO_RESET_COMPLETED : ${intent.action}")
            }
        }
    }
}
