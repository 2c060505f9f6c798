/*
 * Supplies fixed values through getters, so each read returns the same constant. Calendar has a
 * longer limit and a short ping value alongside its default, and contacts has a brief restore
 * wait.
 */
package com.samsung.knox.securefolder.backuprestore.constant

class BackupRestoreTimeoutImpl : BackupRestoreTimeout {
    override val apkInstallWaitingTime: Long
        get() = 120L
    override val calendarDefaultTimeout: Long
        get() = 90L
    override val calendarLongTimeout: Long
        get() = 120L
    override val calendarPingTimeout: Long
        get() = 10L
    override val contactDefaultTimeout: Long
        get() = 120L
    override val contactRestoreWaitTime: Long
        get() = 5L
    override val noteDefaultTimeout: Long
        get() = 90L
    override val sBrowserDefaultTimeout: Long
        get() = 120L
}
