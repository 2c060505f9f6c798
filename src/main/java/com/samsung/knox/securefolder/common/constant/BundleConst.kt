/*
 * Holds string constants that serve as entry names and values for Android Bundle objects, where
 * both the writer and the reader must use the same exact string.
 */
package com.samsung.knox.securefolder.common.constant

/**
 * Bundle keys only, no function logic.
 */
object BundleConst {
    const val KEY_FIRST_PIN: String = "first_pin"

    const val BUNDLE_KEY_PROFILE: String = "profile"
    const val BUNDLE_KEY_HOME_MODE: String = "home_mode"
    /**
     * This is the only constant here named as a value rather than a key.
     */
    const val BUNDLE_VALUE_HOME_ONLY_MODE: String = "home_only_mode"
    const val BUNDLE_KEY_ADD_SECURE_FOLDER: String = "bundle_key_add_secure_folder"
    const val KEY_UI_STATE: String = "ui_state"
    const val BUNDLE_KEY_INVOCATION_RESULT: String = "invocation_result"
    const val BUNDLE_KEY_GLOBAL_SEARCH_PREFERENCE_KEY: String =
        "bundle_key_global_search_preference_key"
    const val BUNDLE_KEY_NEED_SEARCH_ICON_IN_ACTION_BAR: String =
        "need_search_icon_in_action_bar"
}
