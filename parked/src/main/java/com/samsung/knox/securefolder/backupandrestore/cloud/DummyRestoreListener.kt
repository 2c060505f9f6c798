/*
 * A RestoreListener whose item-start callback does nothing.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud

import com.samsung.knox.securefolder.backupandrestore.cloud.model.ItemType

class DummyRestoreListener : RestoreListener {
    override fun startRestoreItem(itemType: ItemType) {

    }
}
