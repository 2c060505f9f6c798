package com.samsung.knox.securefolder.provisioning.setup.menu

import androidx.fragment.app.Fragment

/**
 * Handles menu interactions specifically for the lock type dialog.
 */
interface LockTypeDialogMenuHandler {
    
    /**
     * Adds a menu provider to the fragment's activity for handling home button clicks.
     */
    fun addMenuProviderToFragment(fragment: Fragment, onCancel: () -> Unit)
}
