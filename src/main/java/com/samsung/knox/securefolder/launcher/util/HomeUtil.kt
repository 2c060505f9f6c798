package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.launcher.model.App

/**
 * Shortcut and grid operations for the Secure Folder home. When alphabetical order is off,
 * shortcuts keep their positions. When portrait-only is off, the user controls rotation.
 */
interface HomeUtil {
    /** Update shortcuts of SecureFolder. */
    fun updateShortcuts()

    /** Get the Grid column and Grid Row of Folder */
    fun getGridColumnRow(): IntArray

    /**
     * add a shortcut.
     * @param app App has new shortcut
     */
    fun addShortcut(app: App)

    /**
     * remove a shortcut.
     * @param app App has removed shortcut
     */
    fun removeShortcut(app: App)

    /**
     * Check all shortcuts in order listed in alphabetical order.
     * @return true shortcuts should be listed in alphabetical order. false shortcuts should keep their position.
     */
    fun isAlphabeticOrder(): Boolean

    /**
     * Check the feature of orientation is only Portrait or Not.
     * @return true if this feature is Portrait only and false user can control rotation.
     */
    fun isOnlyPortraitMode(): Boolean
}
