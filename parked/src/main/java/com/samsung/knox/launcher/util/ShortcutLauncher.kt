/*
 * Declares shortcut launching, a LiveData flag for the remove-shortcut dialog, and suspend removal
 * or cancellation for an AppInfo.
 */
package com.samsung.knox.launcher.util

import androidx.lifecycle.LiveData
import com.samsung.knox.launcher.model.AppInfo

interface ShortcutLauncher {
    val showRemoveShortcutDialog: LiveData<Boolean>
    fun launchActivityAsShortcut(): Boolean
    fun needRemoveShortcut(): Boolean
    suspend fun removeShortcut(appInfo: AppInfo)
    fun cancel(appInfo: AppInfo)
}
