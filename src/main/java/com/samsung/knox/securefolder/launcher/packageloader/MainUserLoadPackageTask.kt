package com.samsung.knox.securefolder.launcher.packageloader

import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import org.koin.core.component.get
import org.koin.core.qualifier.named

class MainUserLoadPackageTask : LoadPackageTask() {
    /**
     * Resolved on first access through the injected UserManagerWrapper, so the lookup runs once
     * per task.
     */
    override val userId: Int by lazy { readMainUserId(this) }
    /**
     * Koin supplies the filter registered under the "MainUser" qualifier, and the lock lets
     * concurrent first reads share one lookup.
     */
    override val packageFilter: PackageFilter by lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED
    ) { get<PackageFilter>(named("MainUser")) }

    override suspend fun save(newList: List<Item>) {
        val oldList = getCurrentAppList(UserType.MAIN_USER)
        // Old items that equal no new item are queued for removal, compared with equals against
        // the set.
        deleteList.addAll(oldList.minus(newList.toSet()))
        // A new item is queued only when no old item has the same content per isSameContent, so
        // unchanged entries are not inserted again.
        insertList.addAll(newList.filter { item ->
            oldList.none { item.isSameContent(it) }
        })
        // Removals run before insertions.
        deleteApps()
        insertApps()
    }

    companion object {
        private fun readMainUserId(task: MainUserLoadPackageTask): Int = with(task) {
            get<UserManagerWrapper>().mainUserId
        }
    }
}
