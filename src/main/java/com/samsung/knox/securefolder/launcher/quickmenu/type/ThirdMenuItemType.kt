/*
 * Maps an UninstallType to the third menu slot: SYSTEM hides it, DISABLE and FOLDER map to
 * matching actions, and every other value maps to Uninstall.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.type

import com.samsung.knox.securefolder.common.model.UninstallType

enum class ThirdMenuItemType {
    Invisible, Uninstall, Disable, DeleteFolder;

    companion object {
        fun get(uninstallType: UninstallType): ThirdMenuItemType {
            return when (uninstallType) {
                UninstallType.SYSTEM -> Invisible
                UninstallType.DISABLE -> Disable
                UninstallType.FOLDER -> DeleteFolder
                else -> Uninstall
            }
        }
    }
}
