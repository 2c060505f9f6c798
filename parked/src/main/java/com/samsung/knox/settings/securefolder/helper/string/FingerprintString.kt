/*
 * Builds the fingerprint fragment of the lock-type strings. Both outputs are empty unless the
 * biometric state checker reports fingerprint. Otherwise they use the plus wording, which is
 * chosen only when the persona is a secure folder and the per-user FINGERPRINT_PLUS_STATE setting
 * is above zero. Each property is recomputed on every read, so setting changes show up without any
 * refresh.
 */
package com.samsung.knox.settings.securefolder.helper.string

import android.content.Context
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.util.device.PersonaManagerUtil
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FingerprintString : LockTypeString, KoinComponent {
    private val context: Context by inject()
    private val biometricStateChecker: BiometricStateChecker by inject()
    private val commaHelper: CommaHelper by inject()
    private val settingsWrapper: SettingsWrapper by inject()
    private val personaManagerUtil: PersonaManagerUtil by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()

    private val fingerprintStatusDetail: String
        get() = if (isFingerprintPlus) " + Dedicated finger" else " + Fingerprints"

    private val fingerprintSummary: String
        get() =
            if (isFingerprintPlus) context.getString(R.string.fingerprint_plus)
            else context.getString(R.string.fingerprint)

    private val isFingerprintBiometricState get() = biometricStateChecker.isFingerprintBiometricState

    private val isFingerprintPlus get() = isSecureFolder && isFingerprintPlusStateSetting

    /**
     * Reads the current user's value from the system table with default 0, so an absent setting
     * counts as off.
     */
    private val isFingerprintPlusStateSetting get() =

        settingsWrapper.getIntForUser(
            "FINGERPRINT_PLUS_STATE",
            0,
            userHandleWrapper.semGetMyUserId(),
            "system"
        ) > 0

    private val isSecureFolder get() = personaManagerUtil.isSecureFolder

    override val lockTypeStatusDetail: String
        get() =
        if (isFingerprintBiometricState) fingerprintStatusDetail
        else ""

    /**
     * The commaHelper.comma prefix lets this text be appended after the preceding lock type's
     * summary.
     */
    override val lockTypeSummary: String
        get() =
            if (isFingerprintBiometricState) commaHelper.comma + fingerprintSummary
            else ""
}
