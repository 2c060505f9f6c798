package com.samsung.knox.securefolder.backuprestore.cloud.backup

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * [CloudItemBackup] implementation which backup document from device.
 */
class DocumentBackupImpl : CloudItemBackup, KoinComponent {

    /**
     * ItemType.DOCUMENTS makes only queryDocumentItems usable, since mediaUri throws
     * IllegalArgumentException for this type.
     */
    private val mediaQuery: MediaQuery by inject<MediaQuery>(
        parameters = { parametersOf(ItemType.DOCUMENTS) })

    /**
     * Get item information to upload, filter by mimeType.
     * @return list of [CloudItem] of DOCUMENT.
     */
    override suspend fun backup(): List<CloudItem> {
        // Returns an empty list when the MIME list, the cursor or the result set is empty.
        return mediaQuery.queryDocumentItems()
    }
}
