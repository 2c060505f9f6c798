/*
 * Callbacks for the start and the completion of restoring one ItemType.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.backupandrestore.model.ItemType

interface RestoreListener {

    fun startRestoreItem(itemType: ItemType)

    fun completeRestoreItem(itemType: ItemType)

}
