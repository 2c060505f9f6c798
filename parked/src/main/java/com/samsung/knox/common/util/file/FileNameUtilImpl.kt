/*
 * Splits path strings on File.separator and on the last dot using index arithmetic alone, without
 * touching the file system. The extension and directory lookups return an empty string rather than
 * throwing when that part is missing.
 */
package com.samsung.knox.common.util.file

import java.io.File

class FileNameUtilImpl : FileNameUtil {
    override fun getFileName(path: String): String {
        // Drops leading and trailing characters up to the space code, then keeps what follows the
        // last separator. So " a/b.txt " gives "b.txt", and "a/" gives an empty string.
        return path.trim { it <= ' ' }.let { trimmedPath ->
            if (hasSeparator(trimmedPath)) {
                trimmedPath.substring(getFirstIndexOfFileName(trimmedPath))
            } else {
                trimmedPath
            }
        }
    }

    override fun getFileExtension(fileName: String): String {
        // The dot must be past index 0, so a leading dot is not an extension: ".profile" gives "",
        // "a.tar.gz" gives "gz" and "a." gives "".
        return if (fileName.lastIndexOf('.').let { it > 0 }) {
            fileName.substring(fileName.lastIndexOf('.') + 1)
        } else {
            ""
        }
    }

    override fun getDirectoryPath(path: String): String {
        // A separator only at index 0 also yields "": "/file" gives "", while "a/b/c" gives "a/b".
        return if (path.lastIndexOf(File.separator) > 0) {
            path.substring(0, path.lastIndexOf(File.separator))
        } else {
            ""
        }
    }

    private fun hasSeparator(trimmedPath: String): Boolean {
        return trimmedPath.contains(File.separator, false)
    }

    private fun getFirstIndexOfFileName(trimmedPath: String): Int {
        return trimmedPath.lastIndexOf(File.separator) + 1
    }
}
