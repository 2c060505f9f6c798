/*
 * Lets a fragment react to the toolbar home button by registering a MenuProvider on its activity
 * that inflates nothing and runs onCancel when the home item is selected.
 */
package com.samsung.knox.securefolder.provisioning.setup.menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment

class LockTypeDialogMenuHandlerImpl : LockTypeDialogMenuHandler {
    
    override fun addMenuProviderToFragment(fragment: Fragment, onCancel: () -> Unit) {
        // Passing the fragment as lifecycle owner removes the provider once the fragment is
        // destroyed, so the callback does not outlive it.
        fragment.requireActivity().addMenuProvider(
            createMenuProvider(onCancel),
            fragment
        )
    }
    
    fun createMenuProvider(onCancel: () -> Unit): MenuProvider {
        return object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // No menu items to inflate - we only handle home button clicks
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return handleHomeButtonClick(menuItem, onCancel)
            }
        }
    }

    fun handleHomeButtonClick(menuItem: MenuItem, onCancel: () -> Unit): Boolean {
        // Returning false for other items leaves them to other providers or the activity.
        return when (menuItem.itemId) {
            android.R.id.home -> {
                onCancel()
                true
            }

            else -> false
        }
    }
}
