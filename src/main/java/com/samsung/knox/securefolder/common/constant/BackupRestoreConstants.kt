/*
 * Gathers the fixed strings and integers that the backup and restore flow exchanges with other
 * apps: broadcast action names, permission names, extra and JSON key names, file names, preference
 * keys, and numeric request, action, mode and result codes. Nested objects group the values per
 * data source or per kind of code, and the outer object holds the shared ones. Every member is a
 * const val, so nothing here holds state, and both sides of each exchange must agree on the exact
 * strings and numbers. Several codes reuse the same numbers across groups, so a value only has
 * meaning together with the key or field it was read from.
 */
package com.samsung.knox.securefolder.common.constant

object BackupRestoreConstants {
    const val SBROWSER_SMARTSWITCH_SUPPORT_VERSION: Int = 160100066
    const val BACKUP_APPS_FILE: String = "secure.folder.backup.apps"
    /**
     * This name and BACKUP_APPS_AZ share the base name securefolderapps and differ only in
     * extension, as do the two settings archive names below, so a name check that ignores the
     * extension cannot tell the zip form from the az form.
     */
    const val BACKUP_APPS_ZIP: String = "securefolderapps.zip"
    const val BACKUP_DATA_FILE: String = "secure.folder.backup.data"
    const val BACKUP_APPS_AZ: String = "securefolderapps.az"
    const val BACKUP_SECURE_FOLDER_SETTING_DATA_AZ: String = "securefoldersettings.az"
    const val BACKUP_SECURE_FOLDER_SETTING_DATA_ZIP: String = "securefoldersettings.zip"
    /**
     * The value is BACKUP_DATA_FILE with an .xml suffix added, so the two names overlap as
     * prefixes.
     */
    const val BACKUP_DATA_FILE_XML: String = "secure.folder.backup.data.xml"
    const val SMARTSWITCH_PERMISSION: String =
        "com.samsung.knox.securefolder.backuprestore.SS_ACCESS"

    // for SmartSwitch permission
    const val BNR_APP_PERMISSION: String =
        "com.samsung.knox.bnr.permission.ACCESS"
    /**
     * This is the same string as NoteBackupRestore.NOTE_PERMISSION, so changing one without the
     * other makes the two names point at different permissions.
     */
    const val BNR_SMARTSWITCH_PERMISSION: String =
        "com.wssnps.permission.COM_WSSNPS"
    /**
     * The internal actions use the short securefolder.action prefix, unlike the external
     * intent.action strings further down, so the two sets cannot match each other.
     */
    const val INTERNAL_ACTION_SMARTSWITCH_BACKUP_START: String =
        "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_START"
    const val INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM: String =
        "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_ITEM"
    const val INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_PASSWORD: String =
        "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_PASSWORD"
    const val INTERNAL_ACTION_SMARTSWITCH_BACKUP_FINISH: String =
        "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_FINISH"
    const val INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL: String =
        "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_BACKUP_SETUP_CANCEL"

    const val INTERNAL_ACTION_SMARTSWITCH_RESTORE_START: String =
        "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_START"
    const val INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA: String =
        "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_MOVE_DATA"
    const val INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD: String =
        "securefolder.action.INTERNAL_ACTION_SMARTSWITCH_RESTORE_CONFIRM_PASSWORD"

    const val BACKUP_ITEM_CONTAINER: String = "CONTAINER"
    const val BACKUP_ITEM_SETTINGS: String = "SETTINGS"

