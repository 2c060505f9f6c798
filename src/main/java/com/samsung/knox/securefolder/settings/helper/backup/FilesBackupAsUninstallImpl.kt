/*
 * Copies every non-hidden file under a backup source directory to a destination path for the main
 * user, in chunks through SemRCMWrapper, and reports percent progress to a listener. start resets
 * the counters, walks the source tree to build backupFileList and the totals, and rejects a zero
 * total size. It then copies the files in walk order, writes a file backup log through
 * crossProfileCaller and scans the destination. The walk and the copy share the counters and the
 * list, and cancel sets a volatile flag that the copy checks between files and between chunks.
 */
package com.samsung.knox.securefolder.settings.helper.backup

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.model.BackupProgressData
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemRCMWrapper
import com.samsung.knox.securefolder.common.util.file.FileLastModification
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.settings.constant.FileOperationResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named
import java.io.File
import kotlin.random.Random

class FilesBackupAsUninstallImpl : FilesBackupAsUninstall, KoinComponent {
    private val TAG = "FilesBackupAsUninstallImpl"

    /**
     * Filled by the tree walk: file count, byte total and the largest single file.
     */
    private var totalFileCount = 0
    private var totalFileSize: Long = 0
    private var largestFileSize: Long = 0
    /**
     * Filled during copying; backupSize counts copied bytes and currentProgress holds the last
     * percent sent to the listener.
     */
    private var backupFileCount = 0
    private var backupSize: Long = 0
    private var currentProgress = 0
    private val history: History by inject(named("applicationHistory"))
    private val backupFilePath: BackupFilePath by inject()
    private val semRCMWrapper: SemRCMWrapper by inject()
    private val userHandleWrapper: UserHandleWrapper by inject()
    private val fileLastModification: FileLastModification by inject()
    private val obneNo: ObneNo by inject()
    private val backupFileList: MutableList<File> = mutableListOf()
    private val filesBackupAsUninstallHelper: FilesBackupAsUninstallHelper by inject()
    private val crossProfileCaller: CrossProfileCaller by inject()
    /**
     * Volatile because cancel may be called from a thread other than the copying coroutine.
     */
    @Volatile
    private var canceled = false
    private var filesBackupListener: FilesBackupListener = DummyFileBackupListener()
    private val myUserId by lazy { userHandleWrapper.semGetMyUserId() }
    private val mainUserId by lazy { get<UserManagerWrapper>().mainUserId }
    /**
     * Chosen once per instance, so every chunk copy and cancelCopyChunks in this object share one
     * session.
     */
    private val sessionId by lazy { Random.nextLong() }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * Order matters: init must clear state before the walk refills it, and the listener is
     * replaced only after validation passes.
     */
    override suspend fun start(filesBackupListener: FilesBackupListener) {
        init()
        calculateBackupFilesSize(createBackupSourceDirectory())
        if (!validateSize()) {
            throw IllegalStateException("Validate size error!")
        }
        this.filesBackupListener = filesBackupListener
        copyFiles()
        crossProfileCaller.writeFileBackupLog(totalFileCount, totalFileSize, backupFileCount)
        filesBackupAsUninstallHelper.scanDestinationDirectory(backupFilePath.backupOwnerDestinationPath)
    }

    /**
     * Copying does not stop at once; the flag is read before each file and after each chunk.
     */
    override fun cancel() {
        canceled = true
        history.i(TAG, "cancel()")
    }

