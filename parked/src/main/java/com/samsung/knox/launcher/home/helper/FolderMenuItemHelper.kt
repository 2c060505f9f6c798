/*
 * Handles a menu selection for a folder by mapping the item id to a HomeMenu entry; only AddApps
 * acts, calling addApps with the folder's parentId, and its result is returned, while any other
 * entry gives false.
 */
package com.samsung.knox.launcher.home.helper

import android.view.MenuItem

import java.util.NoSuchElementException

/** helper class for Folder MenuItem */
class FolderMenuItemHelper : MenuItemHelper() {
    override fun onMenuItemSelected(menuItem: MenuItem, parentId: Int): Boolean {
        var result = false
        try {
            // An id with no HomeMenu entry throws NoSuchElementException, which is caught so the
            // result stays false.
            val menu = HomeMenu.getHomeMenu(menuItem.itemId)
            when (menu) {
                HomeMenu.AddApps -> {
                    result = addApps(parentId)
                }
                else -> {
                    // do nothing
                }
            }
        } catch (e: NoSuchElementException) {
            // nothing to do.
        }

        return result
    }
}
