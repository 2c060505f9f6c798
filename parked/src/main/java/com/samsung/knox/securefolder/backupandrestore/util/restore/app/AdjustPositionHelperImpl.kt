package com.samsung.knox.securefolder.backupandrestore.util.restore.app

import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.ItemType
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.room.ItemDao
import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AdjustPositionHelperImpl: AdjustPositionHelper, KoinComponent {

    private val appDao: ItemDao by lazy { inject<ItemDao>().value }

    /**
     * Get the apps except for the apps to be restored from the database.
     * @param [restoreItems] This represents the apps to be restored.
     * @return the apps except the apps to be restored from the database.
     */
    private suspend fun getAppsNotRelatedToRestoringFromDb(restoreItems: ArrayList<RestoreApp>) : MutableList<Item> {
        // Sorted by position so the installed apps appended later keep their relative order.
        val installedApps =  appDao.getItemListAsUser(UserType.USER_PROFILE).toMutableList()
        if (installedApps.size > 1) {
            installedApps.sortBy { it.position }
        }

        for (restoreItem in restoreItems) {
            // find matching application
            for (installedApp in installedApps) {
                // Only entries from the same package are compared further.
                if (!isSamePackage(restoreItem, installedApp)) continue

                // Runs before isSameItem so a MyFiles entry with a different backed-up activity
                // name still matches the installed one.
                if (isMyFilesPackage(restoreItem)) updateMyFilesActivityNameFromInstalledApp(restoreItem, installedApp)

                // Folders match by id and apps by activity name; each installed entry matches at
                // most one restore item.
                if (isSameItem(restoreItem, installedApp)) {
                    updateAppInfoFromInstalledApp(restoreItem, installedApp)
                    // remove installedApp from installedApps list
                    installedApps.remove(installedApp)
                    // Leaving the inner loop right after the removal stops it from iterating over
                    // the changed list.
                    break
                }
            }
        }
        // Only entries not matched by any restore item are left, so none is appended twice.
        return installedApps
    }

    /**
     * Get last position of visible items at Home.
     * @param [restoreItems] The items list to restore
     * @return last position of visible items at Home, if there is no such item, -1
     */
    private fun getLastPositionAtHome(restoreItems: List<RestoreApp>) : Int {
        val items = ArrayList<RestoreApp>()
        for (item in restoreItems) {
            // A parentId of Int.MIN_VALUE marks an item placed on Home rather than in a folder.
            if (item.parentId == Int.MIN_VALUE) {
                items.add(item)
            }
        }
        // The list is already sorted by position, so the last Home item has the highest position;
        // with none, -1 makes the first appended app take position 0.
        val lastItem = items.lastOrNull()
        return lastItem?.position ?: -1
    }

    private fun isMyFilesPackage(restoreItem: RestoreApp) : Boolean {
        return restoreItem.packageName == "com.sec.android.app.myfiles"
    }

    /**
     * If both items are folders, return the result whether id and id are the same,
     * otherwise return the result whether activityName and activityName are the same.
     * @param [restoreItem] The item to be restored
     * @param [installedApp] The item already installed
     * @return The result comparing restoreItems with installedItems
     */
    private fun isSameItem(restoreItem: RestoreApp, installedApp: Item): Boolean {
        // Folder entries are matched by id because they have no activity name to compare.
        return if (restoreItem.itemType == ItemType.Folder) {
            restoreItem.id == installedApp.id
        } else {
            restoreItem.activityName == installedApp.activityName
        }
    }

    /**
     * Return the result comparing restoreItems with installedItems by packageName
     * @param [restoreItem] The item to be restored
     * @param [installedApp] The item already installed
     * @return The result comparing restoreItems with installedItems
     */
    private fun isSamePackage(restoreItem: RestoreApp, installedApp: Item): Boolean {
        return restoreItem.packageName == installedApp.packageName
    }

    private fun isVisibleItemOnHome(app: Item): Boolean {
        return app.parentId == Int.MIN_VALUE && !app.isHide
    }

    /**
     * Update positions of the items to be restored
     * and put the items in the list of the items to be restored
     * @param [restoreItems] The items to be restored
     * @param [installedApps] The items already existing at Secure Folder
     */
    private fun putBehindAppsToBeRestored(restoreItems: ArrayList<RestoreApp>, installedApps: List<Item>) {
        var lastPositionAtHome = getLastPositionAtHome(restoreItems)
        for (app in installedApps) {
            if (isVisibleItemOnHome(app)) {
                // Example: if the last Home restore item is at 4, two visible installed Home apps
                // get 5 and 6; hidden or foldered apps keep their position.
                app.position = ++lastPositionAtHome
            }
            // Every remaining installed app is appended, whether or not its position changed.
            restoreItems.add(RestoreApp(app))
        }
    }

    /**
     * Update the icon, label and badge count of the restorable app with the information of the installed app
     * @param [newApp] The item to be restored
     * @param [installedApp] The item already installed
     */
    private fun updateAppInfoFromInstalledApp(newApp: RestoreApp, installedApp: Item) {
        // Folders keep their backed-up data; only apps take the installed icon, label and badge
        // count.
        if (newApp.itemType != ItemType.App) return

        newApp.icon = installedApp.icon
        newApp.label = installedApp.label
        newApp.badgeCount = installedApp.badgeCount
    }

    /**
     * Update the activity name of the restorable MyFiles app with the activity name of the installed MyFiles app
     * @param [newApp] The item to be restored
     * @param [installedApp] The item already installed
     */
    private fun updateMyFilesActivityNameFromInstalledApp(newApp: RestoreApp, installedApp: Item) {
        newApp.activityName = installedApp.activityName
    }

    override suspend fun adjustPosition(restoreItems: ArrayList<RestoreApp>) {
        // Must precede the database pass, which relies on this order to find the last Home
        // position.
        if (restoreItems.size > 1) {
            restoreItems.sortBy { it.position }
        }
        // Query apps already installed and do the following operations
        // 1. update the position of apps in the list of the items to be restored, behind the positions of the apps to be restored.
        // 2. update the information of the restorable MyFiles app to the information of the installed MyFiles app
        val installedApps = getAppsNotRelatedToRestoringFromDb(restoreItems)
    
        // Must follow the database pass, which removes the installed apps already covered by
        // restore items.
        putBehindAppsToBeRestored(restoreItems, installedApps)
    }
}
