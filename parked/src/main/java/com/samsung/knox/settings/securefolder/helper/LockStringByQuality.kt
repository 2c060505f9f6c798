/*
 * Turns the current user's stored keyguard password quality into a localized lock-type label:
 * pattern, PIN or password, or an empty string for any other quality. The summary and the status
 * detail both call the same lookup, so they always return the same text. Dependencies are resolved
 * lazily from Koin on first use.
 */
package com.samsung.knox.settings.securefolder.helper

import android.app.admin.DevicePolicyManager
import android.content.Context
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.helper.string.LockTypeString
import org.koin.core.component.KoinComponent

class LockStringByQuality : LockTypeString, KoinComponent {

    private val context: Context by lazy {
        inject<Context>().value
    }

    private val userHandleWrapper: UserHandleWrapper by lazy {
        inject<UserHandleWrapper>().value
    }

    private val semLockPatternUtils: SemLockPatternUtils by lazy {
        inject<SemLockPatternUtils>().value
    }

    private fun getLockStringByQuality(): String {
        // The quality is read again on every call and never cached. For example,
        // PASSWORD_QUALITY_NUMERIC_COMPLEX gives the PIN string, and an unlisted quality falls to
        // the empty-string branch.
        return when (getPasswordQuality()) {
            DevicePolicyManager.PASSWORD_QUALITY_SOMETHING -> context.getString(R.string.pattern)
            DevicePolicyManager.PASSWORD_QUALITY_NUMERIC,
            DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX -> context.getString(R.string.pin)
            DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC,
            DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC,
            DevicePolicyManager.PASSWORD_QUALITY_COMPLEX -> context.getString(R.string.password)
            else -> ""
        }
    }

    private fun getPasswordQuality(): Int {
        // The user id is that of the calling process, so the label describes the user this code
        // runs as.
        return semLockPatternUtils.getKeyguardStoredPasswordQuality(userHandleWrapper.semGetMyUserId())
    }

    override fun getLockTypeSummary(): String = getLockStringByQuality()

    override fun getLockTypeStatusDetail(): String = getLockStringByQuality()
}
