/*
 * Contract with two calls: schedule starts automatic backup, cancel stops it.
 */
package com.samsung.knox.securefolder.backuprestore.util

interface AutoBackupScheduler {
    fun schedule()
    fun cancel()
}
