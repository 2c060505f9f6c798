/*
 * No-op RestoreListener: both callbacks do nothing, so it fills a required listener without side
 * effects.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.backupandrestore.model.ItemType

class DummyRestoreListener : RestoreListener {

    override fun startRestoreItem(itemType: ItemType) {

    }

    override fun completeRestoreItem(itemType: ItemType) {

    }
}
