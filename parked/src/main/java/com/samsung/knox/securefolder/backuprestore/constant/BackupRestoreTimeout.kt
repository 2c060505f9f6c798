/*
 * Declares the Long timeout and wait values that each content type's backup and restore steps
 * read.
 */
package com.samsung.knox.securefolder.backuprestore.constant

interface BackupRestoreTimeout {
    val apkInstallWaitingTime: Long
    val calendarDefaultTimeout: Long
    val calendarLongTimeout: Long
    val calendarPingTimeout: Long
    val contactDefaultTimeout: Long
    val contactRestoreWaitTime: Long
    val noteDefaultTimeout: Long
    val sBrowserDefaultTimeout: Long
}