    const val KEY_RESTORE_REQUEST_DATA: String = "restore_request_data"
    const val METHOD_RESTORE_BACKUP_DATA: String = "restoreBackupData"
    const val METHOD_DELETE_BACKUP_DATA: String = "deleteBackupData"
    const val METHOD_GET_BACKUP_DATA_INFO: String = "getBackupDataInfo"
    /**
     * The key string for TAG_BNR_MODE is ACTION, not MODE, so ACTION is the exact extra name that
     * both sides must use.
     */
    const val TAG_BNR_MODE: String = "ACTION"
    const val TAG_BNR_USER_PASSWORD: String = "USER_PASSWORD"
    const val TAG_BNR_ENCODED_CODE: String = "ENCODED_CODE"
    const val TAG_BNR_SECURITY_LEVEL: String = "SECURITY_LEVEL"
    const val TAG_BNR_USER_SELECTION: String = "USER_SELECTION"
    const val TAG_BNR_ERRCODE: String = "ERR_CODE"
    const val TAG_BNR_DATA_SIZE: String = "DATA_SIZE"
    const val TAG_BNR_REQ_SIZE: String = "REQ_SIZE"
    const val TAG_BNR_PATH: String = "SAVE_PATH"
    const val TAG_BNR_SOURCE: String = "SOURCE"
    const val TAG_BNR_RESULT: String = "RESULT"
    /**
     * The BEFORE_SOS key below extends this string, so a prefix match on EXTRA_BACKUP_ITEM would
     * also match the other key, while an exact match keeps them apart.
     */
    const val TAG_BNR_BACKUP_ITEM: String = "EXTRA_BACKUP_ITEM"
    const val TAG_BNR_BACKUP_ITEM_BEFORE_SOS: String = "EXTRA_BACKUP_ITEM_BEFORE_SOS"
    const val TAG_BNR_SESSION_KEY: String = "SESSION_KEY"
    /**
     * The name says SESSION_TIME, but the key string itself is EXPORT_SESSION_TIME.
     */
    const val TAG_BNR_SESSION_TIME: String = "EXPORT_SESSION_TIME"
    /**
     * This key is lowercase snake_case, unlike the uppercase TAG_ keys around it, and key lookups
     * are case sensitive.
     */
    const val TAG_SUPPORT_SMART_SWITCH_BACKUP_VERSION: String = "support_smartswitch_backup"
    const val TAG_SOURCE_USER_ID: String = "SOURCE_USER_ID"
    const val TAG_SF_RECEIVE_VERSION: String = "SF_RECEIVE_VERSION"

    // smart switch intent
    const val SMARTSWITCH_BACKUP_SETUP_START: String =
        "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER_SETUP"
    const val RESPONSE_BACKUP_SFOLDER_SETUP: String =
        "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER_SETUP"
    const val REQUEST_CANCEL_SFOLDER_SETUP: String =
        "com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP"
    const val RESPONSE_CANCEL_SFOLDER_SETUP: String =
        "com.samsung.android.intent.action.RESPONSE_CANCEL_SFOLDER_SETUP"
    const val SMARTSWITCH_BACKUP_START: String =
        "com.samsung.android.intent.action.REQUEST_BACKUP_SFOLDER"
    /**
     * This holds the same string as RESPONSE_BACKUP_SFOLDER, so both names denote one action and a
     * filter built with either one receives the same broadcasts.
     */
    const val SMARTSWITCH_BACKUP_RESPONSE: String =
        "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER"
    const val RESPONSE_PROGRESS_BACKUP_SFOLDER: String =
        "com.samsung.android.intent.action.PROGRESS_BACKUP_SFOLDER"
    const val RESPONSE_BACKUP_SFOLDER: String =
        "com.samsung.android.intent.action.RESPONSE_BACKUP_SFOLDER"
    const val SMARTSWITCH_BACKUP_FINISH: String =
        "com.samsung.android.intent.action.REQUEST_BACKUP_FINISH_SFOLDER"

    const val SMARTSWITCH_RESTORE_START: String =
        "com.samsung.android.intent.action.REQUEST_RESTORE_SFOLDER"
    /**
     * This holds the same string as RESPONSE_RESTORE_SFOLDER, so, as with the backup response
     * pair, the two names are interchangeable on the wire.
     */
    const val SMARTSWITCH_RESTORE_RESPONSE: String =
        "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER"
    const val RESPONSE_PROGRESS_RESTORE_SFOLDER: String =
        "com.samsung.android.intent.action.PROGRESS_RESTORE_SFOLDER"
    const val RESPONSE_RESTORE_SFOLDER: String =
        "com.samsung.android.intent.action.RESPONSE_RESTORE_SFOLDER"
    const val SAMRTSWITCH_RESTORE_FINISH: String =
        "com.samsung.android.intent.action.REQUEST_RESTORE_FINISH_SFOLDER"

