/*
 * Callbacks that a per-item upload reports to: a partial upload with its size so far, and success.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem

interface UploadItemListener {
    fun partialUploadItem(item: CloudItem, size: Long)

    fun successItem(item: CloudItem)
}
