/*
 * Keeps a rotating set of timestamped dump files for one history type in the app cache's dump
 * folder, and hands out the file to write to next. The name list starts empty and is filled from
 * disk on the first access to either synchronized property. If no matching files are found, one
 * new name is added. Names stay in time order, so the first is the oldest and the last is the
 * current file. When the current file reaches the size limit a new name is appended, and once the
 * list exceeds the count limit the oldest file is deleted.
 */
package com.samsung.knox.securefolder.common.debug.dump

import android.content.Context
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Collections
import java.util.LinkedList
import java.util.Locale

class DumpFileControllerImpl(historyFileType: HistoryFileType) : DumpFileController, KoinComponent {
    private val historyFileType = historyFileType
    private val context: Context by inject()
    /**
     * Holds bare file names, not paths, ordered oldest to newest; the first is used for deletion
     * and the last for writing.
     */
    private var fileNameList = LinkedList<String>()
    /**
     * Lazy, so the injected context is only read when a path is first needed.
     */
    private val directoryPath by lazy { "${context.cacheDir.path}/dump" }
    private val filePrefix = "SecureFolderDumpLog_" + historyFileType.name

    private fun createDirectory(): File {
        val file = get<File> {
            parametersOf(directoryPath)
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    private fun createNewFileName() {
        val newFileName = getNewFileName()
        fileNameList.addLast(newFileName)
        deleteOldFile()
    }

    private fun deleteOldFile() {
        // Only one file is dropped per call; for example, with a limit of 5 and 6 names, just the
        // oldest is deleted.
        if (fileNameList.size > maxFileCount()) {
            firstFileRemove()
        }
    }

    private fun firstFileRemove() {
        getFirstFile().delete()
        fileNameList.removeFirst()
    }

    private fun getCurrentFile(): File {
        // getLastFile creates the file if it is absent, so a freshly added name gives an empty
        // file that is not yet full.
        if (isFull(getLastFile())) {
            createNewFileName()
        }
        return getLastFile()
    }

    private fun getFile(filePath: String): File {
        val file = get<File> { parametersOf(filePath) }
        if (!file.exists()) {
            createDirectory()
            file.createNewFile()
        }
        return file
    }

    private fun getFilePostfix(time: Long): String {
        // The pattern is fixed-width digits from year down to second, so sorting names as strings
        // also sorts them by creation time.
        val dateFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
        val calendar: Calendar = Calendar.getInstance()
        calendar.timeInMillis = time
        return dateFormat.format(calendar.time)
    }

    private fun getFirstFile(): File {
        return getFile("$directoryPath/${fileNameList.first()}")
    }

    private fun getLastFile(): File {
        return getFile("$directoryPath/${fileNameList.last()}")
    }

    private fun maxFileCount() = historyFileType.maxFileCount

    private fun maxFileSize() = historyFileType.maxFileSize

    private fun getNewFileName(): String {
        var fileName = filePrefix + getFilePostfix(System.currentTimeMillis()) + ".xml"
        // Avoid a name clash when two files are created within the same second
        if (fileNameList.contains(fileName)) {
            fileName = fileName.replace(".xml", "(1).xml")
        }
        return fileName
    }

    private fun isFull(file: File): Boolean {
        return file.length() >= maxFileSize()
    }

    private fun loadDumpFiles() {
        try {
            // Any failure, including a null directory listing, is printed, and the list keeps
            // whatever was loaded before the failure.
            loadDumpFiles(createDirectory())
            deleteOldFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override val dumpFiles: List<File> @Synchronized get() {
        if (fileNameList.isEmpty()) {
            loadDumpFiles()
        }
        // Builds plain File objects for every name without creating them on disk, unlike getFile.
        return ArrayList<File>().apply {
            fileNameList.forEach {
                add(File("$directoryPath/$it"))
            }
        }
    }

    override val lastDumpFile: File @Synchronized get() {
        if (fileNameList.isEmpty()) {
            loadDumpFiles()
        }
        return getCurrentFile()
    }

    private fun loadDumpFiles(directory: File) {
        // A null listing becomes an exception, which the no-argument loadDumpFiles catches.
        val listFiles = directory.listFiles() ?: throw IllegalArgumentException("directory listFiles is null!!")
        val filterFiles: MutableList<File> = ArrayList()
        for (file in listFiles) {
            val fileName = file.name
            if (fileName.startsWith(filePrefix)) {
                filterFiles.add(file)
            }
        }
        for (file in filterFiles) {
            fileNameList.addLast(file.name)
        }
        // This only adds a name; the file itself is created later, when getLastFile goes through
        // getFile.
        if (fileNameList.isEmpty()) {
            createNewFileName()
        } else if (fileNameList.size > 1) {
            Collections.sort(fileNameList)
        }
    }
}
