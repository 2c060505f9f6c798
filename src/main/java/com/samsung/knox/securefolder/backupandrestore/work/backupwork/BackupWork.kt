/*
 * A suspendable backup step that writes into a path and reports success.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

interface BackupWork {
    suspend fun startBackup(path: String): Boolean
}
