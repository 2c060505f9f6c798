/*
 * Moves the All.sf file that SmartSwitch delivered into the internal backup/restore location, then
 * parses it and records its file list in a database. runTask runs on the IO dispatcher and does
 * the work in order: it clears the old folders, resets the data-present flag, calls the mover, and
 * branches on the result. On success, moveSucceed reads All.sf, sets totalCount, builds the parser
 * with this task among its parameters, stores the parsed files, updates the flags, saves the
 * request and reports success. The onSuccess and onChunkMoved callbacks send progress from
 * movedFileCount and totalCount.
 */
package com.samsung.knox.securefolder.backupandrestore.bnrtask

import android.app.Notification
import android.os.Bundle

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.securefolder.backupandrestore.constant.BackupRestorePath
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFile
import com.samsung.knox.securefolder.backupandrestore.model.RestoreFileRepository
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AllSfParser
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.AllSfParserListener
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMover
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileMoverListener
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchRequest
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchResponseSender
import com.samsung.knox.securefolder.common.util.SmartSwitchUtil

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.withContext

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * The [SmartSwitchMoveTask] class provides the functionality to move files received from SmartSwitch to internal DE area.
 * @constructor [Bundle]
 */
class SmartSwitchMoveTask(private val bundle: Bundle) : BnrTask, KoinComponent, BackupRestoreFileMoverListener, AllSfParserListener {

    private val tag = "SmartSwitchMoveTask"

    private val history: History by lazy { getKoin().get(named("backupRestoreHistory")) }

    private val backupRestorePath = BackupRestorePath()

    private val fileUtil: BackupRestoreFileUtil by lazy { getKoin().get() }

    private val fileMover: BackupRestoreFileMover by lazy { getKoin().get() }

    private val smartSwitchUtil: SmartSwitchUtil by lazy { getKoin().get() }

    private val responseSender: SmartSwitchResponseSender by lazy { getKoin().get() }

    private val dispatcherProvider: DispatcherProvider by lazy { getKoin().get() }

    /**
     * Read once at construction; names the directory under which runTask looks for All.sf, and is
     * also passed to the parser.
     */
    private val backupPath = bundle.getString("SAVE_PATH", "")

    private val smartSwitchRequest: SmartSwitchRequest by lazy { SmartSwitchRequest(bundle) }

    /**
     * Set from the number of entries in the All.sf JSON array; it is the denominator of every
     * progress message.
     */
    private var totalCount = 0

    /**
     * Reset before each parse and increased only in onSuccess, so progress counts are computed
     * afresh for each parse.
     */
    private var movedFileCount = 0

    private suspend fun insertFilesInfoToDb(files: ArrayList<RestoreFile>) {
        history.d(tag, "insert ${files.size} files info to database")

        val restoreFileRepository: RestoreFileRepository = getKoin().get()
        // Deleting first means the table holds only this move's files, not rows left from an
        // earlier restore.
        restoreFileRepository.deleteAll()
        restoreFileRepository.insertRestoreFiles(files)
    }

    private fun moveFailed() {
        history.e(tag, "failed to move All.sf")
        responseSender.sendMoveFailed(smartSwitchRequest)
    }

    private suspend fun moveSucceed() {
        history.d(tag, "succeed to move All.sf")
        try {
            val jsonArray = fileUtil.readAllSfFile()
            // This is assigned before the parser is created, so progress callbacks fired during
            // parse already report against the right total.
            totalCount = jsonArray.length()
            movedFileCount = 0
            history.d(tag, "total number of files: $totalCount")

            val allSfParser: AllSfParser = getKoin().get { parametersOf(backupPath, jsonArray, this@SmartSwitchMoveTask) }
            val files = allSfParser.parse()

            insertFilesInfoToDb(files)
            // The flags change only after the database insert has worked. If any step in the try
            // throws, a move-failed response is sent instead, and data-present stays false as
            // runTask set it.
            storeMoveEndState()

            // The request is saved before the success response is sent.
            smartSwitchRequest.save()
            responseSender.sendMoveSuccess(smartSwitchRequest)
        }
        catch (e: Exception) {
            history.t(e)
            history.e(tag, "Exception occurred in moveSucceed. ${e.message}")
            responseSender.sendMoveFailed(smartSwitchRequest)
        }
    }

    private fun resetSmartSwitchDataPresent() {
        history.d(tag, "IS_SMARTSWITCH_DATA_PRESENT <- false")
        smartSwitchUtil.setRestoreDataPresent(false)
    }

    private fun storeMoveEndState() {
        history.d(tag, "IS_SMARTSWITCH_DATA_PRESENT <- true")
        history.d(tag, "IS_SMARTSWITCH_RESTORE_IN_PROGRESS <- false")
        smartSwitchUtil.setRestoreDataPresent(true)
        smartSwitchUtil.setRestoreInProgress(false)
    }

    /**
     * Gets [Notification] instance.
     * @return [Notification]
     */
    override fun getForegroundNotification(): Notification? {
        // This task supplies no foreground notification.
        return null
    }

    override fun getKoin(): Koin {
        // Koin lookups resolve against the global context, so the lazy fields above depend on it
        // being started.
        return GlobalContext.get()
    }

    /**
     * Runs when the task is completed.
     */
    override fun nextTask() {
        super.nextTask()
    }

    /**
     * Response sent when the progress of the file move process has been updated.
     */
    override fun onChunkMoved() {
        // Sends the current count without increasing it, so chunk updates repeat the last
        // completed-file figure.
        responseSender.sendMoveProgress(movedFileCount, totalCount)
    }

    /**
     * Runs when parsing and moving of the files in All.sf file is successfully completed.
     */
    override fun onSuccess() {
        history.d(tag, "parsing and moving succeed!")

        // Each completed file adds one. For example, with totalCount 5, the third call sends 3 of
        // 5.
        movedFileCount++
        responseSender.sendMoveProgress(movedFileCount, totalCount)
    }

    /**
     * Moves file in All.sf file from Owner DE to internal DE.
     */
    override suspend fun runTask() {
        withContext(dispatcherProvider.io) {
            // Clearing the folders and the data-present flag before the move means a failed move
            // never leaves the flag set from an earlier run.
            fileUtil.deleteBackupRestoreFolders()
            resetSmartSwitchDataPresent()

            // The source path is the SAVE_PATH directory joined with the platform separator and
            // All.sf.
            val ownerAllSfPath = "$backupPath${File.separator}All.sf"
            val internalAllSfPath = backupRestorePath.internalAllSfPath

            val result = fileMover.moveFilesFromOwnerToSecureFolder(ownerAllSfPath, internalAllSfPath)

            // 1 means the move failed
            if (result == 1) {
                moveFailed()
            }
            else {
                // Any result other than 1 is treated as success and goes on to parsing.
                moveSucceed()
            }
        }
    }
}
