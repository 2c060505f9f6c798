/*
 * Declares device biometric support queries and a call to report fingerprint use.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.biometrics

interface BiometricsHelper {

    fun isBioLockSupportedDevice(): Boolean

    fun isSupportFingerprint(): Boolean

    fun sendCheckStatusOnFingerprint(useFingerprint: Boolean)

}
