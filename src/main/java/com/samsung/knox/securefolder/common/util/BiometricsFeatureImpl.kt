/*
 * Answers the biometric checks from the system features reported by the injected PackageManager.
 */
package com.samsung.knox.securefolder.common.util

import android.content.pm.PackageManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BiometricsFeatureImpl : BiometricsFeature, KoinComponent {

    private val packageManager: PackageManager by inject()

    /**
     * Bio lock support is decided by fingerprint support alone, so both methods always return the
     * same value.
     */
    override fun isBioLockSupportedDevice(): Boolean {
        return isSupportFingerprint()
    }

    override fun isSupportFingerprint(): Boolean {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
    }
}
