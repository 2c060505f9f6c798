/*
 * Keeps the previous and continue items of the landscape toolbar menu after inflation and changes
 * them on request. setupLandscapeMenu must run first, because until then both fields are null and
 * every update call does nothing. Clicks on the home item go to homeClickCallback and all other
 * ids go to menuClickCallback, whose result is returned.
 */
package com.samsung.knox.securefolder.provisioning.setup.menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.samsung.knox.securefolder.provisioning.R
import com.samsung.knox.securefolder.provisioning.setup.util.Stage

class LockTypeLandscapeMenuHandlerImpl(
    private val menuClickCallback: (Int) -> Boolean,
    private val homeClickCallback: () -> Unit
) : LockTypeLandscapeMenuHandler {

    private var landscapePreviousMenuItem: MenuItem? = null
    private var landscapeContinueMenuItem: MenuItem? = null

    override fun setupLandscapeMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_lock_type, menu)
        landscapePreviousMenuItem = menu.findItem(R.id.previous_top)
        landscapeContinueMenuItem = menu.findItem(R.id.continue_top)
    }

    override fun handleLandscapeMenuClick(itemId: Int): Boolean {
        return when (itemId) {
            android.R.id.home -> {
                homeClickCallback()
                true
            }
            else -> menuClickCallback(itemId)
        }
    }

    override fun updateLandscapeMenuItemsForStage(
        stage: Stage,
        lockPatternView: View,
        updateCallback: (MenuItem, MenuItem, View) -> Unit
    ) {
        // The stage argument is not read here; the callback gets both items and the pattern view
        // only when both were found in the inflated menu.
        landscapePreviousMenuItem?.let { previousItem ->
            landscapeContinueMenuItem?.let { continueItem ->
                updateCallback(previousItem, continueItem, lockPatternView)
            }
        }
    }

    override fun updateLandscapeMenuTitle(title: String) {
        landscapeContinueMenuItem?.title = title
    }

    override fun updateLandscapeMenuEnabled(isEnabled: Boolean) {
        landscapeContinueMenuItem?.isEnabled = isEnabled
    }

    override fun updateLandscapeMenuVisibility(isVisible: Boolean) {
        landscapePreviousMenuItem?.isVisible = isVisible
        landscapeContinueMenuItem?.isVisible = isVisible
    }

    override fun updateLandscapeMenuInProgress(isInProgress: Boolean) {
        // Only disables: passing false leaves both items unchanged, and updateLandscapeMenuEnabled
        // re-enables only the continue item.
        if (isInProgress) {
            landscapePreviousMenuItem?.isEnabled = false
            landscapeContinueMenuItem?.isEnabled = false
        }
    }

}
