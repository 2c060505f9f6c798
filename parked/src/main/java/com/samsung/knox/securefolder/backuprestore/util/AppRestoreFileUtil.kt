package com.samsung.knox.securefolder.backuprestore.util

import java.io.File

/**
 * AppRestoreFileUtil provides utility functions for handling file operations
 * during the restore process of applications.
 *
 * This interface defines methods for:
 * - Finding files with specific extensions.
 * - Fixing and organizing old directory structures for restoration.
 * - Retrieving all directories within a specified base path.
 */
interface AppRestoreFileUtil {
    /**
     * Searches for files with a given extension in the specified directory,
     * case-insensitively.
     *
     * @param directoryPath The path of the directory to search.
     * @param extension The file extension to filter for (e.g., "apk").
     * @return Array of [File] objects matching the criteria, or an empty array if none are found.
     */
    fun findFilesWithExtension(directoryPath: String, extension: String): Array<File>

    /**
     * Organizes old directory structure into a format suitable for restoration.
     *
     * Each old app file is copied into a subdirectory corresponding to its name (without extension),
     * under the name "base.apk".
     *
     * @param oldAppFiles Array of old app files to reorganize.
     */
    fun fixDirectoryStructure(oldAppFiles: Array<File>)

    /**
     * Retrieves all subdirectories within a specified base path.
     *
     * @param basePath The base directory path to list directories from.
     * @return Array of [File] objects representing the subdirectories, or an empty array if none are found.
     */
    fun getAllDirectories(basePath: String): Array<File>

    /**
     * Finds the base APK file in the specified directory.
     *
     * @param directory The directory to search for the base APK file.
     * @return Array of [File] objects matching the criteria, or an empty array if none are found.
     */
    fun findBaseApkFile(directory: File): Array<File>

    /**
     * Finds split APK files in the specified directory.
     *
     * @param directory The directory to search for split APK files.
     * @return Array of [File] objects matching the criteria, or an empty array if none are found.
     */
    fun findSplitApkFiles(directory: File): Array<File>
}