    /**
     * Intent flag for implicit broadcasts to receivers of background apps.
     */
    const val FLAG_RECEIVER_INCLUDE_BACKGROUND: Int = 0x01000000

    /**
     * SmartSwitch App
     */
    const val SMARTSWITCH_CONTENT_URI: String = "content://0@com.sec.android.easyMover.BnRProvider"
    const val SOURCE_APP: String = "SmartSwitch"

    /* Preference keys */
    const val PREF_KEY_SECURE_FOLDER_NAME: String = "pref_secure_folder_name"
    const val PREF_KEY_SECURE_FOLDER_APPS: String = "pref_secure_folder_apps"
    const val PREF_KEY_SECURE_FOLDER_NOTIFICATION_PREVIEW: String =
        "pref_secure_folder_notification_preview"
    const val PREF_KEY_SECURE_FOLDER_EXPORT_CALENDAR: String =
        "pref_secure_folder_export_calendar"
    const val PREF_KEY_SECURE_FOLDER_IMPORT_CALENDAR: String =
        "pref_secure_folder_import_calendar"
    const val PREF_KEY_SECURE_FOLDER_EXPORT_CONTACT: String =
        "pref_secure_folder_export_contact"
    const val PREF_KEY_SECURE_FOLDER_IMPORT_CONTACT: String =
        "pref_secure_folder_import_contact"
    const val PREF_KEY_SECURE_FOLDER_STYLE_FLAG: String =
        "pref_secure_folder_style_flag"
    const val PREF_KEY_SECURE_FOLDER_TIMEOUT: String =
        "pref_secure_folder_timeout"
    const val PREF_KEY_SECURE_FOLDER_CALLERID_TO_SHOW: String =
        "pref_secure_folder_callerid_to_show"
    const val PREF_KEY_SECURE_FOLDER_CLIPBOARD_TO_SHOW: String =
        "pref_secure_folder_clipboard_to_show"
    const val PREF_KEY_SECURE_FOLDER_HOMESCREEN_APP_LIST: String =
        "pref_secure_folder_homescreen_app_list"
    const val PREF_KEY_SECURE_FOLDER_ICON: String =
        "pref_secure_folder_icon"
    /**
     * This key is separate from PREF_KEY_SECURE_FOLDER_ICON, so the two icon entries are stored
     * and read independently of each other.
     */
    const val PREF_KEY_SECURE_FOLDER_ICON_S_OS: String =
        "pref_secure_folder_icon_s_os"
    const val PREF_KEY_SECURE_FOLDER_SHOW_HIDE: String =
        "pref_secure_folder_show_hide"
    const val PREF_KEY_SECURE_FOLDER_LOCKSCREEN_NOTIFICATIONS: String =
        "pref_secure_folder_lockscreen_notifications"
    const val PREF_KEY_SECURE_FOLDER_SETTINGS_UI_VERSION: String =
        "pref_secure_folder_settings_ui_version"

    /**
     * SBrowser backup/restore intents.
     */
    object SBrowserBackupRestore {
        /**
         * The four actions form two request and response pairs, one for backup and one for
         * restore, and they follow the same REQUEST_ and RESPONSE_ action naming as the outer
         * object.
         */
        const val SBROWSER_INENT_BACKUP_REQUEST: String =
            "com.samsung.android.intent.action.REQUEST_BACKUP_SBROWSER"
        const val SBROWSER_INENT_BACKUP_RESPONSE: String =
            "com.samsung.android.intent.action.RESPONSE_BACKUP_SBROWSER"
        const val SBROWSER_INENT_RESTORE_RESPONSE: String =
            "com.samsung.android.intent.action.RESPONSE_RESTORE_SBROWSER"
        const val SBROWSER_INENT_RESTORE_REQUEST: String =
            "com.samsung.android.intent.action.REQUEST_RESTORE_SBROWSER"
        const val SBROWSER_SESSION_KEY: String = "SmartSwitchMobile"
    }

