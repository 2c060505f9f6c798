/*
 * String keys for preference screens, categories and individual entries, grouped by the screen
 * each entry belongs to. Every value is the constant's name in lower case, and all of the values
 * here are distinct.
 */
package com.samsung.knox.securefolder.settings.constant

object SettingsPreferenceKey {

    /* Preferences Screen */
    const val PREFERENCE_SCREEN_SETTINGS_MAIN = "pref_screen_settings_main"
    /**
     * Screen keys differ from the matching entry keys only by a screen_ segment. For example,
     * pref_screen_more_settings is the screen key and PREF_MORE_SETTINGS is pref_more_settings.
     */
    const val PREFERENCE_SCREEN_NOTIFICATIONS_AND_DATA =
        "pref_screen_notifications_and_data"
    const val PREFERENCE_SCREEN_MORE_SETTINGS = "pref_screen_more_settings"
    const val PREFERENCE_SCREEN_OTHER_SECURITY_SETTINGS =
        "pref_screen_other_security_settings"

    /* Category */
    const val PREF_CATEGORY_LOCK_AND_SECURITY = "pref_category_lock_and_security"
    /**
     * Category keys carry the pref_category_ prefix, which keeps them apart from entry keys with
     * similar names.
     */
    const val PREF_CATEGORY_NOTIFICATIONS = "pref_category_notifications"
    const val PREF_CATEGORY_DATA_TO_DISPLAY = "pref_category_data_to_display"

    /* Main settings preferences */
    const val PREF_LOCK_TYPE = "pref_lock_type"
    const val PREF_MAKE_PATTERN_VISIBLE = "pref_make_pattern_visible"
    const val PREF_NOTIFICATIONS_AND_DATA = "pref_notifications_and_data"
    const val PREF_AUTO_LOCK_SECURE_FOLDER = "pref_auto_lock_secure_folder"
    const val PREF_AUTOFILL_SERVICE = "pref_autofill_service"
    const val PREF_UNINSTALL = "pref_uninstall"
    const val PREF_ABOUT_SECURE_FOLDER = "pref_about_secure_folder"
    const val PREF_MORE_SETTINGS = "pref_more_settings"
    const val PREF_QUICK_SWITCH = "pref_quick_switch"
    const val PREF_PRIVATE_SHARE = "pref_private_share"
    const val PREF_UPDATE_CARD = "pref_update_card"

    /* Other security settings preferences */
    const val PREF_MANAGE_ACCOUNTS = "pref_manage_accounts"
    /**
     * This group holds three entry keys, while the screen they are grouped under has its own key,
     * PREFERENCE_SCREEN_OTHER_SECURITY_SETTINGS.
     */
    const val PREF_VIEW_SECURITY_CERTIFICATES = "pref_view_security_certificates"
    const val PREF_USER_CREDENTIALS = "pref_user_credentials"

    /* More settings preferences */
    const val PREF_OTHER_SECURITY_SETTINGS = "pref_other_security_settings"
    const val PREF_INSTALL_FROM_DEVICE_STORAGE = "pref_install_from_device_storage"
    const val PREF_SAMSUNG_PASS = "pref_samsung_pass"
    const val PREF_BACKUP_AND_RESTORE = "pref_backup_and_restore"
    const val PREF_DATA_USAGE = "pref_data_usage"
    const val PREF_ADD_SECURE_FOLDER = "pref_add_secure_folder"
    const val PREF_APPS = "pref_apps"
    const val PREF_FULL_SCREEN_APPS = "pref_full_screen_apps"
    const val PREF_CONTINUE_APPS_ON_FRONT_SCREEN = "pref_continue_apps_on_front_screen"

    /* Notifications and data preferences */
    const val SWITCH_PREF_SHOW_CONTENT = "switch_pref_show_content"
    /**
     * The SWITCH_PREF_ prefix marks the three switch entries. PREF_APP_NOTIFICATIONS, in the same
     * group, uses the plain prefix.
     */
    const val SWITCH_PREF_SHOW_CONTACT_INFO = "switch_pref_show_contact_info"
    const val SWITCH_PREF_ALLOW_CLIPBOARD = "switch_pref_allow_clipboard"
    const val PREF_APP_NOTIFICATIONS = "pref_app_notifications"
}
