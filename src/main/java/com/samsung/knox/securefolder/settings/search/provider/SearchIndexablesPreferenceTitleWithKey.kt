/*
 * Builds a fixed map from preference key to the display title of each Secure Folder settings
 * entry, filled once in init when the object is constructed. Most titles come from string
 * resources of the Context supplied by Koin. Two come from SettingsStringUtil and fall back to an
 * empty string when it returns null.
 */
package com.samsung.knox.securefolder.settings.search.provider

import android.content.Context
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.settings.util.SettingsStringUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SearchIndexablesPreferenceTitleWithKey : HashMap<String, String>(), KoinComponent {

    /**
     * Resolved eagerly with get(), because property initializers run before the init block that
     * uses it.
     */
    private val stringUtil: SettingsStringUtil = get()

    init {
        put("pref_screen_settings_main", getString(R.string.secure_folder_settings))
        put("pref_lock_type", getString(R.string.lock_type))
        put("pref_make_pattern_visible", getString(R.string.make_pattern_visible))
        // orEmpty keeps the map's String values non-null even when no title is available.
        put("pref_add_secure_folder", stringUtil.getAddSecureFolderTitle().orEmpty())
        put("pref_auto_lock_secure_folder", getString(R.string.auto_lock_secure_folder))
        put("pref_notifications_and_data", getString(R.string.notifications_and_data))
        put("pref_quick_switch", getString(R.string.quick_switch))
        put("pref_apps", getString(R.string.apps))
        put("pref_manage_accounts", getString(R.string.manage_accounts))
        put("pref_backup_and_restore", stringUtil.getBackupAndRestoreTitle().orEmpty())
        put("pref_more_settings", getString(R.string.more_settings))
        put("pref_other_security_settings", getString(R.string.other_security_settings))
        put("pref_about_secure_folder", getString(R.string.about_secure_folder))
    }

    /**
     * Fetches the Context from Koin on every call instead of holding a reference to it.
     */
    private fun getString(stringResourceId: Int): String =
        get<Context>().getString(stringResourceId)
}
