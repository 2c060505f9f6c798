/*
 * Backs up images by delegating to a MediaQuery resolved from Koin with ItemType.IMAGE and
 * returning its media items unchanged.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ImageBackupImpl : KoinComponent, CloudItemBackup {
    /**
     * Injected lazily, so the query is first resolved on the first backup call.
     */
    private val mediaQuery: MediaQuery by inject {
        parametersOf(ItemType.IMAGE)
    }

    override suspend fun backup(): List<CloudItem> {
        return mediaQuery.queryMediaItems()
    }
}
