/*
 * Refreshes the local app repository from a list of restored apps. Each App entry gets a fresh
 * label and icon from its resolved activity, or is dropped if it cannot be resolved. The remaining
 * entries become Item rows with stable ids and are inserted in one Room transaction. Folder
 * contents are then rebuilt from the stored private-profile items, so this step must come after
 * the insert. Dependencies are lazily resolved from the global Koin context.
 */
package com.samsung.knox.securefolder.backupandrestore.work.helper.restore.app

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.sqlite.SQLiteFullException
import android.widget.Toast
import com.samsung.knox.securefolder.backupandrestore.R
import com.samsung.knox.securefolder.backupandrestore.data.RestoreApp
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.helper.launcher.FolderHandler
import com.samsung.knox.securefolder.common.model.Item
import com.samsung.knox.securefolder.common.model.ItemType
import com.samsung.knox.securefolder.common.model.UserType
import com.samsung.knox.securefolder.common.room.ItemDao
import com.samsung.knox.securefolder.common.room.RoomDataBaseHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

internal class UpdateAppRepositoryHelperImpl : UpdateAppRepositoryHelper, KoinComponent {
    private val tag = UpdateAppRepositoryHelperImpl::class.java.simpleName

    // ----------------- injections -----------------
    private val history by inject<History>(named("backupRestoreHistory"), LazyThreadSafetyMode.SYNCHRONIZED)
    private val packageManagerHelper by inject<PackageManagerHelper>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val packageManager by inject<PackageManager>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val appDao by inject<ItemDao>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val obneNo by inject<ObneNo>(mode = LazyThreadSafetyMode.SYNCHRONIZED)
    private val folderHandler by inject<FolderHandler>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    // ----------------- core functions -----------------
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * Same package and activity always yield the same id, so an app with no stored row still gets
     * a repeatable id.
     */
    private fun createNewItemId(restoreApp: RestoreApp): Int {
        return "${restoreApp.packageName}${restoreApp.activityName}".hashCode()
    }

    /**
     * Folders keep the id they carried in the restore data; other types reuse an id already stored
     * for the same package and activity before falling back to the hash.
     */
    private suspend fun getItemId(restoreApp: RestoreApp) =
        when (restoreApp.itemType) {
            ItemType.Folder -> restoreApp.id
            else -> getItemIdFromDB(restoreApp) ?: createNewItemId(restoreApp)
        }

    private suspend fun getItemIdFromDB(restoreApp: RestoreApp): Int? {
        return appDao.getAppId(restoreApp.packageName, restoreApp.activityName)
    }

    /**
     * An UnsupportedOperationException from the helper is logged and treated like a missing
     * activity, which later drops the app.
     */
    private fun getResolveInfo(restoreApp: RestoreApp): ResolveInfo? {
        return try {
            packageManagerHelper.getResolveInfo(restoreApp.packageName, restoreApp.activityName)
        } catch (e: UnsupportedOperationException) {
            history.t(e)
            null
        }
    }

    // region - update label & icon
    private fun getUpdatedLabelAndIconList(restoredPackages: List<RestoreApp>): MutableList<RestoreApp> {
        val updatedAppList = mutableListOf<RestoreApp>()
        // The RestoreApp objects are mutated in place, so the caller's list also sees the new
        // label and icon.
        restoredPackages.forEach { restoredApp ->
            val updatedApp = when (restoredApp.itemType) {
                // Only App entries are resolved; folders and other types pass through unchanged.
                ItemType.App -> {
                    getResolveInfo(restoredApp)?.let { resolveInfo ->
                        restoredApp.also { app ->
                            app.label = resolveInfo.loadLabel(packageManager).toString()
                            app.icon =
                                packageManagerHelper.getByteArrayIcon(
                                    packageManager,
                                    resolveInfo.activityInfo,
                                )
                        }
                    }
                    ?: run {
                        history.e(
                            tag,
                            " getUpdatedLabelAndIconList() - Cannot found ResolvedInfo [${restoredApp.packageName}, ${restoredApp.activityName}]!!",
                        )

                        // A null result here keeps the app out of the returned list, so it is
                        // never written to the database.
                        null
                    }
                }

                else -> { restoredApp }
            }

            updatedApp?.let(updatedAppList::add)
        }

        return updatedAppList
    }
    // endregion

    private suspend fun insertAppList(upsertItems: List<Item>) {
        try {
            // All rows go in inside one transaction, so a failure leaves none of them written.
            getKoin().get<RoomDataBaseHelper>().withTransaction {
                appDao.insertAppList(upsertItems)
            }
        } catch (e: SQLiteFullException) {
            history.t(e)
            // Toast must be shown on the main thread, so it is launched on the dispatcher named
            // main.
            getKoin().get<CoroutineScope>().launch(getKoin().get<CoroutineDispatcher>(named("main"))) {
                Toast.makeText(
                    getKoin().get<Context>(),
                    R.string.full_storage_exception,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private suspend fun refreshAllFolder() {
        val privateProfileItems = appDao.getVisibleItemListAsUser(UserType.PRIVATE_PROFILE)
        if (privateProfileItems.isEmpty()) return
        // Example: a folder with id 7 and parent Int.MIN_VALUE receives every item whose parentId
        // is 7, or an empty list if none.
        val grouped = privateProfileItems.groupBy { it.parentId }
        // Folders whose parent id is Int.MIN_VALUE
        grouped[Int.MIN_VALUE]?.filter { it.isFolder() }
            ?.forEach { folder ->
                grouped[folder.id].orEmpty().let { folderItems ->
                    folderHandler.updateFolder(folder, folderItems)
                }
            }
    }

    /**
     * Suspends because each non-folder entry may need a database lookup for its id.
     */
    private suspend fun toItems(restoredApps: List<RestoreApp>): List<Item> {
        return restoredApps.map { restoredApp ->
            val itemId = getItemId(restoredApp)
            Item(
                itemId,
                restoredApp.packageName,
                restoredApp.activityName,
                restoredApp.label,
                restoredApp.icon,
                restoredApp.position,
                userType = restoredApp.userType,
                parentId = restoredApp.parentId,
                itemType = restoredApp.itemType,
            )
        }
    }

    private fun writePackageLoaderLog(upsertApps: List<Item>) {
        // Dumping the whole item list is gated by this flag.
        if (obneNo.loggingPackageLoader) {
            history.i(tag, "updateAppRepository=$upsertApps")
        }
    }

    /**
     * Order matters: labels first, so the Items carry fresh values, and the insert before the
     * folder refresh, so folders read the new rows.
     */
    override suspend fun updateAppRepository(restoredPackages: List<RestoreApp>) {
        history.d(tag, "updateAppRepository")

        // update label & icon
        val updatedAppList = getUpdatedLabelAndIconList(restoredPackages)

        val upsertItems = toItems(updatedAppList)

        writePackageLoaderLog(upsertItems)

        // Upsert the items into the app DB
        insertAppList(upsertItems)

        // Refresh all folders
        refreshAllFolder()
    }
}
