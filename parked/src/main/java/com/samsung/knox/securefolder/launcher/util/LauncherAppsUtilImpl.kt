/*
 * Keeps the app repository in step with the current user's launchable activities, as reported by
 * LauncherApps. loadPackages replaces the whole list with a fresh query. The registered callback
 * turns package add, change, remove and availability events into per-package inserts, updates and
 * deletes, each run on the injected global scope with the io dispatcher. Each activity becomes an
 * App keyed by a hash of package and activity name, and removals also drop home-screen shortcuts
 * through HomeUtil. Events reach this object only between registerCallback and unregisterCallback.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.pm.LauncherApps
import android.os.UserHandle

import com.samsung.knox.securefolder.ServiceLocator
import com.samsung.knox.securefolder.common.salogging.SALogging
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.Repository
import com.samsung.knox.securefolder.launcher.wrapper.LauncherActivityInfoWrapper
import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class LauncherAppsUtilImpl : LauncherApps.Callback(), LauncherAppsUtil, KoinComponent {
    private val tag = this::class.java.simpleName

    /**
     * Taken from ServiceLocator rather than Koin, and resolved only on first use.
     */
    private val repository: Repository by lazy {
        ServiceLocator.getRepository()
    }
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val launcherAppsWrapper by inject<LauncherAppsWrapper>()
    private val history by inject<History>(named("applicationHistory"))
    private val coroutineScope by inject<CoroutineScope>(named("global"))
    private val coroutineDispatcher by inject<CoroutineDispatcher>(named("io"))
    private val homeUtil by inject<HomeUtil>()
    private val saLogging by inject<SALogging>()

    /**
     * Queries every package (packageName null) for the user built from the current user id, maps
     * each activity to an App and hands the full list to refreshAppList. It suspends the caller on
     * the io dispatcher until the refresh returns.
     */
    override suspend fun loadPackages(): Unit = withContext(coroutineDispatcher) {
        history.i(tag, "loadPackages")
        val appList: MutableList<App> = mutableListOf()
        val list =
            launcherAppsWrapper.getActivityList(
                packageName = null,
                user = userHandleWrapper.semOf(userHandleWrapper.semGetMyUserId())
            )
        for (i in list) {
            appList.add(getAppFromLauncherActivityInfo(i))
        }
        repository.refreshAppList(appList = appList)
    }

    override fun registerCallback() {
        history.i(tag, "registerCallback")
        launcherAppsWrapper.registerCallback(this)
    }

    override fun unregisterCallback() {
        history.i(tag, "unregisterCallback")
        launcherAppsWrapper.unregisterCallback(this)
    }

    override fun onPackageAdded(packageName: String, user: UserHandle) {
        history.i(tag, "onPackageAdded=$packageName")
        // Records an analytics event carrying the package name before the repository work is
        // started.
        saLogging.insertEventLog(
            "200",
            "2012",
            packageName
        )
        insertPackage(packageName)
    }

    override fun onPackageChanged(packageName: String, user: UserHandle) {
        history.i(tag, "onPackageChanged=$packageName")
        updatePackage(packageName = packageName)
    }

    override fun onPackageRemoved(packageName: String, userHandle: UserHandle) {
        history.i(tag, "onPackageRemoved=$packageName")
        deletePackage(packageName)
    }

    override fun onPackagesAvailable(
        packageNames: Array<out String>,
        userHandle: UserHandle,
        replacing: Boolean
    ) {
        history.i(tag, "onPackagesAvailable=$packageNames")
        // Each name starts its own coroutine through insertPackage, exactly as a single add would.
        packageNames.forEach {
            insertPackage(it)
        }
    }

    override fun onPackagesUnavailable(
        packageNames: Array<out String>,
        userHandle: UserHandle,
        replacing: Boolean
    ) {
        history.i(tag, "onPackagesUnavailable=$packageNames")
        packageNames.forEach {
            deletePackage(it)
        }
    }

    /**
     * Used for additions and for packages becoming available again. A package with no entries yet
     * is inserted, and one already present goes through updateAppListForOnPackageChanged. If the
     * package has no launcher activities, an empty list is passed on.
     */
    private fun insertPackage(packageName: String) {
        coroutineScope.launch(coroutineDispatcher) {
            val appList: MutableList<App> = mutableListOf()

            val list =
                launcherAppsWrapper.getActivityList(
                    packageName = packageName,
                    user = userHandleWrapper.semOf(userHandleWrapper.semGetMyUserId())
                )
            for (i in list) {
                appList.add(getAppFromLauncherActivityInfo(i))
            }

            val prevAppList = repository.getAppList()
            // Only the package name is compared, so one stored activity of the package is enough
            // to take the update branch.
            if (prevAppList.none { it.packageName == packageName }) {
                repository.insertAppList(appList = appList)
            } else {
                repository.updateAppListForOnPackageChanged(appList = appList)
            }
        }
    }

    private fun updatePackage(packageName: String) {
        coroutineScope.launch(coroutineDispatcher) {
            val appList: MutableList<App> = mutableListOf()

            val list =
                launcherAppsWrapper.getActivityList(
                    packageName = packageName,
                    user = userHandleWrapper.semOf(userHandleWrapper.semGetMyUserId())
                )
            for (i in list) {
                appList.add(getAppFromLauncherActivityInfo(i))
            }

            // Unknown packages are inserted; known ones without launchable activities are removed
            val prevAppList = repository.getAppList()
            if (prevAppList.none { it.packageName == packageName }) {
                repository.insertAppList(appList = appList)
            } else if (appList.isEmpty()) {
                val removedAppList = prevAppList.filter { it.packageName == packageName }
                deleteAppList(removedAppList)
            } else {
                // Vanished activities are removed, new ones are inserted, and the label and icon of
                // the activities present are refreshed before shortcuts are updated.
                val prevPackageAppList = prevAppList.filter { it.packageName == packageName }
                // For example, with stored activities A and B and a fresh query returning B and C,
                // A is deleted along with its shortcut, C is inserted, and both B and C get their
                // label and icon refreshed.
                deleteAppList(prevPackageAppList.filter { prev -> appList.none { it.activityId == prev.activityId } })
                repository.insertAppList(appList = appList.filter { app -> prevPackageAppList.none { it.activityId == app.activityId } })
                for (app in appList) {
                    repository.updateAppLabelAndIcon(app = app)
                }
                updateShortcuts()
            }
        }
    }

    private fun updateShortcuts() {
        homeUtil.updateShortcuts()
    }

    /**
     * Deletes the entries from the repository first, then removes the home shortcut of each one.
     * An empty list does nothing beyond those two calls.
     */
    private suspend fun deleteAppList(removedAppList: List<App>) {
        repository.deleteAppList(appList = removedAppList)
        deleteShortcut(removedAppList)
    }

    /**
     * Does not query LauncherApps, because the package may already be gone. It removes whatever
     * the repository currently holds for that name.
     */
    private fun deletePackage(packageName: String) {
        coroutineScope.launch(coroutineDispatcher) {
            val prevAppList = repository.getAppList()
            val removedAppList = prevAppList.filter { it.packageName == packageName }
            deleteAppList(removedAppList)
        }
    }

    private fun deleteShortcut(removedAppList: List<App>) {
        for (removedApp in removedAppList) {
            homeUtil.removeShortcut(removedApp)
        }
    }

    private fun getAppFromLauncherActivityInfo(launcherActivityInfoWrapper: LauncherActivityInfoWrapper): App {
        val packageName = launcherActivityInfoWrapper.packageName
        val activityName = launcherActivityInfoWrapper.activityName
        // The same package and activity name always give the same id, so entries from separate
        // queries can be matched, which updatePackage relies on when it compares the old and new
        // lists.
        val activityId = (packageName + activityName).hashCode()

        val label = launcherActivityInfoWrapper.label
        val icon = launcherActivityInfoWrapper.icon

        return App(
            activityId = activityId,
            packageName = packageName,
            activityName = activityName,
            label = label,
            icon = icon
        )
    }
}
