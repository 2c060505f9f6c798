/*
 * Answers biometric support queries by passing them straight to the injected BiometricsFeature. It
 * also records a logging event for the fingerprint choice, but only on devices that support
 * fingerprint.
 */
package com.samsung.knox.securefolder.provisioning.setup.viewmodel.biometrics

import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.util.BiometricsFeature
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class BiometricsHelperImpl : KoinComponent, BiometricsHelper {

    private val biometricsFeature: BiometricsFeature by inject()
    private val saLogging: SALogging by inject()

    /**
     * Sends the choice as the event value together with fixed event codes.
     */
    private fun insertEventLog(useFingerprint: Boolean) {
        saLogging.insertEventLog(
            "030",
            "SFE0301",
            useFingerprint
        )
    }

    override fun isBioLockSupportedDevice(): Boolean {
        return biometricsFeature.isBioLockSupportedDevice()
    }

    override fun isSupportFingerprint(): Boolean {
        return biometricsFeature.isSupportFingerprint()
    }

    override fun sendCheckStatusOnFingerprint(useFingerprint: Boolean) {
        // On a device without fingerprint support, the call returns before logging, so no event is
        // written.
        if (!isSupportFingerprint()) {
            return
        }
        insertEventLog(useFingerprint)
    }

}
