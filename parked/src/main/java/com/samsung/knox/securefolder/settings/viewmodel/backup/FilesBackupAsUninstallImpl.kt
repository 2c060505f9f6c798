/*
 * Scans a backup source directory to list files and sum their sizes, then copies each listed file
 * in chunks through the RCM wrapper, reports percentage progress to a listener, and finally asks
 * the media provider to scan the destination. start fixes the order: init resets every counter,
 * the list and the cancel flag, the scan fills backupFileList and the totals, validateSize rejects
 * a zero total, and only then do copying and scanning run. cancel only sets a volatile flag, which
 * the chunk loop and the progress step poll between chunks. Copy failures surface as
 * IllegalStateException, while coroutine cancellation is rethrown unchanged.
 */
package com.samsung.knox.securefolder.settings.viewmodel.backup

import android.content.Context
import android.net.Uri
import com.samsung.knox.securefolder.common.constant.FileOperationResult
import com.samsung.knox.securefolder.common.util.FileLastModification
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentProviderWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSemRCMWrapper
import com.samsung.knox.securefolder.debug.ObneNo
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.model.BackupProgressData
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

internal class FilesBackupAsUninstallImpl :
    KoinComponent, FilesBackupAsUninstall {

    companion object {
        private const val SCAN_FILE = "scan_file"
        /**
         * 800 * 1024 = 819,200 bytes, the largest chunk passed to one native copy call.
         */
        const val BUFFER_SIZE = 800 * 1024
    }

    // region inject
    private val tag = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val context: Context by inject()
    private val backupFilePath: BackupFilePath by inject()
    private val sfwSemRCMWrapper: SfwSemRCMWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val sfwContentProviderWrapper: SfwContentProviderWrapper by inject()
    private val fileLastModification: FileLastModification by inject()
    private val obneNo: ObneNo by inject()
    // endregion

    // region variables
    var totalFileCount = 0
        private set
    var totalFileSize = 0L
        private set
    var largestFileSize = 0L
        private set

    /**
     * Filled only during the scan, in directory listing order; copyFiles walks it in that order.
     */
    private val backupFileList: MutableList<File> = mutableListOf()
    var backupFileCount = 0
        private set
    var backupSize = 0L
        private set

    /**
     * Placeholder until start assigns the caller's listener after size validation, so a run that
     * fails validation never reports to the caller.
     */
    private var filesBackupListener: FilesBackupListener = DummyFileBackupListener()
    /**
     * Last whole percent sent to the listener; copyFileSuccess notifies only when the percent
     * changes.
     */
    private var currentProgress = 0

    private val myUserId: Int by lazy {
        userHandleWrapper.semGetMyUserId()
    }
    /**
     * One random id per instance, shared by every chunk copy and by cancelCopyChunks; init does
     * not renew it, so repeated start calls reuse it.
     */
    private val sessionId: Long by lazy { Random.nextLong() }
    @Volatile
    private var canceled = false
    // endregion

    private val mediaFileUri: Uri by lazy {
        Uri.parse("content://media/external/file")
    }

    override suspend fun start(filesBackupListener: FilesBackupListener) {
        init()

        calculateBackupFilesSize(createBackupSourceDirectory())

        // A tree holding only ignored or zero-length files totals 0 and fails here before any
        // copy.
        if (validateSize().not()) {
            throw IllegalStateException("Validate size error!")
        }

        this.filesBackupListener = filesBackupListener

        copyFiles()

        scanDestinationDirectory()
    }

    private fun init() {
        totalFileCount = 0
        totalFileSize = 0L
        largestFileSize = 0L

        backupFileCount = 0
        backupSize = 0L

        currentProgress = 0
        backupFileList.clear()

        canceled = false
    }

    private fun createBackupSourceDirectory(): File {
        val sourceDirectory = backupFilePath.backupSourceDirectory
        if (sourceDirectory.exists().not()) {
            if (sourceDirectory.mkdirs().not()) {
                throw IllegalStateException("backupSourceDirectory create fail!")
            }
            history.i(tag, "start() - backupSourceDirectory create")
        }
        return sourceDirectory
    }

    private fun validateSize(): Boolean {
        return if (totalFileSize > 0L) {
            true
        } else {
            history.w(tag, "start() - totalFileSize is 0")
            false
        }
    }

    override fun calculateBackupFilesSize(sourceDirectory: File) {
        val canonicalPath = sourceDirectory.canonicalPath

        // The backup directory itself is matched by canonical path and skipped with everything
        // under it.
        if (backupFilePath.isBackupDirectory(canonicalPath)) {
            return
        }

        // listFiles yields null when the path cannot be listed; that case is only logged and adds
        // nothing.
        sourceDirectory.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                calculateBackupFilesSize(file)
            } else {
                updateFileSize(file)
            }
        } ?: history.v(
            tag,
            "calculateBackupFilesSize() - sourceDirectory[$sourceDirectory], is null"
        )
    }

    private fun updateFileSize(file: File) {
        val fileName = file.name
        if (isIgnoreFileName(fileName)) { return }

        val fileSize = file.length()
        totalFileSize += fileSize
        totalFileCount++

        largestFileSize = largestFileSize.coerceAtLeast(fileSize)
        backupFileList.add(file)
    }

    private fun isIgnoreFileName(fileName: String): Boolean {
        // Names starting with "." are skipped, except ".nomedia" in any letter case: ".thumb" is
        // ignored, while ".NoMedia" and "a.txt" are kept.
        return !fileName.equals(other = ".nomedia", ignoreCase = true)
                && fileName.startsWith(prefix = ".")
    }

    private suspend fun copyFiles() {
        try {
            backupFileList.forEach { file ->
                copyFile(file)

                // The return leaves copyFiles from inside the inline forEach, so no later file is
                // started after a cancel.
                if (canceled) {
                    return
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            history.t(e)
            throw IllegalStateException("copyFiles() - occur exception[${e.message}]")
        }
    }

    private suspend fun copyFile(file: File) {
        val fileSize = file.length()
        val sourceFilePath = file.canonicalPath
        val destinationFilePath = backupFilePath.getDestinationFilePath(file)

        // Counted before copying, so a file that fails or is canceled midway is still included in
        // backupFileCount.
        backupFileCount++
        copyChunks(sourceFilePath, destinationFilePath, fileSize)
    }

    private suspend fun copyChunks(
        sourceFilePath: String, destinationFilePath: String, fileSize: Long
    ) {
        var offset = 0L
        var bufferSize = BUFFER_SIZE
        // Read before copying so the destination can be given the source's modification time once
        // its chunks are written.
        val lastModified = fileLastModification.getLastModified(sourceFilePath, myUserId)
        // The loop below never runs for an empty file, so one copy at offset 0 creates it.
        if (fileSize == 0L) validateResult(copyChunks(sourceFilePath, destinationFilePath, offset, bufferSize), sourceFilePath)

        // The last chunk is cut to what is left, e.g. 1,000,000 bytes copy as 819,200 then
        // 180,800. An empty file runs no chunk here, but updateLastModified still runs.
        while (offset < fileSize && canceled.not()) {
            if (bufferSize > (fileSize - offset)) {
                bufferSize = (fileSize - offset).toInt()
            }

            copyChunks(sourceFilePath, destinationFilePath, offset, bufferSize)
                .let { result ->
                    validateResult(result, sourceFilePath)
                }

            offset += bufferSize.toLong()
            backupSize += bufferSize.toLong()

            updateProgress(sourceFilePath, destinationFilePath)
        }

        fileLastModification.updateLastModified(destinationFilePath, lastModified)
    }

    @Suppress("INACCESSIBLE_TYPE")
    private fun copyChunks(
        sourceFilePath: String, destinationFilePath: String, offset: Long, bufferSize: Int
    ): FileOperationResult {
        // The final flag is the inverse of the debug backup-as-uninstall setting; the native
        // result code is mapped to a FileOperationResult.
        return sfwSemRCMWrapper.copyChunks(
            myUserId, sourceFilePath, 0, destinationFilePath,
            offset, bufferSize, sessionId,
            !obneNo.getDebugBackupAsUninstall()
        ).let { code ->
            val result = FileOperationResult.get(code)
            result
        }
    }

    private fun validateResult(result: FileOperationResult, sourceFilePath: String) {
        when (result) {
            // Only SUCCESS lets the copy go on; any other result logs the source path and aborts
            // the whole backup.
            FileOperationResult.SUCCESS -> { /* Keep Go */ }
            else -> {
                history.e(tag, "copyFiles() - sourceFilePath[$sourceFilePath] copy file fail!, result[$result]")
                throw IllegalStateException("copyChunks() - result code error[$result]")
            }
        }
    }

    private suspend fun updateProgress(sourceFilePath: String, destinationFilePath: String) {
        // With the debug setting on, each chunk waits 30 ms.
        if (obneNo.getDebugBackupAsUninstall()) {
            delay(30)
        }

        // When canceled during a chunk, the native session is canceled and no progress is
        // reported; the while loop then stops on the same flag.
        if (canceled) {
            cancelCopyChunks()
        } else {
            copyFileSuccess(sourceFilePath, destinationFilePath)
        }
    }

    private fun cancelCopyChunks() {
        sfwSemRCMWrapper.cancelCopyChunks(sessionId)
        history.i(
            tag, "cancelCopyChunks() - canceled[$backupFileCount/$totalFileCount]"
        )
    }

    private fun copyFileSuccess(sourceFilePath: String, destinationFilePath: String) {
        // Progress is by bytes, not files: 409,600 of 1,638,400 bytes gives 25. validateSize has
        // already ensured totalFileSize is above 0.
        val percent = ((backupSize * 100.0) / totalFileSize).toInt()
        if (currentProgress == percent) {
            // progress not modified.
            return
        }
        currentProgress = percent

        filesBackupListener.updateProgress(
            BackupProgressData(percent, backupFileCount, totalFileCount)
        )
        history.d(
            tag,
            "copyFiles() - " +
                    "percent[$percent], " +
                    "copy success[" + backupFileCount + "/" + totalFileCount + "] " +
                    "[" + sourceFilePath + "] -> " +
                    "[" + destinationFilePath + "]"
        )
    }

    private fun scanDestinationDirectory() {
        try {
            // The media file URI is tagged with user 0 and the scan method receives the owner
            // destination path; a failure here is only logged and does not fail the backup.
            sfwContentProviderWrapper.maybeAddUserId(mediaFileUri, 0)
                .let { uri ->
                    context.contentResolver.call(
                        uri, SCAN_FILE, backupFilePath.backupOwnerDestinationPath, null
                    )
                }
        } catch (e: Exception) {
            history.t(e)
        }
    }

    override fun cancel() {
        canceled = true
        history.i(tag, "cancel()")
    }

    /**
     * Reflects the largest file found by the most recent scan, or 0 before any scan.
     */
    override fun getBackupLargestFileSize(): Long {
        return largestFileSize
    }
}
