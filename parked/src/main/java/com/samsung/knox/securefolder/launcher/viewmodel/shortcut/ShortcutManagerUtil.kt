/*
 * Declares shortcut operations: reading pinned shortcuts as AppInfo, building ShortcutInfo from
 * Shortcut objects, requesting a pin, updating existing shortcuts, and mapping AppInfo back to
 * Shortcut.
 */
package com.samsung.knox.securefolder.launcher.viewmodel.shortcut

import android.content.pm.ShortcutInfo
import java.util.ArrayList

interface ShortcutManagerUtil {
    fun getPinnedShortcutAppInfoList(): ArrayList<AppInfo>
    fun createShortcutInfoList(shortcutList: List<Shortcut>): List<ShortcutInfo>
    fun requestPinShortcut(shortcutInfo: ShortcutInfo)
    fun updateShortcutsAsShortcutInfoList(shortcutInfoList: List<ShortcutInfo>)
    fun getShortcutListInContainer(appInfoList: ArrayList<AppInfo>): List<Shortcut>
}
