/*
 * Builds the ordered quick-menu entries for a launcher item. Select always comes first and
 * AddToHome follows unless desktop mode is on. At most one removal entry comes last: Uninstall,
 * Disable or DeleteFolder, chosen from the item's UninstallType as mapped by
 * ThirdMenuItemType.get, so the list holds one to three entries.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.helper

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UninstallType
import com.samsung.knox.securefolder.launcher.quickmenu.type.MenuItemType
import com.samsung.knox.securefolder.launcher.quickmenu.type.ThirdMenuItemType
import com.samsung.knox.securefolder.launcher.util.InstallUtil
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class MenuItemHelperImpl : MenuItemsHelper, KoinComponent {

    private val installUtil: InstallUtil by inject()

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun getMenuItems(item: Item, isDeskTopMode: Boolean): List<MenuItemType> {
        val menuItems = ArrayList<MenuItemType>()
        addFirstMenuItem(menuItems)
        addSecondMenuItem(menuItems, isDeskTopMode)
        // The removal entry depends only on InstallUtil's view of the item, not on desktop mode.
        addThirdMenuItem(menuItems, getThirdQuickMenuType(item))
        return menuItems
    }

    private fun addFirstMenuItem(menuItems: ArrayList<MenuItemType>) {
        menuItems.add(MenuItemType.Select)
    }

    private fun addSecondMenuItem(menuItems: ArrayList<MenuItemType>, isDeskTopMode: Boolean) {
        if (!isDeskTopMode) {
            menuItems.add(MenuItemType.AddToHome)
        }
    }

    private fun addThirdMenuItem(
        menuItems: ArrayList<MenuItemType>,
        thirdMenuItemType: ThirdMenuItemType
    ) {
        when (thirdMenuItemType) {
            ThirdMenuItemType.Uninstall -> menuItems.add(MenuItemType.Uninstall)
            ThirdMenuItemType.Disable -> menuItems.add(MenuItemType.Disable)
            ThirdMenuItemType.DeleteFolder -> menuItems.add(MenuItemType.DeleteFolder)
            else -> Unit
        }
    }

    private fun getThirdQuickMenuType(item: Item): ThirdMenuItemType =
        ThirdMenuItemType.get(getUninstallType(item))

    private fun getUninstallType(item: Item): UninstallType = installUtil.getUninstallType(item)
}
