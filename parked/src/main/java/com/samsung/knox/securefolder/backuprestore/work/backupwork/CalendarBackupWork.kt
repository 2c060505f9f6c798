/*
 * Backs up Calendar data inside the Secure Folder. Settings are requested by broadcast and come
 * back as a CalendarPreferences.json file. Calendar items come through a bound calendar service as
 * a list of file names. startBackup records the destination, calls wakeUpCalendar, then waits on a
 * CountDownLatch whose count depends on whether the service bound. The response and finished
 * callbacks count the latch down, while backupSuccess collects item names. Each item file is then
 * moved to a temp folder, zipped, encrypted and moved to destPath, and the callback receives those
 * archive paths plus the settings path.
 */
package com.samsung.knox.securefolder.backuprestore.work.backupwork

import android.content.ServiceConnection

import com.samsung.knox.securefolder.backuprestore.constant.ErrorCode
import com.samsung.knox.securefolder.backuprestore.constant.ResultCode
import com.samsung.knox.securefolder.backuprestore.model.BackupResult
import com.samsung.knox.securefolder.backuprestore.util.ZipUtil
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiver
import com.samsung.knox.securefolder.backuprestore.work.BackupRestoreBroadcastReceiverListener
import com.samsung.knox.securefolder.backuprestore.work.BackupWork
import com.samsung.knox.securefolder.backuprestore.work.CalendarBackupRestoreBaseWork
import com.samsung.knox.securefolder.backuprestore.work.CalendarServiceBinder
import com.samsung.knox.securefolder.backuprestore.work.CalendarServiceConnection
import com.samsung.knox.securefolder.backuprestore.work.CalendarServiceListener

import java.io.File
import java.util.concurrent.CountDownLatch

