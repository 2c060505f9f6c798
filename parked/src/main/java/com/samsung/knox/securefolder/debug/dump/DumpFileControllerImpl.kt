/*
 * Keeps a rotating set of dump files for one HistoryFileType in a dump folder under the cache
 * directory. On construction it collects existing file names carrying the type's prefix and sorts
 * them oldest first. If none exist, it seeds a fresh timestamped name, then trims the list to
 * maxFileCount. getLastDumpFile rolls over to a new name once the newest file reaches maxFileSize.
 * The public methods are synchronized because they share one in-memory name list.
 */
package com.samsung.knox.securefolder.debug.dump

import android.content.Context

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class DumpFileControllerImpl(private val historyFileType: HistoryFileType) : DumpFileController,
    KoinComponent {
    private val context: Context by inject()
    /**
     * Lazy, so the injected Context is read only on first use; the path resolves to
     * <cacheDir>/dump.
     */
    private val directoryPath: String by lazy { "${context.cacheDir.path}/$DIR" }
    /**
     * Holds bare file names with the oldest at the head and the newest at the tail; rotation
     * appends at the tail and removes from the head.
     */
    private val fileNameList = LinkedList<String>()
    private val filePrefix = "SecureFolderDumpLog_${historyFileType.name}"

    /**
     * Kotlin runs initializers in declaration order, so this block sees fileNameList and
     * filePrefix already set; placing it above them would hit null.
     */
    init {
        loadDumpFiles()
    }

    @Synchronized
    override fun getDumpFiles(): List<File> {
        return fileNameList.map { File("$directoryPath/$it") }.toList()
    }

    @Synchronized
    override fun getLastDumpFile(): File {
        return getCurrentFile()
    }

    private fun loadDumpFiles() {
        loadDumpFiles(createDirectory())
        // Trims once after loading, for the case where more files than maxFileCount were found on
        // disk.
        deleteOldFile()
    }

    private fun createDirectory(): File {
        return directoryPath.run(::File).apply {
            if (!exists()) {
                mkdirs()
            }
        }
    }

    @Synchronized
    fun loadDumpFiles(directory: File) {
        // listFiles yields null when the path is not a readable directory, and that null becomes
        // an exception rather than an empty list.
        val dumpFiles = directory.listFiles()
            ?: throw IllegalArgumentException("directory listFiles is null!!")
        // Matches by substring, so the prefix may appear anywhere in a file name.
        for (file in dumpFiles.filter { it.name.contains(filePrefix) }) {
            fileNameList.addLast(file.name)
        }
        if (fileNameList.isEmpty()) {
            createNewFileName()
        } else {
            // Names differ only in the yyyyMMddHHmmss stamp after a shared prefix, so lexical
            // order matches chronological order.
            fileNameList.sort()
        }
    }

    private fun createNewFileName() {
        fileNameList.addLast(getNewFileName())
        deleteOldFile()
    }

    private fun getNewFileName(): String {
        // The stamp has one-second resolution, so two calls within the same second produce the
        // same base name.
        val newFileName = "$filePrefix${getFilePostfix(System.currentTimeMillis())}$EXTENSION"
        return when {
            // On a clash, (1) is inserted before the extension: prefix+stamp+.xml becomes
            // prefix+stamp+(1).xml.
            !fileNameList.contains(newFileName) -> newFileName
            else -> newFileName.replace(EXTENSION, "($INIT_UNIQUE_NUMBER)$EXTENSION")
        }
    }

    private fun deleteOldFile() {
        // Removes at most one file per call, the oldest.
        if (fileNameList.size > getMaxFileCount()) {
            firstFileRemove()
        }
    }

    private fun getMaxFileCount(): Int {
        return historyFileType.maxFileCount
    }

    private fun firstFileRemove() {
        // getFirstFile creates the file if it is absent, so delete always has a target before the
        // name is dropped.
        getFirstFile().delete()
        fileNameList.removeFirst()
    }

    private fun getCurrentFile(): File {
        return when {
            // If the newest file has reached maxFileSize, a new name is appended, which may evict
            // the oldest; the tail file is then returned and created empty if it is missing.
            isFull(getLastFile()) -> createNewFileName()
            else -> Unit
        }.let {
            getLastFile()
        }
    }

    private fun getFilePostfix(time: Long): String {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        // SimpleDateFormat is not thread-safe, so a new instance is built on each call instead of
        // being shared.
        return SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(calendar.time)
    }

    private fun getFirstFile(): File {
        return getFile("$directoryPath/${fileNameList.first}")
    }

    private fun getLastFile(): File {
        return getFile("$directoryPath/${fileNameList.last}")
    }

    private fun getFile(filePath: String): File {
        // The File comes from Koin with the path as its parameter; a missing file is created, and
        // the dump directory is recreated first in case it was removed.
        return get<File> { parametersOf(filePath) }.apply {
            if (!exists()) {
                createDirectory()
                createNewFile()
            }
        }
    }

    fun isFull(file: File): Boolean {
        // A missing file has length 0, so it counts as full only when maxFileSize is 0 or less.
        return file.length() >= getMaxFileSize()
    }

    private fun getMaxFileSize(): Long {
        return historyFileType.maxFileSize
    }

    companion object {
        private const val INIT_UNIQUE_NUMBER = 1
        private const val EXTENSION = ".xml"
        private const val DIR = "dump"
    }
}
