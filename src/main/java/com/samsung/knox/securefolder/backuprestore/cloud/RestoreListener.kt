/*
 * Callbacks for restoring one kind of item, keyed by ItemType: started, completed or failed.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType

interface RestoreListener {
    fun completeRestoreItem(itemType: ItemType)

    fun errorRestoreItem(itemType: ItemType)

    fun startRestoreItem(itemType: ItemType)
}
