/*
 * Declares the contract for backing up a set of item types while honouring a block list and
 * reporting progress through a listener.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType

interface CloudBackup {
    /**
     * Perform backup operation.
     */
    @Throws(InterruptedException::class)
    suspend fun backupItems(
        selectedItems: Set<ItemType>, blockList: List<String>,
        backupListener: BackupListener
    ): List<CloudItem>
}
