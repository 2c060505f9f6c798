/*
 * Produces the fingerprint part of the lock-type texts, or empty strings when the biometric
 * checker reports fingerprint as unusable. The summary is a localized name prefixed with the
 * locale's comma, and the status detail is a fixed English suffix. Both texts use the plus variant
 * only when personaManagerUtil reports Secure Folder and the per-user system setting
 * FINGERPRINT_PLUS_STATE is above 0.
 */
package com.samsung.knox.securefolder.settings.helper.string

import android.content.Context
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.util.device.PersonaManagerUtil
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.settings.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * The Implementation of [LockTypeString] for Fingerprint.
 * The summary is the comma followed by the fingerprint name, e.g. ", Fingerprint".
 */

class FingerprintString : LockTypeString, KoinComponent {

    private val context: Context by inject()

    private val biometricStateChecker: BiometricStateChecker by inject()

    private val commaHelper: CommaHelper by inject()

    private val settingsWrapper: SettingsWrapper by inject()

    private val personaManagerUtil: PersonaManagerUtil by inject()

    private val myUserId: Int by lazy {
        get<UserHandleWrapper>().semGetMyUserId()
    }

    override fun getLockTypeSummary(): String {
        // The comma is added only together with the name, so when fingerprint is off nothing, not
        // even a separator, is appended to the joined summary.
        return if (isFingerprintBiometricState()) (commaHelper.comma + getFingerprintSummary()) else ""
    }

    override fun getLockTypeStatusDetail(): String {
        return if (isFingerprintBiometricState()) getFingerprintStatusDetail() else ""
    }

    private fun getFingerprintSummary(): String {
        return if (isFingerprintPlus()) {
            context.getString(R.string.fingerprint_plus)
        } else {
            context.getString(R.string.fingerprint)
        }
    }

    private fun getFingerprintStatusDetail(): String {
        // The leading " + " lets this text attach directly after the quality-based detail when
        // LockTypeStringHelperImpl concatenates them.
        return if (isFingerprintPlus()) " + Dedicated finger" else " + Fingerprints"
    }

    private fun isFingerprintBiometricState(): Boolean = biometricStateChecker.isFingerprintBiometricState

    /**
     * The Secure Folder check runs first, so the setting is never read outside Secure Folder.
     */
    private fun isFingerprintPlus(): Boolean = isSecureFolder() && isFingerprintPlusStateSetting()

    /**
     * The value is read for myUserId and defaults to 0 (off) when unset. Any positive value counts
     * as on.
     */
    private fun isFingerprintPlusStateSetting(): Boolean =
        settingsWrapper.getIntForUser(
            "FINGERPRINT_PLUS_STATE", 0, myUserId, "system"
        ) > 0

    private fun isSecureFolder(): Boolean = personaManagerUtil.isSecureFolder()
}
