package com.samsung.knox.securefolder.backupandrestore.constant

/**
 * Timeout value of backup/restore task
 */
interface BackupRestoreTimeout {

    /**
     * Default timeout for contact backup and restore
     */
    fun getContactDefaultTimeout(): Long

    /**
     * Wait time to reserve during contact restore
     */
    fun getContactRestoreWaitTime(): Long

    /**
     * Default timeout for note backup and restore
     */
    fun getNoteDefaultTimeout(): Long

    /**
     * Default timeout for calendar backup and restore
     */
    fun getCalendarDefaultTimeout(): Long

    /***
     * Ping timeout for calendar
     */
    fun getCalendarPingTimeout(): Long

    /***
     * Long timeout for calendar
     */
    fun getCalendarLongTimeout(): Long

    /***
     * Default timeout for S Browser backup and restore
     */
    fun getSBrowserDefaultTimeout(): Long

    /***
     * Waiting time for APK install
     */
    fun getApkInstallWaitingTime(): Long

}
