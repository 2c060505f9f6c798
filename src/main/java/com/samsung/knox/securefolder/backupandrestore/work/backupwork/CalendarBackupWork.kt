/*
 * Backs up Secure Folder's calendar data into a destination directory and reports the resulting
 * files through BackupWorkCallback. startBackup wakes the calendar app and then blocks on a
 * CountDownLatch. Callbacks count that latch down: finished() when the bound calendar service ends
 * its item backup, and response() when the settings broadcast reply arrives. Afterwards, each item
 * file is moved into a temporary workspace, zipped, encrypted and moved to the destination. The
 * settingsBackupFilePath and calendarItemsFiles fields, filled by the callbacks, decide whether
 * the run counts as success.
 */
package com.samsung.knox.securefolder.backupandrestore.work.backupwork

import android.content.ServiceConnection
import com.samsung.knox.securefolder.backupandrestore.constant.ErrorCode
import com.samsung.knox.securefolder.backupandrestore.constant.ResultCode
import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.ZipUtil
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backupandrestore.work.calendar.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.backupandrestore.work.calendar.CalendarBackupRestoreBaseWork
import com.samsung.knox.securefolder.backupandrestore.work.calendar.CalendarServiceBinder
import com.samsung.knox.securefolder.backupandrestore.work.calendar.CalendarServiceConnection
import com.samsung.knox.securefolder.backupandrestore.work.calendar.CalendarServiceListener
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.io.File
import java.util.concurrent.CountDownLatch

class CalendarBackupWork(private val callback: BackupWorkCallback) : CalendarBackupRestoreBaseWork(), BackupWork, BackupRestoreBroadcastReceiverListener, CalendarServiceListener {

    /**
     * Stays empty unless a settings reply with ResultCode.OK was moved into destPath;
     * noBackupFiles() and success() read it.
     */
    private var settingsBackupFilePath: String = ""

    /**
     * Names are appended to it directly, so the value passed to startBackup must end with a
     * separator.
     */
    private var destPath: String = ""

    /**
     * Lazy, so the connection exists only once calendarServiceBinder is first injected; this
     * object is passed as its listener.
     */
    private val serviceConnection: ServiceConnection by lazy {
        CalendarServiceConnection(this@CalendarBackupWork, emptyList())
    }
    private val calendarServiceBinder by inject<CalendarServiceBinder> { parametersOf(serviceConnection) }
    private val zipUtil by inject<ZipUtil>()
    /**
     * The action given here matches the one registered in backupSettings, so replies reach
     * response().
     */
    override val calendarReceiver: BackupRestoreBroadcastReceiver by inject {
        parametersOf(this, "com.samsung.knox.securefolder.RESPONSE_BACKUP_CALENDAR_SETTINGS")
    }
    private val calendarItemsFiles = mutableListOf<String>()
    private val dataBackupFiles = mutableListOf<String>()

    /**
     * Fills the base-class fields used by sendBackupRequestBroadcast; broadcastPath is also where
     * response() looks for the settings file.
     */
    init {
        broadcastAction = "com.samsung.knox.securefolder.REQUEST_BACKUP_CALENDAR_SETTINGS"
        broadcastPath = backupRestorePath.calendarCacheDirectoryPath
        broadcastSessionKey = "1234"
        broadcastReceiverPermission = "com.samsung.knox.bnr.permission.ACCESS"
        packageName = "com.samsung.android.calendar"
    }
    /**
     * Returns false and calls callback.onError() only when neither settings nor item files were
     * produced; otherwise it packages the item files and reports success.
     */
    override suspend fun startBackup(path: String): Boolean {
        destPath = path
        dataBackupFiles.clear()
        wakeUpCalendar()
        backupAndWait()

        return if (noBackupFiles()) {
            error()
            false
        } else {
            zipAndEncryptBackupFiles()
            success()
            true
        }
    }

    /**
     * If none of the files exist
     */
    private fun noBackupFiles() = settingsBackupFilePath.isEmpty() && calendarItemsFiles.isEmpty()

    /**
     * When the service binds, the wait needs two signals (items finished plus settings reply);
     * otherwise only the settings reply is awaited.
     */
    private fun backupAndWait() {
        if (calendarServiceBinder.bindCalendarService()) {
            backupAndWaitForCalendarItemsAndSettings()
            return
        }
        backupAndWaitForSettings()
    }

    /**
     * Calendar items backup
     * Calendar settings backup from a broadcast
     */
    private fun backupAndWaitForCalendarItemsAndSettings() {
        history.d(tag, "request settings backup and wait for calendar items and settings backup")
        // Count 2: one countDown from finished() and one from response().
        latch = CountDownLatch(2)
        backupSettings(latch, timeout.getCalendarLongTimeout())
    }

