/*
 * Wraps an ItemDao as the launcher's item repository and keeps an icon drawable cache in step with
 * the stored rows. Insert, update and delete calls optionally log through History when the
 * package-loader logging flag is on, then write through the DAO, then evict the cached drawables
 * for the ids they touched. A SQLiteFullException from those writes is recorded and shown as a
 * long toast instead of being rethrown. Reads mostly pass straight to the DAO, and flows are
 * turned into LiveData where the interface asks for it.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.Context
import android.database.sqlite.SQLiteFullException
import android.widget.Toast
import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.room.ItemDao
import com.samsung.knox.securefolder.launcher.R
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class RepositoryUtilImpl: RepositoryUtil, KoinComponent {
    private val tag = RepositoryUtilImpl::class.java.simpleName

    private val history by inject<History>(named("launcherHistory"))
    private val appDao by inject<ItemDao>()
    private val obneNo by inject<ObneNo>()
    private val dispatcherProvider by inject<DispatcherProvider>()
    private val iconDrawableCache by inject<IconDrawableCache>()

    /**
     * Works on the Item objects themselves, so callers see the new positions. For example,
     * positions [3, -1, 7] sort to [-1, 3, 7]; the -1 item keeps -1 and takes no index, so 3
     * becomes 0 and 7 becomes 1.
     */
    private fun getSortedAppList(appList: List<Item>): List<Item> {
        // Renumber positions in order, leaving items at position -1 untouched
        return appList.sortedBy { app -> app.position }
            .apply {
                var index = 0
                forEach { app ->
                    if (app.position != -1) {
                        app.position = index
                        index++
                    }
                }
            }
    }

    /**
     * The scope, main dispatcher and Context are fetched from Koin at call time, so the toast is
     * posted to the main thread even when the failing write ran on a background thread.
     */
    private fun printStackTraceAndToastMessage(e: Exception) {
        history.t(e)
        get<CoroutineScope>()
            .launch(get<CoroutineDispatcher>(named("main"))) {
                val context = get<Context>()
                Toast.makeText(context, R.string.full_storage_exception, Toast.LENGTH_LONG).show()
            }
    }

    /**
     * Removes the given items by id and renumbers everything else. It reads every stored item,
     * keeps those whose id is not in appList, and compacts their positions. With stored positions
     * 0, 1, 2, 3, deleting the item at 1 leaves 0, 2, 3, which become 0, 1, 2. The survivors are
     * then passed to insertAppList.
     */
    override suspend fun deleteAppList(appList: List<Item>) {
        var deleteAppList = getAppList()
        var insertAppList = mutableListOf<Item>()
        deleteAppList.forEach {
            if (!appList.any { appItem -> it.id == appItem.id }) {
                insertAppList.add(it)
            }
        }
        insertAppList = getSortedAppList(insertAppList).toMutableList()
        if (obneNo.loggingPackageLoader) {
            history.i(tag, "deleteAppList deleteAppList=$appList")
            history.i(tag, "deleteAppList insertAppList=$insertAppList")
        }
        try {
            appDao.deleteAppList(appList)
            appDao.insertAppList(insertAppList)
            // The cache is only evicted after both DAO calls succeed. If one of them throws, the
            // cached drawables stay as they were.
            removeIconDrawableCache(appList)
        } catch (e: SQLiteFullException) {
            printStackTraceAndToastMessage(e)
        }
    }

    /**
     * Dissolves a folder. Its apps are moved to parent Int.MIN_VALUE, the folder row is deleted,
     * and positions are reassigned.
     */
    override suspend fun deleteFolder(item: Item) {
        val folderApps = getProfileAppListInParent(item.id)
        folderApps.forEach {
            it.parentId = Int.MIN_VALUE
        }
        removeFolderWithoutFolderAppList(item)

        // The query runs before the new parentId of the folder apps is written, so it returns only
        // the items already under Int.MIN_VALUE. The folder apps are added after them. With 3
        // existing items and 2 folder apps, the folder apps get positions 3 and 4.
        val appList = getProfileAppListInParent(Int.MIN_VALUE) + folderApps
        appList.forEachIndexed { index, appInfo->
            appInfo.position = index
        }
        appDao.updateAppList(appList)
    }

    /**
     * Writes the first item of that user back unchanged through updateAppList, which also evicts
     * its cached icon. The loop stops after one item, and an empty list writes nothing.
     */
    override suspend fun dummyUpdateAsUser(userType: UserType) {
        val appList = getAppListAsUser(userType)
        if (appList.isNotEmpty()) {
            for(item in appList){
                updateAppList(listOf(item))
                break
            }
        }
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

    override suspend fun getAppListWithPackageName(packageName: String): List<Item> {
        return appDao.getAppListWithPackageName(packageName)
    }

    override suspend fun getHiddenAppList(): List<Item> {
        return appDao.getHiddenAppList()
    }

    /**
     * Each read builds a new LiveData from a new DAO flow.
     */
    override val hiddenAppListLiveData: LiveData<List<Item>> get() {
        return appDao.getHiddenAppListFlow().asLiveData()
    }

    override suspend fun getItem(id: Int): Item? {
        return appDao.getItem(id)
    }

    override suspend fun getItemList(itemIds: List<Int>): List<Item> {
        return appDao.getItemList(itemIds)
    }

    override val itemListWithHiddenAppLiveData: LiveData<List<Item>> get() {
        return appDao.getItemListWithHiddenApp().asLiveData()
    }

    /**
     * The `!!` throws NullPointerException when the DAO returns null. The lookup is always for
     * PRIVATE_PROFILE items.
     */
    override suspend fun getLastPositionAsParentId(parentId: Int): Int {
        return appDao.getLastPosition(parentId, UserType.PRIVATE_PROFILE)!!
    }

    override val mainUserAppListLiveData: LiveData<List<Item>> get() {
        return appDao.getItemListFlowAsParentId(isAlphabetical = true, userType = UserType.MAIN_USER).asLiveData()
    }

    override fun getProfileAppListFlow(isAlphabetical: Boolean): Flow<List<Item>> {
        return appDao.getItemListFlowAsItemType(isAlphabetical, UserType.PRIVATE_PROFILE, ItemType.App)
    }

    override suspend fun getProfileAppListInParent(parentId: Int): List<Item> {
        return appDao.getAppListInParent(parentId, UserType.PRIVATE_PROFILE)
    }

    override fun getProfileAppListWithoutFolderLiveData(isAlphabetical: Boolean, parentId: Int): LiveData<List<Item>> {
        return appDao.getItemListFlowAsItemTypeWithoutFolder(isAlphabetical, UserType.PRIVATE_PROFILE, ItemType.App, parentId)
            .asLiveData()
    }

    /**
     * flowOn moves only the upstream DAO query to the io dispatcher. The onEach cache warm-up
     * below runs in the collector's context. Items with an empty icon, or whose getOrPut throws
     * NullPointerException, are logged and skipped, so one bad item does not end the flow.
     */
    override fun getProfileItemListFlowAsParentId(isAlphabetical: Boolean, parentId: Int): Flow<List<Item>> {
        return appDao.getItemListFlowAsParentId(isAlphabetical, UserType.PRIVATE_PROFILE, parentId)
            .flowOn(dispatcherProvider.io)
            .onEach {
                // prepare icon drawable cache
                it.forEach { app ->
                    if (app.icon.isNotEmpty()) {
                        try {
                            iconDrawableCache.getOrPut(app)
                        } catch (np: NullPointerException) {
                            history.i(tag, "getProfileItemListFlowAsParentId() - packageName[${app.packageName}], NullPointerException!!")
                        }
                    } else {
                        history.i(tag, "getProfileItemListFlowAsParentId() - iconSize error!!, packageName[${app.packageName}]")
                    }
                }
            }
    }

    override suspend fun getVisibleAppListAsUser(userType: UserType): List<Item> {
        return appDao.getVisibleItemListAsUser(userType)
    }

    /**
     * Evicting after the insert means a drawable cached for an id that was just written is rebuilt
     * from the new icon on its next lookup.
     */
    override suspend fun insertAppList(appList: List<Item>) {
        if (obneNo.loggingPackageLoader) {
            history.i(tag, "insertAppList=$appList")
        }
        try {
            appDao.insertAppList(appList)
            removeIconDrawableCache(appList)
        } catch (e: SQLiteFullException) {
            printStackTraceAndToastMessage(e)
        }
    }

    /**
     * Deletes only the folder row. Apps inside it keep their parentId, which is why deleteFolder
     * reparents them first.
     */
    override suspend fun removeFolderWithoutFolderAppList(folderItem: Item) {
        appDao.deleteAppList(listOf(folderItem))
    }

    override fun removeIconDrawableCache(removeList: List<Item>) {
        removeList.forEach { app ->
            iconDrawableCache.remove(app.id)
        }
    }

    /**
     * Writes only the label and icon columns for this id, then drops that id's cached drawable so
     * the new icon is decoded on its next lookup.
     */
    override suspend fun updateAppLabelAndIcon(app: Item) {
        try {
            appDao.updateItemLabelAndIcon(app.id, app.label, app.icon)
            iconDrawableCache.remove(app.id)
        } catch (e: SQLiteFullException) {
            printStackTraceAndToastMessage(e)
        }
    }

    /**
     * Follows the same pattern as insertAppList: an optional log, the DAO write, then cache
     * eviction for every listed id.
     */
    override suspend fun updateAppList(appList: List<Item>) {
        if (obneNo.loggingPackageLoader) {
            history.i(tag, "updateAppList=$appList")
        }
        try {
            appDao.updateAppList(appList)
            removeIconDrawableCache(appList)
        } catch (e: SQLiteFullException) {
            printStackTraceAndToastMessage(e)
        }
    }
}
