/*
 * Bundle keys for passing app and shortcut details, either singly or as lists, between components.
 * Also holds one fixed name used for shortcuts.
 */
package com.samsung.knox.securefolder.common.constant

object ShortcutConst {
    const val BUNDLE_KEY_PACKAGE_NAME = "PackageName"
    const val BUNDLE_KEY_ACTIVITY_NAME = "ActivityName"
    const val BUNDLE_KEY_USER_ID = "UserId"
    const val BUNDLE_KEY_APP_LABEL = "AppLabel"
    const val BUNDLE_KEY_APP_INFO = "AppInfo"
    const val BUNDLE_KEY_SHORTCUT = "Shortcut"
    const val BUNDLE_KEY_APP_ID = "AppId"
    const val BUNDLE_KEY_APP_INFO_LIST = "AppInfoList"
    const val BUNDLE_KEY_SHORTCUT_LIST = "ShortcutList"
    /**
     * Unlike the other keys, this one is lower snake case, so callers should use the constant
     * rather than retype the string.
     */
    const val BUNDLE_KEY_ADD_SHORTCUT_FOR_NOT_LAUNCHABLE = "add_shortcut_for_not_launchable"
    const val BUNDLE_KEY_FROM_SHORTCUT = "FromShortcut"
    const val SHORTCUT_APP_NAME = "SecureFolder"
}
