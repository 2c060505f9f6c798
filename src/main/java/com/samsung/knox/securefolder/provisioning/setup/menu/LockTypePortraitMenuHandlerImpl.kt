/*
 * Drives the portrait menu, which lives in the divider button layout supplied by the binding
 * rather than in a toolbar. Each method fetches the layout again and does nothing when it is null.
 * It inflates the same menu resource as the landscape handler, and clicks on any item are passed
 * to menuClickCallback, whose result the listener returns.
 */
package com.samsung.knox.securefolder.provisioning.setup.menu

import com.samsung.knox.securefolder.provisioning.R

class LockTypePortraitMenuHandlerImpl(
    private val binding: LockTypeMenuBinding,
    private val menuClickCallback: (Int) -> Boolean
) : LockTypePortraitMenuHandler {

    override fun setupPortraitMenu() {
        binding.getDividerButtonLayout()?.apply {
            inflateMenu(R.menu.menu_lock_type)
            setOnMenuItemClickListener { 
                handlePortraitMenuClick(it.itemId)
            }
        }
    }

    private fun handlePortraitMenuClick(itemId: Int): Boolean {
        return menuClickCallback(itemId)
    }

    override fun updatePortraitMenuState(isEnabled: Boolean, title: String) {
        binding.getDividerButtonLayout()?.apply {
            val continueMenuItem = menu?.findItem(R.id.continue_top)
            continueMenuItem?.let { 
                it.setEnabled(isEnabled)
                it.title = title
            }
            updateMenuButtons()
        }
    }
    
    override fun updatePortraitMenuTitle(title: String) {
        binding.getDividerButtonLayout()?.apply {
            val continueMenuItem = menu?.findItem(R.id.continue_top)
            continueMenuItem?.title = title
            updateMenuButtons()
        }
    }
}
