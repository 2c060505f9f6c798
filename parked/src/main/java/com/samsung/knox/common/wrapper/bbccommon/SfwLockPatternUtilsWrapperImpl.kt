/*
 * Backs per-user lock screen credential and biometric settings by converting SfwCredential values
 * and forwarding them to the static LockPatternUtilsWrapper, together with a Koin-injected
 * Context. Credential methods first go through the private createCredential chain, which picks a
 * pattern or password form before the delegate is called. Biometric supplements are switched with
 * fixed type codes and on/off state constants. The lazily resolved Context is the only state the
 * class holds.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.content.Context
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SfwLockPatternUtilsWrapperImpl : SfwLockPatternUtilsWrapper, KoinComponent {

    companion object {
        const val CREDENTIAL_TYPE_NONE = -1
        const val CREDENTIAL_TYPE_PATTERN = 1
        const val CREDENTIAL_TYPE_PASSWORD_OR_PIN = 2
        const val CREDENTIAL_TYPE_PIN = 3
        const val CREDENTIAL_TYPE_PASSWORD = 4
        const val BIOMETRIC_TYPE_NONE = 0
        /**
         * Passed as the biometric type by setIsFingerAsSupplement; the iris setter passes the
         * literal 16 instead.
         */
        const val BIOMETRIC_TYPE_FINGERPRINT = 1
        const val BIOMETRIC_STATE_OFF = 0
        const val BIOMETRIC_STATE_ON = 1
    }

    /**
     * Resolved lazily from Koin. The injected Context is used by every call except
     * isTactileFeedbackEnabled, which uses its own argument.
     */
    private val context by inject<Context>()

    // A non-empty pattern wins; otherwise the password or PIN is used.
    private fun createCredential(sfwCredential: SfwCredential): LockPatternUtilsWrapper.Credential {
        // An empty list such as [] takes the same branch as null and falls through to
        // passwordOrPin; sfwCredential.type is passed on unchanged in both branches.
        val pattern = sfwCredential.pattern
        return if (pattern.isNullOrEmpty()) {
            createCredential(sfwCredential.type, sfwCredential.passwordOrPin)
        } else {
            createCredential(sfwCredential.type, pattern)
        }

    }

    /**
     * Maps enable to BIOMETRIC_STATE_ON (1) or BIOMETRIC_STATE_OFF (0) and writes it for biometric
     * type 1 through the injected context.
     */
    override fun setIsFingerAsSupplement(userId: Int, enable: Boolean) {
        if (enable) {
            LockPatternUtilsWrapper.setBiometricState(context, BIOMETRIC_TYPE_FINGERPRINT, BIOMETRIC_STATE_ON, userId)
        } else {
            LockPatternUtilsWrapper.setBiometricState(context, BIOMETRIC_TYPE_FINGERPRINT, BIOMETRIC_STATE_OFF, userId)
        }
    }

    /**
     * Uses the same on/off mapping as the fingerprint setter, but with biometric type 16.
     */
    override fun setIsIrisAsSupplement(userId: Int, enable: Boolean) {
        if (enable) {
            LockPatternUtilsWrapper.setBiometricState(
                context,
                16,
                BIOMETRIC_STATE_ON,
                userId
            )
        } else {
            LockPatternUtilsWrapper.setBiometricState(
                context,
                16,
                BIOMETRIC_STATE_OFF,
                userId
            )
        }
    }

    /**
     * The overload is chosen at compile time: a List argument builds a pattern credential, while
     * the String? call from the password branch resolves to the overload below.
     */
    private fun createCredential(type: Int, pattern: List<*>): LockPatternUtilsWrapper.Credential {
        return LockPatternUtilsWrapper.Credential(type, pattern)
    }

    private fun createCredential(type: Int, password: String?): LockPatternUtilsWrapper.Credential {
        return LockPatternUtilsWrapper.Credential(type, password)
    }

    override fun byteArrayToPattern(bytes: ByteArray?): List<*> {
        return LockPatternUtilsWrapper.byteArrayToPattern(bytes)
    }

    /**
     * The SfwCredential is converted before the check, and the final argument is passed as null.
     */
    override fun checkCredential(credential: SfwCredential, userId: Int) {
        return LockPatternUtilsWrapper.checkCredential(context, createCredential(credential), userId, null)
    }

    override fun getBiometricState(type: Int, userId: Int): Int {
        return LockPatternUtilsWrapper.getBiometricState(context, type, userId)
    }

    /**
     * Uses the context argument, which shadows the injected field, so the caller picks which
     * Context is queried.
     */
    override fun isTactileFeedbackEnabled(context: Context): Boolean {
        return LockPatternUtilsWrapper.isTactileFeedbackEnabled(context)
    }

    override fun isVisiblePatternDisabledByMDM(): Boolean {
        return LockPatternUtilsWrapper.isVisiblePatternDisabledByMDM(context)
    }

    override fun isVisiblePatternEnabled(userId: Int): Boolean {
        return LockPatternUtilsWrapper.isVisiblePatternEnabled(context, userId)
    }

    override fun patternToByteArray(pattern: List<*>?): ByteArray {
        return LockPatternUtilsWrapper.patternToByteArray(pattern)
    }

    /**
     * Each credential goes through the pattern-first conversion on its own, so the new and saved
     * credentials may take different forms.
     */
    override fun setLockCredential(
        newCredential: SfwCredential,
        savedCredential: SfwCredential,
        userId: Int,
    ): Boolean {
        return LockPatternUtilsWrapper.setLockCredential(
            context,
            createCredential(newCredential),
            createCredential(savedCredential),
            userId
        )
    }

    override fun setVisiblePatternEnabled(enabled: Boolean, userId: Int) {
        LockPatternUtilsWrapper.setVisiblePatternEnabled(context, enabled, userId)
    }

}
