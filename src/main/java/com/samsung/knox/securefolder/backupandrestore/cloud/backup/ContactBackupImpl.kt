/*
 * Backs up contacts by running the contact BackupWork into the cache directory and reporting at
 * most one data file plus the settings file as CloudItems. Values come from backupResult after
 * startBackup returns. A data file whose path marks it as a dummy is left out.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import android.content.Context
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWork
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File

class ContactBackupImpl : PIMSBackupBase(), CloudItemBackup {
    private val context by inject<Context>()

    private val contactBackupWork: BackupWork by inject(named("contact")) {
        parametersOf(this)
    }

    private val destPath by lazy {
        context.cacheDir.absolutePath + File.separator
    }

    /**
     * Uses only the first data path, sized with dataFileSize; with no paths, an item with an empty
     * name is built.
     */
    private fun createContactItem(): CloudItem {
        return if (backupResult.dataFilePaths.isEmpty()) {
            CloudItem("", type = ItemType.CONTACTS)
        } else {
            CloudItem(backupResult.dataFilePaths[0], type = ItemType.CONTACTS, size = backupResult.dataFileSize)
        }
    }

    private fun createContactSettingsItem(): CloudItem =
        CloudItem(
            backupResult.settingsFilePath,
            type = ItemType.CONTACT_SETTINGS,
            size = backupResult.settingsFileSize
        )

    /**
     * Matches anywhere in the path: "/cache/dummy_x" gives true, while "/cache/xdummy" gives
     * false.
     */
    private fun isDummyBackupFile(contactItem: CloudItem): Boolean =
        contactItem.fileName.contains(File.separator + "dummy")

    override suspend fun backup(): List<CloudItem> {
        contactBackupWork.startBackup(destPath)

        val cloudItem = createContactItem()
        val contactSettingsItem = createContactSettingsItem()

        // The settings item is always last, so the list holds one or two items.
        return if (isDummyBackupFile(cloudItem)) {
            listOf(contactSettingsItem)
        } else {
            listOf(cloudItem, contactSettingsItem)
        }
    }
}
