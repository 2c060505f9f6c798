/*
 * Keeps the stored launcher app list in step with incoming app lists and writes every change
 * through appDao. Incoming apps lose any package listed in PackageNames().invalidPackages, then
 * take their position, hidden flag and badge count from the stored row with the same id. Positions
 * are renumbered so visible apps run 0, 1, 2 and hidden apps sit at Int.MAX_VALUE. Collaborators
 * come from ServiceLocator and Koin injection.
 */
package com.samsung.knox.securefolder.launcher.model

import com.samsung.knox.securefolder.ServiceLocator
import com.samsung.knox.securefolder.common.util.PackageNames
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.util.FolderPreferenceUtil
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class RepositoryImpl : Repository, KoinComponent {

    private val tag = this.javaClass.simpleName

    val appDao by lazy { ServiceLocator.appDao }
    private val history: History by inject(named("applicationHistory"))
    private val folderPreferenceUtil: FolderPreferenceUtil by inject()
    private val coroutineDispatcher: CoroutineDispatcher by inject(named("io"))

    /**
     * syncAppList must run before getSortedAppList, so that apps already stored keep their order.
     * Stored rows missing from the valid incoming list are deleted after the insert.
     */
    override suspend fun refreshAppList(appList: List<App>) {
        val validAppList = getValidAppList(appList)
        val visibleAppList = getVisibleAppList(validAppList)
        val currentAppList = getAppList()
        syncAppList(visibleAppList, currentAppList)
        val invalidAppList = currentAppList - validAppList
        val refinedAppList = getSortedAppList(visibleAppList)
        appDao.insertAppList(refinedAppList)
        appDao.deleteAppList(invalidAppList)
    }

    override suspend fun insertAppList(appList: List<App>) {
        val aliveApp = appList.singleOrNull { it.packageName == "com.samsung.android.aliveprivacy" }
        if (aliveApp == null) {
            val validAppList = getValidAppList(appList)
            val currentAppList = getAppList()
            val hiddenAppList = getHideAppList()
            // New apps are placed after the visible ones: with 10 stored rows of which 2 are
            // hidden, they get positions 8, 9 and so on.
            var position = currentAppList.size - hiddenAppList.size
            for (app in validAppList) {
                // Only apps still at Int.MAX_VALUE and not hidden get a new position; the rest
                // keep theirs.
                if (app.position != Int.MAX_VALUE || hiddenAppList.any { it.id == app.id }) {
                    continue
                }
                app.position = position++
            }
            appDao.insertAppList(validAppList)
        } else {
            val refinedAppList = mutableListOf<App>().apply {
                aliveApp.position = 0
                add(aliveApp)
                addAll(getAppList().filter { it.isHide.not() })
                addAll(appList.filter { it.packageName != "com.samsung.android.aliveprivacy" })
            }
            // sortedBy is stable, so on a tie at position 0 the package added first stays in
            // front. The loop renumbers the same App objects, so refinedAppList carries the new
            // positions even though its own order is not sorted: stored positions 0 and 1 become 1
            // and 2.
            val sortedAppList = refinedAppList.sortedBy { it.position }

            for ((index, app) in sortedAppList.withIndex()) {
                app.position = index
            }
            appDao.insertAppList(refinedAppList)
        }
    }

    override suspend fun updateAppList(appList: List<App>) {
        appDao.updateAppList(appList)
    }

    override suspend fun updateAppLabelAndIcon(app: App) =
        withContext(coroutineDispatcher) {
            appDao.updateAppLabelAndIcon(app.id, app.label, app.icon)
        }

    /**
     * Copies stored state and updates rows; unlike refreshAppList it neither renumbers nor
     * deletes.
     */
    override suspend fun updateAppListForOnPackageChanged(appList: List<App>) {
        val validAppList = getValidAppList(appList)
        val currentAppList = getAppList()
        syncAppList(validAppList, currentAppList)
        appDao.updateAppList(validAppList)
    }

    override suspend fun deleteAppList(appList: List<App>) {
        val currentAppList = getAppList()
        // Apps are matched by id, and the remaining ones are renumbered to close the gaps left by
        // removed apps.
        val refinedAppList = currentAppList.filter { curApp -> !appList.any { curApp.id == it.id } }
        val sortedAppList = getSortedAppList(refinedAppList)
        appDao.deleteAppList(appList)
        appDao.insertAppList(sortedAppList)
    }

    override fun getAppListLiveData(isAlphabetical: Boolean) =
        appDao.getAppListLiveData(isAlphabetical)

    override suspend fun getSize() =
        appDao.getSize()

    override suspend fun getApp(packageName: String) =
        appDao.getApp(packageName)

    override suspend fun getAppList() =
        appDao.getAppList()

    override suspend fun getHideAppList() =
        appDao.getHideAppList(true)

    override suspend fun getAppId(packageName: String, activityName: String) =
        appDao.getAppId(packageName, activityName)

    override suspend fun updateApp(app: App) =
        appDao.updateApp(app)

    private fun getSortedAppList(appList: List<App>): List<App> =
        appList.sortedBy { it.position }.apply {
            var position = 0
            for (app in this) {
                if (app.isHide) {
                    app.position = Int.MAX_VALUE
                } else {
                    app.position = position++
                }
            }
        }

    private fun getValidAppList(appList: List<App>): List<App> =
        appList.filterNot { PackageNames().invalidPackages.contains(it.packageName) }

    private fun getVisibleAppList(appList: List<App>): List<App> =
        appList.apply {
            // Runs once: the flag is cleared before the default hidden set is applied, and the
            // same list is returned.
            if (folderPreferenceUtil.isFirstRun) {
                folderPreferenceUtil.isFirstRun = false
                val hiddenPackageNames = PackageNames().defaultHiddenPackagesForSecureFolder
                for (app in this) {
                    app.isHide = hiddenPackageNames.contains(app.packageName)
                }
            }
        }

    private fun syncAppList(appList: List<App>, currentAppList: List<App>) {
        for (app in appList) {
            // singleOrNull yields null when no stored row or more than one has this id, and then
            // nothing is copied.
            currentAppList.singleOrNull { it.id == app.id }?.run {
                app.position = this.position
                app.isHide = this.isHide
                app.badgeCount = this.badgeCount
            }
        }
    }
}
