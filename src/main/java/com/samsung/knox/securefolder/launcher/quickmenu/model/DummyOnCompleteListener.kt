/*
 * No-op OnCompleteListener: completion does nothing and the selection query always returns false.
 */
package com.samsung.knox.securefolder.launcher.quickmenu.model

import com.samsung.knox.securefolder.launcher.quickmenu.interfaces.OnCompleteListener

class DummyOnCompleteListener : OnCompleteListener {
    override fun onComplete() = Unit
    override fun onSelection(): Boolean = false
}
