/*
 * Maps the stored keyguard password quality for the current user to a localized lock type name,
 * and gives the same string for both the summary and the status detail. Pattern quality maps to
 * the pattern string, the numeric qualities to PIN, and alphabetic, alphanumeric and complex to
 * password.
 */
package com.samsung.knox.securefolder.settings.helper

import android.app.admin.DevicePolicyManager
import android.content.Context
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.helper.string.LockTypeString
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class LockStringByQuality : LockTypeString, KoinComponent {
    private val context: Context by lazy {
        get()
    }
    private val userHandleWrapper: UserHandleWrapper by lazy {
        get()
    }
    private val semLockPatternUtils: SemLockPatternUtils by lazy {
        get()
    }

    override fun getLockTypeSummary(): String {
        return getLockStringByQuality()
    }

    override fun getLockTypeStatusDetail(): String {
        return getLockStringByQuality()
    }

    private fun getLockStringByQuality(): String {
        val passwordQuality = getPasswordQuality()
        // For example, PASSWORD_QUALITY_NUMERIC_COMPLEX yields the PIN string. An unspecified
        // quality falls through to else and returns an empty string, so callers get no label
        // instead of an exception.
        return when (passwordQuality) {
            DevicePolicyManager.PASSWORD_QUALITY_SOMETHING ->
                context.getString(R.string.pattern)
            DevicePolicyManager.PASSWORD_QUALITY_NUMERIC,
            DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX ->
                context.getString(R.string.pin)
            DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC,
            DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC,
            DevicePolicyManager.PASSWORD_QUALITY_COMPLEX ->
                context.getString(R.string.password)
            else -> {
                ""
            }
        }
    }

    private fun getPasswordQuality(): Int {
        // Queried on every call rather than cached, so the label follows changes to the stored
        // lock.
        return semLockPatternUtils.getKeyguardStoredPasswordQuality(userHandleWrapper.semGetMyUserId())
    }
}
