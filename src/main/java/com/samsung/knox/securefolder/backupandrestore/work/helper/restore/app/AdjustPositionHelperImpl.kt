/*
 * Builds the final ordered app list for a restore. The restore entries come first, sorted by
 * position. They are followed by the private-profile items from the item database that no restore
 * entry matched. While matching, each restore entry is refreshed from its installed counterpart.
 * Unmatched database items that sit visibly on home are renumbered to follow the highest home
 * position among the restore entries.
 */
package com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app

import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.room.ItemDao
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdjustPositionHelperImpl : AdjustPositionHelper, KoinComponent {
    private val appDao: ItemDao by inject()
    /**
     * Returns the private-profile items sorted by position, with every item claimed by a restore
     * entry removed. Claimed restore entries are updated in place as a side effect.
     */
    private suspend fun getAppsNotRelatedToRestoringFromDb(restoreItems: List<RestoreApp>): MutableList<Item> {
        val mutableItemList = ArrayList(appDao.getItemListAsUser(UserType.PRIVATE_PROFILE))

        if (mutableItemList.size > 1) {
            mutableItemList.sortBy {
                it.position
            }
        }

        restoreItems.forEach { restoreItem ->
            for (item in mutableItemList) {
                if (restoreItem.isSamePackage(item)) {
                    // For the My Files package the activity name is overwritten from each
                    // same-package item before the check below. A non-folder My Files entry
                    // therefore matches the first same-package item in position order.
                    if (restoreItem.isMyFilesPackage()) {
                        restoreItem.updateMyFilesActivityNameFromInstalledApp(item)
                    }

                    if (restoreItem.isSameItem(item)) {
                        restoreItem.updateAppInfoFromInstalledApp(item)
                        // Removing inside the for loop only works because the loop is left right
                        // after. Continuing would make the ArrayList iterator throw
                        // ConcurrentModificationException. Each database item is thus claimed by
                        // at most one restore entry.
                        mutableItemList.remove(item)
                        break
                    }
                }
            }
        }

        return mutableItemList
    }

    // Items whose parentId is Int.MIN_VALUE sit directly on home.
    private fun getLastPositionAtHome(restoreItems: List<RestoreApp>): Int {
        // The input is sorted by position, so the last home entry holds the highest home position.
        // With no home entry the result is -1, so new home items are numbered from 0.
        return restoreItems.lastOrNull {
            it.parentId == Int.MIN_VALUE
        }?.position ?: -1
    }

    private fun RestoreApp.isMyFilesPackage() =
        packageName == "com.sec.android.app.myfiles"

    private fun RestoreApp.isSameItem(item: Item): Boolean {
        return if (itemType == ItemType.Folder) {
            id == item.id
        } else {
            activityName == item.activityName
        }
    }

    private fun RestoreApp.isSamePackage(item: Item) =
        packageName == item.packageName

    private fun Item.isVisibleItemOnHome() =
        parentId == Int.MIN_VALUE && !isHide()

    /**
     * adjustPosition's + picks this operator because a member extension wins over the
     * standard-library plus. Example: restore home positions 0, 3 and 5 give lastPositionAtHome 5,
     * so two visible home database items become 6 and 7. Hidden items and items off home keep
     * their stored positions.
     */
    private operator fun List<RestoreApp>.plus(newItems: List<Item>): List<RestoreApp> {
        var lastPositionAtHome = getLastPositionAtHome(this)

        val newRestoreItems = newItems.map { item ->
            if (item.isVisibleItemOnHome()) {
                // Mutates the database Item itself before it is wrapped.
                item.position = ++lastPositionAtHome
            }

            RestoreApp(app = item)
        }

        return plus(newRestoreItems)
    }

    private fun RestoreApp.updateAppInfoFromInstalledApp(item: Item) {
        if (itemType == ItemType.App) {
            icon = item.icon
            label = item.label
            badgeCount = item.badgeCount
        }
    }

    private fun RestoreApp.updateMyFilesActivityNameFromInstalledApp(item: Item) {
        activityName = item.activityName
    }

    override suspend fun adjustPosition(restoreItems: List<RestoreApp>): List<RestoreApp> {
        val sortedRestoreItems =
            restoreItems.sortedBy { it.position }
        // Sorting first matters: the match order and getLastPositionAtHome both rely on position
        // order.
        return sortedRestoreItems + getAppsNotRelatedToRestoringFromDb(sortedRestoreItems)
    }
}
