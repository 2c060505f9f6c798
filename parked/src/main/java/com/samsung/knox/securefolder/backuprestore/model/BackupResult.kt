/*
 * Describes the files produced by one backup and reports their sizes in bytes. A File for each
 * path comes from Koin with the path as its parameter. Sizes are summed lazily, so disk is read on
 * first access and the result is kept afterwards.
 */
package com.samsung.knox.securefolder.backuprestore.model

import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

data class BackupResult(
    val dataFilePaths: List<String> = emptyList(),
    val settingsFilePath: String = ""
) : KoinComponent {
    /**
     * An empty path counts as 0 without resolving a File. For example, data files of 10 and 20
     * bytes with an empty settings path give a totalSize of 30.
     */
    private fun getFileSize(dataFilePath: String): Long {
        return if (dataFilePath == "") 0 else createFile(dataFilePath).length()
    }

    private fun createFile(filePath: String): File {
        return get { parametersOf(filePath) }
    }

    val dataFileSize by lazy {
        dataFilePaths.fold(0L) { total: Long, s: String -> total + getFileSize(s) }
    }

    val settingsFileSize by lazy {
        getFileSize(settingsFilePath)
    }

    val totalSize by lazy {
        dataFileSize + settingsFileSize
    }

    override fun toString():String {
        var backupResultString = ("backupFileSize[$totalSize], dataFilePaths[$dataFilePaths], settingsFilePath[$settingsFilePath]")
        backupResultString = "BackupResult {${backupResultString}}"
        return backupResultString
    }
}
