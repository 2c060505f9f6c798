/*
 * Declares how the ordered quick-menu entries for an item are produced, depending on whether
 * desktop mode is on.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.helper

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.quickmenu.type.MenuItemType

interface MenuItemsHelper {
    fun getMenuItems(item: Item, isDeskTopMode: Boolean): List<MenuItemType>
}
