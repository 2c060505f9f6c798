/*
 * Declares shortcut enabling and setting the shortcut activity from a tile state.
 */
package com.samsung.knox.securefolder.common.helper

interface ShortcutStateHelper {
    fun enableSecureFolderShortcut(): Boolean
    fun setShortcutActivityEnabledWithTileState(state: Int)
}
