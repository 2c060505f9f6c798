/*
 * Declares checks for whether fingerprint or iris biometric locks are enabled.
 */
package com.samsung.knox.settings.securefolder.helper.string

interface BiometricStateChecker {
    fun isFingerprintBiometricState(): Boolean
    fun isIrisBiometricState(): Boolean
}
