/*
 * Implements the UploadItemListener imported from the backupandrestore cloud listener package, not
 * the same-named interface here, with both callbacks doing nothing.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backupandrestore.cloud.listener.UploadItemListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

class DummyUploadItemListener : UploadItemListener {
    override fun partialUploadItem(item: CloudItem, size: Long) = Unit

    override fun successItem(item: CloudItem) = Unit
}
