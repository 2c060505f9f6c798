/*
 * Writes apps brought back by a restore into the launcher repository. updateAppRepository first
 * trims the restored list in place to packages enabled for the current user that also resolve to
 * an activity, and fills each remaining entry's label and icon from the package manager. It then
 * turns every remaining entry into an App. An entry keeps the repository id already stored for its
 * package and activity pair, or gets a new id derived from those names. All the Apps are then
 * inserted in one call.
 */
package com.samsung.knox.securefolder.backuprestore.util.restore.app

import android.content.pm.PackageManager
import com.samsung.knox.securefolder.backuprestore.data.RestoreApp
import com.samsung.knox.securefolder.common.wrapper.PackageManagerHelper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.Repository
import com.samsung.knox.securefolder.launcher.util.IconUtil
import com.samsung.knox.securefolder.launcher.util.toByteArray
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UpdateAppRepositoryHelperImpl :
    UpdateAppRepositoryHelper, KoinComponent {
    private val tag = this::class.java.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))
    private val packageManagerHelper by inject<PackageManagerHelper>()
    private val packageManager by inject<PackageManager>()
    private val iconUtil by inject<IconUtil>()
    private val repository: Repository by inject()
    /**
     * Resolved lazily on first access, which happens in buildRestoreApps when checking whether
     * each package is enabled for this user.
     */
    private val userId: Int by lazy { get<UserHandleWrapper>().semGetMyUserId() }

    override suspend fun updateAppRepository(restoredPackages: ArrayList<RestoreApp>) {
        history.d(tag, "updateAppRepository")
        // Must run before the loop: it removes disabled or unresolvable entries from
        // restoredPackages and sets the label and icon that createApp later copies.
        buildRestoreApps(restoredPackages)
        val upsertApps = arrayListOf<App>()
        for (item in restoredPackages) {
            val appId = repository.getAppId(item.packageName, item.activityName)
            if (appId == null) {
                addNewApps(upsertApps, item)
            } else {
                updateApp(upsertApps, appId, item)
            }
        }

        // Runs even when upsertApps is empty, for example when every restored package was filtered
        // out.
        repository.insertAppList(upsertApps)
    }

    /**
     * build app data from local data
     * - load label and icon from the package manager
     * - if an enabled app cannot be resolved, delete it from the list
     */
    private fun buildRestoreApps(list: ArrayList<RestoreApp>) {
        // keep apps that are enabled in current user
        val filter = arrayListOf<RestoreApp>()
        list.forEach { app ->
            if (packageManagerHelper.isPackageEnableAsUser(app.packageName, userId)) {
                filter.add(app)
            }
        }
        // The second pass iterates filter rather than list, so calling list.remove inside it never
        // changes the collection being iterated.
        list.retainAll(filter)
        filter.forEach { item ->
            val resolveInfo = packageManagerHelper.getResolveInfo(item.packageName, item.activityName)
            if (resolveInfo != null) {
                // update info
                item.label = resolveInfo.loadLabel(packageManager).toString()
                val icon = resolveInfo.loadIcon(packageManager)
                // The drawable is turned into a bitmap and then bytes so it can be stored on the
                // RestoreApp.
                item.icon = iconUtil.toBitmapForAppIcon(icon).toByteArray()
            } else {
                // delete from list
                list.remove(item)
            }
        }
    }

    private fun addNewApps(
        upsertApps: ArrayList<App>,
        restoreApp: RestoreApp
    ) {
        // The id depends only on the concatenated names, so the same package and activity pair
        // always yields the same id.
        val appId = (restoreApp.packageName + restoreApp.activityName).hashCode()
        val app = createApp(restoreApp, appId)
        upsertApps.add(app)
        history.d(tag, "addNewApps - ${app.packageName}, position(${app.position})")
    }

    private fun updateApp(
        upsertApps: ArrayList<App>,
        id: Int,
        restoreApp: RestoreApp
    ) {
        // Reusing the stored id makes the insert target the existing entry for this package and
        // activity, carrying over the restored position, badge count and hide flag.
        val app = createApp(restoreApp, id)
        upsertApps.add(app)
        history.d(tag, "updateApp - ${app.packageName}, position(${app.position})")
    }

    private fun createApp(
        restoreApp: RestoreApp,
        id: Int
    ): App {
        val packageName = restoreApp.packageName
        val activityName = restoreApp.activityName
        val label = restoreApp.label
        val icon = restoreApp.icon
        val position = restoreApp.position
        val notificationCount = restoreApp.badgeCount
        val isHide = restoreApp.isHide

        // The arguments are positional, so their order must match App's constructor parameters.
        return App(
            id,
            packageName,
            activityName,
            label,
            icon,
            position,
            notificationCount,
            isHide
        )
    }
}
