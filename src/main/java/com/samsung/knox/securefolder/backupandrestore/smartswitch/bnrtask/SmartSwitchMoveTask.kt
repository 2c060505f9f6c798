/*
 * Moves the SmartSwitch All.sf file from the bundle's save path into the Secure Folder, then
 * parses it and records what can be restored. runTask clears old backup and restore folders and
 * the data-present flag, then asks the mover for the move; a result of 1 sends a failure response,
 * and any other result continues in moveSucceed. moveSucceed reads the moved file, sizes the
 * progress total from it, and lets an AllSfParser call back onSuccess and onChunkMoved while it
 * parses. The two counters are shared between moveSucceed and those callbacks, so they must be
 * reset before parsing starts.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.bnrtask

import android.app.Notification
import android.os.Bundle
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFile
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFileRepository
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AllSfParser
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AllSfParserListener
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMoverListener
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.File
import java.util.ArrayList

/**
 * Moves the SmartSwitch backup files from the main user into the Secure Folder
 * while parsing 'All.sf' file.
 */
class SmartSwitchMoveTask(private val bundle: Bundle) : BnrTask,
    KoinComponent,
    BackupRestoreFileMoverListener,
    AllSfParserListener {
    private val tag = SmartSwitchMoveTask::class.java.simpleName

    private val history: History by inject(named("backupRestoreHistory"))
    private val backupRestorePath = BackupRestorePath()
    private val fileUtil: BackupRestoreFileUtil by inject()
    private val fileMover: BackupRestoreFileMover by inject()
    private val smartSwitchUtil: SmartSwitchUtil by inject()
    private val responseSender: SmartSwitchResponseSender by inject()
    private val dispatcherProvider: DispatcherProvider by inject()

    /**
     * Number of files reported done so far; only onSuccess raises it, and moveSucceed resets it to
     * zero before each parse.
     */
    private var movedFileCount: Int = 0
    /**
     * Progress denominator, taken from the length of the root read from All.sf; it stays 0 until
     * moveSucceed sets it.
     */
    private var totalCount: Int = 0
    /**
     * Falls back to an empty string when SAVE_PATH is absent, which leaves the All.sf path in
     * runTask as just the separator plus the file name.
     */
    private val backupPath = bundle.getString("SAVE_PATH", "")

    /**
     * Built from the bundle on first use and reused for every response sent, as well as for the
     * save in moveSucceed.
     */
    private val smartSwitchRequest: SmartSwitchRequest by lazy {
        SmartSwitchRequest(bundle)
    }

    override val foregroundNotification: Notification? = null

    /**
     * Replaces the stored restore file info in the db with the given files.
     *
     * @param restoreFiles file to be inserted
     */
    private suspend fun insertFilesInfoToDb(restoreFiles: ArrayList<RestoreFile>) {
        history.d(tag, "insert ${restoreFiles.size} files info to database")
        // The repository is resolved from Koin only when an insert is needed.
        val restoreFileRepository: RestoreFileRepository = get()
        // Clearing first means the table holds only the files from this parse, with no rows left
        // from an earlier run.
        restoreFileRepository.deleteAll()
        restoreFileRepository.insertRestoreFiles(restoreFiles)
    }

    /**
     * @see moveFilesFromMainUserToSecureFolder
     */
    private fun moveFailed() {
        history.e(tag, "failed to move All.sf")
        responseSender.sendMoveFailed(smartSwitchRequest)
    }

    /**
     * @see BackupRestoreFileMover.moveFilesFromMainUserToSecureFolder
     */
    private suspend fun moveSucceed() {
        history.d(tag, "succeed to move All.sf")
        try {
            val root = fileUtil.readAllSfFile()
            totalCount = root.length()
            // Resetting before parsing makes progress start at 0 of totalCount, because the
            // parser's callbacks increment this field.
            movedFileCount = 0
            history.d(tag, "total number of files: $totalCount")
            // This task is passed as the listener, so onSuccess and onChunkMoved run while parse()
            // is working.
            val files = get<AllSfParser> { parametersOf(backupPath, root, this@SmartSwitchMoveTask) }.parse()
            insertFilesInfoToDb(files)
            // Flags are stored and the request saved before success is sent, so a receiver of the
            // success response finds them already set.
            storeMoveEndState()
            smartSwitchRequest.save()
            responseSender.sendMoveSuccess(smartSwitchRequest)
        } catch (e: Exception) {
            // An exception from reading, parsing, the database or saving is logged, and a move
            // failure is sent instead of success.
            history.t(e)
            history.e(tag, "Exception occurred in moveSucceed. ${e.message}")
            responseSender.sendMoveFailed(smartSwitchRequest)
        }
    }

    /**
     * Sets IS_SMARTSWITCH_DATA_PRESENT to false. IS_SMARTSWITCH_RESTORE_IN_PROGRESS will be
     * assigned value later.
     */
    private fun resetSmartSwitchDataPresent() {
        history.d(tag, "IS_SMARTSWITCH_DATA_PRESENT <- false")

        smartSwitchUtil.setRestoreDataPresent(false)
    }

    /**
     * Mark SmartSwitch Restore data is present and restore is no longer in progress
     */
    private fun storeMoveEndState() {
        history.d(tag, "IS_SMARTSWITCH_DATA_PRESENT <- true")
        history.d(tag, "IS_SMARTSWITCH_RESTORE_IN_PROGRESS <- false")

        smartSwitchUtil.setRestoreDataPresent(true)
        smartSwitchUtil.setRestoreInProgress(false)
    }

    override fun onSuccess() {
        history.d(tag, "parsing and moving succeed!")
        // Each call adds one before reporting; with totalCount 10, the third call sends 3 of 10.
        movedFileCount++
        responseSender.sendMoveProgress(movedFileCount, totalCount)
    }

    override fun onChunkMoved() {
        // Re-sends the current count without incrementing it, so progress updates inside a file do
        // not inflate the count.
        responseSender.sendMoveProgress(movedFileCount, totalCount)
    }

    override suspend fun runTask() {
        withContext(dispatcherProvider.io) {
            // The old folders and the data-present flag are cleared before moving, so a failed
            // move does not leave earlier data marked as present.
            fileUtil.deleteBackupRestoreFolders()
            resetSmartSwitchDataPresent()

            // For a SAVE_PATH of "/sdcard/ss", this gives "/sdcard/ss/All.sf" on Android.
            val allCsdFilePath = "$backupPath${File.separator}All.sf"
            // 1 means the move failed; any other result is treated as success
            if (fileMover.moveFilesFromMainUserToSecureFolder(
                    allCsdFilePath,
                    backupRestorePath.internalAllSfPath
                ) == 1
            ) {
                moveFailed()
            } else {
                moveSucceed()
            }
        }
    }
}
