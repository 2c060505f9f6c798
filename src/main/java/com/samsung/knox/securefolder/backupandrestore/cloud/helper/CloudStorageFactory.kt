/*
 * Declares building a CloudStorage summary from CloudStorageInfo that may be null.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage

interface CloudStorageFactory {

    fun create(cloudStorageInfo: CloudStorageInfo?): CloudStorage
}
