/*
 * Gives the names of preference files. PREFERENCE_DEFAULT has the <package>_preferences form the
 * platform uses for an app's default preferences file. Each distinct string is its own file, so
 * renaming one leaves data written under the old name unread.
 */
package com.samsung.knox.securefolder.common.constant

object PreferenceNameConst {
    // Default preference
    const val PREFERENCE_DEFAULT =
        "com.samsung.knox.securefolder_preferences"
    const val PREFERENCE_FIRST_TIME_REGISTER_STATUS_ID = "SamsungAnalyticsStatusIDRegistration"
    const val PREFERENCE_SAMSUNG_ANALYTICS_DATA = "SamsungAnalyticsPrefData"

    const val PREFERENCE_SETUP_WIZARD = "setupwizard_prefs"

    const val PREFERENCE_BACKUP_DATA_FILE =
        "secure.folder.backup.data"

    const val PREFERENCE_APP_FILE =
        "secure.folder.backup.apps"

    // IPC file
    const val PREFERENCE_MULTI_PROCESS_BACKUP_DATA_FILE =
        "multi.process.secure.folder.backup.data"

    /**
     * Together with the constant above, this repeats the two backup file names with a
     * multi.process. prefix, giving files separate from the plain ones.
     */
    const val PREFERENCE_MULTI_PROCESS_APP_FILE =
        "multi.process.secure.folder.backup.apps"

    // Settings preference
    const val PREFERENCE_SETTINGS = "PREF_SECURE_FOLDER"
    const val PREFERENCE_SAMSUNG_ACCOUNT = "samsungAccount"
    const val PREFERENCE_SMART_SWITCH_PARAM = "SmartSwitchData"
    const val PREFERENCE_FOLDER = "folderPref"
    const val PREFERENCE_AUTO_BACKUP_SETTINGS = "AutoBackupSettings"
    const val PREFERENCE_CUSTOMIZE = "customizePref"
    const val PREFERENCE_DEBUG = "DebugScreenPreference"
    const val PREFERENCE_AI_SUGGESTION = "AISuggestion"
}
