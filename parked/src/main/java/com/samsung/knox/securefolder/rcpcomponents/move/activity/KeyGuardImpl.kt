/*
 * Implements KeyGuard on top of injected platform wrappers and logs each answer to the
 * remoteContentHistory log. isDeviceSecure passes the wrapper result straight through, and
 * isLocked combines the super-lock and device-lock checks. createConfirmProfileCredentialIntent
 * adds an extra to the intent returned by PersonaManagerUtil. Koin resolves every dependency
 * lazily on first use.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.activity

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwKeyguardManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapper
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class KeyGuardImpl : KoinComponent,
    KeyGuard {
    private val tag: String = javaClass.simpleName
    private val context: Context by inject()

    private val history: History by inject(named("remoteContentHistory"))

    private val sfwKeyguardManagerWrapper: SfwKeyguardManagerWrapper by inject()

    private val sfwUserInfoWrapper: SfwUserInfoWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()

    override fun isDeviceSecure(userId: Int): Boolean =
        sfwKeyguardManagerWrapper.isDeviceSecure(userId).also {
            history.d(tag, "isDeviceSecure() - isDeviceSecure[$it]")
        }

    /**
     * A super-locked user reports false even when the device is locked. Only when the user is not
     * super-locked does isDeviceLocked decide the result.
     */
    override fun isLocked(userId: Int): Boolean =
        if (sfwUserInfoWrapper.isSuperLocked(context, userId)) {
            history.d(tag, "isLocked() - return false, isSuperLocked is true")
            false
        } else if (sfwKeyguardManagerWrapper.isDeviceLocked(userId)) {
            history.i(tag, "isLocked() - return true, isSuperLocked is false and isDeviceLocked is true")
            true
        } else {
            history.d(tag, "isLocked() - return false, isSuperLocked and isDeviceLocked is false")
            false
        }

    /**
     * Returns null when PersonaManagerUtil gives no intent. Otherwise it returns that same intent
     * object with EXTRA_INTENT added.
     */
    override fun createConfirmProfileCredentialIntent(userId: Int): Intent? {
        history.d(tag, "showKeyGuard() - userId[$userId]")
        val confirmIntent = personaManagerUtil.createConfirmProfileCredentialIntent(userId)

        return if (confirmIntent != null) {
            val dummyIntent = Intent("DUMMY_INTENT")
            // The PendingIntent is a one-shot, immutable broadcast with request code 0.
            // FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent for DUMMY_INTENT
            // before this one is created, so each call hands out a fresh sender.
            val pendingIntent =
                PendingIntent.getBroadcast(
                    context,
                    0,
                    dummyIntent,
                    PendingIntent.FLAG_ONE_SHOT or
                        PendingIntent.FLAG_CANCEL_CURRENT or
                        PendingIntent.FLAG_IMMUTABLE
                )
            // The IntentSender is stored under EXTRA_INTENT, not the PendingIntent itself.
            confirmIntent.putExtra(Intent.EXTRA_INTENT, pendingIntent.intentSender)
            confirmIntent
        } else {
            history.w(tag, "showKeyGuard() - confirmIntent is null!")
            null
        }
    }
}
