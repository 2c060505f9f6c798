/*
 * Answers lock-state questions for a given user and builds a credential-confirmation intent. It
 * delegates to wrappers injected through Koin and records each decision in the
 * remoteContentHistory log. isLocked checks the super-locked flag before asking whether the device
 * is locked, so a super-locked user is always reported as unlocked.
 * createConfirmProfileCredentialIntent fetches the confirmation intent and attaches a one-shot
 * broadcast sender to it as its follow-up.
 */
package com.samsung.knox.securefolder.common.util

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.KeyguardManagerWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.samsung.UserInfoWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class KeyGuardImpl : KeyGuard, KoinComponent {

    private val tag: String = KeyGuardImpl::class.java.simpleName

    private val context: Context by inject()

    private val history: History by inject(named("remoteContentHistory"))

    private val keyguardManagerWrapper: KeyguardManagerWrapper by inject()

    private val userInfoWrapper: UserInfoWrapper by inject()

    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun isDeviceSecure(userId: Int): Boolean {
        return keyguardManagerWrapper.isDeviceSecure(userId).also {
            history.d(tag, "isDeviceSecure() - isDeviceSecure[${it}]")
        }
    }

    /**
     * Order matters here: a super-locked user returns false even when isDeviceLocked would be
     * true. True comes back only for a user that is not super-locked and whose device is locked.
     */
    override fun isLocked(userId: Int): Boolean {
        if (userInfoWrapper.isSuperLocked(userId)) {
            history.d(tag, "isLocked() - return false, isSuperLocked is true")
            return false
        }

        if (keyguardManagerWrapper.isDeviceLocked(userId)) {
            history.i(tag, "isLocked() - return true, isSuperLocked is false and isDeviceLocked is true")
            return true
        }

        history.d(tag, "isLocked() - return false, isSuperLocked and isDeviceLocked is false")
        return false
    }

    /**
     * Returns null when no confirmation intent is available. Otherwise it returns that same intent
     * with an EXTRA_INTENT sender added, so the caller only needs to launch it.
     */
    override fun createConfirmProfileCredentialIntent(userId: Int): Intent? {
        history.d(tag, "showKeyGuard() - userId[${userId}]")
        val confirmIntent = personaManagerUtil.createConfirmProfileCredentialIntent(userId)
        if (confirmIntent == null) {
            history.w(tag, "showKeyGuard() - confirmIntent is null!")
            return null
        }

        // Placeholder broadcast whose sender is attached as the follow-up intent
        val localIntent =
                Intent("DUMMY_INTENT").also {
                    // FLAG_CANCEL_CURRENT replaces any earlier pending broadcast with request code
                    // 0 and this action. FLAG_ONE_SHOT lets the sender fire at most once, and
                    // FLAG_IMMUTABLE stops the sender's intent from being filled in later.
                    confirmIntent.putExtra(
                            Intent.EXTRA_INTENT,
                            PendingIntent.getBroadcast(
                                            context,
                                            0,
                                            it,
                                            PendingIntent.FLAG_ONE_SHOT
                                                    or PendingIntent.FLAG_CANCEL_CURRENT
                                                    or PendingIntent.FLAG_IMMUTABLE
                                    )
                                    .intentSender
                    )
                }
        return confirmIntent
    }
}
