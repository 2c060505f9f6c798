/*
 * Gives a pattern minimum plus biometric state and type codes, and the types 1, 16 and 256 are
 * separate bits, so combinations made with OR stay distinguishable.
 */
package com.samsung.knox.securefolder.common.constant

object LockPatternConstants {
    const val MIN_LOCK_PATTERN_SIZE = 4
    const val SEC_BIOMETRIC_STATE_OFF = 0
    const val SEC_BIOMETRIC_STATE_ON = 1
    const val SEC_BIOMETRIC_TYPE_NONE = 0
    const val SEC_BIOMETRIC_TYPE_FINGERPRINT = 1
    const val SEC_BIOMETRIC_TYPE_IRIS = 16
    const val SEC_BIOMETRIC_TYPE_FACE = 256
}
