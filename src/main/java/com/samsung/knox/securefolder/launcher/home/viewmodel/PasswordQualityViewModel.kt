/*
 * Checks whether the main user has a stored keyguard password and, if not, stops the caller by
 * throwing a PasswordQualityException. The exception carries an intent that opens
 * SetSecureScreenLockActivity and wraps the caller's own intent. In shop demo mode the check is
 * skipped entirely. Dependencies come from Koin, and the main user id is read lazily on first use.
 */
package com.samsung.knox.securefolder.launcher.home.viewmodel

import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Intent
import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.helper.DemoModeChecker
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.launcher.common.viewmodel.ViewModelBase
import com.samsung.knox.securefolder.launcher.exception.PasswordQualityException
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class PasswordQualityViewModel : ViewModelBase() {

    private val lockPatternUtils: SemLockPatternUtils by inject()

    private val demoModeCheckUtil: DemoModeChecker by inject()

    /**
     * Resolved only once, on first access, so every later quality check queries the same user id.
     */
    private val mainUserId: Int by lazy {
        get<UserManagerWrapper>().mainUserId
    }

    private fun createSetSecureScreenLockIntent(fromIntent: Intent): Intent {
        return get<Intent>().apply {
            // The target component is built by Koin, with the package name and class name passed
            // as parameters.
            val targetComponent = get<ComponentName> {
                parametersOf("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.provisioning.setup.view.SetSecureScreenLockActivity")
            }
            setComponent(targetComponent)
            // The caller's intent travels under "original_intent", so the screen-lock activity
            // receives the request that triggered the check.
            putExtra("original_intent", fromIntent)
        }
    }

    private fun getCurrentPasswordQuality(): Int {
        return lockPatternUtils.getKeyguardStoredPasswordQuality(mainUserId)
    }

    private fun isPasswordQualityUnspecified(): Boolean {
        // Only the unspecified quality fails; any stored quality such as a PIN or pattern passes.
        return getCurrentPasswordQuality() == DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED
    }

    @Throws(PasswordQualityException::class)
    fun checkPasswordQuality(fromIntent: Intent) {
        // The demo check runs first, so a shop demo device never throws, even with no password
        // set.
        if (demoModeCheckUtil.isShopDemo) {
            history.w(tag, "checkPasswordQuality() - return, Shop Demo Mode On!")
            return
        }

        // Callers must catch the exception and use the intent it carries to send the user to lock
        // setup.
        if (isPasswordQualityUnspecified()) {
            throw PasswordQualityException(
                createSetSecureScreenLockIntent(fromIntent),
                "checkPasswordQuality() - MainUser password was not set!!"
            )
        }
    }
}
