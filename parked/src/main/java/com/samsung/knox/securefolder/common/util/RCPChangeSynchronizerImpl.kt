/*
 * Logs each request to the backup/restore history, then acts only when appName is "Notifications":
 * it asks an injected RCPPolicy to send its policy-changed broadcast for the current user id. The
 * policyType and newValue arguments do not change which branch runs. A RemoteException raised by
 * the broadcast is logged as an error and swallowed, while any other exception reaches the caller.
 */
package com.samsung.knox.securefolder.common.util

import android.os.RemoteException

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.knox.RCPPolicy

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RCPChangeSynchronizerImpl: KoinComponent, RCPChangeSynchronizer {

    private val tag: String = "RCPChangeSynchronizerImpl"
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val history: History by inject(named("backupRestoreHistory"))

    override fun sendRCPPolicyChangedBroadcast(appName: String, policyType: String, newValue: String) {
        history.d(tag,  "sendRCPPolicyChangedBroadcast - $appName")
        try {
            // Any other appName falls into the empty else branch, so the only effect is the log
            // line above.
            when (appName) {
                "Notifications" -> {
                    // Because this delegate is lazy, RCPPolicy is resolved from Koin only when the
                    // Notifications branch actually runs.
                    val rcpPolicy: RCPPolicy by inject()
                    rcpPolicy.sendRCPPolicyChangedBroadcast(userHandleWrapper.semGetMyUserId())
                }
                else -> {}
            }
        } catch (e: RemoteException) {
            history.e(tag, "RemoteException: ${e.message}")
        }
    }
}
