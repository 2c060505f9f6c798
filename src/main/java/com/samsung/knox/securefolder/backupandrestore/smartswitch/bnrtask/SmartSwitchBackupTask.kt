/*
 * Runs a Smart Switch backup inside the secure folder. Each work from the factory writes into the
 * Smart Switch backup directory and reports its size and file entries through the callback
 * methods, which add them to a running total and a JSON array. Once every work succeeds, any files
 * left in that directory are media-scanned, and after the last scan their media store rows are
 * appended too. The array is then written as All.sf and moved to the request's save path for the
 * main user. A success or failure response is sent, and cleanup always follows.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import android.app.Notification
import android.content.Context
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle

import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.BackupResult
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.MediaStoreUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.SmartSwitchCleaner
import com.samsung.knox.securefolder.backupandrestore.work.backupwork.BackupWorkCallback
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender

import java.io.File

import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

internal class SmartSwitchBackupTask(private val bundle: Bundle, private val serviceAction: ServiceAction) : BnrTask, KoinComponent,
    BackupWorkCallback, MediaScannerConnection.OnScanCompletedListener {

    private val tag = "SmartSwitchBackupTask"

    private val context: Context by inject()
    private val history: History by inject(named("backupRestoreHistory"))
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val fileMover: BackupRestoreFileMover by inject()

    private val backupRestorePath: BackupRestorePath = BackupRestorePath()
    /**
     * Lazy so that the lazily injected smartSwitchRequest, declared further down, is read only on
     * first use. For example, savePath "/a/b" gives "/a/b/All.sf".
     */
    private val allsfPath: String by lazy { "${smartSwitchRequest.savePath}${File.separator}All.sf" }
    private val backupPath: String = backupRestorePath.smartSwitchBackupDirectory

    private val responseSender: SmartSwitchResponseSender by inject()
    private val smartSwitchCleaner: SmartSwitchCleaner by inject()
    /**
     * Passes this task as the injection parameter; the task itself implements BackupWorkCallback.
     */
    private val backupWorkFactory: SmartSwitchBackupWorkFactory by inject { parametersOf(this) }
    private val dispatcherProvider: DispatcherProvider by inject()

    // All.sf file
    private val fileJsonArray: JSONArray = JSONArray()
    /**
     * Sums sizes from result() and from scanned media store rows; it is sent as the request's
     * dataSize only on success.
     */
    private var totalBackupSize: Long = 0

    /**
     * Wrap-up fires when this count reaches toBeScannedFileSize, which holds the number of paths
     * handed to the scanner.
     */
    private var scannedFileCount: Int = 0
    private var toBeScannedFileSize: Int = 0

    // SmartSwitch Backup Request
    private val smartSwitchRequest: SmartSwitchRequest
        by inject { parametersOf(bundle) }

    /**
     * When files remain to scan, this returns before the backup is finished; wrapUpBackUp then
     * runs later from onScanCompleted instead.
     */
    override suspend fun runTask() = withContext(dispatcherProvider.io) {
        history.i(tag, "runTask! backup path[$backupPath]")
        history.d(tag, "smartSwitchRequest = $smartSwitchRequest")

        serviceAction.actionUpdateBackupProgressNotification()

        // Ensure clean state
        fileUtil.deleteFile(backupPath)

        // Works run one after another in factory order, and the first one that returns false stops
        // the loop.
        for (backupWork in backupWorkFactory.getBackupWork(smartSwitchRequest)) {
            if (!backupWork.startBackup(backupPath)) {
                history.e(tag, "startBackup() failed. : [${backupWork.javaClass.simpleName}]")
                responseSender.sendBackupFailed(smartSwitchRequest)
                smartSwitchCleaner.clean()
                // Returns without writing All.sf, so the failure response is the only reply for
                // this request.
                return@withContext
            }
        }
        history.d(tag, "All selected category backup has finished.")
        // Reached only when every work returned true.
        wrapUpOldSmartSwitchBackup(backupPath)
    }

    /**
     * Null means this task provides no foreground notification of its own.
     */
    override val foregroundNotification: Notification? get() {
        return null
    }

    override fun onSuccess(backupResult: BackupResult) {
        // Do nothing
    }

    override fun onError() {
        history.e(tag, "a backup work failed!")
    }

    /**
     * May be called once per work; entries accumulate in order and are written only at wrap-up.
     */
    override fun result(backupSize: Long, fileJsonObjects: List<JSONObject>) {
        history.d(tag, "a backup result - backupSize: $backupSize  fileCount: ${fileJsonObjects.size}")
        totalBackupSize += backupSize
        for (fileJson in fileJsonObjects) {
            fileJsonArray.put(fileJson)
        }
    }

    override fun onScanCompleted(path: String, uri: Uri?) {
        history.d(tag, "Media Scan completed for: $path")
        // Each path is counted even when uri is null. With three files, the third callback
        // triggers the query and wrap-up.
        scannedFileCount++
        if (scannedFileCount == toBeScannedFileSize) {
            // After every file is scanned, collect them into the json array and wrap up
            val fileJsonObjList = queryFilesInSmartSwitchDir()

            for (fileJson in fileJsonObjList) {
                // optLong yields 0 when a row has no "size" key.
                totalBackupSize += fileJson.optLong("size")
                fileJsonArray.put(fileJson)
            }

            wrapUpBackUp()
        }
    }

    // MARK : private method

    private fun wrapUpOldSmartSwitchBackup(backupPath: String) {
        history.d(tag, "wrapUpOldSmartSwitchBackup($backupPath)")
        // listFiles returns null if the path is not a directory or cannot be read; that case is
        // treated as empty and goes straight to wrap-up.
        var backupFiles = fileUtil.createFile(backupPath).listFiles() ?: arrayOf()

        if (backupFiles.isNotEmpty()) {
            // Scan the files first so they can be queried from the media store before All.sf is written
            scanSmartSwitchDirectory(backupFiles)
        } else {
            // There are no files to scan. Directly write the all.sf file
            wrapUpBackUp()
        }
    }

    private fun scanSmartSwitchDirectory(backupFiles: Array<File>) {
        history.d(tag, "back up files are in Smart Switch directory. scan there before create All.sf")
        val paths = mutableListOf<String>()
        for (file in backupFiles) {
            paths.add(file.absolutePath)
        }
        toBeScannedFileSize = paths.size
        // Null MIME types let the scanner infer them, and this task receives one onScanCompleted
        // per path.
        MediaScannerConnection.scanFile(context, paths.toTypedArray(), null, this)
    }

    private fun queryFilesInSmartSwitchDir(): List<JSONObject> {
        history.d(tag, "query all files in smart switch backup folder as JSONObject list.")
        // Resolved from Koin at call time rather than held as a field.
        val mediaStoreUtil: MediaStoreUtil = get()
        return mediaStoreUtil.querySmartSwitchBackupFiles()
    }

    private fun wrapUpBackUp() {
        writeAllSfFile()
        // The move's result code picks the response, and 0 means success.
        sendBackupCompletedBroadcast(moveAllSfFileToOwner())
    }

    private fun writeAllSfFile() {
        history.d(tag, "write All.sf file by using json array")
        fileUtil.writeAllSfFile(fileJsonArray)
    }

    private fun moveAllSfFileToOwner(): Int {
        history.d(tag, "move All.sf file to user 0")
        // Copies the All.sf built at the internal path to allsfPath for the main user.
        return fileMover.moveFilesFromSecureFolderToMainUser(backupRestorePath.internalAllSfPath, allsfPath)
    }

    private fun sendBackupCompletedBroadcast(result: Int) {
        if (result == 0) {
            history.d(tag, "Transfer of All.sf completed")
            smartSwitchRequest.dataSize = totalBackupSize
            responseSender.sendBackupSuccess(smartSwitchRequest)
        } else {
            history.e(tag, "Transfer of All.sf failed")
            responseSender.sendBackupFailed(smartSwitchRequest)
        }
        // Cleanup runs after both success and failure responses.
        smartSwitchCleaner.clean()
    }

}
