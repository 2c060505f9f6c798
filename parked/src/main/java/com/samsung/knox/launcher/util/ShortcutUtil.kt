/*
 * Declares suspend operations to refresh, add, remove and pin shortcuts, and to query them with
 * Bundle parameters and results.
 */
package com.samsung.knox.launcher.util

import android.os.Bundle

import com.samsung.knox.common.model.App

interface ShortcutUtil {
    suspend fun updateShortcuts()
    suspend fun updateShortcutsUser()
    suspend fun addShortcut(app: App)
    suspend fun removeShortcut(app: App)
    suspend fun requestPinShortcut(shortcutDataBundle: Bundle)
    suspend fun getShortcutList(queryParamBundle: Bundle): Bundle
}
