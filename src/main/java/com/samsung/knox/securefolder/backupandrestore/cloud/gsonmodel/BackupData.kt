package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel

import com.google.gson.annotations.SerializedName

/**
 * The backup_data part of a commit request: the name of the catalogue the backup is filed under.
 */
data class BackupData(@SerializedName("name") val name: String)
