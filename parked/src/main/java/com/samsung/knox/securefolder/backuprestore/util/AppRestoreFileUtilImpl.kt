package com.samsung.knox.securefolder.backuprestore.util

import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.debug.dump.History
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * AppRestoreFileUtilImpl provides utility functions for handling file operations
 * during the restore process of applications.
 *
 * This implementation includes methods for:
 * - Finding files with specific extensions.
 * - Fixing directory structures for restoration.
 * - Retrieving all directories in a given base path.
 */
class AppRestoreFileUtilImpl : AppRestoreFileUtil, KoinComponent {

    /**
     * Tag used for logging.
     */
    private val tag = this.javaClass.simpleName

    /**
     * Instance of [BackupRestoreFileUtil] for file utility functions.
     */
    private val fileUtil: BackupRestoreFileUtil by inject()

    /**
     * Instance of [BackupRestoreFileMover] for file utility functions.
     */
    private val fileMover: BackupRestoreFileMover by inject()

    /**
     * History instance for logging restore activities.
     */
    private val history: History by inject(named("backupRestoreHistory"))

    /**
     * Searches for files with a given extension in the specified directory,
     * case-insensitively.
     *
     * @param directoryPath The path of the directory to search.
     * @param extension The file extension to filter for (e.g., "apk").
     * @return Array of [File] objects matching the criteria, or an empty array if none are found.
     */
    override fun findFilesWithExtension(directoryPath: String, extension: String): Array<File> {
        val directory = File(directoryPath)
        // Matching uses File.extension, the text after the last dot, ignoring case: "App.APK"
        // matches "apk", while a name without a dot has an empty extension.
        val files = directory.listFiles { file: File ->
            file.extension.equals(extension, ignoreCase = true)
        }
        // listFiles gives null when the path is not a readable directory, so callers always get an
        // array.
        return files ?: emptyArray()
    }

    /**
     * Organizes old directory structure into a format suitable for restoration.
     *
     * Each old app file is copied into a subdirectory corresponding to its name (without extension),
     * under the name "base.apk".
     *
     * @param oldAppFiles Array of old app files to reorganize.
     */
    override fun fixDirectoryStructure(oldAppFiles: Array<File>) {
        // Example: /backup/Foo.apk becomes /backup/Foo/base.apk. Only the last dot is cut, so
        // Foo.v2.apk goes into /backup/Foo.v2.
        oldAppFiles.forEach { file ->
            val fileName = file.name.substring(0, file.name.lastIndexOf("."))
            // This return leaves fixDirectoryStructure itself, so files after one with no parent
            // are not processed.
            val parentPath = file.parent ?: return // Stop if parent path is null

            // Create a new directory for each app file and copy the file into it
            val fileDir = "$parentPath/$fileName"
            val targetPath = "$fileDir/base.apk"
            // The directory must exist before the copy writes base.apk into it.
            fileUtil.createDirectory(fileDir)
            history.d(tag, "fixDirectoryStructure: copy from $fileDir to $targetPath")
            // Copied, not moved: the original file stays next to the new directory.
            fileMover.copyFile(file.absolutePath, targetPath, true)
        }
    }

    /**
     * Retrieves all subdirectories within a specified base path.
     *
     * @param basePath The base directory path to list directories from.
     * @return Array of [File] objects representing the subdirectories, or an empty array if none are found.
     */
    override fun getAllDirectories(basePath: String): Array<File> {
        val file = File(basePath)
        // A missing path or a plain file yields an empty array before listing.
        if (!file.exists() || !file.isDirectory) return emptyArray()

        // Retrieve all subdirectories within the file
        val directories = file.listFiles { isDir ->
            isDir.isDirectory
        }
        // listFiles can still return null on an I/O error.
        return directories ?: emptyArray()
    }

    /**
     * Finds the base APK file in the specified directory.
     *
     * @param directory The directory to search for the base APK file.
     * @return Array of [File] objects matching the criteria, or an empty array if none are found.
     */
    override fun findBaseApkFile(directory: File): Array<File> {
        // Matches on the whole path, not only the file name, so any .apk under a path containing
        // "base.apk" counts.
        return fileUtil.findFilesWithFilter(directory) { file: File ->
            file.extension.equals("apk", true)
                    && file.path.contains("base.apk")
        }
    }

    /**
     * Finds split APK files in the specified directory.
     *
     * @param directory The directory to search for split APK files.
     * @return Array of [File] objects matching the criteria, or an empty array if none are found.
     */
    override fun findSplitApkFiles(directory: File): Array<File> {
        // Exact complement of findBaseApkFile among .apk files, so no file is returned by both.
        return fileUtil.findFilesWithFilter(directory) { file: File ->
            file.extension.equals("apk", true)
                    && !file.path.contains("base.apk")
        }
    }
}
