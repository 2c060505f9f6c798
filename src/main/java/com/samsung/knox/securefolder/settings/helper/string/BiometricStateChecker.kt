/*
 * Exposes a single boolean property about the fingerprint biometric state.
 */
package com.samsung.knox.securefolder.settings.helper.string

interface BiometricStateChecker {
    val isFingerprintBiometricState: Boolean
}
