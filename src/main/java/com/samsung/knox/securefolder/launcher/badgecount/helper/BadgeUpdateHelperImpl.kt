/*
 * Recomputes badge counts for the private-profile app list from the current notifications, then
 * saves the list only if a count changed. `update` runs on the IO dispatcher and loads the items.
 * It clears the `needUpdateAppList` flag, then sets each app's count, which raises the flag on any
 * change. Next it sums each folder's count from its children, then writes to the repository if the
 * flag is set. This order matters, because folder totals read the app counts that were just
 * stored.
 */
package com.samsung.knox.securefolder.launcher.badgecount.helper

import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.launcher.badgecount.model.NotificationData
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class BadgeUpdateHelperImpl : BadgeUpdateHelper, KoinComponent {
    private val tag = "${this::class.java.simpleName}"
    private val history: History by inject(named("launcherHistory"))
    private val repositoryUtil: RepositoryUtil by inject()
    private val dispatcherProvider: DispatcherProvider by inject()
    /**
     * Shared state between the per-item update and `updateRepository`; it is cleared at the start
     * of every `update`, so it reflects only the current run.
     */
    private var needUpdateAppList = false

    override suspend fun update(notificationData: NotificationData) {
        withContext(dispatcherProvider.io) {
            val appList = repositoryUtil.getAppListAsUser(UserType.PRIVATE_PROFILE)
            val folderList = appList.filter { it.isFolder() }

            needUpdateAppList = false

            updateAppBadgeCount(notificationData, appList)
            // A folder whose total changes does not set the flag by itself; only app count changes
            // do.
            updateFolderBadgeCount(appList, folderList)
            updateRepository(appList)

            history.i(tag, "update() - needUpdateAppList[$needUpdateAppList]")
        }
    }

    private fun updateAppBadgeCount(
        badgeCountHelper: BadgeCountHelper,
        item: Item,
    ) {
        val badgeCount =
            badgeCountHelper.getBadgeCount(
                item.packageName,
                item.activityName,
            )
        // For example, a stored count of 2 and a helper result of 3 raise the flag; the item is
        // overwritten in place either way.
        if (item.badgeCount != badgeCount) {
            needUpdateAppList = true
        }
        item.badgeCount = badgeCount
    }

    private fun updateFolderBadgeCount(
        itemList: List<Item>,
        folderList: List<Item>,
    ) {
        // Sums only items whose `parentId` equals the folder id: children with counts 1 and 4 give
        // 5, and a folder with no children gets 0.
        folderList.forEach { folder ->
            val count =
                itemList
                    .filter { it.parentId == folder.id }
                    .sumOf { it.badgeCount }
            folder.badgeCount = count
        }
    }

    private suspend fun updateRepository(itemList: List<Item>) {
        if (needUpdateAppList) {
            repositoryUtil.updateAppList(itemList)
        }
    }

    private fun updateAppBadgeCount(
        notificationData: NotificationData,
        itemList: List<Item>,
    ) {
        // A new `BadgeCountHelper` is resolved on every update, built from this call's
        // notifications and ranking.
        val badgeCountHelper =
            getKoin().get<BadgeCountHelper>(parameters = {
                parametersOf(notificationData.activeNotifications, notificationData.currentRanking)
            })

        // Folders are skipped here; their counts come only from `updateFolderBadgeCount`.
        itemList
            .filterNot { it.isFolder() }
            .forEach { item ->
                updateAppBadgeCount(badgeCountHelper, item)
            }
    }
}
