/*
 * Moves a Smart Switch backup's All.sf into internal storage and prepares it for restore. runTask
 * clears the backup/restore folders and the data-present flag, moves the file, then either reports
 * failure or goes on to moveSucceed. moveSucceed reads the JSON array and parses it with a
 * Koin-resolved parser that calls back into this task for progress. It then replaces the
 * repository rows and sets the end-state flags, saves the request and sends success. The counters
 * are shared between moveSucceed and the callbacks, so totalCount is set before parsing starts.
 */
package com.samsung.knox.securefolder.backuprestore.bnrtask

import android.app.Notification
import android.os.Bundle
import com.samsung.knox.securefolder.backuprestore.SmartSwitchRequest
import com.samsung.knox.securefolder.backuprestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backuprestore.model.RestoreFile
import com.samsung.knox.securefolder.backuprestore.model.RestoreFileRepository
import com.samsung.knox.securefolder.backuprestore.util.AllSfParser
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMover
import com.samsung.knox.securefolder.backuprestore.util.BackupRestoreFileMoverListener
import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchResponseSender
import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.debug.dump.History
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class SmartSwitchMoveTask(private val bundle: Bundle) : BnrTask, KoinComponent,
    BackupRestoreFileMoverListener, AllSfParser.Listener {

    /**
     * Incremented only in onSuccess and reset to 0 in moveSucceed before parsing, so each run
     * counts from zero.
     */
    private var movedFileCount = 0
    /**
     * Length of the All.sf JSON array; with 40 entries, progress is reported as 1 of 40, 2 of 40,
     * and so on.
     */
    private var totalCount = 0

    companion object {
        const val KEY_SAVE_PATH = "SAVE_PATH"
    }

    private val tag: String = this.javaClass.simpleName

    private val history: History by inject(qualifier = named("backupRestoreHistory"))

    private val backupRestorePath = BackupRestorePath()

    private val fileUtil: BackupRestoreFileUtil by inject()
    private val fileMover: BackupRestoreFileMover by inject()
    private val smartSwitchUtil: SmartSwitchUtil by inject()
    private val responseSender: SmartSwitchResponseSender by inject()

    private val backupPath: String = bundle.getString(KEY_SAVE_PATH, "")
    /**
     * Built from the bundle only on first use, whether that is a failure response, save or success
     * response.
     */
    private val smartSwitchRequest: SmartSwitchRequest by lazy { SmartSwitchRequest(bundle) }

    override fun getForegroundNotification(): Notification? {
        return null
    }

    override suspend fun runTask() {
        // Resetting the flag first keeps it false for the whole move; only storeMoveEndState sets
        // it back to true.
        fileUtil.deleteBackupRestoreFolders()
        resetSmartSwitchDataPresent()

        val allSfPath = backupPath + File.separator + "All.sf"
        val returnCode = fileMover.moveFilesFromOwnerToSecureFolder(
            allSfPath,
            backupRestorePath.getInternalAllSfPath()
        )
        // a return code of 1 means the move failed
        if (returnCode == 1) {
            moveFailed()
        } else {
            moveSucceed()
        }
    }

    private fun moveFailed() {
        history.e(tag, "failed to move All.sf")
        responseSender.sendMoveFailed(smartSwitchRequest)
    }

    private suspend fun moveSucceed() {
        history.d(tag, "succeed to move All.sf")
        try {
            val allSfJsonArray = fileUtil.readAllSfFile()
            totalCount = allSfJsonArray.length()
            movedFileCount = 0
            history.d(tag, "total number of files: $totalCount")

            // Passing this task as the listener means onSuccess and onChunkMoved fire while
            // parse() runs.
            val parser: AllSfParser = get {
                parametersOf(backupPath, allSfJsonArray, this@SmartSwitchMoveTask)
            }
            val restoreFiles = parser.parse()

            insertFilesInfoToDb(restoreFiles)
            // Reached only if parsing and the database insert did not throw; otherwise the catch
            // sends failure and the data-present flag stays false.
            storeMoveEndState()
            smartSwitchRequest.save()

            responseSender.sendMoveSuccess(smartSwitchRequest)
        } catch (e: Exception) {
            history.t(e)
            history.e(tag, "Exception occurred in moveSucceed. ${e.message}")
            responseSender.sendMoveFailed(smartSwitchRequest)
        }
    }

    private suspend fun insertFilesInfoToDb(restoreFiles: ArrayList<RestoreFile>) {
        history.d(tag, "insert ${restoreFiles.size} files info to database")
        val repository: RestoreFileRepository = get()
        // Existing rows are removed first, so the table holds only the entries from this All.sf.
        repository.deleteAll()
        repository.insertRestoreFiles(restoreFiles)
    }

    private fun storeMoveEndState() {
        history.d(tag, "IS_SMARTSWITCH_DATA_PRESENT <- true")
        history.d(tag, "IS_SMARTSWITCH_RESTORE_IN_PROGRESS <- false")
        smartSwitchUtil.setRestoreDataPresent(true)
        smartSwitchUtil.setRestoreInProgress(false)
    }

    private fun resetSmartSwitchDataPresent() {
        history.d(tag, "IS_SMARTSWITCH_DATA_PRESENT <- false")
        smartSwitchUtil.setRestoreDataPresent(false)
    }

    override fun onSuccess() {
        history.d(tag, "parsing and moving succeed!")
        // Incrementing before sending makes the first success report 1 rather than 0.
        movedFileCount ++
        responseSender.sendMoveProgress(movedFileCount, totalCount)
    }

    /**
     * Repeats the current count without incrementing it, so progress is re-sent while a file is
     * still being moved.
     */
    override fun onChunkMoved() {
        responseSender.sendMoveProgress(movedFileCount, totalCount)
    }
}
