/*
 * Declares two shortcut operations: one returning a Boolean, one taking an integer tile state.
 */
package com.samsung.knox.securefolder.common.helper

interface ShortcutStateHepler {
    fun enableSecureFolderShortcut(): Boolean

    fun setShortcutActivityEnabledWithTileState(state: Int)
}
