/*
 * No-op OnStateChangeListener: show and dismiss do nothing, and selection keeps the interface
 * default of false.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.model

import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.OnStateChangeListener

class DummyOnStateChangeListener : OnStateChangeListener {
    override fun onDismiss() = Unit
    override fun onShow() = Unit
}
