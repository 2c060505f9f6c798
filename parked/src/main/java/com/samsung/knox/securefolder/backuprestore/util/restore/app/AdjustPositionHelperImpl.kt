/*
 * Merges a restored-app list with the apps already in the repository. Restored entries are sorted
 * by position. Each repository entry that matches one copies its icon, label and badge count onto
 * it and is then dropped from the repository list. The leftover repository apps are appended as
 * new RestoreApp entries after the restored ones. Their positions are numbered from the restored
 * count minus the hidden restored apps.
 */
package com.samsung.knox.securefolder.backuprestore.util.restore.app

import com.samsung.knox.securefolder.backuprestore.data.RestoreApp
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.model.Repository

import java.util.ArrayList

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AdjustPositionHelperImpl : AdjustPositionHelper, KoinComponent {
    private val TAG = javaClass.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))
    private val repository by inject<Repository>()

    override suspend fun adjustPosition(
        restoredPackages: ArrayList<RestoreApp>
    ) {
        // The list is sorted in place, so the caller sees the new order.
        if (restoredPackages.size > 1)
            restoredPackages.sortBy { it.position }
        val notRestoredAppList = getAppsNotRelatedToRestoringFromDb(restoredPackages)
        putBehindAppsToBeRestored(restoredPackages, notRestoredAppList)
    }

    private suspend fun getAppsNotRelatedToRestoringFromDb(
        restoredAppList: ArrayList<RestoreApp>
    ): List<App> {
        val list = mutableListOf<App>()
        // Works on a copy of the repository list, so removing matched entries leaves the
        // repository's own list as it was.
        repository.getAppList().apply {
            list.addAll(this)
            if (list.size > 1)
                list.sortBy { it.position }
            // A match needs both package and activity name to be equal. Restored apps with no
            // match are skipped and keep their fields.
            restoredAppList.forEach { restoredApp ->
                val findResult = list.find {
                    restoredApp.packageName == it.packageName &&
                            restoredApp.activityName == it.activityName
                } ?: return@forEach
                restoredApp.apply {
                    icon = findResult.icon
                    label = findResult.label
                    badgeCount = findResult.badgeCount
                }
                // Removing the match leaves only apps unrelated to the restore, and stops one
                // repository entry from serving two restored apps.
                list.remove(findResult)
            }
        }
        return list
    }

    private fun putBehindAppsToBeRestored(
        restoredAppList: ArrayList<RestoreApp>,
        notRestoredAppList: List<App>
    ) {
        // For example, 5 restored apps with 2 hidden gives the first appended position 3, then 4,
        // 5 and so on.
        var nextPosition = restoredAppList.size - getHiddenAppsCount(restoredAppList)
        notRestoredAppList.forEach { shortcutAppInfo ->
            if (shortcutAppInfo.position > -1)
                shortcutAppInfo.position = nextPosition++
            restoredAppList.add(RestoreApp(shortcutAppInfo))
        }
    }

    private fun getHiddenAppsCount(restoredAppList: List<RestoreApp>): Int {
        var count = 0
        restoredAppList.forEach {
            if (it.isHide) count++
        }
        // Writes the hidden count to the history log.
        history.d(TAG, "getHiddenAppsCount: $count")
        return count
    }
}
