/*
 * Restores calendar data from a backup directory in two phases: events through
 * CalendarEventRestore, then settings through a request and response broadcast exchange. Backup
 * files are found by filtering the directory for Calendar_ ICS files and calendar AZ archives.
 * Archives are extracted to ICS files, and a file URI is collected for each usable file. These
 * files are copied into broadcastPath before the event phase binds the calendar service. The
 * settings phase registers the receiver, sends the request, waits on a fresh latch that the
 * receiver callbacks count down, and then unregisters.
 */
package com.samsung.knox.securefolder.backupandrestore.work.restorework

import android.net.Uri
import com.samsung.knox.securefolder.backupandrestore.constant.ErrorCode
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.backupandrestore.work.calendar.CalendarBackupRestoreBaseWork
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.io.File
import java.util.concurrent.CountDownLatch

class CalendarRestoreWorkImpl(private val restoreFilePath: String) :
    CalendarBackupRestoreBaseWork(), RestoreWork, BackupRestoreBroadcastReceiverListener {
    /**
     * Lazy, so the directory scan and archive extraction run once, on first use.
     */
    private val backupFiles by lazy {
        findCalendarBackupFiles()
    }

    override val calendarReceiver: BackupRestoreBroadcastReceiver by inject(null, LazyThreadSafetyMode.SYNCHRONIZED) {
        parametersOf(
            this,
            "com.samsung.knox.securefolder.RESPONSE_RESTORE_CALENDAR_SETTINGS"
        )
    }

    private var succeed = false

    /**
     * Receives the URIs in backupFiles, not the copied paths.
     */
    private val calendarEventRestore: CalendarEventRestore by lazy {
        CalendarEventRestore(backupFiles)
    }

    init {
        broadcastAction = "com.samsung.knox.securefolder.REQUEST_RESTORE_CALENDAR_SETTINGS"
        broadcastPath = backupRestorePath.calendarCacheDirectoryPath
        broadcastSessionKey = "1234"
        broadcastReceiverPermission = "com.samsung.knox.bnr.permission.ACCESS"
        packageName = "com.samsung.android.calendar"
    }

    /**
     * Example: "Calendar_01.ics" passes the first branch if isIcsFile agrees and the name lacks
     * "dummy". "CALENDAR.az" passes the second branch, because its prefix check ignores case.
     */
    private fun acceptCalendarBackupFile(file: File): Boolean {
        val fileName = file.name

        return ((fileName.isNotEmpty() &&
                fileName.startsWith("Calendar_") &&
                backupRestoreFileUtil.isIcsFile(fileName) &&
                !fileName.contains("dummy")))
                || (backupRestoreFileUtil.isAzFile(fileName) && fileName.startsWith("calendar", true))
    }

    private fun copyRestoreFile() {
        history.d(tag, "copyRestoreFile() - $backupFiles")
        for (restoredFile in backupFiles) {
            val destFilePath = getDestFilePath(restoredFile)
            val srcFilePath = getSrcFilePath(restoredFile)

            if (srcFilePath.isNotEmpty()) {
                backupRestoreFileMover.deleteAndCopyFilesWithinSecureFolder(srcFilePath, destFilePath)
            }
        }
    }

    private fun decryptAndExtractFiles(azFileName: String): String? {
        // Cuts at the first dot, so "calendar.backup.az" gives "calendar" and then "calendar.zip".
        val fileNameWithoutExtension = azFileName.substring(0, azFileName.indexOf("."))
        val zipFileName = "$fileNameWithoutExtension.zip"
        val extractedFilePath =
            backupRestoreFileUtil.extractFileFromAz(restoreFilePath, "1234", azFileName, zipFileName)

        // A result that is not an ICS file counts as a failed extraction, and that archive is left
        // out of the list.
        if (!backupRestoreFileUtil.isIcsFile(extractedFilePath)) {
            history.e(
                tag, "extractFileFromAz failed, zipFileName[" + zipFileName +
                        "], extractedFilePath[" + extractedFilePath + "]"
            )

            return null
        }

        val backupUri = Uri.fromFile(backupRestoreFileUtil.createFile(extractedFilePath)).toString()
        history.d(tag, "backup file from az - $backupUri")

        return backupUri
    }

    private fun findCalendarBackupFiles(): List<String> {
        val backupFileList = mutableListOf<String>()
        val files = backupRestoreFileUtil.findFilesWithFilter(restoreFilePath, ::acceptCalendarBackupFile)
        history.d(tag, "findCalendarBackupFiles() - number of files: ${files.size}")

        for (file in files) {
            val fileName = file.name

            // The AZ check comes first, so archives are extracted instead of being added raw;
            // other entries are kept only if they are regular files.
            if (backupRestoreFileUtil.isAzFile(fileName)) {
                val extractedFileUri = decryptAndExtractFiles(fileName)
                if (extractedFileUri != null) {
                    backupFileList.add(extractedFileUri)
                }
            } else if (file.isFile) {
                val backupUri = Uri.fromFile(file).toString()
                backupFileList.add(backupUri)
                history.d(tag, "backup file - $backupUri")
            }
        }

        return backupFileList
    }

    private fun getDestFilePath(filePath: String): String {
        var destFilePath = broadcastPath +
                filePath.substring(filePath.lastIndexOf(File.separator))

        destFilePath = destFilePath.replace(File.separator + File.separator, File.separator)

        return destFilePath
    }

    private fun getSrcFilePath(filePath: String): String {
        if (filePath.startsWith("file://")) {
            return Uri.parse(filePath).path ?: ""
        }

        return filePath
    }

    override fun getFailedItems(): List<String> {
        return emptyList()
    }

    override fun onInterrupted() {
        unregisterReceiver(calendarReceiver)
    }

    private fun restoreEvent(): Unit {
        // With no files the event phase is skipped and succeed stays false, unless a settings
        // response later sets it.
        if (backupFiles.isEmpty()) {
            history.i(tag, "restoreEvent() - backupFiles is empty!")
            return
        }

        copyRestoreFile()
        // Overwrites succeed with the event result; response() can later only raise it to true.
        succeed = calendarEventRestore.restore()
    }

    private fun restoreSettings() {
        history.d(tag, "restoreSettings()")

        // A new latch for each request, because a latch cannot be reset once it has been counted
        // down; the callbacks count down whatever latch holds.
        latch = CountDownLatch(1)
        restoreSettingsAndWait(latch, timeout.getCalendarDefaultTimeout())
    }

    private fun restoreSettingsAndWait(countDownLatch: CountDownLatch, timeout: Long) {
        registerReceiver(calendarReceiver, "com.samsung.knox.securefolder.RESPONSE_RESTORE_CALENDAR_SETTINGS")

        sendRestoreRequestBroadcast()
        waitResponse(countDownLatch, timeout)

        // The receiver is unregistered after the wait, whichever callback, if any, released it.
        unregisterReceiver(calendarReceiver)
    }

    override suspend fun startRestore() {
        // Settings are restored after events, even when the event phase fails.
        restoreEvent()
        restoreSettings()

        history.i(tag, "startRestore() - succeed[$succeed]")
    }

    // calendar related.
    override fun errorCode(errorCode: ErrorCode) {
        history.e(tag, "errorCode() from calendar - errorCode[$errorCode]")

        // An error still releases the wait and leaves succeed unchanged.
        latch.countDown()
    }

    override fun pingResponse() {
        history.d(tag, "Calendar wake up ping response arrived")
        unregisterReceiver(calendarReceiver)
        latch.countDown()
    }

    override fun response(resultCode: ResultCode) {
        history.i(tag, "response() - Setting restore broadcast resultCode[$resultCode]")

        // Only OK sets succeed; other codes leave the event result in place.
        if (resultCode === ResultCode.OK) {
            succeed = true
        }

        latch.countDown()
    }
}
