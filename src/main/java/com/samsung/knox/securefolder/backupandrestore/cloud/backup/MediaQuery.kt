package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

/**
 * Each instance is injected with one ItemType and lists the items to back up.
 */
interface MediaQuery {
    /**
     * Returns the media items to back up
     */
    fun queryMediaItems() : List<CloudItem>
    /**
     * Returns the document items to back up.
     */
    fun queryDocumentItems() : List<CloudItem>
}
