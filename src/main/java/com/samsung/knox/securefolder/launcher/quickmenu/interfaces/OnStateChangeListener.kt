package com.samsung.knox.securefolder.launcher.quickmenu.interfaces

/**
 * Show and dismiss callbacks, plus a selection query that returns false unless overridden.
 */
interface OnStateChangeListener {
    fun onDismiss()
    fun onSelection(): Boolean = false
    fun onShow()
}
