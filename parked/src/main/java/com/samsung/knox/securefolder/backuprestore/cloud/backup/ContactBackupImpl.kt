/*
 * Builds the contacts part of a cloud backup. backup() runs the contact backup work into the app
 * cache directory, then reads the inherited backupResult to make at most one contacts item plus a
 * settings item. A contacts file whose name starts with the separator and "dummy" is left out, so
 * only the settings item is returned.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.backup

import android.content.Context
import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import java.io.File
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class ContactBackupImpl: PIMSBackupBase(), CloudItemBackup {

    private val context: Context by inject()
    private val contactBackupWork: BackupWork by inject(named("contact"), parameters = {
        parametersOf(this)
    })
    /**
     * Built from the cache directory on first use, so the Context is resolved before the first
     * backup runs.
     */
    private val destPath by lazy { context.cacheDir.absolutePath + File.separator }

    override suspend fun backup(): List<CloudItem> {
        contactBackupWork.startBackup(destPath)
        val contactItem = createContactItem()
        val settingsItem = createContactSettingsItem()
        // For example, "/dummy_contacts" is dropped, but an empty name from an empty path list
        // does not match, so both items are returned.
        return if (isDummyBackupFile(contactItem)) {
            listOf(settingsItem)
        } else {
            listOf(contactItem, settingsItem)
        }
    }

    /**
     * Only the first data path is used, so any further paths in backupResult are ignored. When
     * there are none, the item gets an empty name and no size.
     */
    private fun createContactItem(): CloudItem =
        if (backupResult.dataFilePaths.isEmpty()) {
            CloudItem(fileName = "", type = ItemType.CONTACTS)
        } else {
            CloudItem(fileName = backupResult.dataFilePaths[0], fileSize = backupResult.dataFileSize, type = ItemType.CONTACTS)
        }

    private fun createContactSettingsItem(): CloudItem =
        CloudItem(
            fileName = backupResult.settingsFilePath,
            fileSize = backupResult.settingsFileSize,
            type = ItemType.CONTACT_SETTINGS
        )

    /**
     * The check is on the name string alone. The file itself is never opened.
     */
    private fun isDummyBackupFile(contactItem: CloudItem): Boolean =
        contactItem.fileName.startsWith(File.separator + "dummy")
}
