/*
 * Adapts the app's lock-screen calls to the platform LockPatternUtils and LockPatternChecker,
 * turning the app's Credential model into a LockscreenCredential before a credential is set or
 * checked. Each instance method builds a fresh LockPatternUtils around a Context that the lazy
 * property takes from the container returned by getKoin(), so the first such call triggers that
 * lookup. Checking runs asynchronously and reports back to this object through onChecked.
 */
package com.samsung.knox.common.wrapper.android

import android.content.Context
import com.android.internal.widget.LockPatternChecker
import com.android.internal.widget.LockPatternUtils
import com.android.internal.widget.LockPatternView
import com.android.internal.widget.LockscreenCredential
import com.samsung.knox.common.model.Credential

class LockPatternUtilsWrapperImpl : LockPatternUtilsWrapper, LockPatternChecker.OnCheckCallback,
    F8.a_2 {

    // Resolved through getKoin() on first access
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(Context::class, null, null) as Context
    }

    companion object {
        /**
         * Credential codes compared with Credential.type in createLockscreenCredential; only
         * PATTERN, PIN and PASSWORD have their own branch there.
         */
        const val CREDENTIAL_TYPE_NONE = -0x1
        const val CREDENTIAL_TYPE_PATTERN = 0x1
        const val CREDENTIAL_TYPE_PASSWORD_OR_PIN = 0x2
        const val CREDENTIAL_TYPE_PIN = 0x3
        const val CREDENTIAL_TYPE_PASSWORD = 0x4

        /**
         * Codes passed to setBiometricState by setIsFingerAsSupplement.
         */
        const val BIOMETRIC_TYPE_NONE = 0x0
        const val BIOMETRIC_TYPE_FINGERPRINT = 0x1

        const val BIOMETRIC_STATE_OFF = 0x0
        const val BIOMETRIC_STATE_ON = 0x1
    }

    override fun byteArrayToPattern(bytes: ByteArray?): List<*> {
        return LockPatternUtils.byteArrayToPattern(bytes)
    }

    override fun setVisiblePatternEnabled(enabled: Boolean, userId: Int) {
        LockPatternUtils(context).setVisiblePatternEnabled(enabled, userId)
    }

    override fun isVisiblePatternDisabledByMDM(): Boolean {
        return LockPatternUtils(context).isVisiblePatternDisabledByMDM()
    }

    override fun setAutoPinConfirm(enabled: Boolean, userId: Int) {
        LockPatternUtils(context).setAutoPinConfirm(enabled, userId)
    }

    override fun isVisiblePatternEnabled(userId: Int): Boolean {
        return LockPatternUtils(context).isVisiblePatternEnabled(userId)
    }

    /**
     * Both credentials go through createLockscreenCredential first, so any unmatched type code is
     * sent as an empty credential; the platform's Boolean result is returned as is.
     */
    override fun setLockCredential(
        newCredential: Credential,
        savedCredential: Credential,
        userId: Int
    ): Boolean {
        return LockPatternUtils(context).setLockCredential(
            createLockscreenCredential(newCredential),
            createLockscreenCredential(savedCredential),
            userId
        )
    }

    override fun getBiometricState(biometricType: Int, userId: Int): Int {
        return LockPatternUtils(context).getBiometricState(biometricType, userId)
    }

    /**
     * The flag only picks the state code: true writes BIOMETRIC_STATE_ON (1), false writes
     * BIOMETRIC_STATE_OFF (0), both for BIOMETRIC_TYPE_FINGERPRINT (1).
     */
    override fun setIsFingerAsSupplement(userId: Int, isFingerprintAsSupplement: Boolean) {
        if (isFingerprintAsSupplement) {
            LockPatternUtils(context).setBiometricState(
                BIOMETRIC_TYPE_FINGERPRINT, BIOMETRIC_STATE_ON, userId
            )
        } else {
            LockPatternUtils(context).setBiometricState(
                BIOMETRIC_TYPE_FINGERPRINT, BIOMETRIC_STATE_OFF, userId
            )
        }
    }

    /**
     * The untyped list is cast to LockPatternView.Cell elements, so callers must pass a list of
     * pattern cells, such as one from byteArrayToPattern.
     */
    override fun patternToByteArray(pattern: List<*>?): ByteArray {
        return LockPatternUtils.patternToByteArray(pattern as List<LockPatternView.Cell>?)
    }

    /**
     * Returns at once; this object is the callback, so the outcome arrives later in onChecked.
     */
    override fun checkCredential(credential: Credential, userId: Int) {
        LockPatternChecker.checkCredential(
            LockPatternUtils(context),
            createLockscreenCredential(credential),
            userId,
            this
        )
    }

    override fun onChecked(matched: Boolean, throttleTimeoutMs: Int) {
        //no-op
    }

    /**
     * Type 4 wraps passwordOrPin as a password, 1 casts pattern to a cell list, 3 wraps
     * passwordOrPin as a PIN, and any other code, e.g. -1, gives createNone().
     */
    private fun createLockscreenCredential(cred: Credential): LockscreenCredential {
        return cred.let {
            when (it.type) {
                CREDENTIAL_TYPE_PASSWORD -> LockscreenCredential.createPassword(it.passwordOrPin)
                CREDENTIAL_TYPE_PATTERN -> LockscreenCredential.createPattern(it.pattern as List<LockPatternView.Cell>)
                CREDENTIAL_TYPE_PIN -> LockscreenCredential.createPin(it.passwordOrPin)
                else -> LockscreenCredential.createNone()
            }
        }
    }
    override fun getKoin(): E8.a_2 {
        return B1.f_2.B()
    }
}
