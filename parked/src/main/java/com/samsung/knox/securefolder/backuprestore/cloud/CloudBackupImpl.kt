/*
 * Runs a cloud backup for a chosen set of item types. Each type goes to a CloudItemBackup that
 * Koin looks up under a qualifier named after that type, and the lists those backups return are
 * joined into one. backupItems walks the selection, tells the listener before each type, and calls
 * backupItem, which picks the matching injected backup. Because the injections are lazy, each
 * backup is resolved only when its type is first used. The APK backup is the only one given the
 * block list.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.backup.CloudItemBackup
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CloudBackupImpl: KoinComponent, CloudBackup {
    private val tag = this.javaClass.simpleName
    private val history by inject<History>(named("backupRestoreHistory"))
    private val calendarBackup by inject<CloudItemBackup>(named(ItemType.CALENDAR))
    private val contactBackup by inject<CloudItemBackup>(named(ItemType.CONTACTS))
    private val imageBackup by inject<CloudItemBackup>(named(ItemType.IMAGE))
    private val audioBackup by inject<CloudItemBackup>(named(ItemType.AUDIO))
    private val videoBackup by inject<CloudItemBackup>(named(ItemType.VIDEO))
    private val documentsBackup by inject<CloudItemBackup>(named(ItemType.DOCUMENTS))
    private val noteBackup by inject<CloudItemBackup>(named(ItemType.SAMSUNGNOTE))
    private val settingsBackup by inject<CloudItemBackup>(named(ItemType.KNOX_SETTINGS))
    private val apkBackup by inject<CloudItemBackup>(named(ItemType.APK))

    override suspend fun backupItems(
        selectedItems: Set<ItemType>,
        blockList: List<String>,
        backupListener: BackupListener
    ): List<CloudItem> {
        // Items are appended in the iteration order of selectedItems. An empty set returns an
        // empty list and makes no listener calls.
        val list = ArrayList<CloudItem>()
        selectedItems.forEach {
            // backupStart fires before that type's backup runs, so the listener sees the start
            // even if the backup then throws. A throw ends the loop, and the items gathered so far
            // are discarded.
            backupListener.backupStart(it)
            list.addAll(backupItem(it, blockList))
        }
        return list
    }

    private suspend fun backupItem(itemType: ItemType, blockList: List<String>): List<CloudItem> {
        history.d(tag, "backupItem() - itemType[$itemType]")
        return when (itemType) {
            ItemType.CALENDAR -> {
                backupCalendar()
            }

            ItemType.CONTACTS -> {
                backupContact()
            }
            ItemType.IMAGE -> {
                backupImages()
            }
            ItemType.AUDIO -> {
                backupAudios()
            }
            ItemType.VIDEO -> {
                backupVideos()
            }
            ItemType.DOCUMENTS -> {
                backupDocuments()
            }
            // Both note types go to the one backup registered under SAMSUNGNOTE.
            ItemType.SAMSUNGNOTE, ItemType.SNOTE -> {
                backupNote()
            }
            ItemType.KNOX_SETTINGS -> {
                backupSettings()
            }
            ItemType.APK -> {
                backupApk(blockList)
            }
            else -> {
                // Any other selected type aborts the whole backupItems call.
                throw IllegalArgumentException("Unknown item type[$itemType]")
            }
        }
    }

    private suspend fun backupCalendar(): List<CloudItem> {
        return calendarBackup.backup()
    }

    private suspend fun backupContact(): List<CloudItem> {
        return contactBackup.backup()
    }

    private suspend fun backupImages(): List<CloudItem> {
        return imageBackup.backup()
    }

    private suspend fun backupAudios(): List<CloudItem> {
        return audioBackup.backup()
    }

    private suspend fun backupVideos(): List<CloudItem> {
        return videoBackup.backup()
    }

    private suspend fun backupDocuments(): List<CloudItem> {
        return documentsBackup.backup()
    }

    private suspend fun backupNote(): List<CloudItem> {
        return noteBackup.backup()
    }

    private suspend fun backupSettings(): List<CloudItem> {
        return settingsBackup.backup()
    }

    private suspend fun backupApk(blockList: List<String>): List<CloudItem> {
        // The block list is set on the shared injected instance, so it stays there for later calls
        // until it is replaced.
        apkBackup.setBlockList(blockList)
        return apkBackup.backup()
    }
}
