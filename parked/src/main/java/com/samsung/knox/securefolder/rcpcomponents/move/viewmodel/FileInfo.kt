/*
 * Describes one entry of a copy or move: its source path, destination folder, size, type flags and
 * MIME type. It also holds a translated destination path, the only value that can change.
 * checkExistFile may rename that path to avoid a clash, and equals, hashCode and toString all read
 * its current value.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import com.samsung.knox.common.util.MimeType
import com.samsung.knox.securefolder.rcpcomponents.util.UniqueFileName
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FileInfo(val srcPath: String,
               private var innerTranslatedDestPath: String,
               val destDirectoryPath: String,
               val size: Long,
               val isDirectory: Boolean,
               val isCloud: Boolean,
               val isAndroidFilePath: Boolean,
               val mimeType: MimeType
              ) : KoinComponent {
    private val uniqueFileName: UniqueFileName by inject()

    val translatedDestPath: String
        get() = innerTranslatedDestPath

    /**
     * If UniqueFileName reports the current path as existing for this index, the path is replaced
     * with the name it creates; otherwise it is left unchanged. A second call checks the already
     * renamed path.
     */
    fun checkExistFile(index: Int) {
        if (uniqueFileName.isFileExist(innerTranslatedDestPath, index)) {
            innerTranslatedDestPath = uniqueFileName.createUniqueFileName(innerTranslatedDestPath, index)
        }
    }

    /**
     * Compares all eight constructor values, including the current translated path. A FileInfo
     * renamed by checkExistFile therefore stops equalling an unrenamed copy and gets a new hash,
     * so one stored in a HashSet or used as a map key before renaming may not be found afterwards.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FileInfo) return false

        if (srcPath != other.srcPath) return false
        if (innerTranslatedDestPath != other.innerTranslatedDestPath) return false
        if (destDirectoryPath != other.destDirectoryPath) return false
        if (size != other.size) return false
        if (isDirectory != other.isDirectory) return false
        if (isCloud != other.isCloud) return false
        if (isAndroidFilePath != other.isAndroidFilePath) return false
        if (mimeType != other.mimeType) return false

        return true
    }

    override fun hashCode(): Int {
        var result = srcPath.hashCode()
        result = 31 * result + innerTranslatedDestPath.hashCode()
        result = 31 * result + destDirectoryPath.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + isDirectory.hashCode()
        result = 31 * result + isCloud.hashCode()
        result = 31 * result + isAndroidFilePath.hashCode()
        result = 31 * result + mimeType.hashCode()
        return result
    }

    override fun toString(): String {
        val lineSeparator = System.lineSeparator()

        val paths = "\tsrcFilePath[$srcPath], " +
                    "destDirectoryPath[$destDirectoryPath], " +
                    "translatedDestFilePath[$translatedDestPath],"

        val attributes = "\tsize[$size], isDirectory[$isDirectory], isCloud[$isCloud], " +
                         "isAndroidFilePath[$isAndroidFilePath], mimeType[$mimeType]"

        return "FileInfo{" + lineSeparator +
                paths + lineSeparator +
                attributes + lineSeparator +
                '}'
    }
}
