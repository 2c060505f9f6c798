/*
 * Declares two operations for scheduling and cancelling automatic backups.
 */
package com.samsung.knox.securefolder.backupandrestore.util

interface AutoBackupScheduler {
    fun schedule()
    fun cancel()
}
