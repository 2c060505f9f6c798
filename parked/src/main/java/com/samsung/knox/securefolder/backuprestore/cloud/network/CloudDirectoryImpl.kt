/*
 * Checks whether external storage keeps a fixed margin free after a download. It also recreates a
 * directory by deleting it recursively and making it again. Both steps log through the injected
 * history.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ExternalStorage
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CloudDirectoryImpl: KoinComponent, CloudDirectory {
    private val tag = this.javaClass.simpleName
    private val history: History by inject(named("backupRestoreHistory"))
    private val externalStorage: ExternalStorage by inject()

    override fun isAvailableStorage(downloadSize: Long): Boolean {
        val storageSpace = externalStorage.storageSpaceSize
        val availableSize = storageSpace - downloadSize
        history.d(tag, "calculateDownloadSize() - storageSpace[$storageSpace], availableSize[$availableSize], downloadSize[$downloadSize]")
        // The space left after the download must be more than 393216000 bytes. For example,
        // 524288000 of space minus a 104857600 download leaves 419430400, which passes, while a
        // result exactly at the threshold fails.
        return availableSize > THRESHOLD
    }

    /**
     * Any existing file or tree at this path is removed first. mkdir creates only the last path
     * element, so it fails when the parent is missing.
     */
    override fun initDirectory(directory: File): Boolean {
        deleteFileOrDirectory(directory)
        if (!directory.mkdir()) {
            history.e(tag, "initForDownload() - failed to create download dir")
            return false
        }
        return true
    }

    /**
     * Children are removed before the directory itself, because delete fails on a non-empty
     * directory.
     */
    private fun deleteFileOrDirectory(fileOrDirectory: File) {
        if (fileOrDirectory.isDirectory) {
            deleteDirectory(fileOrDirectory)
        }
        fileOrDirectory.delete()
    }

    private fun deleteDirectory(directory: File) {
        val files: Array<out File>? = directory.listFiles()
        // If listFiles returns null, for example on an I/O error, or returns an empty array,
        // nothing is deleted here and the caller still tries delete.
        if (files == null || files.isEmpty()) {
            return
        }
        for (file in files) {
            deleteFileOrDirectory(file)
        }
    }

    companion object {
        // 375(THRESHOLD_MB) * 1024 * 1024 = 393216000
        private const val THRESHOLD = 393216000L
    }
}
