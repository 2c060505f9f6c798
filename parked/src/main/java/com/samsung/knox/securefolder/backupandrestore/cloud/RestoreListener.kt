/*
 * Callback that restore code calls when it begins restoring an item.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType

interface RestoreListener {

    fun startRestoreItem(item: ItemType)

}
