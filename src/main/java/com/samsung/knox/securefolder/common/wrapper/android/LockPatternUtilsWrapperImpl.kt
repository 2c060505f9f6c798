/*
 * Forwards per-user lock-screen operations to the platform LockPatternUtils, building a new one
 * from the lazily resolved Context on each call. Credential model objects are turned into
 * LockscreenCredential by type code in createLockscreenCredential before they are checked or set.
 * For checks, this object serves as the LockPatternChecker callback, so outcomes arrive through
 * its onChecked overrides.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.Context
import com.android.internal.widget.LockPatternChecker
import com.android.internal.widget.LockPatternUtils
import com.android.internal.widget.LockPatternView
import com.android.internal.widget.LockscreenCredential
import com.android.internal.widget.VerifyCredentialResponse
import com.samsung.android.widget.getBiometricState
import com.samsung.android.widget.isVisiblePatternDisabledByMDM
import com.samsung.android.widget.setBiometricState
import com.samsung.knox.securefolder.common.model.Credential
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class LockPatternUtilsWrapperImpl : LockPatternUtilsWrapper, LockPatternChecker.OnCheckCallback,
    KoinComponent {
    /**
     * Resolved from Koin on first use under a lock, then reused by every LockPatternUtils built
     * here.
     */
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }

    /**
     * Type codes compared with Credential.type in createLockscreenCredential; values outside this
     * set are treated like NONE.
     */
    companion object {
        const val CREDENTIAL_TYPE_NONE = -1
        const val CREDENTIAL_TYPE_PATTERN = 1
        const val CREDENTIAL_TYPE_PASSWORD_OR_PIN = 2
        const val CREDENTIAL_TYPE_PIN = 3
        const val CREDENTIAL_TYPE_PASSWORD = 4
    }

    override fun getBiometricState(biometricType: Int, userId: Int): Int {
        return LockPatternUtils(context).getBiometricState(biometricType, userId)
    }

    /**
     * Both branches pass 1 as the first argument to the imported setBiometricState extension; the
     * flag only chooses the second, 1 for true and 0 for false.
     */
    override fun setIsFingerAsSupplement(userId: Int, isFingerprintAsSupplement: Boolean) {
        if (isFingerprintAsSupplement) {
            LockPatternUtils(context).setBiometricState(
                1,
                1,
                userId
            )
        } else {
            LockPatternUtils(context).setBiometricState(
                1,
                0,
                userId
            )
        }
    }

    override fun onChecked(matched: Boolean, throttleTimeoutMs: Int) {}

    fun onChecked(response: VerifyCredentialResponse?) {}

    override fun onEarlyMatched() {}

    override fun onCancelled() {}

    /**
     * No result comes back here; the platform delivers the match outcome to this instance's
     * OnCheckCallback methods.
     */
    override fun checkCredential(credential: Credential, userId: Int) {
        LockPatternChecker.checkCredential(
            LockPatternUtils(context),
            createLockscreenCredential(credential),
            userId,
            this
        )
    }

    override fun byteArrayToPattern(bytes: ByteArray?): List<*> {
        return LockPatternUtils.byteArrayToPattern(bytes)
    }

    /**
     * The cast is unchecked: the list must hold LockPatternView.Cell items or be null, since a
     * wrong element type fails only when elements are read.
     */
    override fun patternToByteArray(pattern: List<*>?): ByteArray {
        return LockPatternUtils.patternToByteArray(pattern as List<LockPatternView.Cell>?)
    }

    override fun isVisiblePatternEnabled(userId: Int): Boolean {
        return LockPatternUtils(context).isVisiblePatternEnabled(userId)

    }

    override fun setAutoPinConfirm(enabled: Boolean, userId: Int) {
        LockPatternUtils(context).setAutoPinConfirm(enabled, userId)
    }

    override fun setVisiblePatternEnabled(enabled: Boolean, userId: Int) {
        LockPatternUtils(context).setVisiblePatternEnabled(enabled, userId)
    }

    override fun setLockCredential(
        newCredential: Credential,
        savedCredential: Credential,
        userId: Int
    ): Boolean {
        // Both credentials go through the same type mapping, and the returned flag comes straight
        // from the platform.
        return LockPatternUtils(context).setLockCredential(
            createLockscreenCredential(newCredential),
            createLockscreenCredential(savedCredential),
            userId
        )
    }

    override val isVisiblePatternDisabledByMDM: Boolean
        get() = LockPatternUtils(context).isVisiblePatternDisabledByMDM()

    /**
     * Example: type 3 builds a PIN and type 4 a password from passwordOrPin, and type 1 builds a
     * pattern from cred.pattern; types -1 and 2, and any other code such as 0, build an empty
     * credential.
     */
    private fun createLockscreenCredential(cred: Credential): LockscreenCredential {
        when (cred.type) {
            CREDENTIAL_TYPE_NONE, CREDENTIAL_TYPE_PASSWORD_OR_PIN -> return LockscreenCredential.createNone()
            CREDENTIAL_TYPE_PATTERN -> {
                val pattern = cred.pattern as List<LockPatternView.Cell>
                return LockscreenCredential.createPattern(pattern)
            }

            CREDENTIAL_TYPE_PIN -> return LockscreenCredential.createPin(cred.passwordOrPin)

            CREDENTIAL_TYPE_PASSWORD -> return LockscreenCredential.createPassword(
                cred.passwordOrPin
            )

            else -> return LockscreenCredential.createNone()
        }
    }
}
