/*
 * Handles menu selections in a folder screen, where only Add Apps acts on parentId; other entries
 * and ids with no matching HomeMenu return false.
 */
package com.samsung.knox.securefolder.launcher.home.helper.menu

import android.view.MenuItem

import java.util.NoSuchElementException

class FolderMenuItemHelper : MenuItemHelper() {
    override fun onMenuItemSelected(menuItem: MenuItem, parentId: Int, anchorPosition: IntArray): Boolean {
        return try {
            when (HomeMenu.getHomeMenu(menuItem.itemId)) {
                HomeMenu.AddApps -> addApps(parentId)
                else -> { false }
            }
        } catch (e: NoSuchElementException) {
            false
        }
    }
}
