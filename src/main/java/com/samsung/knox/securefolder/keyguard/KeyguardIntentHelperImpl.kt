/*
 * Builds the intent that opens the password-change screen for the secure folder user, or returns
 * null when PersonaManagerUtil reports no secure folder; both helpers are injected through Koin.
 */
package com.samsung.knox.securefolder.keyguard

import android.content.Intent
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

internal class KeyguardIntentHelperImpl :
    KeyguardIntentHelper,
    KoinComponent {

    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    override fun createChooseLockPasswordIntent(): Intent? {
        // Without a secure folder there is no user id to target, so callers get null and must skip
        // launching anything.
        if (!personaManagerUtil.isSecureFolderExists()) {
            return null
        }

        val secureFolderId = personaManagerUtil.getSecureFolderId { }
        // Fills in an Intent resolved from Koin, passing the same id both as a plain user id extra
        // and as the handle built by semOf.
        return get<Intent>().apply {
            action = "com.samsung.android.knox.intent.action.CHANGE_PASSWORD"
            putExtra("android.intent.extra.USER_ID", secureFolderId)
            putExtra("android.intent.extra.USER", userHandleWrapper.semOf(secureFolderId))
            putExtra("isFromSecureFolderReset", true)
            putExtra("confirm_credentials", false)
        }
    }
}
