/*
 * Treats Ctrl+F as the search shortcut and Ctrl+A as select-all. Both checks return false early
 * when Ctrl is not held, whatever the key code.
 */
package com.samsung.knox.launcher.util

import android.view.KeyEvent

class KeyEventHelperImpl: KeyEventHelper {

    override fun isSearchKeyEvent(event: KeyEvent): Boolean {
        if (!event.isCtrlPressed) {
            return false
        }
        return KeyEvent.KEYCODE_F == event.keyCode
    }

    override fun isSelectAllKeyEvent(event: KeyEvent): Boolean {
        if (!event.isCtrlPressed) {
            return false
        }
        return KeyEvent.KEYCODE_A == event.keyCode
    }
}
