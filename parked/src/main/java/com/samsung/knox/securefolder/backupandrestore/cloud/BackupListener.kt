/*
 * Callback that a backup run notifies as each item type begins.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType

interface BackupListener {
    fun backupStart(itemType: ItemType)
}
