/*
 * Keeps the app items under one parent, which is either the home screen or a folder, and publishes
 * them through LiveData. updateParentId sets the parent before getProfileItemListFlowAsParentId
 * starts collecting, because the flow is requested with whatever parentId holds at that moment.
 * Each emitted list is kept in its given order or sorted by label, depending on the current
 * ordering setting. Home lists also drive noAppsVisible, while an empty folder list removes the
 * folder and posts finish. The fields isCustomOrdering and isOrderingChanged carry an ordering
 * switch from the check to the next posted list.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import android.icu.text.Collator
import androidx.lifecycle.MutableLiveData
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.launcher.util.RepositoryUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.Locale

class ItemRepositoryImpl : KoinComponent, ItemRepository {
    internal val tag = "ItemRepositoryImpl"

    internal val history: History by inject(named("launcherHistory"))
    private val repositoryUtil: RepositoryUtil by inject()
    internal val obneNo: ObneNo by inject()
    private val launcherOrderingHelper: LauncherOrderingHelper by inject()
    private val folderHandler: FolderHandler by inject()

    override val itemList = MutableLiveData<Pair<List<Item>, Boolean>>(Pair(emptyList(), false))
    override val noAppsVisible = MutableLiveData(false)
    override val finish = MutableLiveData(false)

    /**
     * Assigned only by updateParentId for a non-home parent; updateItems and removeFolderAndFinish
     * act on it, so it stays a default Item() if no folder was ever set.
     */
    private var folder: Item = Item()

    // Int.MIN_VALUE marks the home screen (no parent folder)
    private var parentId: Int = Int.MIN_VALUE
    /**
     * Last seen ordering setting, starting as custom. If the first check finds alphabetical
     * ordering, true differs from false, so that first list is posted with the change flag set.
     */
    private var isCustomOrdering = true
    private var isOrderingChanged = false

    /**
     * Update parent ID for app item list
     * @param parentId id of folder
     */
    override suspend fun updateParentId(parentId: Int) {
        history.i(tag, "updateParentId() - parentId[$parentId]")
        this.parentId = parentId
        // Home returns before the lookup, so folder keeps whatever earlier value it had.
        if (isHome()) return

        // An id with no matching item throws instead of leaving folder stale.
        val folder = repositoryUtil.getItem(parentId) ?: throw IllegalArgumentException(
            "onCreate() can't find the folder - parentId[$parentId]"
        )
        this.folder = folder
    }

    /**
     * Update app item list
     * @param appList list of app items
     */
    override suspend fun updateItems(appList: List<Item>) {
        repositoryUtil.updateAppList(appList)

        // The app list is always stored, but only a folder parent also gets its folder record
        // updated.
        if (isHome()) return
        folderHandler.updateFolder(folder, appList)
    }

    private fun isCustomOrdering(): Boolean {
        val isCustomOrdering = launcherOrderingHelper.isCustomOrdering()
        isOrderingChanged = this.isCustomOrdering != isCustomOrdering
        this.isCustomOrdering = isCustomOrdering

        return isCustomOrdering
    }

    private fun isHome(): Boolean {
        return parentId == Int.MIN_VALUE
    }

    override suspend fun getProfileItemListFlowAsParentId() {
        // parentId is read once here, so a later updateParentId does not retarget a collection
        // already running.
        repositoryUtil.getProfileItemListFlowAsParentId(false, parentId)
            .collect { appList ->
                if (obneNo.loggingPackageLoader) {
                    // Logs the ordering value from the previous emission, because the refresh
                    // happens on the next check.
                    history.d(tag, "getProfileItemListFlowAsParentId() - appList[$appList], isCustomOrdering[$isCustomOrdering]")
                } else {
                    history.d(tag, "getProfileItemListFlowAsParentId() - appList size[${appList.size}], isCustomOrdering[$isCustomOrdering]")
                }
                // Called on every emission; besides returning the setting, it records whether the
                // setting flipped since the last list.
                if (isCustomOrdering()) {
                    updateItemList(appList)
                } else {
                    // Sort alphabetically by label, locale-aware and case-insensitive
                    updateItemList(appList.sortedWith { item1, item2 ->
                        val collator = Collator.getInstance(Locale.getDefault())
                        // Labels are lowercased with the default locale before the collator
                        // compares them; a collator instance is fetched for each comparison.
                        val str1 = item1.label.lowercase(Locale.getDefault())
                        val str2 = item2.label.lowercase(Locale.getDefault())
                        collator.compare(str1, str2)
                    })
                }
            }
    }

    internal suspend fun updateItemList(appList: List<Item>) {
        if (isHome()) {
            homeItemUpdate(appList = appList)
        } else {
            folderItemUpdate(appList = appList)
        }
    }

    private suspend fun folderItemUpdate(appList: List<Item>) {
        if (appList.isEmpty()) {
            // An empty folder is removed and the screen is told to finish, and nothing is posted
            // to itemList.
            removeFolderAndFinish()
        } else {
            postItemList(appList) // for folder
        }
    }

    private fun homeItemUpdate(appList: List<Item>) {
        postItemList(appList)
        updateNoAppsLayout(isItemListEmpty = appList.isEmpty())
    }

    private fun postItemList(appList: List<Item>) {
        itemList.postValue(Pair(appList, isOrderingChanged))
        // Cleared after posting, so only the first list after an ordering switch carries true.
        isOrderingChanged = false
    }

    private suspend fun removeFolderAndFinish() {
        history.i(tag, "removeFolderAndFinish()")
        folderHandler.removeFolder(folder)
        finish.postValue(true)
    }

    private fun updateNoAppsLayout(isItemListEmpty: Boolean) {
        // Do not update if value is not changed
        if (noAppsVisible.value == isItemListEmpty) return

        noAppsVisible.value = isItemListEmpty
    }
}