    override fun getBackupFilesMbSize(): Long {
        // init is not called here, so these totals add to whatever values the fields already hold.
        calculateBackupFilesSize(backupFilePath.backupSourceDirectory)
        return filesBackupAsUninstallHelper.getBackupFilesMbSize(getBackupLargestFileSize())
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

    private fun validateSize(): Boolean {
        // A tree with only empty or hidden files also gives zero here, so start throws.
        if (totalFileSize > ZERO) {
            return true
        }
        history.w(TAG, "start() - totalFileSize is 0")
        return false
    }

    private fun createBackupSourceDirectory(): File {
        val file = backupFilePath.backupSourceDirectory
        if (file.exists()) {
            return file
        } else {
            if (file.mkdirs()) {
                history.i(TAG, "start() - backupSourceDirectory create")
                return file
            } else {
                throw IllegalStateException("backupSourceDirectory create fail!")
            }
        }
    }

    /**
     * The return inside forEach leaves copyFiles, so the remaining files are skipped.
     * CancellationException is rethrown unchanged so coroutine cancellation is not turned into a
     * copy error. Other exceptions, including validateResult failures, are logged and wrapped.
     */
    private suspend fun copyFiles() {
        try {
            backupFileList.forEach { file ->
                if (canceled) return
                copyFile(file)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            history.t(e)
            throw IllegalStateException("copyFiles() - occur exception[${e.message}]")
        }
    }

    private suspend fun copyFile(sourceFile: File) {
        val fileSize = sourceFile.length()
        val sourceFilePath = sourceFile.canonicalPath
        val destinationFilePath = backupFilePath.getDestinationFilePath(sourceFile)

        // Counted before its chunks are copied, so progress reports include the file in progress.
        backupFileCount++
        copyChunks(sourceFilePath, destinationFilePath, fileSize)
    }

    private suspend fun copyChunks(
        sourceFilePath: String,
        destinationFilePath: String,
        fileSize: Long,
    ) {
        val lastModified = fileLastModification.getLastModified(sourceFilePath, myUserId)
        var size = LIMIT_SIZE
        var offset: Long = 0
        // The loop below never runs for an empty file, so one copy at offset 0 creates it.
        if (fileSize == 0L) validateResult(copyChunks(sourceFilePath, destinationFilePath, offset, size), sourceFilePath)
        // With fileSize 2,000,000 and LIMIT_SIZE 800,000, chunks go at offsets 0, 800,000 and
        // 1,600,000; the last is cut to 400,000.
        while (offset < fileSize && !canceled) {
            val remain = fileSize - offset
            if (size > remain) {
                size = remain.toInt()
            }
            copyChunks(sourceFilePath, destinationFilePath, offset, size).run {
                validateResult(this, sourceFilePath)
            }
            offset += size
            backupSize += size

            updateProgress(sourceFilePath, destinationFilePath)
        }

        fileLastModification.updateLastModified(destinationFilePath, lastModified)
    }

    private suspend fun updateProgress(sourceFilePath: String, destinationFilePath: String) {
        // In debug mode each chunk is followed by a 30 ms pause.
        if (obneNo.debugBackupAsUninstall) {
            delay(30)
        }
        // When canceled, the session is told to stop, and the while loop in the caller then exits.
        if (canceled) {
            cancelCopyChunks()
        } else {
            copyFileSuccess(sourceFilePath, destinationFilePath)
        }
    }

    /**
     * Callers pass the current offset as the third argument.
     */
    private fun copyChunks(
        sourceFilePath: String,
        destinationFilePath: String,
        fileSize: Long,
        size: Int,
    ): FileOperationResult {
        // The last argument is the inverse of the debug flag.
        val result =
            semRCMWrapper.copyChunks(
                myUserId,
                sourceFilePath,
                mainUserId,
                destinationFilePath,
                fileSize,
                size,
                sessionId,
                !obneNo.debugBackupAsUninstall,
            )
        return FileOperationResult.get(result)
    }

    private fun validateResult(result: FileOperationResult, sourceFilePath: String) {
        // Any result other than SUCCESS stops the whole backup.
        if (FileOperationResult.SUCCESS != result) {
            history.e(
                TAG,
                "copyFiles() - sourceFilePath[$sourceFilePath] copy file fail!, result[$result]",
            )
            throw IllegalStateException("copyChunks() - result code error[$result]")
        }
    }

    private fun copyFileSuccess(sourceFilePath: String, destinationFilePath: String) {
        history.d(TAG, "copyFileSuccess - backupSize : " + backupSize + ", totalFileSize : " + totalFileSize)

        // The listener is called only when the whole-number percent changes, not after every
        // chunk.
        val percent = getPercent(backupSize, totalFileSize)
        if (currentProgress == percent) return
        currentProgress = percent

        filesBackupListener.updateProgress(
            BackupProgressData(
                percent,
                backupFileCount,
                totalFileCount,
            ),
        )
        history.d(
            TAG,
            "copyFiles() - percent[$percent], copy success[$backupFileCount/$totalFileCount] [$sourceFilePath] -> [$destinationFilePath]",
        )
    }

    private fun cancelCopyChunks() {
        semRCMWrapper.cancelCopyChunks(sessionId)
        history.i(TAG, "cancelCopyChunks() - canceled[$backupFileCount/$totalFileCount]")
    }

    /**
     * Truncates rather than rounds: 1,200,000 of 2,000,000 gives 60, and 1,999,999 of 2,000,000
     * gives 99.
     */
    private fun getPercent(a: Long, b: Long): Int {
        if (a == ZERO.toLong() || b == ZERO.toLong()) return ZERO
        return ((a.toDouble() / b.toDouble()) * HUNDRED_PERCENT).toInt()
    }

    /**
     * Walks depth first, skipping any directory that backupFilePath reports as a backup directory,
     * the starting one included.
     */
    fun calculateBackupFilesSize(sourceDirectory: File) {
        if (backupFilePath.isBackupDirectory(sourceDirectory.canonicalPath)) {
            return
        }

        val files = sourceDirectory.listFiles()
        // listFiles returns null for a path it cannot list, and that branch is then skipped.
        if (files == null) {
            history.v(TAG, "calculateBackupFilesSize() - sourceDirectory[$sourceDirectory], is null")
            return
        }

        files.forEach { file: File ->
            if (file.isDirectory) {
                calculateBackupFilesSize(file)
            } else {
                updateFileSize(file)
            }
        }
    }

    /**
     * Files are appended in walk order, which is the order copyFiles uses.
     */
    private fun updateFileSize(file: File) {
        val fileName = file.name
        if (isIgnoreFileName(fileName)) {
            return
        }

        val fileSize = file.length()
        totalFileSize += fileSize
        totalFileCount++
        largestFileSize = if (largestFileSize < fileSize) fileSize else largestFileSize

        backupFileList.add(file)
    }

    // Hidden files are skipped, except .nomedia
    private fun isIgnoreFileName(fileName: String) =
        !fileName.equals(NO_MEDIA_IGNORE_CASE, ignoreCase = true) && fileName.startsWith(START_DOT)

    fun getBackupLargestFileSize(): Long = largestFileSize

    companion object {
        private const val NO_MEDIA_IGNORE_CASE = ".nomedia"
        private const val START_DOT = "."
        private const val HUNDRED_PERCENT = 100
        private const val ZERO = 0
        /**
         * Maximum bytes sent in one chunk copy call.
         */
        private const val LIMIT_SIZE = 800000
    }
}
