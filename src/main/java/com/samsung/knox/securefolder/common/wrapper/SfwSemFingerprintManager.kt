/*
 * Exposes an enrolled-fingerprint count and a yes/no enrollment check.
 */
package com.samsung.knox.securefolder.common.wrapper

interface SfwSemFingerprintManager {

    fun getEnrolledFingerprintsCount(): Int
    fun hasEnrolledFingerprints(): Boolean
}
