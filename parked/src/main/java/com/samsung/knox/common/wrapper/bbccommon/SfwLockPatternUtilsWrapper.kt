/*
 * Declares per-user lock credential checks and changes, visible-pattern and biometric supplement
 * settings, and conversions between patterns and byte arrays.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.content.Context

interface SfwLockPatternUtilsWrapper {
    /**
     * Pattern elements are untyped here, as List<*>.
     */
    fun byteArrayToPattern(bytes: ByteArray?): List<*>
    fun checkCredential(credential: SfwCredential, userId: Int)
    fun getBiometricState(type: Int, userId: Int): Int
    fun isTactileFeedbackEnabled(context: Context): Boolean
    fun isVisiblePatternDisabledByMDM(): Boolean
    fun isVisiblePatternEnabled(userId: Int): Boolean
    fun patternToByteArray(pattern: List<*>?): ByteArray
    fun setIsFingerAsSupplement(userId: Int, enable: Boolean)
    fun setIsIrisAsSupplement(userId: Int, enable: Boolean)
    /**
     * Takes the new credential and the currently saved one for the same user, and returns a
     * Boolean.
     */
    fun setLockCredential(newCredential: SfwCredential, savedCredential: SfwCredential, userId: Int): Boolean
    fun setVisiblePatternEnabled(enabled: Boolean, userId: Int);
}
