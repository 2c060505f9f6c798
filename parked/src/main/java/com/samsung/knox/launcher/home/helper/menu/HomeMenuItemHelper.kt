/*
 * Handles the home screen's options menu, both preparing its items before display and dispatching
 * item selections. onPrepareMenu sets the dot badges, checks the current ordering entry, retitles
 * the HideSecureFolder item and shows the HideApps item. onMenuItemSelected maps an item id to a
 * HomeMenu entry and calls one private handler. Most handlers log an event, then either post an
 * intent with popover options to activityIntent or call moreOptionHelper. The badge preferences in
 * defaultPreference are shared between preparing and selecting: selecting HideApps or
 * HideSecureFolder clears its preference, so the dot does not come back on the next prepare.
 */
package com.samsung.knox.launcher.home.helper.menu

import android.app.ActivityOptions
import android.content.Context
import android.view.Menu
import android.view.MenuItem
import com.samsung.knox.common.helper.launcher.FolderHandler
import com.samsung.knox.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.common.preference.Preference
import com.samsung.knox.common.util.Event
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.launcher.home.helper.menu.HomeMenu.*
import java.util.NoSuchElementException
import o.BadgeMenuItem
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HomeMenuItemHelper: MenuItemHelper() {

    private val launcherOrderingHelper: LauncherOrderingHelper by inject()
    private val folderHandler: FolderHandler by inject()
    private val versionUtil: VersionUtil by inject()
    private val context: Context by inject()
    private val popOverHelper: PopOverHelper by inject()

    /**
     * Holds the two dot-badge flags "menuDotBadgeHideApps" and "menuDotBadgeHideSecureFolder";
     * both read as true until something writes false.
     */
    private val defaultPreference: Preference by inject(named("com.samsung.knox.securefolder_preferences"))

    /**
     * The base class prepares first, then this class adjusts the items.
     */
    override fun onPrepareMenu(menu: Menu) {
        super.onPrepareMenu(menu)
        prepareOrderingMenu(menu)
        prepareHideSecureFolderMenu(menu)
        prepareHideAppsMenu(menu)
    }

    /**
     * An id with no HomeMenu entry makes getHomeMenu throw NoSuchElementException, which is caught
     * below so the call returns false. The BadgeMenuItem casts are not caught, so the HideApps and
     * HideSecureFolder items must be BadgeMenuItem instances.
     */
    override fun onMenuItemSelected(menuItem: MenuItem, parentId: Int, anchorPosition: IntArray): Boolean {
        return try {
            return when (HomeMenu.getHomeMenu(menuItem.itemId)) {
                AddApps -> addApps(parentId)
                AddFiles -> addFiles(anchorPosition)
                ContactUs -> contactUs()
                CustomOrdering -> customOrdering(menuItem)
                Customize -> customise()
                AlphabeticalOrdering -> alphabeticalOrdering(menuItem)
                HideApps -> hideApps(menuItem as BadgeMenuItem)
                HideSecureFolder -> hideSecureFolder(menuItem as BadgeMenuItem)
                LearnMore -> learnMore()
                LockAndExit -> lockAndExit()
                Search -> search()
                Settings -> settings()
                Sort -> sort()
                else -> false
            }
        } catch (e: NoSuchElementException) {
            false
        }
    }

    /**
     * Checks the ordering entry that matches launcherOrderingHelper. A menu without a Sort item is
     * skipped, but a Sort item with no submenu or no matching ordering entry throws
     * IllegalStateException.
     */
    private fun prepareOrderingMenu(menu: Menu) {
        updateDotBadge(menu)

        val sortMenuItem = menu.findItem(Sort.id) ?: return
        val subMenu = sortMenuItem.subMenu ?: throw IllegalStateException("Can't find sub menu!")
        (if (launcherOrderingHelper.isCustomOrdering()) subMenu.findItem(CustomOrdering.id) else subMenu.findItem(AlphabeticalOrdering.id))?.apply {
            isChecked = true
        } ?: throw IllegalStateException("Can't find ordering menu item!")
    }

    /**
     * Changes badges only when the menu has both the HideApps and HideSecureFolder items. On isBOS
     * each dot shows while its flag is still true. Otherwise both flags are set to false and no
     * badge text is touched.
     */
    private fun updateDotBadge(menu: Menu) {
        menu.findItem(HideApps.id)?.let { hideAppsMenuItem ->
            menu.findItem(HideSecureFolder.id)?.let { hideSecureFolderMenuItem ->
                if (versionUtil.isBOS()) {
                    // An empty badge text shows a dot badge, null removes it
                    (hideAppsMenuItem as BadgeMenuItem).setBadgeText(if (defaultPreference.getBoolean("menuDotBadgeHideApps", true)) "" else null)
                    (hideSecureFolderMenuItem as BadgeMenuItem).setBadgeText(if (defaultPreference.getBoolean("menuDotBadgeHideSecureFolder", true)) "" else null)
                } else {
                    defaultPreference.setBoolean("menuDotBadgeHideApps", false)
                    defaultPreference.setBoolean("menuDotBadgeHideSecureFolder", false)
                }
            }
        }
    }

    /**
     * When isOverBOS is false the HideApps item keeps whatever visibility the menu gave it.
     */
    private fun prepareHideAppsMenu(menu: Menu) {
        if (versionUtil.isOverBOS())
            menu.findItem(HomeMenu.HideApps.id)?.apply { isVisible = true }
    }

    private fun prepareHideSecureFolderMenu(menu: Menu) {
        if (versionUtil.isOverBOS()) {
            menu.findItem(HomeMenu.HideSecureFolder.id)?.apply {
                title = context.getString(com.samsung.knox.common.R.string.hide_secure_folder_title)
            }
        }
    }

    /**
     * The search key path calls the same search() as the menu item, so it logs the same event and
     * posts the same intent.
     */
    override fun searchOpen(): Boolean {
        history.i(tag, "search key event execute")
        return search()
    }

    private fun search(): Boolean {
        history.i(tag, "search()")
        launcherEventLogging("200", "2002")
        // makePopoverBundle may return null, so the observer of activityIntent must accept null
        // options.
        activityIntent.postValue(Event(Pair(moreOptionHelper.createSearchIntent(), makePopoverBundle())))
        return true
    }

    /**
     * Only logs the current ordering and returns true; the ordering itself changes only through
     * the submenu entries.
     */
    private fun sort(): Boolean {
        history.i(tag, "sort() - Current is ${launcherOrderingHelper.getOrdering()}")
        launcherEventLoggingForSort()
        return true
    }

    /**
     * The ordering helper is updated before logging, so launcherEventLoggingForSort reports the
     * new ordering, for example custom after switching from alphabetical.
     */
    private fun customOrdering(menuItem: MenuItem): Boolean {
        history.i(tag, "customOrdering()")
        launcherOrderingHelper.changeToCustomOrdering()
        // changeSorting takes true for custom ordering and false for alphabetical, matching the
        // two handlers.
        folderHandler.changeSorting(true)
        launcherEventLoggingForSort()
        menuItem.isChecked = true
        return true
    }

    private fun alphabeticalOrdering(menuItem: MenuItem): Boolean {
        history.i(tag, "alphabeticalOrdering()")
        launcherOrderingHelper.changeToAlphabeticalOrdering()
        folderHandler.changeSorting(false)
        launcherEventLoggingForSort()
        menuItem.isChecked = true
        return true
    }

    private fun launcherEventLoggingForSort() {
        launcherEventLogging("200", "2013", launcherOrderingHelper.getOrdering())
    }

    /**
     * The flag is written false before startHiddenApps, so the next prepare leaves the dot off
     * even though the badge text is also cleared directly here.
     */
    private fun hideApps(hideAppsMenuItem: BadgeMenuItem): Boolean {
        history.i(tag, "hideApps()")
        defaultPreference.setBoolean("menuDotBadgeHideApps", false)
        launcherEventLogging("200", "2016")
        hideAppsMenuItem.setBadgeText(null)
        startHiddenApps()
        return true
    }

    /**
     * Mirrors hideApps for the other badge flag, clearing both the flag and the visible badge
     * before starting the screen.
     */
    private fun hideSecureFolder(hideSecureFolderMenuItem: BadgeMenuItem): Boolean {
        history.i(tag, "hideSecureFolder()")
        defaultPreference.setBoolean("menuDotBadgeHideSecureFolder", false)
        hideSecureFolderMenuItem.setBadgeText(null)
        launcherEventLogging("200", "2014", "More")
        moreOptionHelper.startHideSecureFolder()
        return true
    }

    private fun addFiles(anchorViewPosition: IntArray): Boolean {
        history.i(tag, "addFiles() - anchorViewPosition[${anchorViewPosition[0]}, ${anchorViewPosition[1]}]")
        launcherEventLogging("200", "2004")
        moreOptionHelper.startAddFiles(anchorViewPosition)
        return true
    }

    private fun customise(): Boolean {
        history.i(tag, "customise()")
        launcherEventLogging("200", "2005")
        activityIntent.postValue(Event(Pair(moreOptionHelper.createCustomizeIntent(), makePopoverBundle())))
        return true
    }

    private fun settings(): Boolean {
        history.i(tag, "settings()")
        launcherEventLogging("200", "2006")
        activityIntent.postValue(Event(Pair(moreOptionHelper.createSettingsIntent(), makePopoverBundle())))
        return true
    }

    private fun contactUs(): Boolean {
        history.i(tag, "contactUs()")
        launcherEventLogging("200", "2007")
        moreOptionHelper.startSamsungMembers()
        return true
    }

    private fun learnMore(): Boolean {
        history.i(tag, "learnMore()")
        showLearnMoreDialogFragment.postValue(Event(Unit))
        return true
    }

    /**
     * finish is set with value, not postValue, so it changes immediately and this handler has to
     * run on the main thread; lockContainer is then called.
     */
    private fun lockAndExit(): Boolean {
        history.i(tag, "lockAndExit()")
        launcherEventLogging("200", "2003")
        finish.value = true
        moreOptionHelper.lockContainer()
        return true
    }

    /**
     * Returns whatever popOverHelper builds, which may be null.
     */
    private fun makePopoverBundle(): ActivityOptions? = popOverHelper.makePopoverBundle()

}
