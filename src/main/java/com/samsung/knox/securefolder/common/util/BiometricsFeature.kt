/*
 * Declares device checks for biometric lock and fingerprint support.
 */
package com.samsung.knox.securefolder.common.util

interface BiometricsFeature {
    fun isBioLockSupportedDevice(): Boolean

    fun isSupportFingerprint(): Boolean
}
