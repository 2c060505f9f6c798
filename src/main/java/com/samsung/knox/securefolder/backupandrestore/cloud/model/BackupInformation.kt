/*
 * Pairs a device id with its grouped backup items, and gives value equality over both. The overall
 * last backup time is read from the items on first access and then cached.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.model

class BackupInformation(private val deviceId: String, val backupItems: BackupItems) {
    /**
     * Computed once on first read; later additions to the items are not reflected here.
     */
    val lastBackupTime: Long by lazy {
        backupItems.lastBackupTime
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BackupInformation) return false

        if (deviceId != other.deviceId) return false
        if (backupItems != other.backupItems) return false

        return true
    }

    override fun hashCode(): Int {
        var result = deviceId.hashCode()
        // Combines both fields with the usual 31 multiplier, so objects that are equal by the
        // check above also hash alike.
        result = 31 * result + backupItems.hashCode()
        return result
    }

    override fun toString(): String {
        val newLine = System.lineSeparator()
        return StringBuilder("BackupInformation { ").append(newLine).append("\t")
                .append("deviceId[$deviceId]").append(newLine).append("\t")
                .append(backupItems).append(newLine)
                .append("}").append(newLine)
                .toString()
    }
}
