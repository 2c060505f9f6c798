/*
 * Builds Intents that open screens in this app, in the system Settings app or in other packages,
 * so the settings UI can start them. One class takes its Context, PackageManager and wrapper
 * objects from Koin lazily, so Koin must be started before any member that reads them is used.
 * Most builders only fill in fixed component names and extras. A few read live state when called,
 * such as the package name, the auto-lock timeout, the autofill service's settings activity or an
 * installed launcher. Many Settings targets get the same extras: a navigation-up flag, a title
 * resource and a fragment-args Bundle that turns off the search icon.
 */
package com.samsung.knox.securefolder.settings.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.net.Uri
import android.os.Bundle
import android.provider.Settings

import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAutoFillServiceWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.settings.constant.ProfileType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Keeps no state of its own beyond the injected objects, so each call builds its Intent anew from
 * the current values.
 */
class SettingsIntentUtil : KoinComponent {

    /**
     * Used only for its package name, which names the package that owns the title resource ids and
     * is the target of the app-details screen.
     */
    val context: Context by inject()
    private val sfwSettingsWrapper: SfwSettingsWrapper by inject()
    /**
     * Supplies the calling user's id when the auto-lock timeout is read.
     */
    val userHandleWrapper: UserHandleWrapper by inject()
    private val autoFillServiceWrapper: SfwAutoFillServiceWrapper by inject()
    /**
     * Used only to look up the Samsung Pass launcher intent.
     */
    val packageManager: PackageManager by inject()

