/*
 * Brings the stored owner app list in line with a freshly loaded list by queuing stale entries for
 * deletion and unmatched new entries for insertion.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class OwnerLoadPackageTask : LoadPackageTask(0) {
    override val packageFilter: PackageFilter by inject(named("Owner"))

    override suspend fun save(newList: List<Item>) {
        val currentOwnerAppList = getCurrentAppList(UserType.USER_OWNER)

        // Stored entries that no longer appear in newList, compared by equality, are queued for
        // deletion.
        deleteList.addAll(currentOwnerAppList - newList.toSet())
        // Only new items with no same-content match among the stored entries are queued for
        // insertion.
        insertList.addAll(newList.filter { app ->
            currentOwnerAppList.none {
                app.isSameContent(it)
            }
        })
        deleteApps()
        insertApps()
    }
}
