/*
 * Declares a suspending step that restores a list of cloud items and reports through a
 * RestoreListener.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.listener.RestoreListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

interface CloudItemRestoreHelper {

    suspend fun restoreItems(downloadItems: List<CloudItem>, listener: RestoreListener)
}
