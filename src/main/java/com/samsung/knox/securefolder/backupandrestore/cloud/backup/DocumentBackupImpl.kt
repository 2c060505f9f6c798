/*
 * Backs up documents by delegating to a MediaQuery resolved from Koin with ItemType.DOCUMENTS and
 * returning its document items unchanged.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class DocumentBackupImpl :  KoinComponent, CloudItemBackup {
    private val mediaQuery: MediaQuery by inject {
        parametersOf(ItemType.DOCUMENTS)
    }

    override suspend fun backup(): List<CloudItem> {
        // Documents use queryDocumentItems, not queryMediaItems.
        return mediaQuery.queryDocumentItems()
    }
}