import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class CalendarBackupWork(private val callback: BackupWork.Callback) :
    CalendarBackupRestoreBaseWork(),
    BackupWork,
    BackupRestoreBroadcastReceiverListener,
    CalendarServiceListener {

    /**
     * Holds only file names from backupSuccess; zipAndEncryptBackupFiles rebuilds each source path
     * from calendarFilesDirectoryCreatedByCalendarApp.
     */
    private val calendarItemsFiles: MutableList<String> = mutableListOf()
    /**
     * An empty value means no settings file was obtained; noBackupFiles relies on this.
     */
    private var settingsBackupFilePath = ""

    /**
     * Lazy, so the connection is built with this as its listener only when the binder is first
     * injected.
     */
    private val serviceConnection: ServiceConnection by lazy { CalendarServiceConnection(this, emptyList()) }
    private val calendarServiceBinder: CalendarServiceBinder by inject { parametersOf(serviceConnection) }
    private val zipUtil: ZipUtil by inject()
    /**
     * The listener is this instance, and the action matches the one registered in backupSettings,
     * so response() receives the settings reply.
     */
    override val calendarReceiver: BackupRestoreBroadcastReceiver by inject {
        parametersOf(this, "com.samsung.knox.securefolder.RESPONSE_BACKUP_CALENDAR_SETTINGS")
    }

    private var destPath = ""

    /**
     * Only archives that reached destPath are listed here and passed to onSuccess.
     */
    private val dataBackupFiles: MutableList<String> = mutableListOf()

    /**
     * Sets base-class fields for the settings request broadcast; broadcastPath is also the folder
     * response() moves CalendarPreferences.json from.
     */
    init {
        broadcastAction = "com.samsung.knox.securefolder.REQUEST_BACKUP_CALENDAR_SETTINGS"
        broadcastPath = backupRestorePath.calendarCacheDirectoryPath
        broadcastSessionKey = "1234"
        broadcastReceiverPermission = "com.samsung.knox.bnr.permission.ACCESS"
        packageName = "com.samsung.android.calendar"
    }
    /**
     * Returns false only when neither a settings file nor any item file was obtained; item
     * archives that fail later still end in success with a shorter list.
     */
    override suspend fun startBackup(path: String): Boolean {
        destPath = path
        dataBackupFiles.clear()
        wakeUpCalendar()
        backupAndWait()
        if (noBackupFiles()) {
            error()
            return false
        }
        zipAndEncryptBackupFiles()
        success()
        return true
    }

    private fun success() {
        callback.onSuccess(BackupResult(dataBackupFiles, settingsBackupFilePath))
    }

    private fun error() {
        history.e(tag, "there is no calendar backup file.")
        callback.onError()
    }

    private fun noBackupFiles() = settingsBackupFilePath.isEmpty() && calendarItemsFiles.isEmpty()

    private fun zipAndEncryptBackupFiles() {
        // The number is 1-based, so the third item file becomes calendardata_3.zip and then
        // calendardata_3.az.
        for (i in calendarItemsFiles.indices) {
            val number = i + 1
            val fileName = backupRestoreFileUtil.getFileName(calendarItemsFiles[i])
            val calendarSWorkspacePathForSmartSwitch = backupRestorePath.calendarBackupWorkspaceForSmartSwitch
            val originalBackupFileFromCalendar =
                "${backupRestorePath.calendarFilesDirectoryCreatedByCalendarApp}$fileName"
            val tempPath = "${calendarSWorkspacePathForSmartSwitch}tmp${File.separator}$fileName"
            try {
                val result = moveToTempDirectory(originalBackupFileFromCalendar, tempPath)
                // A nonzero move result skips this item without logging or cleanup.
                if (result == 0) {
                    val zipFileName = "calendardata_${number}.zip"
                    val encryptedFileName = "calendardata_${number}.az"
                    zipUtil.zipTempDirectoryAndDeleteTemp(calendarSWorkspacePathForSmartSwitch, zipFileName)
                    backupRestoreFileUtil.encryptZip(calendarSWorkspacePathForSmartSwitch, "1234", zipFileName, encryptedFileName)
                    if (backupRestoreFileMover.deleteAndMoveFilesWithinSecureFolder(
                        calendarSWorkspacePathForSmartSwitch + encryptedFileName,
                        destPath + encryptedFileName
                    ) == 0) {
                        // Added only when the final move returns 0.
                        dataBackupFiles.add(destPath + encryptedFileName)
                    }
                }
            } catch (e: java.lang.Exception) {
                history.e(tag, "Exception occurred during backing up calendar")
                backupRestoreFileUtil.deleteFile(tempPath)
            }
        }
    }

    private fun moveToTempDirectory(
        backupFileFromCalendar: String,
        tempFilePath: String
    ) = backupRestoreFileMover.moveFilesWithinSecureFolder(backupFileFromCalendar, tempFilePath)

    /**
     * If binding fails, only the settings reply is awaited, with a one-count latch and the default
     * timeout.
     */
    private fun backupAndWait() {
        if (calendarServiceBinder.bindCalendarService()) {
            backupAndWaitForCalendarItemsAndSettings()
        } else {
            backupAndWaitForSettings()
        }
    }

    private fun backupAndWaitForSettings() {
        history.d(tag, "request and wait for settings backup")
        latch = CountDownLatch(1)
        backupSettings(latch, timeout.calendarDefaultTimeout)
    }

    private fun backupAndWaitForCalendarItemsAndSettings() {
        history.d(tag, "request settings backup and wait for calendar items and settings backup")
        // Counted down once by the settings response and once when the items backup finishes
        latch = CountDownLatch(2)
        backupSettings(latch, timeout.calendarLongTimeout)
    }

    /**
     * The receiver is registered before the request goes out, so an early reply still reaches
     * response(), and it is unregistered once waitResponse returns.
     */
    private fun backupSettings(latch: CountDownLatch, timeInSeconds: Long) {
        registerReceiver(calendarReceiver, "com.samsung.knox.securefolder.RESPONSE_BACKUP_CALENDAR_SETTINGS")
        sendBackupRequestBroadcast()
        waitResponse(latch, timeInSeconds)
        unregisterReceiver(calendarReceiver)
    }

    /**
     * Releases both the service binding and the receiver so an interrupted backup leaves neither
     * registered.
     */
    override fun onInterrupted() {
        calendarServiceBinder.unbindCalendarService()
        unregisterReceiver(calendarReceiver)
    }

    override fun errorCode(errorCode: ErrorCode) {
        history.e(tag, "errorCode() - from calendar: result[$errorCode]")
    }

    override fun response(resultCode: ResultCode) {
        history.i(tag, "response() - Setting backup broadcast resultCode[$resultCode]")
        // A non-OK result leaves settingsBackupFilePath as it was. An OK result with a failed move
        // clears the path that moveBackupFileToPath had just set.
        if (resultCode == ResultCode.OK && !moveBackupFileToPath(broadcastPath)) {
            settingsBackupFilePath = ""
        }
        // Counts down on every result code, so a failed reply does not hold the wait until the
        // timeout.
        latch.countDown()
    }

    private fun moveBackupFileToPath(calendarPackagePath: String): Boolean {
        // Set before the move is attempted, so the caller must clear it when this returns false.
        settingsBackupFilePath = destPath + "CalendarPreferences.json"
        val copyFile = backupRestoreFileMover.deleteAndMoveFilesWithinSecureFolder(
            calendarPackagePath + "CalendarPreferences.json",
            settingsBackupFilePath
        )
        history.d(
            tag,
            "backupCalendarSettings success. copyFile: $copyFile settingsBackupFilePath: $settingsBackupFilePath"
        )
        return copyFile == 0
    }

    override fun pingResponse() {
        history.d(tag, "Calendar wake up ping response arrived")
        latch.countDown()
    }

    /**
     * Appends, so repeated calls add to the files collected earlier.
     */
    override fun backupSuccess(files: MutableList<String>) {
        calendarItemsFiles.addAll(files)
        history.d(tag, "Succeed to get calendar items backup files. file count: ${files.size}")
    }

    override fun finished() {
        history.d(tag, "Calendar items backup finished.")
        // This is the second count of the two-count latch; the service is unbound after the wait
        // is released.
        latch.countDown()
        calendarServiceBinder.unbindCalendarService()
    }
}
