/*
 * Removes all home-screen shortcuts as one removal step, using the injected shortcut utility, and
 * logs either success or the exception message.
 */
package com.samsung.knox.securefolder.common.task.action

import com.samsung.knox.securefolder.common.util.shortcut.PackageShortcutAtHomeUtil
import org.koin.core.component.inject

class DeleteAllShortcutAtHome : RemoveAction() {
    private val packageShortcutAtHomeUtil: PackageShortcutAtHomeUtil by inject()

    override suspend fun doAction() {
        try {
            packageShortcutAtHomeUtil.deleteAllShortcutAtHome()
            history.i(tag, "deleteAllShortcutAtHome() - success")
        } catch (e: Exception) {
            history.e(tag, "deleteAllShortcutAtHome() - exception[${e.message}]")
        }
    }
}
