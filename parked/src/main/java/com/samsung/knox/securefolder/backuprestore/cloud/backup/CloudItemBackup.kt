/*
 * A contract for one kind of cloud backup source that yields the items to upload.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.backup

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem

interface CloudItemBackup {
    @Throws(InterruptedException::class)
    suspend fun backup(): List<CloudItem>
    /**
     * The default does nothing, so implementations may ignore a block list.
     */
    fun setBlockList(blockList: List<String>) { }
}
