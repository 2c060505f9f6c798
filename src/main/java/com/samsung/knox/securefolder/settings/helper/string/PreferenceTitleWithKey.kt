/*
 * Builds a lookup from preference keys to the resource ids of their titles, with each id stored as
 * its decimal string rather than as title text. The map is filled once in the constructor. Two
 * entries depend on injected checks made at that moment, so an instance reflects the device state
 * at the time it was created.
 */
package com.samsung.knox.securefolder.settings.helper.string

import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.util.AISupportUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PreferenceTitleWithKey : HashMap<String, String>(), KoinComponent {

    private val backupAndRestoreStringHelper: BackupAndRestoreStringHelper by inject()
    private val aiSupportUtil : AISupportUtil by inject()
    private val semSystemPropertiesUtil : SemSystemPropertiesUtil by inject()

    /**
     * This runs after the lazy Koin delegates above are set up, so the first read of each one
     * resolves it from Koin. Constructing the map therefore needs a started Koin context.
     */
    init {
        // Each value is the id turned into digits, so a caller must parse it back to an Int before
        // it can look up the text.
        this["PREFERENCE_SCREEN_SETTINGS_MAIN"] = R.string.secure_folder_settings.toString()

        this["PREFERENCE_KEY_LOCK_TYPE"] = R.string.lock_type.toString()
        this["SWITCH_PREFERENCE_KEY_MAKE_PATTERN"] = R.string.make_pattern_visible.toString()
        this["PREFERENCE_KEY_AUTO_LOCK"] = R.string.auto_lock_secure_folder.toString()
        this["PREFERENCE_ALLOW_BACKGROUND_WHILE_LOCKED"] = R.string.allow_background_activity_while_locked.toString()
        this["PREFERENCE_KEY_NOTIFICATIONS"] = R.string.notifications.toString()
        this["PREFERENCE_APPS"] = R.string.apps.toString()
        // Without AI model support, this key is never added and a lookup for it returns null.
        if(aiSupportUtil.isSupportAIModel()) {
            this["PREFERENCE_KEY_ADVANCED_INTELLIGENCE"] = R.string.galaxy_ai.toString()
        }
        this["PREFERENCE_MANAGE_ACCOUNTS"] = R.string.manage_accounts.toString()

        // The backup entry is added only when this check returns false, and its id comes from the
        // helper instead of a fixed resource.
        if (!semSystemPropertiesUtil.isDeviceStartedSinceB()) {
            this["PREFERENCE_BACKUP_AND_RESTORE"] =
                backupAndRestoreStringHelper.resourceId.toString()
        }

        this["PREFERENCE_MORE_SETTINGS"] = R.string.more_settings.toString()
        this["PREFERENCE_OTHER_SECURITY_SETTINGS"] = R.string.other_security_settings.toString()
        this["PREFERENCE_KEY_PRIVACY_POLICY"] = R.string.privacy_policy.toString()
        this["PREFERENCE_ABOUT_SECURE_FOLDER"] = R.string.about_secure_folder.toString()
    }
}
