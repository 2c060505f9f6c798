/*
 * Runs the launcher home screen's options menu. onMenuItemSelected maps the item id through
 * HomeMenu to a private handler; each handler logs to history, sends a launcher event, then
 * changes a setting or asks for an activity. Activities are requested by setting activityIntent to
 * an Event holding an intent and popover ActivityOptions, which some observer must consume.
 * onPrepareMenu sets dot badges from two preference flags, checks the ordering item that matches
 * the stored ordering, sets the hide-secure-folder title and shows hide apps. Selecting hide apps
 * or hide secure folder clears its flag, so later prepares keep the dot off.
 */
package com.samsung.knox.securefolder.launcher.home.helper.menu

import android.app.ActivityOptions
import android.content.Context
import android.view.Menu
import android.view.MenuItem
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.util.Event
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import androidx.appcompat.view.menu.seslSetBadgeText
import androidx.appcompat.view.menu.MenuItemImpl

class HomeMenuItemHelper : MenuItemHelper() {

    private val launcherOrderingHelper : LauncherOrderingHelper by inject()
    private val folderHandler: FolderHandler by inject()
    private val context: Context by inject()
    private val popOverHelper: PopOverHelper by inject()
    /**
     * Holds the two dot badge flags; both are read with default true, so a dot shows until its
     * item is first selected.
     */
    private val defaultPreference: Preference by inject(named("com.samsung.knox.securefolder_preferences"))

    /**
     * Returns true only when a handler ran. Unmapped ids give false, and a NoSuchElementException
     * thrown anywhere in the try is swallowed and also gives false.
     */
    override fun onMenuItemSelected(menuItem: MenuItem, parentId: Int, anchorPosition: IntArray): Boolean {
        try {
            return when (HomeMenu.getHomeMenu(menuItem.itemId)) {
                HomeMenu.AddApps -> addApps(parentId)
                HomeMenu.CustomOrdering -> customOrdering(menuItem)
                HomeMenu.AlphabeticalOrdering -> alphabeticalOrdering(menuItem)
                HomeMenu.Search -> search()
                HomeMenu.Sort -> sort()
                HomeMenu.LockAndExit -> lockAndExit()
                // The cast assumes this item is a MenuItemImpl; any other type throws ClassCastException,
                // which the catch below does not cover.
                HomeMenu.HideSecureFolder -> hideSecureFolder(menuItem as MenuItemImpl)
                // addFiles reads indices 0 and 1, so anchorPosition needs at least two elements.
                HomeMenu.AddFiles -> addFiles(anchorPosition)
                HomeMenu.Customize -> customise()
                HomeMenu.Settings -> settings()
                HomeMenu.HideApps -> hideApps(menuItem as MenuItemImpl)
                else -> false
            }
        } catch(e: NoSuchElementException) {}

        return false
    }

    override fun onPrepareMenu(menu: Menu) {
        // The base class prepares first, then the helpers below adjust single items.
        super.onPrepareMenu(menu)
        prepareOrderingMenu(menu)
        prepareHideSecureFolderMenu(menu)
        prepareHideAppsMenu(menu)
    }

    private fun prepareOrderingMenu(menu: Menu) {
        // updateDotBadge returns early if either badge item is missing, so neither badge is
        // updated in that case.
        updateDotBadge(menu)

        // A menu without Sort is left alone, but a Sort item lacking its sub menu or ordering item
        // throws.
        val sortingMenu = menu.findItem(HomeMenu.Sort.getId()) ?: return
        val sortingSubMenu = sortingMenu.subMenu ?: throw IllegalStateException("Can't find sub menu!")
        // Example: with isCustomOrdering() true the CustomOrdering item is checked, otherwise
        // AlphabeticalOrdering.
        val orderingMenu = when {
            launcherOrderingHelper.isCustomOrdering() -> sortingSubMenu.findItem(HomeMenu.CustomOrdering.getId())
            else -> sortingSubMenu.findItem(HomeMenu.AlphabeticalOrdering.getId())
        }
        (orderingMenu ?: throw IllegalStateException("Can't find ordering menu item!")).isChecked = true
    }

    private fun hideSecureFolder(menuItem: MenuItemImpl): Boolean {
        history.i(tag, "hideSecureFolder()")
        // The flag is cleared as well as the badge, so the next updateDotBadge reads false, passes
        // null and the dot does not return.
        defaultPreference.setBoolean("menuDotBadgeHideSecureFolder", false)
        menuItem.seslSetBadgeText(null)
        launcherEventLogging("200", "SFE2014", "More")
        moreOptionHelper.startHideSecureFolder()
        return true
    }

