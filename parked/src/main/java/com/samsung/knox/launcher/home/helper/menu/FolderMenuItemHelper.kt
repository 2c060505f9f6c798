/*
 * Handles a menu selection in a folder screen. It resolves the item id to a HomeMenu entry and
 * acts only on AddApps, passing parentId to addApps. Any other entry, or an id that matches no
 * entry, yields false.
 */
package com.samsung.knox.launcher.home.helper.menu

import android.view.MenuItem
import java.util.NoSuchElementException

class FolderMenuItemHelper : MenuItemHelper() {
    override fun onMenuItemSelected(
        menuItem: MenuItem,
        parentId: Int,
        anchorPosition: IntArray,
    ): Boolean {
        return try {
            val homeMenu = HomeMenu.getHomeMenu(menuItem.itemId)
            when (homeMenu) {
                HomeMenu.AddApps -> addApps(parentId = parentId)
                else -> {
                    false
                }
            }
        } catch (e: NoSuchElementException) {
            false
        }
    }
}
