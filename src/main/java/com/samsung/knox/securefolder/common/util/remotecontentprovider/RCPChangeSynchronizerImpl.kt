/*
 * Sends an RCP policy change broadcast for the current user, and only when the app name is
 * "Notifications". Each call is logged to the History named "backupRestoreHistory", and a
 * RemoteException from the policy call is caught and logged there.
 */
package com.samsung.knox.securefolder.common.util.remotecontentprovider

import android.os.RemoteException
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwIRCPPolicy
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RCPChangeSynchronizerImpl : KoinComponent, RCPChangeSynchronizer {

  private val tag = javaClass.simpleName

  private val userHandleWrapper: UserHandleWrapper by inject()

  private val history: History by inject(named("backupRestoreHistory"))

  override fun sendRCPPolicyChangedBroadcast(appName: String, policyType: String, newValue: String) {
    history.d(tag, "sendRCPPolicyChangedBroadcast - $appName")
    try {
      // Any app name other than "Notifications" matches no branch, so only the debug entry is
      // written.
      when (appName) {
        "Notifications" -> {
          // Injected inside the branch, so SfwIRCPPolicy is resolved only when a notifications
          // change is sent.
          val sfwIRCPPolicy: SfwIRCPPolicy by inject()
          sfwIRCPPolicy.sendRCPPolicyChangedBroadcast(userHandleWrapper.semGetMyUserId())
        }
      }
    } catch (e: RemoteException) {
      // The exception is not rethrown, so callers return normally even when the broadcast fails.
      history.e(tag, "RemoteException: ${e.message}")
    }
  }
}
