/*
 * Pairs a device id with its backup items; lastBackupTime is read lazily from getLastBackupTime on
 * first use and is not recomputed afterward.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.model

data class BackupInformation(
    val deviceId: String,
    val backupItems: BackupItems
){

    val lastBackupTime by lazy { backupItems.getLastBackupTime() }

    override fun toString(): String =
        StringBuilder().apply {
            appendLine("BackupInformation { ")
            appendLine("\tdeviceId[$deviceId]")
            appendLine("\t$backupItems")
            appendLine("}")
        }.toString()
}
