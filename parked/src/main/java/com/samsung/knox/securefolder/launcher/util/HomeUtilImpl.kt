/*
 * Sends home-screen layout queries and shortcut changes for an app to one of several helpers
 * injected by Koin. Sort order, portrait lock and grid size come from the Samsung launcher helper,
 * and the grid size depends on which display is active. Adding a shortcut goes through the
 * shortcut helper when the ObneNo flag is set, and otherwise through the enterprise wrapper.
 * Removing one uses the launcher API when the Samsung launcher is the default, and otherwise the
 * wrapper.
 */
package com.samsung.knox.securefolder.launcher.util

import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.viewmodel.shortcut.ShortcutUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class HomeUtilImpl : HomeUtil, KoinComponent {
    private val tag = this.javaClass.simpleName

    /**
     * Each helper is resolved lazily on first use; history is the instance registered under the
     * applicationHistory qualifier.
     */
    private val history: History by inject(named("applicationHistory"))
    private val samsungLauncherUtil: SamsungLauncherUtil by inject()
    private val folderUtil: FolderUtil by inject()
    private val obneNo: ObneNo by inject()
    private val shortcutUtil: ShortcutUtil by inject()
    private val enterpriseKnoxManagerWrapper: EnterpriseKnoxManagerWrapper by inject()

    override fun isAlphabeticOrder(): Boolean {
        // Any other sort type value, including an unknown one, counts as not alphabetic.
        return samsungLauncherUtil.getSortType() == "ALPHABETIC_GRID"
    }

    override fun getGridColumnRow() = samsungLauncherUtil.getGridColumnRow(getScreenType())

    // 0 for the main display, 1 for the sub display
    private fun getScreenType(): Int = if (isMainDisplay()) {
        0
    } else {
        1
    }

    private fun isMainDisplay(): Boolean = folderUtil.isDisplayDeviceTypeMain()

    override fun isOnlyPortraitMode(): Boolean = samsungLauncherUtil.isOnlyPortraitMode()

    override fun addShortcut(app: App) {
        if (isUseShortcutManager()) {
            addShortcutFromShortcutManager(app)
        } else {
            addShortcutToHome(app)
        }
    }

    private fun isUseShortcutManager() = obneNo.useShortcutManager

    private fun addShortcutFromShortcutManager(app: App) {
        shortcutUtil.addShortcut(app)
    }

    private fun addShortcutToHome(app: App) {
        val result = enterpriseKnoxManagerWrapper.addShortcutToHome(app)
        // Only the wrapper paths write their result to history; the other paths leave no entry.
        history.i(tag, "addShortcutToHome() - app[${app.packageName}], result[$result]")
    }

    override fun updateShortcuts() {
        shortcutUtil.updateShortcutsFromPackageChanged()
    }

    override fun removeShortcut(app: App) {
        // Removal is decided by the default launcher, not by the ObneNo flag that decides
        // addition.
        if (isSamsungLauncherDefault()) {
            removeShortcutAPI(app)
        } else {
            deleteShortcutAtHome(app)
        }
    }

    private fun isSamsungLauncherDefault() = samsungLauncherUtil.isSamsungLauncherDefault()

    private fun removeShortcutAPI(app: App) {
        samsungLauncherUtil.removeShortcutAPI(app)
    }

    private fun deleteShortcutAtHome(app: App) {
        val result = enterpriseKnoxManagerWrapper.deleteShortcutAtHome(app)
        history.i(tag, "deleteShortcutAtHome() - app[${app.packageName}], result[$result]")
    }
}
