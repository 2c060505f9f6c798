/*
 * Maps preference keys to Intents from SettingsIntentUtil, building each Intent once when the map
 * is constructed. Values may be null, so get returns null both for a missing key and for a stored
 * null Intent, and only containsKey tells these apart. Its keys overlap with
 * PreferenceSettingEventIdMap's, but the two sets are not the same.
 */
package com.samsung.knox.securefolder.settings.model

import android.content.Intent
import com.samsung.knox.securefolder.settings.util.SettingsIntentUtil
import java.util.HashMap

class PreferenceSettingIntentMap : HashMap<String, Intent?>() {
    /**
     * Declared above init because Kotlin runs property initializers and init blocks in source
     * order, so init can use it.
     */
    private val intentUtil = SettingsIntentUtil()
    /**
     * Each key is written once, and a repeated key would silently replace the earlier Intent.
     */
    init {
        this["pref_lock_type"] = intentUtil.getLockTypeActivityIntent()
        this["pref_more_settings"] = intentUtil.getMoreSettingsActivityIntent()
        this["pref_quick_switch"] = intentUtil.getQuickSwitchActivityIntent()
        this["pref_manage_accounts"] = intentUtil.getAccountDashboardActivityIntent()
        this["pref_apps"] = intentUtil.getManageApplicationsActivity()
        this["pref_notifications_and_data"] = intentUtil.getNotificationsAndDataActivityIntent()
        this["pref_other_security_settings"] = intentUtil.getOtherSecuritySettingsActivityIntent()
        this["pref_about_secure_folder"] = intentUtil.getAboutSecureFolderActivityIntent()
        this["pref_backup_and_restore"] = intentUtil.getBackupAndRestoreActivity()
        this["pref_app_notifications"] = intentUtil.getConfigureNotificationSettingsActivity()

        this["pref_full_screen_apps"] = intentUtil.getFullScreenAppsSettingsActivityIntent()
        this["pref_continue_apps_on_front_screen"] = intentUtil.getFrontScreenAppsSettingsActivityIntent()
        this["pref_samsung_pass"] = intentUtil.getSamsungPassLaunchIntent()
        this["pref_data_usage"] = intentUtil.getDataUsageSummaryActivityIntent()
        this["pref_autofill_service"] = intentUtil.getDefaultAutoFillPickerIntent()
        this["pref_private_share"] = intentUtil.getPrivateShareActivityIntent()
        this["pref_view_security_certificates"] = intentUtil.getTrustedCredentialsSettingsActivityIntent()
        this["pref_user_credentials"] = intentUtil.getUserCredentialsIntent()
        this["pref_install_from_device_storage"] = intentUtil.getInstallCertificateFromStorageActivity()
    }
}
