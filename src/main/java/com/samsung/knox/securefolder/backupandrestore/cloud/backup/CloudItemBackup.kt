/*
 * Common contract: each backup source suspends and returns its CloudItems.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

interface CloudItemBackup {
    suspend fun backup(): List<CloudItem>
}
