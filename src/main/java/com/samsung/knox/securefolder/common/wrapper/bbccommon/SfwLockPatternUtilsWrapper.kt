/*
 * Declares the lock-credential, visible-pattern and biometric operations that
 * SfwLockPatternUtilsWrapperImpl carries out, mostly keyed by user id. Credentials cross this
 * interface as the nested SfwLockPatternUtilsWrapperImpl.SfwCredential, so any implementation
 * depends on that class. Pattern conversion goes both ways, from a pattern list to bytes and back.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context

interface SfwLockPatternUtilsWrapper {
    fun isTactileFeedbackEnabled(context: Context): Boolean
    fun patternToByteArray(pattern: List<Any>): ByteArray
    fun byteArrayToPattern(bytes: ByteArray): List<Any>
    fun setLockCredential(
        newCredential: SfwLockPatternUtilsWrapperImpl.SfwCredential,
        savedCredential: SfwLockPatternUtilsWrapperImpl.SfwCredential,
        userId: Int
    ): Boolean

    fun checkCredential(credential: SfwLockPatternUtilsWrapperImpl.SfwCredential, userId: Int)
    fun setVisiblePatternEnabled(enabled: Boolean, userId: Int)
    fun setIsFingerAsSupplement(userId: Int, isFingerprintAsSupplement: Boolean)
    fun setIsIrisAsSupplement(userId: Int, isIrisAsSupplement: Boolean)
    fun isVisiblePatternEnabled(userId: Int): Boolean
    fun isVisiblePatternDisabledByMDM(): Boolean
    fun getBiometricState(biometricType: Int, userId: Int): Int
}
