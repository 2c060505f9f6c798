package com.samsung.knox.securefolder.common.util

/**
 * Adds and removes the Secure Folder search entry in the app's dynamic shortcuts.
 */
interface SecureFolderDynamicShortcut {

    /**
     * Add dynamic shortcut of Secure folder.
     */
    fun addDynamicShortcut()

    /**
     * Remove dynamic shortcuts of Secure folder.
     */
    fun removeDynamicShortcut()
}
