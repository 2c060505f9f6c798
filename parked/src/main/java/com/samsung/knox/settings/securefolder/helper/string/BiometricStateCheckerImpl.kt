/*
 * Answers whether fingerprint or iris unlock is on for the calling user by reading
 * LockPatternUtilsWrapper's biometric state for a type code under semGetMyUserId(). Fingerprint
 * adds an enrollment check once isOverBOS() is true.
 */
package com.samsung.knox.settings.securefolder.helper.string

import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.common.wrapper.SfwSemFingerprintManager
import com.samsung.knox.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext

class BiometricStateCheckerImpl : BiometricStateChecker, KoinComponent {
    private val lockPatternUtilsWrapper by lazy { get<LockPatternUtilsWrapper>() }
    private val userHandleWrapper by lazy { get<UserHandleWrapper>() }
    private val versionUtil by lazy { get<VersionUtil>() }
    private val sfwSemFingerprintManager by lazy { get<SfwSemFingerprintManager>() }

    override fun getKoin(): Koin = GlobalContext.get()

    override fun isFingerprintBiometricState(): Boolean {
        if (!isEnabledFingerprint()) {
            return false
        }

        // Reached only with a nonzero fingerprint state: if isOverBOS() is false that state alone
        // gives true; otherwise at least one enrolled fingerprint is also required.
        return !versionUtil.isOverBOS() || sfwSemFingerprintManager.hasEnrolledFingerprints()
    }

    // Biometric type 16: iris
    override fun isIrisBiometricState(): Boolean {
        return isLockEnabled(16)
    }

    // Biometric type 1: fingerprint
    private fun isEnabledFingerprint(): Boolean {
        return isLockEnabled(1)
    }

    /**
     * Any nonzero state counts as enabled; a state of 0 for type 16 makes isIrisBiometricState
     * false.
     */
    private fun isLockEnabled(lockType: Int): Boolean {
        return lockPatternUtilsWrapper.getBiometricState(
            lockType,
            userHandleWrapper.semGetMyUserId()
        ) != 0
    }

    companion object
}
