/*
 * Callback that receives an item type when its backup starts.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType

interface BackupListener {
    fun backupStart(backupItem: ItemType)
}
