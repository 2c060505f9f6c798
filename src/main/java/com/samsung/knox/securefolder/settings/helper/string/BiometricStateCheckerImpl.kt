/*
 * Reports whether fingerprint unlock applies to the calling user. The biometric state for type 1
 * must be non-zero, and only then is the fingerprint manager asked about enrolled fingerprints.
 * The collaborators come lazily from Koin.
 */
package com.samsung.knox.securefolder.settings.helper.string

import com.samsung.knox.securefolder.common.reflection.android.FingerPrintManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class BiometricStateCheckerImpl : BiometricStateChecker, KoinComponent {

    private val lockPatternUtilsWrapper: LockPatternUtilsWrapper by inject()

    private val userHandleWrapper: UserHandleWrapper by inject()
    private val fingerprintManagerWrapper: FingerPrintManagerWrapper by inject()

    /**
     * Resolved once on first use and then reused, while the state check asks for the user id again
     * on every call.
     */
    private val myUserId: Int by lazy {
        get<UserHandleWrapper>().semGetMyUserId()
    }

    // Biometric type 1 is the fingerprint; state 0 means it is off.
    private fun isEnabledFingerprint(): Boolean =
        lockPatternUtilsWrapper.getBiometricState(
            1, userHandleWrapper.semGetMyUserId()
        ) != 0

    override val isFingerprintBiometricState: Boolean get() {
        // Returning early means enrollment is never queried while the state is 0.
        if (!isEnabledFingerprint()) return false
        return fingerprintManagerWrapper.hasEnrolledFingerprints(myUserId)
    }
}
