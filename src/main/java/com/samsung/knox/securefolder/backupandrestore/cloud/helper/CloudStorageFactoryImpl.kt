/*
 * Sums quota entries into a CloudStorage with three byte totals: usage that counts against the
 * quota, usage under the secure cid, and total allocated size. A null input throws
 * IllegalStateException instead of returning zeros.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.constant.SamsungAccountAuthConst
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.CloudStorageInfo
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudStorage

class CloudStorageFactoryImpl : CloudStorageFactory {

    override fun create(cloudStorageInfo: CloudStorageInfo?): CloudStorage {
        val quotaInfo = cloudStorageInfo ?: throw IllegalStateException("CloudStorageInfo is null!")

        var usedSpaceInBytes = 0L
        var secureUsedSpaceInBytes = 0L
        var totalSpaceInBytes = 0L

        // One entry can add to both totals. For example, an entry with quotaCheck true, a cid
        // matching SECURE_CID in any letter case and size 100 adds 100 to each.
        quotaInfo.usageInfos.forEach { usageInfo ->
            if (usageInfo.quotaCheck) {
                usedSpaceInBytes += usageInfo.size
            }
            if (SamsungAccountAuthConst.SECURE_CID.equals(usageInfo.cid, ignoreCase = true)) {
                secureUsedSpaceInBytes += usageInfo.size
            }
        }

        // If there is no "size" entry, totalAllocated stays 0.
        quotaInfo.quotaInfo["size"]?.let {
            totalSpaceInBytes = it.toLong()
        }

        return CloudStorage(
            secureFolderUsage = secureUsedSpaceInBytes,
            allUsage = usedSpaceInBytes,
            totalAllocated = totalSpaceInBytes
        )
    }
}
