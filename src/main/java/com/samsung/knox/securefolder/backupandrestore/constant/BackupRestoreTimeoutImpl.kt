/*
 * Returns fixed timeout values: 120 for contacts, S Browser, APK install and the long calendar
 * timeout, 90 for notes and the default calendar timeout, 10 for the calendar ping and 5 for the
 * contact restore wait.
 */
package com.samsung.knox.securefolder.backupandrestore.constant

class BackupRestoreTimeoutImpl : BackupRestoreTimeout {

    override fun getContactDefaultTimeout(): Long = 120

    override fun getContactRestoreWaitTime(): Long = 5

    override fun getNoteDefaultTimeout(): Long = 90

    override fun getCalendarDefaultTimeout(): Long = 90

    override fun getCalendarPingTimeout(): Long = 10

    override fun getCalendarLongTimeout(): Long = 120

    override fun getSBrowserDefaultTimeout(): Long = 120

    override fun getApkInstallWaitingTime(): Long = 120
}
