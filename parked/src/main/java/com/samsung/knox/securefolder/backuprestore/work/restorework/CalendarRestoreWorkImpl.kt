/*
 * Restores calendar data into the secure folder in two stages: event files first, then settings
 * through a broadcast round-trip with the calendar app. Backup files are found lazily under
 * restoreFilePath. Plain ics files are taken as they are, and az archives are extracted to ics,
 * each becoming a file URI string. Events are copied to broadcastPath and passed to
 * CalendarEventRestore. Settings are requested by broadcast, and the caller blocks on a
 * CountDownLatch until a receiver callback counts it down or the timeout ends.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import android.net.Uri
import com.samsung.knox.securefolder.backuprestore.constant.ErrorCode
import com.samsung.knox.securefolder.backuprestore.constant.ResultCode
import com.samsung.knox.securefolder.backuprestore.constant.SmartSwitchRestorePath
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.backuprestore.work.CalendarBackupRestoreBaseWork
import com.samsung.knox.securefolder.backuprestore.work.RestoreWork
import java.io.File
import java.util.concurrent.CountDownLatch
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CalendarRestoreWorkImpl(private val restoreFilePath: String) : CalendarBackupRestoreBaseWork(),
    RestoreWork, BackupRestoreBroadcastReceiverListener {

    /**
     * Lazy, so file discovery and az extraction run only on first access, which is the isEmpty
     * check in restoreEvent.
     */
    private val backupFiles by lazy { findCalendarBackupFiles() }
    override val calendarReceiver: BackupRestoreBroadcastReceiver by inject { parametersOf(this, "com.samsung.knox.securefolder.RESPONSE_RESTORE_CALENDAR_SETTINGS") }
    /**
     * Built from the same backupFiles list that copyRestoreFile iterates, so both see one
     * discovery result.
     */
    private val calendarEventRestore by lazy { CalendarEventRestore(backupFiles) }
    /**
     * Written by restoreEvent and by response(). response() only ever sets it to true.
     */
    private var succeed = false

    override fun getFailedItems(): List<String> {
        return emptyList()
    }

    init {
        broadcastAction = "com.samsung.knox.securefolder.REQUEST_RESTORE_CALENDAR_SETTINGS"
        // broadcastPath is both where event files are copied and the path sent with the settings
        // broadcast. The external storage path is chosen only when the restore source equals the
        // not-media decrypt data path.
        broadcastPath = if(restoreFilePath == SmartSwitchRestorePath().getNotMediaDecryptDataPath()) {
            SmartSwitchRestorePath().getExternalStorageRestorePath()
        } else {
            backupRestorePath.getCalendarCacheDirectoryPath()
        }
        broadcastSessionKey = "1234"
        broadcastReceiverPermission = "com.samsung.knox.bnr.permission.ACCESS"
        packageName = "com.samsung.android.calendar"
    }

    /**
     * Order matters: an OK settings response after a failed event restore turns succeed back to
     * true.
     */
    override suspend fun startRestore() {
        restoreEvent()
        restoreSettings()
        history.i(tag, "startRestore() - succeed[$succeed]")
    }

    private fun restoreEvent() {
        if (backupFiles.isEmpty()) {
            history.i(tag, "restoreEvent() - backupFiles is empty!")
            return
        }

        // The copy runs before the event restore call.
        copyRestoreFile()
        succeed = calendarEventRestore.restore()
    }

    private fun copyRestoreFile() {
        history.d(tag, "copyRestoreFile() - $backupFiles")
        for (fileUri in backupFiles) {
            val destFilePath = getDestFilePath(fileUri)
            val srcFilePath = getSrcFilePath(fileUri)
            // getSrcFilePath yields an empty string when a file URI has no path, so such entries
            // are skipped.
            if (srcFilePath.isEmpty()) {
                continue
            }

            backupRestoreFileMover.deleteAndCopyFilesWithinSecureFolder(srcFilePath, destFilePath)
        }
    }

    private fun getDestFilePath(filePath: String): String {
        return "$broadcastPath${filePath.substring(filePath.lastIndexOf(File.separator))}".replace(File.separator+ File.separator, File.separator)
    }

    private fun getSrcFilePath(filePath: String): String {
        return if (filePath.startsWith("file://")) {
            Uri.parse(filePath).path ?: ""
        } else {
            filePath
        }
    }

    private fun restoreSettings() {
        history.d(tag, "restoreSettings()")
        // A new latch is made per call. The callbacks count down this field, so it must be
        // assigned before the receiver is registered.
        latch = CountDownLatch(1)
        restoreSettingsAndWait(latch, timeout.getCalendarDefaultTimeout())
    }

    private fun restoreSettingsAndWait(latch: CountDownLatch, timeoutInMillis: Long) {
        registerReceiver(calendarReceiver, "com.samsung.knox.securefolder.RESPONSE_RESTORE_CALENDAR_SETTINGS")
        sendRestoreRequestBroadcast()
        // Blocks until errorCode, response or pingResponse counts down, or until the timeout
        // passes. The receiver is unregistered afterward in either case.
        super.waitResponse(latch, timeoutInMillis)
        this.unregisterReceiver(calendarReceiver)
    }

    private fun findCalendarBackupFiles(): List<String> {
        val filePaths = mutableListOf<String>()
        // Accept plain Calendar_*.ics backups or encrypted calendar*.az archives
        val files = backupRestoreFileUtil.findFilesWithFilter(restoreFilePath) { file ->
            val fileName = file.name
            (fileName.isNotEmpty() && fileName.startsWith("Calendar_") && backupRestoreFileUtil.isIcsFile(fileName) && !fileName.contains("dummy")) ||
                (backupRestoreFileUtil.isAzFile(fileName) && fileName.startsWith("calendar", ignoreCase = true))
        }

        history.d(tag, "findCalendarBackupFiles() - number of files: ${files.size}")
        for (file in files) {
            val fileName = file.name
            if (backupRestoreFileUtil.isAzFile(fileName)) {
                // Archives whose extraction does not yield an ics file are dropped from the list.
                val path = decryptAndExtractFiles(fileName) ?: continue
                filePaths.add(path)
            } else if (file.isFile) {
                val filePath = Uri.fromFile(file).toString()
                filePaths.add(filePath)
                history.d(tag, "backup file - $filePath")
            }
        }

        return filePaths
    }

    private fun decryptAndExtractFiles(azFileName: String): String? {
        // Uses the text before the first dot, so "calendar.backup.az" becomes "calendar.zip".
        val zipFileName = "${azFileName.substring(0, azFileName.indexOf("."))}.zip"
        val extractedFilePath = backupRestoreFileUtil.extractFileFromAz(restoreFilePath, "1234", azFileName, zipFileName)
        // The extracted path is accepted only if it has an ics name; otherwise the archive yields
        // null.
        if (!backupRestoreFileUtil.isIcsFile(extractedFilePath)) {
            history.e(tag, "extractFileFromAz failed, zipFileName[$zipFileName], extractedFilePath[$extractedFilePath]")
            return null
        }

        val icsFile = backupRestoreFileUtil.createFile(extractedFilePath)
        return Uri.fromFile(icsFile).toString().apply {
            history.d(tag, "backup file from az - $this")
        }
    }

    /**
     * Only unregisters; the latch is not counted down here.
     */
    override fun onInterrupted() {
        unregisterReceiver(calendarReceiver)
    }

    /**
     * An error leaves succeed unchanged and just releases the waiting thread.
     */
    override fun errorCode(errorCode: ErrorCode) {
        history.e(tag, "errorCode() from calendar - errorCode[$errorCode]")
        latch.countDown()
    }

    override fun response(resultCode: ResultCode) {
        history.i(tag, "response() - Setting restore broadcast resultCode[$resultCode]")
        if (resultCode == ResultCode.OK) {
            succeed = true
        }
        latch.countDown()
    }

    override fun pingResponse() {
        history.d(tag, "Calendar wake up ping response arrived")
        // The receiver is unregistered here, and restoreSettingsAndWait unregisters it again once
        // the wait ends.
        unregisterReceiver(calendarReceiver)
        latch.countDown()
    }
}
