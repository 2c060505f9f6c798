/*
 * Declares shortcut maintenance: refreshing after user or package changes, pinning, adding,
 * removing and listing shortcuts, with Bundle or Item arguments. Every member suspends except the
 * Item overload of updateShortcutView.
 */
package com.samsung.knox.securefolder.common.helper.launcher

import android.os.Bundle

import com.samsung.knox.securefolder.common.model.Item

interface ShortcutUtil {
    suspend fun updateShortcuts()
    suspend fun updateShortcutsUser()
    suspend fun updateShortcutsFromPackageChanged()
    suspend fun updateShortcutView(bundle: Bundle)
    fun updateShortcutView(item: Item)
    suspend fun requestPinShortcut(bundle: Bundle)
    suspend fun removeShortcut(removedApp: Item)
    suspend fun addShortcut(app: Item)
    suspend fun getShortcutList(bundle: Bundle): Bundle
    suspend fun removeShortcuts(removeApps: List<Item>)
}
