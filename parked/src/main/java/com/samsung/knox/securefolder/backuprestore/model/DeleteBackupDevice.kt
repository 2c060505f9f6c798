/*
 * Holds one device entry in a list of backups to delete; checked is mutable so the entry can be
 * selected.
 */
package com.samsung.knox.securefolder.backuprestore.model

data class DeleteBackupDevice(
    val deviceId: String,
    var checked: Boolean,
    val model: String,
    val totalSize: String,
    val lastBackupTime: String
) {
    /**
     * Compares every field except deviceId.
     */
    fun isSame(device: DeleteBackupDevice) : Boolean {
        return checked == device.checked &&
            model == device.model &&
            totalSize == device.totalSize &&
            lastBackupTime == device.lastBackupTime
    }
}
