/*
 * Per-item download callbacks keyed by CloudItem: start, progress with an Int size, success, or
 * cancel.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.listener

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

interface DownloadItemListener {

    fun start(cloudItem: CloudItem)

    fun success(cloudItem: CloudItem)

    fun progress(cloudItem: CloudItem, downloadSize: Int)

    fun cancel(cloudItem: CloudItem)

}