    /**
     * Uses action MAIN with an explicit component inside this app, and passes userId and type
     * unchanged as extras under fixed keys that the target activity must read back.
     */
    fun getContainerKLMSLockedActivity(userId: Int, type: Int): Intent {
        val intent = Intent("android.intent.action.MAIN")
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.setup.view.ContainerKLMSLockedActivity"
        )
        intent.putExtra("extra_name_user_id", userId)
        intent.putExtra("extra_name_klms_lock_type", type)
        return intent
    }

    fun getSecuritySettingsActivity(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$BiometricsAndSecuritySettingsActivity"
        )
        // NEW_TASK lets this be started from a non-Activity context, as Android requires for that
        // case.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        val bundle = Bundle()
        bundle.putBoolean("need_search_icon_in_action_bar", false)
        // Settings reads its fragment arguments from this key; the false flag in the bundle hides
        // the action-bar search icon, and the same pattern repeats in most Settings builders
        // below.
        intent.putExtra(":settings:show_fragment_args", bundle)

        return intent
    }

    fun getLockTypeActivityIntent(): Intent {
        val intent = Intent()
        // No component is set, so the system resolves this by action alone; the title is passed as
        // a resource id from this app's R.
        intent.setAction("com.samsung.android.knox.intent.action.CHANGE_PASSWORD")
        intent.putExtra(":settings:show_fragment_title_resid_knox", R.string.lock_type)
        return intent
    }

    fun getMoreSettingsActivityIntent(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.settings.view.MoreSettingsActivity"
        )
        return intent
    }

    fun getQuickSwitchActivityIntent(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.settings.view.QuickSwitchActivity"
        )
        return intent
    }

    fun getNotificationsAndDataActivityIntent(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.settings.view.NotificationsAndDataActivity"
        )

        return intent
    }

    fun getAboutSecureFolderActivityIntent(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.settings.view.AboutActivity"
        )
        return intent
    }

    fun getBackupAndRestoreActivity(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.backuprestore.ui.view.BackupRestoreActivity"
        )
        return intent
    }

    fun getAutoLockActivityIntent(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.settings.view.AutoLockActivity"
        )
        // The timeout is read once, for the current user, when the Intent is built, so the screen
        // gets a snapshot and a later change to the setting needs a new Intent.
        intent.putExtra(
            "timeoutValue",
            sfwSettingsWrapper.getIntForUser(
                "knox_screen_off_timeout",
                userHandleWrapper.semGetMyUserId(),
                "system"
            )
        )
        return intent
    }

    fun getAccountDashboardActivityIntent(): Intent {
        val intent = Intent()
        intent.putExtra(
            ":settings:show_navigation_up",
            true
        )
        // The title resource id below belongs to this app, so Settings is told which package to
        // resolve it in; without this the id would be looked up in the wrong resources.
        intent.putExtra(
            ":settings:show_fragment_title_res_package_name",
            context.packageName
        )
        intent.putExtra(
            ":settings:show_fragment_title_resid",
            R.string.manage_accounts
        )
        val b = Bundle()
        b.putBoolean("need_search_icon_in_action_bar", false)
        // The fragment args also carry ProfileType.WORK under "profile", as in the
        // manage-applications screen.
        b.putInt("profile", ProfileType.WORK)
        intent.putExtra(":settings:show_fragment_args", b)
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$AccountDashboardActivity"
        )
        return intent
    }

    fun getManageApplicationsActivity(): Intent {
        val intent = Intent()
        intent.putExtra(
            ":settings:show_navigation_up",
            true
        )
        val b = Bundle()
        b.putBoolean("need_search_icon_in_action_bar", false)
        b.putInt("profile", ProfileType.WORK)
        intent.putExtra(":settings:show_fragment_args", b)
        // Unlike the account and data-usage screens, no title package name is passed here.
        intent.putExtra(
            ":settings:show_fragment_title_resid",
            -1
        )
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$ManageApplicationsActivity"
        )
        return intent
    }

    /**
     * Same extras as the front-screen builder below; only the target activity differs.
     */
    fun getFullScreenAppsSettingsActivityIntent(): Intent {
        val intent = Intent()
        intent.putExtra(
            ":settings:show_navigation_up",
            true
        )
        val bundle = Bundle()
        bundle.putBoolean("need_search_icon_in_action_bar", false)
        intent.putExtra(":settings:show_fragment_args", bundle)
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$FullScreenAppsSettingsActivity"
        )
        return intent
    }

    fun getFrontScreenAppsSettingsActivityIntent(): Intent {
        val intent = Intent()
        intent.putExtra(
            ":settings:show_navigation_up",
            true
        )
        val bundle = Bundle()
        bundle.putBoolean("need_search_icon_in_action_bar", false)
        intent.putExtra(":settings:show_fragment_args", bundle)
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$FrontScreenAppsSettingsActivity"
        )
        return intent
    }

    fun getDataUsageSummaryActivityIntent(): Intent {
        val intent = Intent()
        intent.putExtra(
            ":settings:show_navigation_up",
            true
        )
        // Pairs with the title resid below, as in the account dashboard builder.
        intent.putExtra(
            ":settings:show_fragment_title_res_package_name",
            context.packageName
        )
        intent.putExtra(
            ":settings:show_fragment_title_resid",
            R.string.data_usage
        )
        val bundle = Bundle()
        bundle.putBoolean("need_search_icon_in_action_bar", false)
        intent.putExtra(":settings:show_fragment_args", bundle)
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$DataUsageSummaryActivity"
        )
        return intent
    }

    fun getDefaultAutoFillPickerIntent(): Intent {
        val intent = Intent()
        intent.putExtra(":settings:show_navigation_up", true)

        val bundle = Bundle()
        bundle.putBoolean("need_search_icon_in_action_bar", false)
        intent.putExtra(":settings:show_fragment_args", bundle)

        // Set by action with no class name, so whichever activity handles this action opens.
        intent.setAction("com.samsung.settings.DEFAULT_AUTOFILL_PICKER")

        return intent
    }

    fun getAutoFillSettingsActivity(serviceInfo: ServiceInfo): Intent {
        val intent = Intent()
        // The service's own settings activity is looked up first and forwarded together with its
        // package, so the Settings screen can link onward to it.
        val settingsActivity = autoFillServiceWrapper.getSettingsActivity(serviceInfo)
        intent.putExtra("autofill_package", serviceInfo.packageName)
        intent.putExtra("autofill_settings_activity", settingsActivity)
        intent.setClassName(
            "com.android.settings",
            "com.samsung.android.settings.SecureFolderAutofillSettingsActivity"
        )
        // The same false multi-pane extra is also sent to the trusted-credentials,
        // certificate-install, connections and data-usage-on-policy screens.
        intent.putExtra("extra_show_multi_pane_layout", false)

        return intent
    }

    fun getSamsungPassLaunchIntent(): Intent? {
        // PackageManager returns null when the package is not installed or has no launcher
        // activity, so callers must handle a null result.
        return packageManager.getLaunchIntentForPackage("com.samsung.android.samsungpass")
    }

    fun getConfigureNotificationSettingsActivity(): Intent {
        val intent = Intent()
        intent.putExtra(
            ":settings:show_navigation_up",
            true
        )
        intent.putExtra(
            ":settings:show_fragment_title_res_package_name",
            this.context.packageName
        )
        intent.putExtra(
            ":settings:show_fragment_title_resid",
            R.string.app_notifications
        )
        val b = Bundle()
        b.putBoolean("need_search_icon_in_action_bar", false)
        intent.putExtra(":settings:show_fragment_args", b)
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$ConfigureNotificationSettingsActivity"
        )
        return intent
    }

    fun getApplicationDetailsSettingsAsUserIntent(): Intent {
        // Opens the system app-details page for this app, named through a "package:" URI built
        // from its own package name.
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", context.packageName, null)
        )
        // setFlags replaces any earlier flags; CLEAR_TASK only works together with NEW_TASK, and
        // the screen is kept out of recents.
        intent.setFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        )
        val b = Bundle()
        b.putBoolean("need_search_icon_in_action_bar", false)
        intent.putExtra(":settings:show_fragment_args", b)

        return intent
    }

    /**
     * Targets the same AboutActivity as the plain about builder, but as a MAIN/LAUNCHER entry with
     * task-clearing flags, so it starts at the root of a fresh task.
     */
    fun getAboutSecureFolderForAsUserActivityIntent(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.settings.view.AboutActivity"
        )
        intent.setAction(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        // addFlags adds to the flags already set instead of replacing them, unlike the app-details
        // builder.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    or Intent.FLAG_ACTIVITY_NEW_TASK
        )
        return intent
    }

    fun getOtherSecuritySettingsActivityIntent(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.settings.view.OtherSecuritySettingsActivity"
        )
        return intent
    }

    fun getTrustedCredentialsSettingsActivityIntent(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$TrustedCredentialsSettingsActivity"
        )
        intent.putExtra("extra_show_multi_pane_layout", false)
        return intent
    }

    fun getUserCredentialsIntent(): Intent {
        // Carries an action only, with no component or extras, so the system picks the handler.
        return Intent("com.android.settings.USER_CREDENTIALS")
    }

    fun getInstallCertificateFromStorageActivity(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$InstallCertificateFromStorageActivity"
        )
        intent.putExtra("extra_show_multi_pane_layout", false)
        return intent
    }

    fun getPrivateShareActivityIntent(): Intent {
        // The explicit component decides the target; the action is still delivered, so the
        // receiving activity can read it.
        val intent = Intent("com.android.settings.action.IA_SETTINGS")
        intent.setClassName(
            "com.samsung.android.privateshare",
            "com.samsung.android.privacy.view.MainActivity"
        )
        return intent
    }

    fun getConnectionsSettingsActivityIntent(): Intent {
        val intent = Intent()
        intent.setClassName(
            "com.android.settings",
            "com.android.settings.Settings\$ConnectionsSettingsActivity"
        )
        intent.putExtra("extra_show_multi_pane_layout", false)
        return intent
    }

    /**
     * Targets the same activity as the data-usage builder above, but without title, navigation-up
     * or fragment args; only the multi-pane flag is set.
     */
    fun getDataUsageSummaryActivityIntentOnPolicy(): Intent {
        val intent = Intent()
        intent.setClassName("com.android.settings", "com.android.settings.Settings\$DataUsageSummaryActivity")
        intent.putExtra("extra_show_multi_pane_layout", false)
        return intent
    }
}
