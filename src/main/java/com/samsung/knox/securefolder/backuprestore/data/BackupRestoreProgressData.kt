/*
 * Holds a progress percent with current and total sizes; toString prints all three labelled.
 */
package com.samsung.knox.securefolder.backuprestore.data

data class BackupRestoreProgressData(val percent: Int, val currentSize: Long, val total: Long) {

    override fun toString(): String {
        return "BackupRestoreProgressData { percent[$percent]," +
                " currentSize[$currentSize], total[$total] }"
    }
}
