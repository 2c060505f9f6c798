package com.samsung.knox.securefolder.launcher.provider

import android.os.Bundle

/**
 * Shortcut operations invoked across profiles. The keys each bundle must hold are set by the
 * implementation; only getShortcutList and getDefaultLauncher return anything to the caller.
 */
interface ShortcutCrossProfileCaller {
    /**
     * Updates the view of a specified shortcut.
     * @param bundle The bundle containing the necessary information to update the shortcut view.
     */
    fun updateShortcutView(bundle: Bundle)

    /**
     * Adds a new shortcut.
     * @param bundle The bundle containing the necessary information to add the shortcut.
     */
    fun addShortcut(bundle: Bundle)

    /**
     * Removes a specified shortcut.
     * @param bundle The bundle containing the information of the shortcut to be removed.
     */
    fun removeShortcut(bundle: Bundle)

    /**
     * Updates all shortcuts.
     */
    fun updateShortcuts()

    /**
     * Retrieves the shortcut list.
     * @return A bundle containing the shortcut list.
     */
    fun getShortcutList(bundle: Bundle): Bundle

    /**
     * Retrieves the default launcher.
     * @return A string representing the default launcher.
     */
    fun getDefaultLauncher(): String
}
