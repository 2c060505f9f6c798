/*
 * Recomputes badge counts for the user profile's launcher items from a notification snapshot and
 * saves them when they changed. update switches to the IO dispatcher and loads the profile item
 * list. It fills each app item's count through a BadgeCountHelper built from the active
 * notifications and ranking, then sets each folder's count to the sum of its direct children.
 * Items are changed in place, and the list is written back only if some app count differed from
 * its previous value.
 */
package com.samsung.knox.launcher.badgecount.helper

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.UserType
import com.samsung.knox.launcher.badgecount.model.NotificationData
import com.samsung.knox.launcher.util.RepositoryUtil
import kotlinx.coroutines.withContext
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.qualifier

class BadgeUpdateHelperImpl :
    BadgeUpdateHelper,
    KoinComponent {

    /**
     * Shared across calls and reset at the start of each update; only app items set it, so folder
     * sums never set it on their own.
     */
    private var needUpdateAppList = false

    private val tag = this::class.java.simpleName

    private val history: History by inject(qualifier("launcherHistory"))

    private val repositoryUtil: RepositoryUtil by inject()

    private val dispatcherProvider: DispatcherProvider by inject()

    private fun updateAppBadgeCount(badgeCountHelper: BadgeCountHelper, item: Item) {
        val badgeCount = badgeCountHelper.getBadgeCount(item.packageName, item.activityName)
        if (item.badgeCount != badgeCount) {
            needUpdateAppList = true
        }

        item.badgeCount = badgeCount
    }

    private fun updateAppBadgeCount(notificationData: NotificationData, itemList: List<Item>) {
        // One helper is created per update call from this notification snapshot and is reused for
        // every app item.
        val badgeCountHelper = get<BadgeCountHelper> {
            parametersOf(
                notificationData.activeNotifications,
                notificationData.currentRanking
            )
        }

        itemList.filter { it.isFolder.not() }
            .forEach {
                updateAppBadgeCount(
                    badgeCountHelper = badgeCountHelper,
                    item = it
                )
            }
    }

    private fun updateFolderBadgeCount(itemList: List<Item>, folderList: List<Item>) {
        folderList.forEach { folderItem ->
            val appList = itemList.filter { item -> item.parentId == folderItem.id }
            // Example: a folder whose children hold 2 and 3 gets 5; a folder with no children gets
            // 0.
            val badgeCount = appList.sumOf { item -> item.badgeCount }
            folderItem.badgeCount = badgeCount
        }
    }

    private suspend fun updateRepository(itemList: List<Item>) {
        if (needUpdateAppList) {
            repositoryUtil.updateAppList(itemList)
        }
    }

    override fun getKoin(): Koin = GlobalContext.get()

    override suspend fun update(notificationData: NotificationData) {
        withContext(dispatcherProvider.io) {
            val appList = repositoryUtil.getAppListAsUser(UserType.USER_PROFILE)
            val profileFolderList = appList.filter { it.isFolder }

            // Must be cleared before the app pass, or a change from an earlier call would force a
            // write now.
            needUpdateAppList = false
            updateAppBadgeCount(
                notificationData = notificationData,
                itemList = appList
            )
            updateFolderBadgeCount(
                itemList = appList,
                folderList = profileFolderList
            )
            updateRepository(itemList = appList)

            history.i(tag, "update() - needUpdateAppList[$needUpdateAppList]")
        }
    }
}
