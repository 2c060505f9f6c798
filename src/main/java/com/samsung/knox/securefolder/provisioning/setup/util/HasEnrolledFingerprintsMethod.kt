/*
 * Answers a content provider call with whether any fingerprint is enrolled. The answer is read
 * through SfwSemFingerprintManager, written to the application history and returned in a Bundle.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import android.os.Bundle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import com.samsung.knox.securefolder.common.wrapper.SfwSemFingerprintManager

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HasEnrolledFingerprintsMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = HasEnrolledFingerprintsMethod::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val sfwSemFingerprintManager: SfwSemFingerprintManager by inject()

    /**
     * Both arg and bundle are ignored, so the manager is queried again on every call whatever the
     * caller passes.
     */
    override fun call(arg: String, bundle: Bundle): Bundle {
        val result = sfwSemFingerprintManager.hasEnrolledFingerprints()
        history.d(tag, "hasEnrolledFingerprints() - result : $result")

        // Callers must read the flag as a boolean under the key HasEnrolledFingerprints in the
        // Bundle taken from Koin.
        return get<Bundle>().apply {
            putBoolean("HasEnrolledFingerprints", result)
        }
    }
}
