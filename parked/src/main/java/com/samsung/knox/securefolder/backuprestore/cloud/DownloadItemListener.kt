/*
 * Callbacks that track the download of one cloud item: its start, progress as a size, then success
 * or cancel.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem

interface DownloadItemListener {
    fun cancel(cloudItem: CloudItem)

    fun progress(cloudItem: CloudItem, downloadSize: Int)

    fun start(cloudItem: CloudItem)

    fun success(cloudItem: CloudItem)
}
