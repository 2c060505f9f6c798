/*
 * Treats Ctrl+F as search and Ctrl+A as select-all; other modifiers are not checked, so
 * Ctrl+Shift+F still matches.
 */
package com.samsung.knox.securefolder.launcher.util

import android.view.KeyEvent

class KeyEventHelperImpl : KeyEventHelper {
    override fun isSearchKeyEvent(event: KeyEvent): Boolean =
        event.isCtrlPressed &&
                event.keyCode == KeyEvent.KEYCODE_F

    override fun isSelectAllKeyEvent(event: KeyEvent): Boolean =
        event.isCtrlPressed &&
                event.keyCode == KeyEvent.KEYCODE_A
}