    /**
     * Notes backup/restore intents.
     */
    object NoteBackupRestore {
        /**
         * Among the nested groups, only this one defines a progress action, and unlike the browser
         * group it has no restore request action.
         */
        const val NOTES_INTENT_BACKUP_PROGRESS: String =
            "com.samsung.android.intent.action.PROGRESS_BACKUP_SAMSUNGNOTE"
        const val NOTE_INTENT_BACKUP_REQUEST: String =
            "com.samsung.android.intent.action.REQUEST_BACKUP_SAMSUNGNOTE"
        const val NOTE_INTENT_BACKUP_RESPONSE: String =
            "com.samsung.android.intent.action.RESPONSE_BACKUP_SAMSUNGNOTE"
        const val NOTE_INTENT_RESTORE_RESPONSE: String =
            "com.samsung.android.intent.action.RESPONSE_RESTORE_SAMSUNGNOTE"
        const val NOTE_PERMISSION: String = "com.wssnps.permission.COM_WSSNPS"
        const val NOTE_SESSION_KEY: String = "SmartSwitchMobile"
    }

    /**
     * Calendar settings backup/restore.
     */
    object CalendarBackupRestore {
        /**
         * Unlike the browser and notes groups, the calendar and contact actions live under this
         * package's own namespace rather than the shared intent.action one.
         */
        const val CALENDAR_SETTINGS_FILE: String = "CalendarPreferences.json"
        const val CALENDAR_SETTINGS_INTENT_REQUEST_BACKUP: String =
            "com.samsung.knox.securefolder.REQUEST_BACKUP_CALENDAR_SETTINGS"
        const val CALENDAR_SETTINGS_INTENT_RESPONSE_BACKUP: String =
            "com.samsung.knox.securefolder.RESPONSE_BACKUP_CALENDAR_SETTINGS"
        const val CALENDAR_SETTINGS_INTENT_REQUEST_RESTORE: String =
            "com.samsung.knox.securefolder.REQUEST_RESTORE_CALENDAR_SETTINGS"
        const val CALENDAR_SETTINGS_INTENT_RESPONSE_RESTORE: String =
            "com.samsung.knox.securefolder.RESPONSE_RESTORE_CALENDAR_SETTINGS"
        /**
         * This prefix begins with an uppercase C while BACKUP_AZ_FILE_NAME_START_WITH is
         * lowercase, so case-sensitive checks differ: calendar1.az starts with calendar, but
         * Calendar_1.ics does not.
         */
        const val BACKUP_ICS_FILE_NAME_FOR_M: String = "Calendar_"
        const val BACKUP_ICS_FILE_EXTENSION: String = ".ics"
        const val BACKUP_AZ_FILE_NAME_START_WITH: String = "calendar"
        const val BACKUP_AZ_FILE_EXTENSION: String = ".az"
        const val SESSION_KEY: String = "1234"
    }

    /**
     * Contact settings backup/restore.
     */
    object ContactBackupRestore {
        const val CONTACT_SETTINGS_INTENT_REQUEST_BACKUP: String =
            "com.samsung.knox.securefolder.REQUEST_BACKUP_CONTACT_SETTINGS"
        const val CONTACT_SETTINGS_INTENT_RESPONSE_BACKUP: String =
            "com.samsung.knox.securefolder.RESPONSE_BACKUP_CONTACT_SETTINGS"
        const val CONTACT_SETTINGS_INTENT_REQUEST_RESTORE: String =
            "com.samsung.knox.securefolder.REQUEST_RESTORE_CONTACT_SETTINGS"
        const val CONTACT_SETTINGS_INTENT_RESPONSE_RESTORE: String =
            "com.samsung.knox.securefolder.RESPONSE_RESTORE_CONTACT_SETTINGS"
        const val CONTACT_PERMISSION: String =
            "com.sec.android.app.contact.permission.CONTACT_SETTINGS"
        /**
         * Judged by its extension, this is a plain text file, while the calendar settings file
         * above is JSON.
         */
        const val CONTACT_SETTINGS_FILE: String = "meta_data.txt"
        const val CONTACTS_SESSION_KEY: String = "1234"
    }

