/*
 * Builds a lookup from preference keys to title values, filled once in the constructor and never
 * changed afterwards by this class. Most values are string resource ids turned into decimal text
 * with toString(), so a reader must parse them back to Int before resolving them. The
 * add-secure-folder entry comes from the injected helper's getTitle(), and the backup entry from
 * the other helper's resource id.
 */
package com.samsung.knox.settings.securefolder.helper.string

import com.samsung.knox.common.util.device.AISupportUtil
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PreferenceTitleWithKey: HashMap<String, String>(), KoinComponent {
    /**
     * These `by inject()` fields are lazy, but init reads two of them, so Koin must have their
     * definitions ready before this object is created.
     */
    private val addSecureFolderStringHelper: AddSecureFolderStringHelper by inject()
    private val backupAndRestoreStringHelper: BackupAndRestoreStringHelper by inject()
    private val aiSupportUtil : AISupportUtil by inject()

    init {
        this["PREFERENCE_SCREEN_SETTINGS_MAIN"] =
            R.string.secure_folder_settings.toString()
        this["PREFERENCE_KEY_LOCK_TYPE"] =
            R.string.lock_type.toString()
        this["SWITCH_PREFERENCE_KEY_MAKE_PATTERN"] =
            R.string.make_pattern_visible.toString()
        this["SWITCH_PREFERENCE_KEY_ADD_SECURE_FOLDER"] =
            addSecureFolderStringHelper.getTitle()
        this["PREFERENCE_KEY_AUTO_LOCK"] =
            R.string.auto_lock_secure_folder.toString()
        this["PREFERENCE_KEY_NOTIFICATIONS_AND_DATA"] =
            R.string.notifications_and_data.toString()
        this["PREFERENCE_KEY_QUICK_SWITCH"] =
            R.string.quick_switch.toString()
        this["PREFERENCE_APPS"] =
            R.string.apps.toString()
        // The advanced-intelligence key is added only when the AI model is supported; otherwise
        // looking it up returns null. When it is added, isAppNameChanged picks between the
        // galaxy_ai and advanced_intelligence titles.
        if (aiSupportUtil.isSupportAIModel()) {
            if (aiSupportUtil.isAppNameChanged()) {
                this["PREFERENCE_KEY_ADVANCED_INTELLIGENCE"] =
                    R.string.galaxy_ai.toString()
            } else {
                this["PREFERENCE_KEY_ADVANCED_INTELLIGENCE"] =
                    R.string.advanced_intelligence.toString()
            }
        }
        this["PREFERENCE_MANAGE_ACCOUNTS"] =
            R.string.manage_accounts.toString()
        this["PREFERENCE_BACKUP_AND_RESTORE"] =
            backupAndRestoreStringHelper.getResourceId()
                .toString()
        this["PREFERENCE_MORE_SETTINGS"] =
            R.string.more_settings.toString()
        this["PREFERENCE_OTHER_SECURITY_SETTINGS"] =
            R.string.other_security_settings.toString()
        this["PREFERENCE_KEY_PRIVACY_POLICY"] =
            R.string.privacy_policy.toString()
        this["PREFERENCE_ABOUT_SECURE_FOLDER"] =
            R.string.about_secure_folder.toString()
    }
}
