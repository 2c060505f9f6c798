/*
 * Contract for splitting a path into file name, extension and directory.
 */
package com.samsung.knox.common.util.file

interface FileNameUtil {
    fun getFileName(path: String): String
    fun getFileExtension(fileName: String): String
    fun getDirectoryPath(path: String): String
}
