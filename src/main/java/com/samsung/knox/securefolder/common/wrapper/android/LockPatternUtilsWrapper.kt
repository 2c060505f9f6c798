/*
 * Contract for per-user lock-screen credential operations, taking credentials as the app's
 * Credential model and patterns as untyped lists.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import com.samsung.knox.securefolder.common.model.Credential

interface LockPatternUtilsWrapper {

    fun getBiometricState(biometricType: Int, userId: Int): Int

    fun setIsFingerAsSupplement(userId: Int, isFingerprintAsSupplement: Boolean)

    fun onChecked(
        matched: Boolean, throttleTimeoutMs: Int
    )

    /**
     * Nothing is returned; the outcome arrives through onChecked instead.
     */
    fun checkCredential(
        credential: Credential, userId: Int
    )

    fun byteArrayToPattern(bytes: ByteArray?): List<*>

    fun patternToByteArray(pattern: List<*>?): ByteArray

    fun isVisiblePatternEnabled(userId: Int): Boolean

    fun setAutoPinConfirm(enabled: Boolean, userId: Int)

    fun setVisiblePatternEnabled(enabled: Boolean, userId: Int)

    /**
     * True when the platform accepted the change.
     */
    fun setLockCredential(
        newCredential: Credential,
        savedCredential: Credential,
        userId: Int
    ): Boolean

    val isVisiblePatternDisabledByMDM: Boolean
}
