/*
 * Backs up each selected item type by resolving a per-type CloudItemBackup from Koin, running all
 * those backups concurrently on the IO dispatcher and merging their results into one list. For
 * each type, logging, validation, listener notification and block-list setup run one after another
 * before its backup is launched, so only the backup calls overlap. Only the APK backup receives
 * the block list.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.cloud.backup.CloudItemBackup
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class CloudBackupImpl : KoinComponent, CloudBackup {
    private val tag = "CloudBackupImpl"
    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get(named("backupRestoreHistory"))
    }
    private val dispatcherProvider: DispatcherProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<DispatcherProvider>()
    }
    /**
     * These are the types backupItems accepts. Any other type throws IllegalArgumentException from
     * require, and leaving withContext with that exception cancels backups already launched in the
     * same call.
     */
    private val backupItemList = listOf(
        ItemType.CALENDAR, ItemType.CONTACTS, ItemType.IMAGE,
        ItemType.AUDIO, ItemType.VIDEO, ItemType.DOCUMENTS,
        ItemType.SAMSUNGNOTE, ItemType.SNOTE, ItemType.KNOX_SETTINGS,
        ItemType.APK
    )

    private fun checkItemType(type: ItemType) {
        require(type in backupItemList) {
            "Unknown item type[$type]"
        }
    }

    private fun setBlockListIfApkType(
        type: ItemType,
        backup: CloudItemBackup,
        list: List<String>
    ) {
        if (type == ItemType.APK) {
            backup.setBlockList(list)
        }
    }

    override suspend fun backupItems(
        selectedItems: Set<ItemType>,
        blockList: List<String>,
        backupListener: BackupListener
    ): List<CloudItem> = withContext(dispatcherProvider.io) {
        val cloudItemList = mutableListOf<CloudItem>()
        // awaitAll returns results in the order the set was iterated. For example, {IMAGE, APK}
        // yields the image items followed by the APK items.
        selectedItems.map { itemType ->
            history.d(
                tag, "backupItem() - " +
                        "itemType[$itemType]"
            )
            checkItemType(itemType)
            backupListener.backupStart(itemType)
            // The item type itself is the Koin qualifier. Passing the delegate on the next call
            // forces this lookup for every type, not only APK.
            val itemBackup: CloudItemBackup by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                getKoin().get(named(itemType))
            }

            setBlockListIfApkType(itemType, itemBackup, blockList)
            // Only the backup itself runs concurrently
            async {
                itemBackup.backup()
            }
        }.awaitAll().forEach { cloudItemList.addAll(it) }
        return@withContext cloudItemList
    }
}
