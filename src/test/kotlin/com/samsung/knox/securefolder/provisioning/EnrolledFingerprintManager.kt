package com.samsung.knox.securefolder.provisioning

import android.hardware.fingerprint.Fingerprint
import android.hardware.fingerprint.FingerprintManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowFingerprintManager

/**
 * The device's fingerprint service: Robolectric answers only for the calling user, while the app asks with the
 * hidden per-user calls for the profile. The fingerprints enrolled on the stand-in device count for every user.
 */
@Implements(FingerprintManager::class)
class EnrolledFingerprintManager : ShadowFingerprintManager() {
    @Implementation
    protected fun hasEnrolledFingerprints(userId: Int): Boolean = hasEnrolledFingerprints()

    @Implementation
    protected fun getEnrolledFingerprints(userId: Int): List<Fingerprint> = getEnrolledFingerprints()
}
