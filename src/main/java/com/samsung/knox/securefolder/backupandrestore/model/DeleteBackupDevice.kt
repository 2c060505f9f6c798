/*
 * A row for one backup device, holding its id, a mutable checked flag, and model, size and
 * last-backup-time strings.
 */
package com.samsung.knox.securefolder.backupandrestore.model

data class DeleteBackupDevice(
    val deviceId: String,
    var checked: Boolean,
    val model: String,
    val totalSize: String,
    val lastBackupTime: String,
) {
    /**
     * Compares every field except deviceId, so two rows with different ids but equal values count
     * as the same. The generated equals also compares deviceId.
     */
    fun isSame(device: DeleteBackupDevice) =
        checked == device.checked &&
                model == device.model &&
                totalSize == device.totalSize &&
                lastBackupTime == device.lastBackupTime
}
