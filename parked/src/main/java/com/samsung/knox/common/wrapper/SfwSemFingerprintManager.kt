/*
 * Puts the enrolled-fingerprint check behind an interface so callers can depend on it.
 */
package com.samsung.knox.common.wrapper

interface SfwSemFingerprintManager {
    fun hasEnrolledFingerprints(): Boolean
}
