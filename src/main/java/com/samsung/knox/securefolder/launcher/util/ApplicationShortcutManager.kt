package com.samsung.knox.securefolder.launcher.util

/** manage shortcut state with business logic */
interface ApplicationShortcutManager {
    /**
     * Returns false when a blocking condition holds, else the enable result.
     */
    fun enableShortcut(): Boolean
}
