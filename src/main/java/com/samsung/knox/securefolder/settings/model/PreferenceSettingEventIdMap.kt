/*
 * Maps preference keys to event identifiers, filling them in the constructor so every new instance
 * starts with the same nineteen entries. The identifiers are stored as strings, not numbers.
 */
package com.samsung.knox.securefolder.settings.model

import java.util.HashMap

/**
 * Because this extends a mutable HashMap, callers can still add or overwrite entries after
 * construction.
 */
class PreferenceSettingEventIdMap : HashMap<String, String>() {
    init {
        this["pref_lock_type"] = "3001"
        this["pref_make_pattern_visible"] = "3002"
        this["pref_auto_lock_secure_folder"] = "3003"
        this["pref_add_secure_folder"] = "3004"
        this["pref_notifications_and_data"] = "3005"
        this["pref_apps"] = "3006"
        this["pref_manage_accounts"] = "3007"
        this["pref_backup_and_restore"] = "3008"
        this["pref_more_settings"] = "3009"
        this["pref_other_security_settings"] = "3011"
        this["pref_about_secure_folder"] = "3010"
        this["pref_quick_switch"] = "3013"
        this["pref_app_notifications"] = "3302"
        this["pref_samsung_pass"] = "3601"
        this["pref_autofill_service"] = "3602"
        this["pref_data_usage"] = "3604"
        this["pref_full_screen_apps"] = "3605"
        this["pref_continue_apps_on_front_screen"] = "3606"
        this["pref_uninstall"] = "3607"
    }
}
