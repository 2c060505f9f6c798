/*
 * String constants used as method names and extra keys; each value must match exactly wherever it
 * is read, so renaming a constant is harmless but changing a value is not.
 */
package com.samsung.knox.securefolder.provider.constants

/**
 * An internal Extra key Constants.
 */
object CallMethodConst {
    const val GET_DEFAULT_LAUNCHER_METHOD = "getDefaultLauncher"
    /**
     * Each of these keys has a value identical to its constant name.
     */
    const val EXTRA_KEY = "EXTRA_KEY"
    const val EXTRA_VALUE = "EXTRA_VALUE"
    const val EXTRA_HISTORY_TYPE = "EXTRA_HISTORY_TYPE"
    const val EXTRA_PACKAGE_NAME = "EXTRA_PACKAGE_NAME"
    const val EXTRA_APP_NAME = "EXTRA_APP_NAME"
    const val EXTRA_IS_DISABLE = "EXTRA_IS_DISABLE"
    const val EXTRA_MESSAGE = "EXTRA_MESSAGE"

    /**
     * From here most values are PascalCase names, unlike the lowerCamel getDefaultLauncher value
     * above.
     */
    const val SA_LOGGING = "SALogging"

    const val UPDATE_FOLDER_PREFERENCE = "UpdateFolderPreference"

    const val GET_SHORTCUT_LIST = "GetShortcutList"

    const val GRANT_RUNTIME_PERMISSIONS = "GrantRuntimePermissions"

    const val CHANGE_APPLICATION_INFO = "ChangeApplicationInfo"

    /**
     * These values are bare app names, not package names.
     */
    const val LAUNCH_MY_FILES = "MyFiles"

    const val LAUNCH_GALLERY = "Gallery"

    /**
     * File-operation keys use lowercase snake_case values; the result-message key's value omits
     * the word result.
     */
    const val EXTRA_FILE_OPERATION_LAUNCH_APPLICATION =
        "file_operation_launch_application"
    const val EXTRA_FILE_OPERATION_RECENT_FOLDER = "file_operation_recent_folder"
    const val EXTRA_FILE_OPERATION_DESTINATION_ID = "file_operation_destination_id"
    const val EXTRA_FILE_OPERATION_DESTINATION_FOLDER =
        "file_operation_destination_folder"
    const val EXTRA_FILE_OPERATION_RESULT_MESSAGE = "file_operation_message"


    const val RETAIL_MODE_RESET_COMPLETE = "RetailModeResetComplete"
    const val GET_REMOTE_CONTENT_STATUS_METHOD = "getRemoteContentStatus"

    const val ON_REMOVE_USER_METHOD = "RemoveUserMethod"

    /**
     * The three shortcut values are lowercase snake_case, unlike their neighbours.
     */
    const val ADD_SHORTCUT_METHOD = "add_shortcut"
    const val REMOVE_SHORTCUT_METHOD = "remove_shortcut"
    const val UPDATE_SHORTCUT_METHOD = "update_shortcut"

    const val BACKUP_AS_UNINSTALL_FINISH_METHOD = "BackupAsUninstallFinishMethod"

    const val SET_CROSS_PROFILE_CONTACTS_SEARCH_DISABLED = "SetCrossProfileContactsSearchDisabled"

    const val CLEAR_USER_RESTRICTION = "ClearUserRestriction"
    const val SET_USER_RESTRICTION = "SetUserRestriction"

    const val ENABLE_SF_SHORTCUT = "EnableSecureFolderShortcut"

    const val SET_RCP_DATA_POLICY = "SetRCPDataPolicy"
}
