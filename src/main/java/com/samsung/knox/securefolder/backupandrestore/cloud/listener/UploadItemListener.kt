/*
 * Per-item upload callbacks with empty default bodies, so implementers override only the events
 * they need.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

interface UploadItemListener {

    fun successItem(item: CloudItem) {}

    fun partialUploadItem(item: CloudItem, size: Long) {}

}
