/*
 * Splits path strings on the platform File.separator to get the last name segment, the text after
 * the last dot, or the part before the last separator. The methods are independent and keep no
 * state. Only getFileName trims surrounding whitespace first.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

import java.io.File

class FileNameUtilImpl : FileNameUtil {
    private fun hasSeparator(trimmedPath: String): Boolean = trimmedPath.contains(File.separator)

    /**
     * Gives the index just past the last separator, so "/a/b.txt" gives 3.
     */
    private fun getFirstIndexOfFileName(trimmedPath: String): Int = trimmedPath.lastIndexOf(File.separator) + 1

    override fun getFileName(path: String): String {
        var start = 0
        var end = path.length - 1
        var startFound = false
        // Trim leading and trailing characters up to and including ' '
        while (start <= end) {
            val targetCharisWhiteSpace = path[if (!startFound) start else end] <= ' '
            if (!startFound) {
                if (!targetCharisWhiteSpace) startFound = true else start++
            } else {
                if (!targetCharisWhiteSpace) {
                    break
                } else {
                    end--
                }
            }
        }
        // If every character is whitespace, start ends at length and end at length-1, so the
        // substring is empty. Example: "  /sdcard/a.txt " gives "a.txt", and a trailing separator
        // as in "dir/" gives "".
        var fileName = path.subSequence(start, end + 1).toString()
        if (hasSeparator(fileName)) {
            fileName = fileName.substring(getFirstIndexOfFileName(fileName))
        }
        return fileName
    }

    override fun getFileExtension(fileName: String): String {
        val firstIndexOfExtension = fileName.lastIndexOf('.')

        // Only a dot after index 0 counts. So "a.tar.gz" gives "gz", while ".hidden", "noext" and
        // "a." all give "".
        return if (firstIndexOfExtension > 0) {
            fileName.substring(firstIndexOfExtension + 1)
        } else {
            ""
        }
    }

    override fun getDirectoryPath(path: String): String {
        val lastIndexOfSeparator = path.lastIndexOf(File.separator)

        // A separator at index 0 also yields "". So "/a.txt" and "a.txt" both give "", while
        // "/sdcard/a.txt" gives "/sdcard".
        return if (lastIndexOfSeparator > 0) {
            path.substring(0, lastIndexOfSeparator)
        } else {
            ""
        }
    }
}
