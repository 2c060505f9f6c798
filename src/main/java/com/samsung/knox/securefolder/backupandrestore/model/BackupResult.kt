/*
 * Holds the paths of one backup's data files and settings file, and works out their sizes on disk.
 * Each path becomes a File obtained from Koin, and an empty path counts as zero bytes.
 */
package com.samsung.knox.securefolder.backupandrestore.model

import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

data class BackupResult(
    val dataFilePaths: List<String> = emptyList(),
    val settingsFilePath: String = "",
) : KoinComponent {
    private fun createFile(filePath: String) = get<File> {
        parametersOf(filePath)
    }

    private fun getFileSize(dataFilePath: String) =
        if (dataFilePath.isEmpty()) {
            0L
        } else {
            createFile(dataFilePath).length()
        }

    /**
     * Each size is read on first access and then cached, so later changes to the files do not show
     * up. Reading totalSize fills both of the other caches.
     */
    val totalSize by lazy { dataFileSize + settingsFileSize }
    val dataFileSize by lazy {
        dataFilePaths.fold(0L) { sum, dataFilePath ->
            sum + getFileSize(dataFilePath)
        }
    }
    val settingsFileSize by lazy { getFileSize(settingsFilePath) }

    override fun toString() = buildString {
        append("BackupResult {")
        append("backupFileSize[$totalSize], dataFilePaths[$dataFilePaths], settingsFilePath[$settingsFilePath]")
        append("}")
    }
}
