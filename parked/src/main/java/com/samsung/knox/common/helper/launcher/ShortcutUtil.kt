/*
 * Declares shortcut operations that take Item values or Bundle payloads. getShortcutList answers a
 * Bundle with a Bundle, and updateShortcutView comes in a plain Item form and a suspending Bundle
 * form.
 */
package com.samsung.knox.common.helper.launcher

import android.os.Bundle

import com.samsung.knox.common.model.Item

interface ShortcutUtil {
    suspend fun updateShortcuts()
    fun updateShortcutView(item: Item)
    suspend fun updateShortcutsUser()
    suspend fun updateShortcutsFromPackageChanged()
    suspend fun addShortcut(app: Item)
    suspend fun removeShortcut(removedApp: Item)
    suspend fun removeShortcuts(removeApps: List<Item>)
    suspend fun requestPinShortcut(bundle: Bundle)
    suspend fun getShortcutList(bundle: Bundle): Bundle
    suspend fun updateShortcutView(bundle: Bundle)
}