    private fun prepareHideSecureFolderMenu(menu: Menu) {
        val hideSecureFolderMenu = menu.findItem(HomeMenu.HideSecureFolder.getId()) ?: return
        hideSecureFolderMenu.title = context.getString(R.string.hide_secure_folder_title)
    }

    private fun prepareHideAppsMenu(menu: Menu) {
        // Set visible on every prepare, whatever its earlier state.
        menu.findItem(HomeMenu.HideApps.getId())?.isVisible = true
    }

    override fun searchOpen(): Boolean {
        history.i(tag, "search key event execute")
        // The search key path reuses search(), so it sends the same event and intent as the menu
        // item.
        return search()
    }

    private fun updateDotBadge(menu: Menu) {
        with(menu) {
            val hideApps = menu.findItem(HomeMenu.HideApps.getId()) ?: return
            val hideSecureFolder = menu.findItem(HomeMenu.HideSecureFolder.getId()) ?: return

            // An empty badge text shows the dot, null hides it
            with(hideApps as MenuItemImpl) {
                // Example: with no stored value the default true gives "" and the dot shows; after
                // hideApps stores false it gives null.
                seslSetBadgeText(when {
                    defaultPreference.getBoolean("menuDotBadgeHideApps", true) -> ""
                    else -> null
                })
            }

            with(hideSecureFolder as MenuItemImpl) {
                seslSetBadgeText(when {
                    defaultPreference.getBoolean("menuDotBadgeHideSecureFolder", true) -> ""
                    else -> null
                })
            }
        }
    }

    /**
     * Popover options sent with the search, customise and settings intents.
     */
    private fun makePopoverBundle(): ActivityOptions {
        return popOverHelper.makePopoverBundle()
    }

    private fun addFiles(anchorViewPosition: IntArray): Boolean {
        history.i(tag, "addFiles() - anchorViewPosition[${anchorViewPosition[0]}, ${anchorViewPosition[1]}]")
        launcherEventLogging("200", "SFE2004")
        moreOptionHelper.startAddFiles(anchorViewPosition)
        return true
    }

    private fun hideApps(menuItem: MenuItemImpl): Boolean {
        history.i(tag, "hideApps()")
        defaultPreference.setBoolean("menuDotBadgeHideApps", false)
        launcherEventLogging("200", "SFE2016")
        menuItem.seslSetBadgeText(null)
        startHiddenApps()
        return true
    }

    private fun customise(): Boolean {
        history.i(tag, "customise()")
        launcherEventLogging("200", "SFE2005")
        // The intent and options go out as one Pair inside Event; starting the activity is left to
        // whoever observes activityIntent.
        activityIntent.value = Event(Pair(moreOptionHelper.createCustomizeIntent(), makePopoverBundle()))
        return true
    }

    private fun settings(): Boolean {
        history.i(tag, "settings()")
        launcherEventLogging("200", "SFE2006")
        activityIntent.value = Event(Pair(moreOptionHelper.createSettingsIntent(), makePopoverBundle()))
        return true
    }

    private fun lockAndExit(): Boolean {
        history.i(tag, "lockAndExit()")
        launcherEventLogging("200", "SFE2003")
        // Finishing is signalled before the container is locked.
        finish.postValue(true)
        moreOptionHelper.lockContainer()
        return true
    }

    private fun sort(): Boolean {
        history.i(tag, "sort() - Current is ${launcherOrderingHelper.getOrdering()}")
        // Only logs; the ordering itself changes when a sub-item is chosen.
        launcherEventLoggingForSort()
        return true
    }

    private fun alphabeticalOrdering(menuItem: MenuItem): Boolean {
        history.i(tag, "alphabeticalOrdering()")
        // The ordering helper and folderHandler are updated together, false for alphabetical and
        // true for custom, so folders follow the same ordering.
        launcherOrderingHelper.changeToAlphabeticalOrdering()
        folderHandler.changeSorting(false)
        launcherEventLoggingForSort()
        // Checked here directly, since the menu is not prepared again on selection.
        menuItem.isChecked = true
        return true
    }

    private fun customOrdering(menuItem: MenuItem): Boolean {
        history.i(tag, "customOrdering()")
        launcherOrderingHelper.changeToCustomOrdering()
        folderHandler.changeSorting(true)
        launcherEventLoggingForSort()
        menuItem.isChecked = true
        return true
    }

    private fun search(): Boolean {
        history.i(tag, "search()")
        launcherEventLogging("200", "SFE2002")
        activityIntent.value = Event(Pair(moreOptionHelper.createSearchIntent(), makePopoverBundle()))
        return true
    }

    private fun launcherEventLoggingForSort() {
        // Reads the ordering at call time, so after a change it logs the new value.
        launcherEventLogging("200", "SFE2013", launcherOrderingHelper.getOrdering())
    }

}
