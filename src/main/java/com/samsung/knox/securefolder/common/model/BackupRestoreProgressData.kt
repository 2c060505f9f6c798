/*
 * Immutable progress record with a title, percent and Long current and total sizes, logged on one
 * line.
 */
package com.samsung.knox.securefolder.common.model

data class BackupRestoreProgressData(
    val title: String,
    val percent: Int,
    val currentSize: Long,
    val total: Long
) {
    override fun toString(): String {
        return "BackupRestoreProgressData { title[$title], percent[$percent], currentSize[$currentSize], total[$total] }"
    }
}
