/*
 * Locks the secure folder container when no Samsung account can be read, and acts only for the
 * main user. On a broadcast it asks the persona utility for the secure folder id. Inside that
 * callback it reads the account from the account manager purely as a check. A NoAccountException
 * is the only path that calls lockContainer with that id.
 */
package com.samsung.knox.securefolder.provisioning.receiver

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.helper.samsungaccount.NoAccountException
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.receivers.AbstractBackgroundBroadcastReceiver
import com.samsung.knox.securefolder.common.reflection.android.TrustManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import org.koin.core.component.inject

class LoginAccountChangedReceiver : AbstractBackgroundBroadcastReceiver("applicationHistory") {

    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val trustManagerWrapper: TrustManagerWrapper by inject()
    private val samsungAccountUtil: SamsungAccountUtil by inject()

    override suspend fun onReceiveInternalTask(context: Context, intent: Intent) {
        val isMainUser = isMainUser
        if (!isMainUser) {
            history.i(tag, "onReceive() this is not Main User")
            return
        }
        personaManagerUtil.getSecureFolderId { secureFolderId ->
            try {
                // The returned account is discarded; this read exists only to throw
                // NoAccountException when no account is present.
                samsungAccountUtil.samsungAccountFromAccountManager
            } catch (e: NoAccountException) {
                history.w(tag, "onReceive() : There is no SamsungAccount. Lock container.")
                trustManagerWrapper.lockContainer(secureFolderId)
            }
        }
    }
}
