/*
 * Builds the ordered quick-menu entries for an item. Select always comes first. AddToHome follows
 * except in desktop mode. Last comes at most one entry, chosen from the item's uninstall type as
 * reported by InstallUtil.
 */
package com.samsung.knox.launcher.quickmenu.helper

import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UninstallType
import com.samsung.knox.launcher.quickmenu.type.MenuItemType
import com.samsung.knox.launcher.quickmenu.type.ThirdMenuItemType
import com.samsung.knox.launcher.util.InstallUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.ArrayList

class MenuItemHelperImpl : MenuItemsHelper, KoinComponent {
    private val installUtil: InstallUtil by inject()

    /**
     * Example: an item outside desktop mode whose type maps to Uninstall yields Select, AddToHome,
     * Uninstall.
     */
    override fun getMenuItems(item: Item, isDeskTopMode: Boolean): List<MenuItemType> {
        val menuItems: ArrayList<MenuItemType> = arrayListOf()
        addFirstMenuItem(menuItems)
        addSecondMenuItem(menuItems, isDeskTopMode)
        addThirdMenuItem(menuItems, getThirdQuickMenuType(item))
        return menuItems
    }

    private fun addFirstMenuItem(items: ArrayList<MenuItemType>) {
        items.add(MenuItemType.Select)
    }

    private fun addSecondMenuItem(items: ArrayList<MenuItemType>, isDesktopMode: Boolean) {
        if (isDesktopMode.not()) {
            items.add(MenuItemType.AddToHome)
        }
    }

    private fun addThirdMenuItem(items: ArrayList<MenuItemType>, thirdMenuItemType: ThirdMenuItemType) {
        // Any other ThirdMenuItemType adds nothing, so the list may end after the first or second
        // entry.
        when (thirdMenuItemType) {
            ThirdMenuItemType.Uninstall -> items.add(MenuItemType.Uninstall)
            ThirdMenuItemType.Disable -> items.add(MenuItemType.Disable)
            ThirdMenuItemType.DeleteFolder -> items.add(MenuItemType.DeleteFolder)
            else -> {}
        }
    }

    private fun getThirdQuickMenuType(item: Item): ThirdMenuItemType {
        // The UninstallType is turned into a menu type through ThirdMenuItemType's indexing
        // operator.
        return ThirdMenuItemType[getUninstallType(item)]
    }

    private fun getUninstallType(item: Item): UninstallType {
        return installUtil.getUninstallType(item)
    }
}
