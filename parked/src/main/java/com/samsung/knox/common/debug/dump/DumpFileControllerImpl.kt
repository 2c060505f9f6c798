/*
 * Keeps a rolling set of dump files for one history type in a "dump" folder under the app cache
 * directory. fileNameList holds their names oldest first and is filled lazily on the first
 * synchronized public call. Writing goes to the last file, and a new name is appended once that
 * file reaches the size limit. The oldest file is deleted when the count exceeds the type's limit.
 */
package com.samsung.knox.common.debug.dump

import android.content.Context
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale

class DumpFileControllerImpl(private val historyFileType: HistoryFileType) : DumpFileController, KoinComponent {
    private val context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }
    private val directoryPath: String by lazy { "${context.cacheDir.path}/dump" }
    /**
     * The type name in the prefix keeps each type's files apart in the shared folder, and
     * loadDumpFiles picks files up by this prefix.
     */
    private val filePrefix = "SecureFolderDumpLog_${historyFileType.name}"
    /**
     * The first entry is deleted on overflow and the last entry is the file being written.
     */
    private var fileNameList = LinkedList<String>()
    private val maxFileCount: Int
        get() = historyFileType.maxFileCount
    private val maxFileSize: Long
        get() = historyFileType.maxFileSize

    private fun createDirectory(): File {
        val file = getKoin().get<File> { parametersOf(directoryPath) }
        return if (file.exists()) {
            file
        } else {
            file.apply { mkdirs() }
        }
    }

    private fun getFile(filePath: String): File {
        val file = getKoin().get<File> { parametersOf(filePath) }
        return if (file.exists()) {
            file
        } else {
            createDirectory()
            // The directory is created first so that createNewFile has a parent folder.
            file.apply { createNewFile() }
        }
    }

    private fun getFilePostfix(time: Long): String {
        val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        return sdf.format(calendar.time)
    }

    private fun getNewFileName(): String {
        val fullFilePath = "$filePrefix${getFilePostfix(System.currentTimeMillis())}.xml"
        // Two names made within the same second collide, so the second one becomes "...(1).xml".
        return if (fileNameList.contains(fullFilePath)) {
            fullFilePath.replace(".xml", "(1).xml")
        } else {
            fullFilePath
        }
    }

    private val firstFile: File
        get() = getFile("$directoryPath/${fileNameList.first()}")

    private val lastFile: File
        get() = getFile("$directoryPath/${fileNameList.last()}")

    /**
     * Example: with maxFileSize 1000, a file of exactly 1000 bytes already counts as full.
     */
    private fun isFull(file: File): Boolean = file.length() >= maxFileSize

    private fun loadDumpFiles(directory: File) {
        directory.listFiles()?.apply {
            filter { it.name.startsWith(filePrefix) }.apply {
                forEach { fileNameList.addLast(it.name) }
            }
            when {
                // Only a name is added here. The file itself is created later, when lastFile calls
                // getFile.
                fileNameList.isEmpty() -> {
                    createNewFileName()
                }

                fileNameList.size > 1 -> {
                    // The stamp is a fixed-width yyyyMMddHHmmss value, so string order equals time
                    // order and the oldest file comes first.
                    fileNameList.sort()
                }
            }
        } ?: throw IllegalArgumentException("directory listFiles is null!!")
    }

    private fun loadDumpFiles() {
        try {
            loadDumpFiles(createDirectory())
            deleteOldFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun createNewFileName() {
        val fullFilePath = getNewFileName()
        fileNameList.addLast(fullFilePath)
        deleteOldFile()
    }

    private fun firstFileRemove() {
        firstFile.delete()
        fileNameList.removeFirst()
    }

    private fun deleteOldFile() {
        // Removes at most one name per call. Example: with maxFileCount 5 and 6 names, the oldest
        // is deleted and 5 remain.
        if (fileNameList.size > maxFileCount) {
            firstFileRemove()
        }
    }

    private val currentFile: File
        get() {
            // When the last file is full, a new name is appended, and lastFile then resolves to
            // it, creating the empty file.
            if (isFull(lastFile)) {
                createNewFileName()
            }
            return lastFile
        }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    @Synchronized
    override fun getDumpFiles(): List<File> {
        // The load happens only while the list is empty, so after the first call the list is
        // maintained in memory.
        if (fileNameList.isEmpty()) {
            loadDumpFiles()
        }
        // The files are built directly rather than through getFile, so listing them never creates
        // missing files.
        val fileList = fileNameList.map {
            File("$directoryPath/$it")
        }
        return fileList
    }

    @Synchronized
    override fun getLastDumpFile(): File {
        if (fileNameList.isEmpty()) {
            loadDumpFiles()
        }
        return currentFile
    }
}