    /**
     * Calendar settings backup from a broadcast
     */
    private fun backupAndWaitForSettings() {
        history.d(tag, "request and wait for settings backup")
        latch = CountDownLatch(1)
        backupSettings(latch, timeout.getCalendarDefaultTimeout())
    }

    /**
     * The receiver is registered before the request is sent so an early reply is not missed, and
     * it is unregistered after the wait returns.
     */
    private fun backupSettings(latch: CountDownLatch, timeOut: Long) {
        registerReceiver(calendarReceiver, "com.samsung.knox.securefolder.RESPONSE_BACKUP_CALENDAR_SETTINGS")
        sendBackupRequestBroadcast()
        waitResponse(latch, timeOut)
        unregisterReceiver(calendarReceiver)
    }

    private fun error() {
        history.e(tag, "there is no calendar backup file.")
        callback.onError()
    }

    /**
     * Sets settingsBackupFilePath before the move; response() clears it if the mover returns
     * nonzero.
     */
    private fun moveBackupFileToPath(calendarPackagePath: String) : Boolean {

        settingsBackupFilePath = destPath + "CalendarPreferences.json"

        val copyFile = backupRestoreFileMover.deleteAndMoveFilesWithinSecureFolder(
            calendarPackagePath + "CalendarPreferences.json", settingsBackupFilePath)
        history.d(tag, "backupCalendarSettings success."+
                    " copyFile: $copyFile"+
                    " settingsBackupFilePath: $settingsBackupFilePath")

        return copyFile == 0
    }

    private fun success() {
        callback.onSuccess(BackupResult(dataBackupFiles, settingsBackupFilePath))
    }

    /**
     * Only logs; releasing the latch is left to finished() or the wait timeout.
     */
    override fun errorCode(errorCode: ErrorCode) {
        history.e(tag, "errorCode() - from calendar: result[$errorCode]")
    }

    override fun backupSuccess(files: List<String>) {
        calendarItemsFiles.addAll(files)
        history.d(tag, "Succeed to get calendar items backup files. file count: ${files.size}")
    }

    /**
     * Unbinds here because the service has delivered all its items through backupSuccess.
     */
    override fun finished() {
        history.d(tag, "Calendar items backup finished.")
        latch.countDown()
        calendarServiceBinder.unbindCalendarService()
    }

    /**
     * Counts down whichever latch is current when the wake-up reply arrives.
     */
    override fun pingResponse() {
        history.d(tag, "Calendar wake up ping response arrived")
        latch.countDown()
    }

    override fun response(resultCode: ResultCode) {
        history.i(tag, "response() - Setting backup broadcast resultCode[$resultCode]")
        // For a non-OK result the path keeps its previous value; for OK it is set and then cleared
        // if the move fails.
        if (resultCode == ResultCode.OK && !moveBackupFileToPath(broadcastPath)) {
            settingsBackupFilePath = ""
        }
        latch.countDown()
    }

    /**
     * Releases both the service binding and the receiver, since the normal unbind and unregister
     * steps may not run.
     */
    override fun onInterrupted() {

        calendarServiceBinder.unbindCalendarService()

        unregisterReceiver(calendarReceiver)
    }

    // In calendar, there may be multiple data
    private fun zipAndEncryptBackupFiles() {
        // Numbering starts at 1, so index 0 yields calendardata_1.zip and calendardata_1.az.
        for((index, calendarFileName) in calendarItemsFiles.withIndex()) {
            val fileName = backupRestoreFileUtil.getFileName(calendarFileName)
            val parentDirectory = backupRestorePath.calendarBackupWorkspaceForSmartSwitch
            val from = backupRestorePath.calendarFilesDirectoryCreatedByCalendarApp + fileName
            val to = "${parentDirectory}tmp${File.separator}$fileName"
            try {
                // A failed move skips this file silently; only files moved into destPath are added
                // to dataBackupFiles.
                if (moveToTempDirectory(from, to) == 0) {
                    val zipFileName = "calendardata_${index+1}.zip"
                    val encryptedFileName = "calendardata_${index+1}.az"
                    zipUtil.zipTempDirectoryAndDeleteTemp(
                        parentDirectory,
                        zipFileName
                    )
                    backupRestoreFileUtil.encryptZip(parentDirectory, "1234", zipFileName, encryptedFileName)
                    if (backupRestoreFileMover.deleteAndMoveFilesWithinSecureFolder(
                            parentDirectory + encryptedFileName, destPath + encryptedFileName) == 0) {
                        dataBackupFiles.add(destPath + encryptedFileName)
                    }
                }
            } catch (e : Exception) {
                history.e(tag, "Exception occurred during backing up calendar")
                backupRestoreFileUtil.deleteFile(to)
            }
        }
    }

    private fun moveToTempDirectory(backupFileFromCalendar: String, to: String) =
        backupRestoreFileMover.moveFilesWithinSecureFolder(backupFileFromCalendar, to)
}
