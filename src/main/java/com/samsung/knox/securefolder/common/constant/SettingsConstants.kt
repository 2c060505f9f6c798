/*
 * Settings keys and related values shared across the app, so that every reader and writer uses
 * identical strings.
 */
package com.samsung.knox.securefolder.common.constant

object SettingsConstants {
    /**
     * Names of the two settings tables. A key must be read from the same table it was written to.
     */
    const val TYPE_SECURE = "secure"
    const val TYPE_SYSTEM = "system"
    const val KG_MULTIPLE_LOCKSCREEN = "kg_multiple_lockscreen"
    const val SHOW_BUTTON_BACKGROUND = "show_button_background"
    const val SECURE_FOLDER_FEATURE_NAME = "secure_folder_feature_name"
    const val HIDE_SECURE_FOLDER_FLAG = "hide_secure_folder_flag"
    const val USER_SETUP_COMPLETE = "user_setup_complete"
    const val ICON_KEY = "secure_folder_image_name"
    /**
     * Holds the same string as SECURE_FOLDER_NAME_KEY, so both constants address one setting.
     * Editing one string without the other would make them refer to different settings.
     */
    const val NAME_KEY = "secure_folder_name"
    const val LOCK_FUNCTION = "lock_function_val"
    const val KNOX_SCREEN_OFF_TIMEOUT = "knox_screen_off_timeout"
    const val SYNC_PARENT_SOUND = "sync_parent_sounds"
    const val FEATURE_FINGER_PRINT_PLUS = "fingerprint_plus";
    const val NOTIFICATION_BADGING = "notification_badging";
    const val BADGE_APP_ICON_TYPE = "badge_app_icon_type";
    const val SECURE_FOLDER_NAME_KEY = "secure_folder_name";
    /**
     * This key contains a space and mixed case, so it must be matched exactly.
     */
    const val CALLER_ID_TO_SHOW = "caller_id_to_show_Secure Folder";
    const val SETTINGS_KNOX_STYLE = "KNOX_SETTINGS_KNOX_STYLE"
    /**
     * These are the values stored under SETTINGS_KNOX_STYLE.
     */
    const val SETTINGS_KNOX_STYLE_FOLDER = "FOLDER"
    const val SETTINGS_KNOX_STYLE_LAUNCHER = "LAUNCHER"
    const val SETTINGS_KNOX_STYLE_INVALID = "INVALID"
}
