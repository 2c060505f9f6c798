package com.samsung.knox.securefolder.backuprestore.cloud.model

data class BackupInformation(
    val deviceId: String,
    val backupItems: BackupItems
){

    /**
     * Taken from backupItems on first access, then cached.
     */
    val lastBackupTime by lazy { backupItems.lastBackupTime }

    override fun toString(): String =
        StringBuilder().apply {
            appendln("BackupInformation { ")
            appendln("\tdeviceId[$deviceId]")
            appendln("\t$backupItems")
            appendln("}")
        }.toString()
}
