/*
 * Adapts the static LockPatternUtilsWrapper for the rest of the app. Each method passes its
 * arguments on, adding the Koin-supplied Context where the static call needs one. Credentials
 * arrive wrapped in SfwCredential and are unwrapped to LockPatternUtilsWrapper.Credential before
 * the call. The two supplement setters turn a boolean into a setBiometricState call with an on or
 * off state for a fixed biometric type. Apart from the injected context, the class keeps no state
 * of its own.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context
import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * context is injected lazily from Koin. isTactileFeedbackEnabled uses its
 * context parameter, not the injected one.
 */
class SfwLockPatternUtilsWrapperImpl : SfwLockPatternUtilsWrapper, KoinComponent {

    /**
     * Integer codes for credential types, biometric types and biometric states. The fingerprint
     * type and the two state values are the ones this class sends to setBiometricState.
     */
    companion object {
        const val CREDENTIAL_TYPE_NONE = -1
        const val CREDENTIAL_TYPE_PATTERN = 1

        const val CREDENTIAL_TYPE_PASSWORD_OR_PIN = 2
        const val CREDENTIAL_TYPE_PIN = 3
        const val CREDENTIAL_TYPE_PASSWORD = 4
        const val BIOMETRIC_TYPE_NONE = 0
        const val BIOMETRIC_TYPE_FINGERPRINT = 1
        const val BIOMETRIC_STATE_OFF = 0
        const val BIOMETRIC_STATE_ON = 1
    }

    private val context by inject<Context>()

    /**
     * Reads only the context argument, so this call never resolves the injected Context.
     */
    override fun isTactileFeedbackEnabled(context: Context): Boolean {
        return LockPatternUtilsWrapper.isTactileFeedbackEnabled(context)
    }

    override fun patternToByteArray(pattern: List<Any>): ByteArray {
        return LockPatternUtilsWrapper.patternToByteArray(pattern)
    }

    override fun byteArrayToPattern(bytes: ByteArray): List<Any> {
        return LockPatternUtilsWrapper.byteArrayToPattern(bytes)
    }

    override fun setLockCredential(
        newCredential: SfwCredential,
        savedCredential: SfwCredential,
        userId: Int
    ): Boolean {
        // Both credentials are unwrapped to their inner Credential objects, and the Boolean from
        // the static call is returned as it is.
        return LockPatternUtilsWrapper.setLockCredential(
            context,
            newCredential.credential,
            savedCredential.credential,
            userId
        )
    }

    override fun checkCredential(credential: SfwCredential, userId: Int) {
        // Passes null as the last argument, and nothing from the call is handed back to the
        // caller.
        LockPatternUtilsWrapper.checkCredential(
            context, credential.credential, userId, null
        )
    }

    override fun setVisiblePatternEnabled(enabled: Boolean, userId: Int) {
        LockPatternUtilsWrapper.setVisiblePatternEnabled(context, enabled, userId)
    }

    /**
     * Maps true to BIOMETRIC_STATE_ON and false to BIOMETRIC_STATE_OFF for
     * BIOMETRIC_TYPE_FINGERPRINT. For example, true for user 0 sends type 1, state 1, user 0.
     */
    override fun setIsFingerAsSupplement(userId: Int, isFingerprintAsSupplement: Boolean) {
        if (isFingerprintAsSupplement) {
            LockPatternUtilsWrapper.setBiometricState(
                context,
                BIOMETRIC_TYPE_FINGERPRINT,
                BIOMETRIC_STATE_ON,
                userId
            )
        } else {
            LockPatternUtilsWrapper.setBiometricState(
                context,
                BIOMETRIC_TYPE_FINGERPRINT,
                BIOMETRIC_STATE_OFF,
                userId
            )
        }
    }

    /**
     * Uses the same on/off mapping as the fingerprint setter, with the biometric type written as a
     * literal.
     */
    override fun setIsIrisAsSupplement(userId: Int, isIrisAsSupplement: Boolean) {
        // 16 is the iris biometric type
        if (isIrisAsSupplement) {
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

    override fun isVisiblePatternEnabled(userId: Int): Boolean {
        return LockPatternUtilsWrapper.isVisiblePatternEnabled(
            context,
            userId
        )
    }

    override fun isVisiblePatternDisabledByMDM(): Boolean {
        return LockPatternUtilsWrapper.isVisiblePatternDisabledByMDM(context)
    }

    /**
     * The caller chooses the biometric type, and the raw integer state comes back. The state
     * constants name 0 as off and 1 as on.
     */
    override fun getBiometricState(biometricType: Int, userId: Int): Int {
        return LockPatternUtilsWrapper.getBiometricState(context, biometricType, userId)
    }

    /**
     * Wraps one LockPatternUtilsWrapper.Credential so that callers of the interface can build
     * credentials. The argument type, a string or a pattern list, picks which underlying
     * constructor runs.
     */
    class SfwCredential {

        /**
         * Assigned only in the constructors and read through credential.
         */
        private var impl: LockPatternUtilsWrapper.Credential

        constructor(type: Int, passwordOrPin: String) {
            this.impl = LockPatternUtilsWrapper.Credential(type, passwordOrPin)
        }

        constructor(type: Int, pattern: List<Any>) {
            this.impl = LockPatternUtilsWrapper.Credential(type, pattern)
        }

        val credential: LockPatternUtilsWrapper.Credential
            get() = impl
    }
}
