/*
 * Locks the Secure Folder container when the owner user has no Samsung account in the account
 * manager. Receivers running as any other user return at once. The container id comes from the
 * getSecureFolderId callback and is passed to lockContainer only when the account lookup throws
 * NoAccountException.
 */
package com.samsung.knox.securefolder.receivers

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.exception.NoAccountException
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.util.SamsungAccountUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwTrustManagerWrapper
import org.koin.core.component.inject

class LoginAccountChangedReceiver :
    AbstractBackgroundWorkBroadcastReceiver(
        "applicationHistory",
    ) {
    private val personaManagerUtil by inject<PersonaManagerUtil>()

    private val sfwTrustManagerWrapper by inject<SfwTrustManagerWrapper>()

    private val samsungAccountUtil by inject<SamsungAccountUtil>()

    override suspend fun onReceiveInternal(
        context: Context,
        intent: Intent
    ) {
        // 0 is the owner user
        if (myUserId != 0) {
            history.d(tag, "onReceive() this is not SEM_USER_OWNER")
            return
        }

        personaManagerUtil.getSecureFolderId { containerId ->
            try {
                // The returned account is discarded, so this call serves only as an existence
                // check. Exceptions other than NoAccountException are not caught here.
                samsungAccountUtil.getSamsungAccountFromAccountManager()
            } catch (e: NoAccountException) {
                history.w(tag, "onReceive() : There is no SamsungAccount. Lock container.")
                // containerId is the id that getSecureFolderId handed to this callback.
                sfwTrustManagerWrapper.lockContainer(containerId)
            }
        }
    }
}
