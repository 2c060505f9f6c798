/*
 * Declares operations that switch the shortcut activity's enabled state on or off.
 */
package com.samsung.knox.securefolder.common.util

interface ShortcutStateUtil {

    fun setShortcutActivityEnabledWithTileState(state: Int)

    fun enableSecureFolderShortcut(): Boolean
}
