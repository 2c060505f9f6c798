/*
 * Contract for a quick-menu popup: show it anchored to a view for an Item, dismiss it, and
 * register a state listener.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.view

import android.view.View

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.OnStateChangeListener

interface QuickMenuPopup {
    fun dismiss()
    fun setOnStateChangeListener(listener: OnStateChangeListener)
    fun show(viewItem: View, item: Item)
}
