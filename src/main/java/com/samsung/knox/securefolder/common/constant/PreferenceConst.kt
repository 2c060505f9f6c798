/*
 * Gives preference key strings, plus CREATION_COMPLETED (1), which is paired with
 * CREATION_COMPLETE_KEY. The keys follow no single naming style (snake_case, camelCase, upper
 * case), so each must be copied exactly, because a string that differs only in case names a
 * different entry.
 */
package com.samsung.knox.securefolder.common.constant

object PreferenceConst {
    const val PREFERENCE_KEY_PRIVACY_TIP_SHOW = "privacy_tip_shown"

    const val PREFERENCE_KEY_APK_VERSION = "APK_VERSION_FOR_APPUPDATE"
    const val PREFERENCE_KEY_SECURE_FOLDER_VERSION = "SECURE_FOLDER_VERSION"
    const val PREFERENCE_KEY_DEVICE_VERSION = "device_version"
    /**
     * The key text is user_id, unlike PREFERENCE_KEY_SAMSUNG_ACCOUNT_ID below, which uses
     * accountId, so the two are separate entries.
     */
    const val PREFERENCE_KEY_SAMSUNG_ACCOUNT_GUID = "user_id"
    const val PREFERENCE_KEY_LAST_BACKUP_TIME = "last_backup_time"
    const val PREFERENCE_KEY_SMART_SWITCH_SELECTED_ITEM_SIZE = "smart_switch_selected_items_size"
    /**
     * This shares its text with the key above except for the _size suffix, so the count and the
     * set live under separate keys.
     */
    const val PREFERENCE_KEY_SMART_SWITCH_SELECTED_ITEM_SET = "smart_switch_selected_items"
    const val PREFERENCE_KEY_UPDATE_AVAILABLE = "SF_UPDATE_AVAILABLE"

    const val PREFERENCE_KEY_APP_NAME = "app_name"
    const val PREFERENCE_KEY_FIRST_BOOT = "firstBoot"
    const val PREFERENCE_KEY_LAUNCH_COUNT = "launch_count"
    const val PREFERENCE_KEY_NEW_SECURE_FOLDER = "preference_key_new_secure_folder"
    const val PREFERENCE_NAME_NEW_SECURE_FOLDER = "preference_name_new_secure_folder"
    const val PREFERENCE_KEY_NEED_WELCOME_PERMISSION_FLOW = "needWelcomePermission"

    const val PREFERENCE_KEY_SAMSUNG_ACCOUNT_ID = "accountId"

    const val CREATION_COMPLETE_KEY = "creation_complete"
    const val CREATION_COMPLETED = 1

    // Keys to store detail about last FileOperation process
    const val PREFERENCE_KEY_FILE_OPERATION_DESTINATION_CONTAINER_ID = "file_operation_destination_id"
    const val PREFERENCE_KEY_FILE_OPERATION_DESTINATION_CONTAINER_FOLDER = "file_operation_destination_folder"
    const val PREFERENCE_KEY_FILE_OPERATION_RESULT_MESSAGE = "file_operation_result"
    const val PREFERENCE_KEY_FILE_OPERATION_LAUNCH_APPLICATION = "file_operation_launch_application"
}
