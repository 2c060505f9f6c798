/*
 * Refreshes the app repository after restored apps come back: each restored app gets a freshly
 * resolved label and icon, becomes an Item and is written to the database, and folder contents are
 * then recomputed. updateAppRepository drives the whole flow in a fixed order: reload label and
 * icon, map to items, log, insert, refresh folders. Apps whose activity cannot be resolved are
 * dropped before insertion. Folder entries keep their restored id, while app entries reuse a
 * stored id or get a hash-based one. All collaborators come from Koin and are resolved lazily on
 * first use.
 */
package com.samsung.knox.securefolder.backupandrestore.util.restore.app

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.sqlite.SQLiteFullException
import android.widget.Toast

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.helper.launcher.FolderHandler
import com.samsung.knox.common.model.Item
import com.samsung.knox.common.model.ItemType
import com.samsung.knox.common.model.UserType
import com.samsung.knox.common.room.ItemDao
import com.samsung.knox.common.room.RoomDataBaseHelper
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class UpdateAppRepositoryHelperImpl : UpdateAppRepositoryHelper, KoinComponent {

    private val tag = "UpdateAppRepositoryHelperImpl"
    private val history: History by inject<History>(named("backupRestoreHistory"))
    private val packageManagerHelper: PackageManagerHelper by inject<PackageManagerHelper>()
    private val packageManager by inject<PackageManager>()
    private val appDao by inject<ItemDao>()
    private val obneNo by inject<DebugFeature>()
    private val folderHandler by inject<FolderHandler>()

    override suspend fun updateAppRepository(restoredPackages: List<RestoreApp>) {
        history.d(tag, "updateAppRepository")

        // Label and icon must be refreshed first, because toItems copies them straight into each
        // Item.
        val restoredPackagesBasicInfoUpdated = getUpdatedLabelAndIconList(restoredPackages)
        val items = restoredPackagesBasicInfoUpdated.toItems()
        writePackageLoaderLog(items)
        insertAppList(items)
        // This runs after the insert so that the folder contents it computes include the newly
        // inserted children.
        refreshAllFolder()
    }

    /**
     * The id is the hash of the two strings joined, so packageName "com.x" with activityName
     * ".Main" hashes "com.x.Main".
     */
    private fun createNewItemId(restoreApp: RestoreApp) =
        (restoreApp.packageName + restoreApp.activityName).hashCode()

    /**
     * Reusing an id already in the database for the same package and activity lets the insert
     * target the existing row instead of adding another.
     */
    private suspend fun getItemId(restoreApp: RestoreApp) =
        when (restoreApp.itemType) {
            ItemType.Folder -> restoreApp.id
            else -> getItemIdFromDB(restoreApp) ?: createNewItemId(restoreApp)
        }

    private suspend fun getItemIdFromDB(restoreApp: RestoreApp) =
        appDao.getAppId(restoreApp.packageName, restoreApp.activityName)

    /**
     * Only UnsupportedOperationException is caught, logged and turned into null; any other
     * exception reaches the caller.
     */
    private fun getResolveInfo(restoreApp: RestoreApp): ResolveInfo? =
        try {
            packageManagerHelper.getResolveInfo(restoreApp.packageName, restoreApp.activityName)
        } catch (e: UnsupportedOperationException) {
            history.t(e)
            null
        }

    // Reloads label and icon of restored apps; apps whose activity cannot be resolved are left out
    private fun getUpdatedLabelAndIconList(restoredPackages: List<RestoreApp>) =
        mutableListOf<RestoreApp>().apply {
            restoredPackages.forEach { app ->
                (if (app.itemType == ItemType.App) {
                    getResolveInfo(app).let { info ->
                        if (info == null) {
                            history.e(
                                tag, " getUpdatedLabelAndIconList() - Cannot found ResolvedInfo [${app.packageName}" +
                                        ", ${app.activityName}]!!"
                            )
                            null
                        } else {
                            app.apply {
                                label = info.loadLabel(packageManager).toString()
                                val activityInfo = info.activityInfo
                                icon = packageManagerHelper.getByteArrayIcon(packageManager, activityInfo)
                            }
                        }
                    }
                } else {
                    app
                })?.let {
                    add(it)
                }
            }
        }

    private suspend fun insertAppList(upsertItems: List<Item>) {
        try {
            // The database helper is fetched from Koin on each call rather than kept in a field.
            val dataBaseHelper = get<RoomDataBaseHelper>()
            dataBaseHelper.withTransaction {
                appDao.insertAppList(upsertItems)
            }
        } catch (e: SQLiteFullException) {
            history.t(e)
            get<CoroutineScope>().launch(get<CoroutineDispatcher>(named("main"))) {
                Toast.makeText(get<Context>(), R.string.full_storage_exception, Toast.LENGTH_LONG).show()
            }
        }
    }

    private suspend fun refreshAllFolder() {
        // An empty list means nothing to refresh, so the method returns early.
        appDao.getVisibleItemListAsUser(UserType.USER_PROFILE)
            .let { allItems ->
                if (allItems.isEmpty()) {
                    return
                }
                // Grouping by parentId puts each folder's children under its id, so items with
                // parentId 5 form the child list of folder 5.
                allItems.groupBy { it.parentId }
                    .let { groupedItems ->
                        // top-level items have parent id Int.MIN_VALUE
                        (groupedItems[Int.MIN_VALUE] ?: return).filter { it.isFolder }.forEach { folder ->
                            folderHandler.updateFolder(
                                folder,
                                groupedItems[folder.id] ?: listOf()
                            )
                        }
                    }
            }
    }

    /**
     * This is suspend because getItemId may query the database; map keeps the input order.
     */
    private suspend fun List<RestoreApp>.toItems() =
        map {
            Item(
                getItemId(it),
                it.packageName,
                it.activityName,
                it.label,
                it.icon,
                it.position,
                userType = it.userType,
                parentId = it.parentId,
                itemType = it.itemType
            )
        }

    private fun writePackageLoaderLog(items: List<Item>) {
        // Item logging happens only when the loggingPackageLoader flag is on.
        if (obneNo.loggingPackageLoader) {
            history.i(tag, "updateAppRepository=$items")
        }
    }
}
