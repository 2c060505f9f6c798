package com.samsung.knox.securefolder.backuprestore.cloud.backup

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * [CloudItemBackup] implementation which backup image from device.
 */
class ImageBackupImpl : CloudItemBackup, KoinComponent {

    /**
     * ItemType.IMAGE selects the Images external content URI and tags each result as IMAGE.
     */
    private val mediaQuery: MediaQuery by inject<MediaQuery>(
        parameters = { parametersOf(ItemType.IMAGE) })

    /**
     * Get item information to upload.
     * @return list of [CloudItem] of IMAGE.
     */
    override suspend fun backup(): List<CloudItem> {
        // Returns an empty list when the cursor is null or has no rows.
        return mediaQuery.queryMediaItems()
    }
}
