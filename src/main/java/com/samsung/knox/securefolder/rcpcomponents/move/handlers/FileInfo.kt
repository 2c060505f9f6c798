/*
 * Holds one source path with its destination paths, size, type flags and MIME type for a move;
 * toString lays the fields out over several lines for history logs.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import com.samsung.knox.securefolder.common.util.MimeType

data class FileInfo(
    val srcPath: String,
    val translatedDestPath: String,
    val destDirectoryPath: String,
    val size: Long,
    val isDirectory: Boolean,
    val isCloud: Boolean,
    val isAndroidFilePath: Boolean,
    val mimeType: MimeType,
) {
    /**
     * Some labels differ from the property names: srcPath prints as srcFilePath and
     * translatedDestPath as translatedDestFilePath.
     */
    override fun toString(): String {
        val line  = System.lineSeparator()
        val sb = StringBuilder()
        sb.append("FileInfo{").append(line)
            .append("\tsrcFilePath[$srcPath], destDirectoryPath[$destDirectoryPath], translatedDestFilePath[$translatedDestPath],").append(line)
            .append("\tsize[$size], isDirectory[$isDirectory], isCloud[$isCloud], isAndroidFilePath[$isAndroidFilePath], mimeType[$mimeType]")
            .append(line)
            .append("}")
        return sb.toString()
    }
}
