/*
 * Declares name, extension and parent-directory extraction from path strings.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

interface FileNameUtil {
    fun getFileName(path: String): String

    fun getFileExtension(fileName: String): String

    fun getDirectoryPath(path: String): String
}
