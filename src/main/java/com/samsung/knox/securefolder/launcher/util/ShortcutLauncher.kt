/*
 * Declares shortcut handling: Event-wrapped LiveData that asks for a removal dialog for an
 * AppInfo, together with suspend removal, cancel and boolean checks.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.common.util.Event
import androidx.lifecycle.LiveData
import com.samsung.knox.securefolder.launcher.model.AppInfo

interface ShortcutLauncher {
    val showRemoveShortcutDialog: LiveData<Event<AppInfo>>
    suspend fun removeShortcut(appInfo: AppInfo)
    fun needRemoveShortcut(): Boolean
    fun cancel(appInfo: AppInfo)
    fun launchActivityAsShortcut(): Boolean
}
