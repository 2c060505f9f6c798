/*
 * Declares predicates that classify a key event as search or select-all.
 */
package com.samsung.knox.securefolder.launcher.util

import android.view.KeyEvent

interface KeyEventHelper {
    fun isSearchKeyEvent(event: KeyEvent) : Boolean
    fun isSelectAllKeyEvent(event: KeyEvent) : Boolean
}
