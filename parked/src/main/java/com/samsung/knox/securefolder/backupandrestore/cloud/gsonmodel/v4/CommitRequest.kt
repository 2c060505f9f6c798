package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import b6.b_2
import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.BackupData

/**
 * All fields are non-null, so every value must be supplied when a commit is built.
 */
data class CommitRequest(
    @b_2("device_type") val deviceType: String,
    @b_2("model") val model: String,
    @b_2("model_code") val modelCode: String,
    @b_2("alias") val alias: String,
    @b_2("backup_data") val backupData: BackupData,
    @b_2("encrypted") val encrypted: Boolean
)
