/*
 * Serves as the launcher's repository layer over an injected ItemDao for profile and owner items,
 * folders and hidden apps. Read methods pass DAO queries through, sometimes wrapped as LiveData.
 * Write methods catch SQLiteFullException, log it to the launcher history and show a long toast on
 * the main dispatcher. After each successful write, the cached icon drawables of the written items
 * are dropped, while the profile list flow fills that cache again as lists arrive. Every injected
 * dependency resolves from the global Koin context returned by getKoin.
 */
package com.samsung.knox.launcher.util

import android.content.Context
import android.database.sqlite.SQLiteFullException
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.ItemType
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.room.ItemDao
import com.samsung.knox.launcher.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class RepositoryUtilImpl : RepositoryUtil, KoinComponent {
    private val tag = "RepositoryUtilImpl"
    private val history: History by inject(named("launcherHistory"))
    private val appDao: ItemDao by inject()
    private val obneNo: DebugFeature by inject()
    private val dispatcherProvider : DispatcherProvider by inject()
    private val iconDrawableCache: IconDrawableCache by inject()

    override fun getHiddenAppListLiveData(): LiveData<List<Item>> {
        return appDao.getHiddenAppListFlow().asLiveData()
    }

    override fun getOwnerAppListLiveData(): LiveData<List<Item>> {
        return appDao.getItemListFlowAsParentId(true, UserType.USER_OWNER).asLiveData()
    }

    /**
     * flowOn(io) moves only the upstream DAO query onto the IO dispatcher. The onEach block runs
     * in the collector's context and warms iconDrawableCache for each item that has a non-empty
     * icon.
     */
    override fun getProfileItemListFlowAsParentId(isAlphabetical: Boolean, parentId: Int) =
        appDao.getItemListFlowAsParentId(isAlphabetical, UserType.USER_PROFILE, parentId)
            .flowOn(dispatcherProvider.io)
            .onEach {  list ->
                list.forEach { item ->
                    if(item.icon.isNotEmpty()) {
                        // The NullPointerException is caught per item, so one failing item is
                        // logged and the rest of the list is still cached and emitted.
                        try {
                            iconDrawableCache.getOrPut(item)
                        } catch (e: NullPointerException) {
                            history.i(tag, "getProfileItemListFlowAsParentId() - packageName[${item.packageName}], NullPointerException!!")
                        }
                    } else {
                        history.i(tag, "getProfileItemListFlowAsParentId() - iconSize error!!, packageName[${item.packageName}]")
                    }
                }
            }
    override fun getProfileAppListFlow(isAlphabetical: Boolean) =
        appDao.getItemListFlowAsItemType(isAlphabetical, UserType.USER_PROFILE, ItemType.App)
    override fun getProfileAppListWithoutFolderLiveData(isAlphabetical: Boolean, parentId: Int) =
        appDao.getItemListFlowAsItemTypeWithoutFolder(
            isAlphabetical, UserType.USER_PROFILE, ItemType.App, parentId).asLiveData()
    override fun getItemListWithHiddenAppLiveData(): LiveData<List<Item>> {
        return appDao.getItemListWithHiddenApp().asLiveData()
    }

    override suspend fun getItem(id: Int): Item? {
        return appDao.getItem(id)
    }
    override suspend fun getItemList(itemIds: List<Int>): List<Item> {
        return appDao.getItemList(itemIds)
    }
    override suspend fun getProfileAppListInParent(parentId: Int): List<Item> {
        return appDao.getAppListInParent(parentId, UserType.USER_PROFILE)
    }
    override suspend fun getAppCountAsUser(userType: UserType): Int {
        return appDao.getItemCountAsUser(userType)
    }
    suspend fun getAppList(): List<Item> {
        return appDao.getItemList()
    }
    override suspend fun getAppListAsUser(userType: UserType): List<Item> {
        return appDao.getItemListAsUser(userType)
    }
    override suspend fun getVisibleAppListAsUser(userType: UserType): List<Item> {
        return appDao.getVisibleItemListAsUser(userType)
    }
    override suspend fun getAppListWithPackageName(packageName: String): List<Item> {
        return appDao.getAppListWithPackageName(packageName)
    }
    override suspend fun getLastPositionAsParentId(parentId: Int): Int {
        return appDao.getLastPosition(parentId, UserType.USER_PROFILE)
    }

    /**
     * If the update throws SQLiteFullException, the cache removal is skipped and the old drawable
     * stays cached.
     */
    override suspend fun updateAppLabelAndIcon(app: Item) {
        try {
            appDao.updateItemLabelAndIcon(
                id = app.id,
                label = app.label,
                icon = app.icon
            )
            iconDrawableCache.remove(app.id)
        } catch (e: SQLiteFullException) {
            printStackTraceAndToastMessage(e)
        }
    }

    override suspend fun updateAppList(appList: List<Item>) {
        if(obneNo.loggingPackageLoader) {
            history.i(tag, "updateAppList=$appList")
        }
        try {
            // The cache is cleared only after the DAO call returns, so a drawable built from the
            // old icon is not served for the updated rows.
            appDao.updateAppList(appList).also {
                removeIconDrawableCache(appList)
            }
        } catch (e: SQLiteFullException) {
            printStackTraceAndToastMessage(e)
        }
    }

    /**
     * Remove icon drawable cache from list
     */
    override fun removeIconDrawableCache(removeList: List<Item>) {
        removeList.forEach {
            iconDrawableCache.remove(it.id)
        }
    }

    override suspend fun insertAppList(appList: List<Item>) {
        if(obneNo.loggingPackageLoader) {
            history.i(tag, "insertAppList=$appList")
        }
        try {
            appDao.insertAppList(appList).also {
                removeIconDrawableCache(appList)
            }
        } catch (e: SQLiteFullException) {
            printStackTraceAndToastMessage(e)
        }
    }

    /**
     * Deletes the given items, then re-inserts every remaining row with positions renumbered from
     * zero. Remaining rows are matched by id, so list items only need the right id.
     */
    override suspend fun deleteAppList(appList: List<Item>) {
        val dbList = getAppList()
        // Keeps database rows whose id is not in appList. This is a linear scan per row, so the
        // cost is O(rows × appList).
        val targetList = dbList.filter { item -> appList.find { it.id == item.id } == null }
        val sortedDbList = getSortedAppList(targetList)
        if(obneNo.loggingPackageLoader) {
            history.i(tag, "deleteAppList deleteAppList=$appList")
            history.i(tag, "deleteAppList insertAppList=$sortedDbList")
        }
        try {
            appDao.deleteAppList(appList)
            // Re-inserting the survivors writes their compacted positions. The delete must come
            // first so the removed ids are gone before the survivors are written.
            appDao.insertAppList(sortedDbList)
            removeIconDrawableCache(appList)
        } catch (e: SQLiteFullException) {
            printStackTraceAndToastMessage(e)
        }
    }

    override suspend fun removeFolderWithoutFolderAppList(folderItem: Item) {
        appDao.deleteAppList(listOf(folderItem))
    }
    /**
     * Sorts by position and renumbers in place, leaving -1 untouched and not counting it. For
     * example, positions [3, -1, 0, 7] sort to [-1, 0, 3, 7] and become [-1, 0, 1, 2]. The passed
     * Item objects themselves are modified.
     */
    private fun getSortedAppList(appList: List<Item>) : List<Item> {
        val item = appList.sortedBy { it.position }
        var sortPosition = 0
        item.forEach {
            if(it.position != -1) {
                it.position = sortPosition++
            }
        }

        return item
    }

    private fun printStackTraceAndToastMessage(e : Exception){
        history.t(e)
        // The scope, the dispatcher named "main" and the Context are all fetched from Koin at call
        // time. This lets the toast show on the main dispatcher even when the failing write ran on
        // another thread.
        getKoin().get<CoroutineScope>().launch(getKoin().get<CoroutineDispatcher>(named("main"))) {
            Toast.makeText(getKoin().get<Context>(), R.string.full_storage_exception,
                Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Moves a folder's children to parentId Integer.MIN_VALUE, after any items already stored
     * there, and renumbers the whole group from zero. For example, two existing items plus three
     * children get positions 0 to 4.
     */
    override suspend fun deleteFolder(item: Item) {
        val appList = getProfileAppListInParent(item.id)
        // This changes only the in-memory copies. The new parentId reaches the database through
        // the final updateAppList.
        appList.forEach { it.parentId = Integer.MIN_VALUE }
        removeFolderWithoutFolderAppList(item)
        // This query runs before the update, so it returns only items that already had
        // Integer.MIN_VALUE and not this folder's children.
        val tmp = getProfileAppListInParent(Integer.MIN_VALUE)
        val combinedTmp = tmp + appList
        val resTmp = combinedTmp.mapIndexed { index, item ->
            item.apply { position = index }
        }
        // This calls the DAO directly, so it skips the SQLiteFullException handling and the icon
        // cache removal that updateAppList performs.
        appDao.updateAppList(resTmp)
    }

    /**
     * Re-saves the user's first item unchanged through updateAppList, so it is logged and its
     * cached drawable is dropped. An empty list does nothing.
     */
    override suspend fun dummyUpdateAsUser(userType: UserType) {
        val appList = getAppListAsUser(userType)
        if (appList.isNotEmpty()) {
            updateAppList(listOf(appList[0]))
        }
    }

    /**
     * Overriding KoinComponent.getKoin makes every inject() delegate in this class resolve from
     * the global Koin context.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

}
