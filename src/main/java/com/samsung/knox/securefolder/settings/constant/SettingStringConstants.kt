/*
 * String constants for the folder's display name, the launcher settings content URI and a
 * function-key setting name.
 */
package com.samsung.knox.securefolder.settings.constant

object SettingStringConstants {

    const val SECURE_FOLDER_NAME = "Secure Folder"

    /* LAUNCHER OPERATION CONSTANTS */

    const val URI_LAUNCHER_SETTINGS =
        "content://0@com.sec.android.app.launcher.settings/settings"

    /**
     * Argument key and method name for querying the home mode through the launcher settings URI
     * above.
     */
    const val URI_ARGUMENTS_GET_HOME_MODE = "home_mode"
    const val URI_METHOD_GET_HOME_MODE = "get_home_mode"

    const val FUNCTION_KEY_DOUBLE_PRESS_TYPE =
        "function_key_config_doublepress_type"
}
