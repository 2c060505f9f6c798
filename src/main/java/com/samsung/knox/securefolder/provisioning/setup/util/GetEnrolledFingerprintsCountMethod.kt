/*
 * Answers a content provider call with the number of enrolled fingerprints. The count is read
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

class GetEnrolledFingerprintsCountMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = GetEnrolledFingerprintsCountMethod::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val sfwSemFingerprintManager: SfwSemFingerprintManager by inject()

    /**
     * Both arg and bundle are ignored. The count is read again on every call, and the lazily
     * injected manager is first resolved here.
     */
    override fun call(arg: String, bundle: Bundle): Bundle {
        val result = sfwSemFingerprintManager.getEnrolledFingerprintsCount()
        history.i(tag, "getEnrolledFingerprintsCount() - result : $result")

        // The Bundle comes from Koin rather than a constructor. Callers must read the count as an
        // int under the key GetEnrolledFingerprintsCount.
        return get<Bundle>().apply {
            putInt("GetEnrolledFingerprintsCount", result)
        }
    }
}
