/*
 * Declares checks for whether a key event is a particular Ctrl shortcut.
 */
package com.samsung.knox.launcher.util

import android.view.KeyEvent

interface KeyEventHelper {
    fun isSearchKeyEvent(event: KeyEvent): Boolean
    fun isSelectAllKeyEvent(event: KeyEvent): Boolean
}
