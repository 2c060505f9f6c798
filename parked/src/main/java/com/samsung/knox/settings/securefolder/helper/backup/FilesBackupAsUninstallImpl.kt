/*
 * Backs up the current user's files by walking a source directory, collecting every file not
 * excluded by name with its size, then copying each one chunk by chunk to a destination path under
 * the owner user through semRCMWrapper. start resets the shared counters and builds the file list.
 * It refuses to go on when the collected size is zero, then copies, reports the totals through
 * crossProfileCaller and asks the helper to scan the destination directory. Progress is sent to
 * the listener only when the whole-number percentage of copied bytes changes. cancel sets a
 * volatile flag, which is checked before each file and after each chunk.
 */
package com.samsung.knox.settings.securefolder.helper.backup

import android.os.UserHandle
import androidx.annotation.WorkerThread
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.debug.feature.DebugFeature
import com.samsung.knox.common.provider.CrossProfileCaller
import com.samsung.knox.common.reflection.knox.SemRCMWrapper
import com.samsung.knox.common.util.file.FileLastModification
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.settings.securefolder.constant.FileOperationResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.File
import java.io.IOException
import kotlin.random.Random

/**
 * Counters and the file list live on the instance and are shared by the traversal, the copy loop
 * and progress reporting; only init, called from start, resets them.
 */
class FilesBackupAsUninstallImpl: FilesBackupAsUninstall, KoinComponent {
    private val tag = this::class.java.simpleName

    private val history: History by inject(qualifier = named("applicationHistory"))
    private val backupFilePath by inject<BackupFilePath>()
    private val semRCMWrapper: SemRCMWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val fileLastModification: FileLastModification by inject()
    private val obneNo: DebugFeature by inject()
    private val filesBackupAsUninstallHelper by inject<FilesBackupAsUninstallHelper>()
    private val crossProfileCaller by inject<CrossProfileCaller>()


    /**
     * Read once and used both as the source user of every chunk copy and for reading the source's
     * last-modified time.
     */
    private val myUserId: Int by lazy {
        userHandleWrapper.semGetMyUserId()
    }
    /**
     * Drawn once per instance and not redrawn by init, so every copy and cancel call on this
     * instance shares one session id.
     */
    private val sessionId by lazy {
        Random.nextLong()
    }
    private var backupFileCount = 0
    private var totalFileCount = 0
    private var totalFileSize = 0L
    private var largestFileSize = 0L
    /**
     * Filled by updateFileSize in traversal order and consumed in that order by copyFiles.
     */
    private val backupFileList = ArrayList<File>()
    /**
     * Bytes copied so far across all files; the numerator of the progress percentage.
     */
    private var backupSize = 0L
    /**
     * Starts at 0, so no report is sent until at least 1% is copied.
     */
    private var currentProgress = 0
    /**
     * Volatile because cancel may run on a different thread from the copy loop that reads the
     * flag.
     */
    @Volatile
    private var canceled = false

    /**
     * Replaced only once validation passes in start; until then, progress goes to the dummy.
     */
    private var filesBackupListener: FilesBackupListener = DummyFileBackupListener()

    val backupLargestFileSize: Long
        get() = largestFileSize

    /**
     * @param sourceDirectory Parent directory of source
     */
    fun calculateBackupFilesSize(sourceDirectory: File) {
        // Resolved to a canonical path before the check, so a subtree that backupFilePath reports
        // as a backup directory is skipped with all its descendants.
        val sourceCanonicalPath = sourceDirectory.canonicalPath
        if (!backupFilePath.isBackupDirectory(sourceCanonicalPath)) {
            // listFiles returns null when the path is not a readable directory, so that branch
            // only logs.
            val files = sourceDirectory.listFiles()
            if (files != null) {
                for (file in files) {
                    if (file.isDirectory) {
                        calculateBackupFilesSize(file)
                    } else {
                        updateFileSize(file)
                    }
                }
            } else {
                history.v(tag, "calculateBackupFilesSize() - sourceDirectory[$sourceDirectory], is null")
            }
        }
    }

