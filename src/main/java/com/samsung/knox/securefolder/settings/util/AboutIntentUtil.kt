/*
 * Builds the broadcasts and launch intents behind the About screen. updateUpdateBadge and
 * clearUpdateBadge send a badge-count broadcast with a count of 1 or 0 that names the About
 * activity, then a second settings badge broadcast. Both go to the user returned by
 * userHandleWrapper.semOf(0), and SecurityException and IllegalArgumentException are logged to
 * history instead of being thrown. The get methods only build explicit intents for activities in
 * this package or in the store app, and callers start them.
 */
package com.samsung.knox.securefolder.settings.util

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * Helper class to get Intent param for AboutActivity
 *
 */
class AboutIntentUtil : KoinComponent {
    val tag = this.javaClass.simpleName
    val context: Context by inject()
    val userHandleWrapper: UserHandleWrapper by inject()
    /**
     * Logs the outcome of both badge methods, using the instance bound under the
     * "applicationHistory" qualifier.
     */
    private val history: History by inject(named("applicationHistory"))

    companion object {
        private const val BADGE_COUNT = "badge_count"
        private const val BADGE_COUNT_PACKAGE_NAME = "badge_count_package_name"
        private const val BADGE_COUNT_CLASS_NAME = "badge_count_class_name"
        private const val SA_PACKAGE_NAME = "com.samsung.knox.securefolder"
        // These combined flags are applied only in getSamsungAppStoreIntent; the in-package
        // activity intents carry no flags.
        private const val Intent_flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_INCLUDE_STOPPED_PACKAGES
    }

    fun updateUpdateBadge() {
        // The three extras give the badge count and the package and class that the badge belongs
        // to; clearUpdateBadge builds the same intent with a count of 0.
        val intent = Intent("com.sec.intent.action.BADGE_COUNT_UPDATE").apply {
            putExtra(
                BADGE_COUNT,
                1
            )
            putExtra(
                BADGE_COUNT_PACKAGE_NAME,
                SA_PACKAGE_NAME
            )
            putExtra(
                BADGE_COUNT_CLASS_NAME,
                "com.samsung.knox.securefolder.settings.view.AboutActivity"
            )
        }

        @Suppress("DEPRECATION")
        try {
            // The two broadcasts share one try block, so if the first throws, the settings
            // broadcast is skipped and only the error is logged.
            context.sendBroadcastAsUser(
                intent, userHandleWrapper.semOf(
                    0
                )
            )
            context.sendBroadcastAsUser(
                Intent("com.samsung.settings.SETTINGS_BADGE_COUNT_UPDATE"),
                userHandleWrapper.semOf(0)
            )
            history.d(tag, "updateUpdateBadge: sendBroadcastAsUser")
        } catch (se: SecurityException) {
            history.e(tag, "Exception: ${se.message}")
        } catch (iae: IllegalArgumentException) {
            history.e(tag, "Exception: ${iae.message}")
        }
    }

    fun clearUpdateBadge() {
        val intent = Intent("com.sec.intent.action.BADGE_COUNT_UPDATE").apply {
            putExtra(
                BADGE_COUNT,
                0
            )
            putExtra(
                BADGE_COUNT_PACKAGE_NAME,
                SA_PACKAGE_NAME
            )
            putExtra(
                BADGE_COUNT_CLASS_NAME,
                "com.samsung.knox.securefolder.settings.view.AboutActivity"
            )
            // Unlike updateUpdateBadge, the clearing intent also sets
            // FLAG_INCLUDE_STOPPED_PACKAGES, so stopped packages can receive the reset as well.
            flags = Intent.FLAG_INCLUDE_STOPPED_PACKAGES
        }

        @Suppress("DEPRECATION")
        try {
            context.sendBroadcastAsUser(
                intent, userHandleWrapper.semOf(
                    0
                )
            )
            context.sendBroadcastAsUser(
                Intent("com.samsung.settings.SETTINGS_BADGE_COUNT_UPDATE"),
                userHandleWrapper.semOf(0)
            )
            history.d(tag, "clearUpdateBadge: sendBroadcastAsUser")
        } catch (se: SecurityException) {
            history.e(tag, "Exception: ${se.message}")
        } catch (iae: IllegalArgumentException) {
            history.e(tag, "Exception: ${iae.message}")
        }
    }

    /**
     * Targets the store's Main class explicitly and passes this app's package name as the GUID
     * extra, alongside the directcall and CallerType extras.
     */
    fun getSamsungAppStoreIntent(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.sec.android.app.samsungapps",
            "com.sec.android.app.samsungapps.Main"
        )
        intent.putExtra("directcall", true)
        intent.putExtra("CallerType", 1)
        intent.putExtra("GUID", context.packageName)
        // addFlags ORs the flags onto the intent, which has none of its own at this point.
        intent.addFlags(Intent_flags)
        return intent
    }

    fun getShowDisclaimerActivity(): Intent {
        val intent = Intent()
        intent.setClassName(SA_PACKAGE_NAME, "com.samsung.knox.securefolder.settings.view.DisclaimerActivity")
        return intent
    }

    fun getTermsAndConditionActivity(): Intent {
        val intent = Intent()
        intent.setClassName(SA_PACKAGE_NAME, "com.samsung.knox.securefolder.setup.view.TermAndConditionActivity")
        return intent
    }

    fun getOpenSourceLicensesActivity(): Intent {
        val intent = Intent()
        intent.setClassName(SA_PACKAGE_NAME, "com.samsung.knox.securefolder.settings.view.OpenSourceLicensesActivity")
        return intent
    }

    fun getPrivacyPolicyActivity(serverResponse: String?): Intent {
        val intent = Intent()
        intent.setClassName(SA_PACKAGE_NAME, "com.samsung.knox.securefolder.settings.view.PrivacyPolicyActivity")
        // serverResponse may be null, and the extra is then stored with a null value.
        intent.putExtra("server_response", serverResponse)
        return intent
    }

    fun getPermissionsActivity(): Intent {
        val intent = Intent()
        intent.setClassName(SA_PACKAGE_NAME, "com.samsung.knox.securefolder.setup.view.PermissionsActivity")
        // The caller extra is fixed at 0 for every launch from this class.
        intent.putExtra("caller", 0)
        return intent
    }
}
