/*
 * Immutable backup progress snapshot holding a percent and file counts, with a bracketed log
 * format.
 */
package com.samsung.knox.securefolder.common.model

data class BackupProgressData(
    val percent: Int,
    val backupFileCount: Int,
    val totalFileCount: Int,
 ) {
    override fun toString(): String {
        var result = "BackupProgressData {"
        result += "percent[$percent], "
        result += "backupFileCount[$backupFileCount], "
        result += "totalFileCount[$totalFileCount]"
        result += "}"

        return result
    }
}
