/*
 * A RestoreListener whose start, complete and error callbacks all do nothing, for callers that
 * need a listener but ignore per-type restore events.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType

class DummyRestoreListener : RestoreListener {
    override fun completeRestoreItem(itemType: ItemType) = Unit

    override fun errorRestoreItem(itemType: ItemType) = Unit

    override fun startRestoreItem(itemType: ItemType) = Unit
}
