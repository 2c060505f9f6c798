/*
 * Declares the landscape-layout menu operations for the lock type screen: inflating the toolbar
 * menu, routing clicks, and changing the title, enabled state, visibility and progress state of
 * its previous and continue items.
 */
package com.samsung.knox.securefolder.provisioning.setup.menu

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import com.samsung.knox.securefolder.provisioning.setup.util.Stage

interface LockTypeLandscapeMenuHandler {
    fun handleLandscapeMenuClick(itemId: Int): Boolean
    fun setupLandscapeMenu(menu: Menu, menuInflater: MenuInflater)
    fun updateLandscapeMenuEnabled(isEnabled: Boolean)
    fun updateLandscapeMenuInProgress(isInProgress: Boolean)
    fun updateLandscapeMenuItemsForStage(
        stage: Stage,
        lockPatternView: View,
        updateCallback: (MenuItem, MenuItem, View) -> Unit
    )
    fun updateLandscapeMenuTitle(title: String)
    fun updateLandscapeMenuVisibility(isVisible: Boolean)
}
