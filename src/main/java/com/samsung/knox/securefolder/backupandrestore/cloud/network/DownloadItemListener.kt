package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

/**
 * Callbacks for a single download. Every method takes a nullable item, so implementations must
 * handle null.
 */
interface DownloadItemListener {
    /**
     * Called when a download task starts for the given cloud item.
     */
    fun start(item: CloudItem?)

    /**
     * Called to report the progress of a download task as a percentage.
     */
    fun progress(item: CloudItem?, percentages: Int)

    /**
     * Called when a download task completes successfully for the given cloud item.
     */
    fun success(item: CloudItem?)

    /**
     * Called when a download task is canceled for the given cloud item.
     */
    fun cancel(item: CloudItem?)
}
