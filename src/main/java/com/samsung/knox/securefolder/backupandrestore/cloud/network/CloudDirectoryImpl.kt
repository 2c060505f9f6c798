/*
 * Prepares an empty download directory and checks whether a download leaves enough free storage.
 * initDirectory deletes whatever exists at the path, recursing through directories, and then
 * creates the directory again. isAvailableStorage subtracts the download size from the storage
 * size that ExternalStorage reports and compares the remainder with a fixed minimum.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.ExternalStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.File

internal class CloudDirectoryImpl : KoinComponent, CloudDirectory {
    private val tag = "CloudDirectoryImpl"
    private val history: History by inject(named("backupRestoreHistory"))
    private val externalStorage: ExternalStorage by inject()

    override fun initDirectory(directory: File): Boolean {
        deleteFileOrDirectory(directory)
        // mkdir returns false if the parent is missing or a leftover entry could not be deleted,
        // because the path still exists.
        if (directory.mkdir()) {
            return true
        } else {
            history.e(
                tag,
                "initForDownload() - failed to create download dir")
            return false
        }
    }

    override fun isAvailableStorage(downloadSize: Long): Boolean {
        val storageSpaceSize = externalStorage.getStorageSpaceSize()
        // Example: 1000000000 bytes of space and a 500000000-byte download leave 500000000, which
        // is above the 393216000 minimum, so the result is true; a remainder exactly equal to the
        // minimum gives false.
        val availableSize = storageSpaceSize - downloadSize
        history.d(
            tag, "calculateDownloadSize() - " +
                    "storageSpace[$storageSpaceSize], availableSize[$availableSize], downloadSize[$downloadSize]"
        )

        return availableSize > MINIMUM_SIZE_TO_DOWNLOAD
    }

    private fun deleteDirectory(directory: File) {
        val childFiles = directory.listFiles()
        // listFiles returns null when the path is not a readable directory, so there is nothing to
        // recurse into.
        if (childFiles == null || childFiles.isEmpty()) {
            return
        }

        for (childFile in childFiles) {
            deleteFileOrDirectory(childFile)
        }
    }

    private fun deleteFileOrDirectory(fileOrDirectory: File) {
        // Children go first because File.delete fails on a non-empty directory; the delete results
        // are ignored.
        if (fileOrDirectory.isDirectory) {
            deleteDirectory(fileOrDirectory)
        }
        fileOrDirectory.delete()
    }

    companion object {
        // Free space (in bytes) that must remain after a download
        private const val MINIMUM_SIZE_TO_DOWNLOAD = 393216000L
    }
}
