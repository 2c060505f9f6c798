/*
 * Answers the enrolled-fingerprint check through the platform fingerprint manager, which is
 * created once for each instance from a Koin-supplied argument.
 */
package com.samsung.knox.common.wrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

import com.samsung.android.bio.fingerprint.SemFingerprintManager

internal class SfwSemFingerprintManagerImpl : SfwSemFingerprintManager, KoinComponent {

    private val fingerprintManager = SemFingerprintManager.createInstance(get())

    override fun hasEnrolledFingerprints(): Boolean {
        // The manager may be null, and then no fingerprints are reported.
        return fingerprintManager?.hasEnrolledFingerprints() ?: false
    }
}
