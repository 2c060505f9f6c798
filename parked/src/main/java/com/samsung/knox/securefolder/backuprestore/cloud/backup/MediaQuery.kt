package com.samsung.knox.securefolder.backuprestore.cloud.backup

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem

/**
 * Query media [CloudItem]s from [ItemType.IMAGE] [ItemType.VIDEO] [ItemType.AUDIO] and
 * files from [ItemType.DOCUMENTS].
 */
interface MediaQuery {

    /**
     * Get items from device includes [ItemType.IMAGE] [ItemType.VIDEO] [ItemType.AUDIO].
     * @return list of [CloudItem] from cursor
     */
    fun queryMediaItems(): List<CloudItem>

    /**
     * Get items from device includes [ItemType.DOCUMENTS].
     * @return list of [CloudItem] from cursor
     */
    fun queryDocumentItems(): List<CloudItem>
}