    override suspend fun start(filesBackupListener: FilesBackupListener) {
        init()
        calculateBackupFilesSize(createBackupSourceDirectory())
        // Fails when nothing was collected, or when every collected file is empty.
        if (validateSize()) {
            this.filesBackupListener = filesBackupListener
            copyFiles()
            // Sent after a cancel too, so backupFileCount may be lower than totalFileCount.
            crossProfileCaller.writeFileBackupLog(totalFileCount, totalFileSize, backupFileCount)
            filesBackupAsUninstallHelper.scanDestinationDirectory(backupFilePath.backupOwnerDestinationPath)
        } else {
            throw IllegalStateException("Validate size error!")
        }
    }

    override fun cancel() {
        canceled = true
        history.i(tag, "cancel()")
    }

    /**
     * Adds to whatever totals the instance already holds; the helper derives the result from the
     * largest file size found.
     */
    override fun getBackupFilesMbSize(): Long {
        calculateBackupFilesSize(backupFilePath.backupSourceDirectory)
        return filesBackupAsUninstallHelper.getBackupFilesMbSize(backupLargestFileSize)
    }

    private fun init() {
        totalFileCount = 0
        totalFileSize = 0
        largestFileSize = 0
        backupFileCount = 0
        backupSize = 0
        currentProgress = 0
        backupFileList.clear()
        canceled = false
    }

    /**
     * ".nomedia" or ".NOMEDIA" is kept, ".thumbs" is ignored, "a.txt" is kept.
     */
    private fun isIgnoreFileName(fileName: String): Boolean {
        if (!fileName.equals(".nomedia", true)) {
            return fileName.startsWith(".")
        }
        return false
    }

    @WorkerThread
    private fun updateFileSize(file: File) {
        val fileName = file.name
        if (isIgnoreFileName(fileName)) {
            return
        }

        // since file is not null, file.length() does not handle NullPointerException
        val fileSize = file.length()
        totalFileSize += fileSize
        totalFileCount++
        largestFileSize = maxOf(largestFileSize, fileSize)
        backupFileList.add(file)
    }

    private fun validateSize(): Boolean {
        return if (totalFileSize > 0) {
            true
        } else {
            history.w(tag, "start() - totalFileSize is 0")
            return false
        }
    }

    @WorkerThread
    private fun createBackupSourceDirectory(): File {
        val backupSourceDirectory = backupFilePath.backupSourceDirectory
        if (!backupSourceDirectory.exists()) {
            if (backupSourceDirectory.mkdirs()) {
                history.i(tag, "start() - backupSourceDirectory create")
            } else {
                // Failure to create the missing directory aborts start before any traversal.
                throw IllegalStateException("backupSourceDirectory create fail!")
            }
        }
        return backupSourceDirectory
    }

    @Throws(IOException::class)
    private suspend fun copyFile(file: File) {
        // since file is not null, file.length() does not handle NullPointerException
        val fileSize = file.length()
        val sourceFilePath = file.canonicalPath
        val destinationFilePath = backupFilePath.getDestinationFilePath(file)
        // Counted before copying, so the count includes the file in progress even if its copy
        // fails or is canceled.
        backupFileCount++
        copyChunks(sourceFilePath, destinationFilePath, fileSize)
    }

    private suspend fun copyChunks(sourceFilePath: String, destinationFilePath: String, fileSize: Long) {
        // For a 2,000,000-byte file the calls copy 800,000, then 800,000, then 400,000 bytes, once
        // bufferSize is trimmed to what is left.
        var bufferSize = CHUNK_SIZE
        var offset = 0L
        // Read before copying and written back after the loop, even when the loop stops early on
        // cancel.
        val lastModified = fileLastModification.getLastModified(sourceFilePath, myUserId)
        // The loop below never runs for an empty file, so one copy at offset 0 creates it.
        if (fileSize == 0L) validateResult(copyChunks(sourceFilePath, destinationFilePath, offset, bufferSize), sourceFilePath)
        while (offset < fileSize && !canceled) {
            if (bufferSize > fileSize - offset) {
                // The remainder is smaller than the current Int bufferSize here, so toInt cannot
                // overflow.
                bufferSize = (fileSize - offset).toInt()
            }
            val result = copyChunks(sourceFilePath, destinationFilePath, offset, bufferSize)
            validateResult(result, sourceFilePath)
            offset += bufferSize
            backupSize += bufferSize
            updateProgress(sourceFilePath, destinationFilePath)
        }
        fileLastModification.updateLastModified(destinationFilePath, lastModified)
    }

