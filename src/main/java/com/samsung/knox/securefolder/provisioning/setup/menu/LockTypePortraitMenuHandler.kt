/*
 * Declares setup and continue-item updates for the portrait menu shown in a divider button layout.
 */
package com.samsung.knox.securefolder.provisioning.setup.menu

interface LockTypePortraitMenuHandler {
    fun setupPortraitMenu()
    fun updatePortraitMenuState(isEnabled: Boolean, title: String)
    fun updatePortraitMenuTitle(title: String)
}
