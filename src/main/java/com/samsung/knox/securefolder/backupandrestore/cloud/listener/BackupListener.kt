/*
 * Callback fired when backup of one item type starts.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.backupandrestore.model.ItemType

interface BackupListener {
    fun backupStart(backupItem: ItemType)
}
