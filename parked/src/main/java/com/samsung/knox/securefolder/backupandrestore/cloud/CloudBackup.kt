/*
 * Contract for backing up the chosen item types into cloud items, notifying a listener as each
 * type starts.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType

interface CloudBackup {
    suspend fun backupItems(
        selectedItems: Set<ItemType>,
        blockList: List<String>,
        backupListener: BackupListener
    ): List<CloudItem>
}
