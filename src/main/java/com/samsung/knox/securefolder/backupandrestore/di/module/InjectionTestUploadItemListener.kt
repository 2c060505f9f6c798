package com.samsung.knox.securefolder.backupandrestore.di.module

import com.samsung.knox.securefolder.backupandrestore.cloud.listener.UploadItemListener
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

/**
 * Empty UploadItemListener for the injection test's FileRequestBody; partial and finished uploads are ignored.
 */
class InjectionTestUploadItemListener: UploadItemListener {
    override fun partialUploadItem(item: CloudItem, size: Long) {}
    override fun successItem(item: CloudItem) {}
}
