/*
 * Declares suspend operations to pin a ShortcutInfo, update a list of them, and refresh shortcut
 * info and user.
 */
package com.samsung.knox.securefolder.launcher.shortcut

import android.content.pm.ShortcutInfo

interface ShortcutManagerHelper {

    suspend fun requestPinShortcut(shortcutInfo: ShortcutInfo)

    suspend fun updateShortcuts(shortcutInfoList: List<ShortcutInfo>)

    suspend fun updateShortcutsInfo()

    suspend fun updateShortcutsUser()
}