    /**
     * JSON keys of backup results
     */
    object BackupResultKey {
        /**
         * The keys mix styles (filename and filepath are lowercase, appName is camelCase, URI is
         * uppercase and mime-type is hyphenated), so each one must be copied exactly when the JSON
         * is read or written.
         */
        const val JSON_KEY_FILE_NAME: String = "filename"
        const val JSON_KEY_APP_NAME: String = "appName"
        const val JSON_KEY_SHORTCUT_NAME: String = "shortcutName"
        const val JSON_KEY_APP_ICON: String = "appIcon"
        const val JSON_KEY_FILE_PATH: String = "filepath"
        const val JSON_KEY_SETTINGS_FILE_PATH: String = "settingsFilepath"
        const val JSON_KEY_LIST_ORDER: String = "listOrder"
        const val JSON_KEY_SIZE: String = "size"
        const val JSON_KEY_URI: String = "URI"
        const val JSON_KEY_MIME_TYPE: String = "mime-type"
        const val JSON_KEY_PACKAGE_NAME: String = "packageName"
    }

    /**
     * Backup/Restore request type
     */
    object RequestType {
        /**
         * Smart switch backup
         */
        const val SS_BACKUP: Int = 103

        /**
         * Smart switch restore
         */
        const val SS_RESTORE: Int = 105

        /**
         * Manual Restore
         */
        const val MANUAL_RESTORE: Int = 104
    }

    /**
     * Backup restore return action modes.
     */
    object Action {
        /**
         * Backup
         */
        const val ACTION_BACKUP: Int = -1

        /**
         * Restore
         */
        const val ACTION_RESTORE: Int = 1

        /**
         * Start|Finish
         */
        const val ACTION_NONE: Int = 0

        /**
         * Resume
         */
        const val ACTION_RESUME: Int = 3

        /**
         * Cancel
         */
        const val ACTION_CANCEL: Int = 2

        /**
         * Restore Get Details
         */
        const val ACTION_RESTORE_GET_DETAILS: Int = 4

        /**
         * Restore Get Size
         */
        const val ACTION_RESTORE_GET_SIZE: Int = 5
    }

    /**
     * START, FINISH and CANCEL reuse the values 0, 1 and 2, which Action gives different meanings
     * (there 1 is ACTION_RESTORE), so a mode value must be read against the group it came from.
     * Unknown is the -1 sentinel.
     */
    object ModeAction {
        const val START: Int = 0
        const val FINISH: Int = 1
        const val CANCEL: Int = 2
        const val Unknown: Int = -1
    }

    /**
     * UNKNOWN at -1 sits below LOW, so a check such as level >= LOW is false for it and true only
     * for LOW and HIGH.
     */
    object SecurityLevel {
        const val UNKNOWN: Int = -1
        const val LOW: Int = 0
        const val HIGH: Int = 1
    }

    /**
     * The three status codes are distinct and run from 0 to 2, so any int outside that range
     * matches none of them.
     */
    object AppBackupRestore {
        const val EXISTED_IN_OWNER: Int = 0
        const val DISABLED_IN_SF: Int = 1
        const val NEED_DELETE: Int = 2
    }

    /**
     * Because this value is a Long, multiplying an Int by it is done in Long arithmetic: 3_000_000
     * * DEL_INCREMENT gives 3,072,000,000, which is above the Int maximum of 2,147,483,647.
     */
    const val DEL_INCREMENT: Long = 1024

    /**
     * Response codes.
     */
    const val BACKUP_RESTORE_SUCCESS: Int = 0
    /**
     * BACKUP_RESTORE_FAILED and ERROR_CODE_EXCEPTION both equal 1, so a bare 1 is ambiguous unless
     * the reader knows which key it came under.
     */
    const val BACKUP_RESTORE_FAILED: Int = 1

    /**
     * Error code
     */
    const val ERROR_CODE_EXCEPTION: Int = 1
    const val ERROR_CODE_NO_FREE_SPACE: Int = 2

    /**
     * This is an Int, so dividing an Int byte count by it truncates: 5120 / KILOBYTE is 5, and
     * 5000 / KILOBYTE is 4.
     */
    const val KILOBYTE: Int = 1024

    /*Error handling*/
    const val KVS_SERVER_STORAGE_FULL: Int = 20003

    const val ARG_SECURE_FOLDER: String = "SECURE_FOLDER"
}