    private fun validateResult(result: FileOperationResult, sourceFilePath: String) {
        if (result != FileOperationResult.SUCCESS) {
            history.e(tag, "copyFiles() - sourceFilePath[$sourceFilePath] copy file fail!, result[$result]")
            // Caught by copyFiles and rethrown with only the message kept.
            throw IllegalStateException("copyChunks() - result code error[$result]")
        }
    }

    private fun copyChunks(sourceFilePath: String, destinationFilePath: String, offset: Long, bufferSize: Int): FileOperationResult {
        // Secure encryption is requested unless the debugBackupAsUninstall flag is set.
        val isSecureEncryption =  !obneNo.debugBackupAsUninstall
        val fileOperationResultCode = semRCMWrapper.copyChunks(myUserId, sourceFilePath, UserHandle.USER_OWNER, destinationFilePath, offset, bufferSize, sessionId, isSecureEncryption)
        return FileOperationResult.get(fileOperationResultCode)
    }

    private suspend fun updateProgress(sourceFilePath: String, destinationFilePath: String) {
        if (obneNo.debugBackupAsUninstall) {
            /**
             * Test code. Prepare to cancel testing
             */
            delay(30L)
        }
        // A cancel noticed after a chunk stops the session on the RCM side and skips the progress
        // report; the while condition then ends the file.
        if (canceled) {
            cancelCopyChunks()
        } else {
            copyFileSuccess(sourceFilePath, destinationFilePath)
        }
    }

    private fun cancelCopyChunks() {
        semRCMWrapper.cancelCopyChunks(sessionId)
        history.i(tag, "cancelCopyChunks() - canceled[$backupFileCount/$totalFileCount]")
    }

    /**
     * @return 0~100
     */
    private fun getPercent(numerator: Long, denominator: Long): Int {
        // backupSize 1,200,000 of totalFileSize 2,000,000 gives 60; fractions are truncated, not
        // rounded.
        return if (numerator == 0L || denominator == 0L) {
            0
        } else {
            (numerator.toDouble() / denominator * 100).toInt()
        }
    }

    private fun copyFileSuccess(sourceFilePath: String, destinationFilePath: String) {
        history.d(tag, "copyFileSuccess - backupSize : " + backupSize + ", totalFileSize : " + totalFileSize)
        val percent = getPercent(backupSize, totalFileSize)
        // Repeated chunks that land on the same percentage send nothing.
        if (currentProgress != percent) {
            currentProgress = percent
            filesBackupListener.updateProgress(BackupProgressData(percent, backupFileCount, totalFileCount))
            val backupFileCount = backupFileCount
            val totalFileCount = totalFileCount
            history.d(tag, "copyFiles() - percent[$percent], copy success[$backupFileCount/$totalFileCount] [$sourceFilePath] -> [$destinationFilePath]")
        }
    }

    private suspend fun copyFiles() {
        try {
            for (file in backupFileList) {
                // Checked before each file, so a file already being copied is stopped only by the
                // chunk loop's own check.
                if (canceled) {
                    break
                }
                copyFile(file)
            }
        } catch(e: CancellationException) {
            throw e
        } catch(e: Exception) {
            history.t(e)
            throw IllegalStateException("copyFiles() - occur exception[${e.message}]")
        }
    }

    companion object {
        // Bytes copied per copyChunks call
        private const val CHUNK_SIZE = 800000
    }
}
