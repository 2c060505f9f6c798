/*
 * Declares the launcher's shortcut operations: adding one for an App, refreshing shortcuts, and
 * pinning or listing them through Bundle extras.
 */
package com.samsung.knox.securefolder.launcher.viewmodel.shortcut

import android.os.Bundle

import com.samsung.knox.securefolder.launcher.model.App

interface ShortcutUtil {
    fun addShortcut(app: App)
    fun updateShortcuts()
    fun updateShortcutsFromPackageChanged()
    fun requestPinShortcut(extra: Bundle)
    fun getShortcutList(extra: Bundle): Bundle
}
