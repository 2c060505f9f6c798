/*
 * Describes one file to be copied or moved: its source path, destination directory, translated
 * destination path, size, kind and MIME type. Only the destination path can change. checkExistFile
 * asks UniqueFileName whether that path already exists for a user and, if it does, replaces it
 * with a unique name. Callers should therefore call it before reading translatedDestPath for the
 * write. equals and hashCode cover all eight constructor values, including the current destination
 * path, so a rename changes the hash, and a FileInfo used as a set member or map key should not be
 * renamed afterwards.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.model

import com.samsung.knox.securefolder.common.util.MimeType
import com.samsung.knox.securefolder.rcpcomponents.util.UniqueFileName
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FileInfo(
    val srcPath: String,
    private var innerTranslatedDestPath: String,
    val destDirectoryPath: String,
    val size: Long,
    val isDirectory: Boolean,
    val isCloud: Boolean,
    val isAndroidFilePath: Boolean,
    val mimeType: MimeType
) : KoinComponent {
    /**
     * Resolved from Koin on first use. With the synchronized lazy mode, concurrent first calls all
     * get one instance.
     */
    private val uniqueFileName: UniqueFileName by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<UniqueFileName>() }

    /**
     * A read-only view of the private var, so only checkExistFile can change the destination.
     */
    val translatedDestPath: String get() = innerTranslatedDestPath

    /**
     * Checks only once. The name returned by createUniqueFileName is not checked again, and a path
     * that does not exist is left unchanged.
     */
    fun checkExistFile(userId: Int) {
        if (uniqueFileName.isFileExist(innerTranslatedDestPath, userId)) {
            innerTranslatedDestPath = uniqueFileName.createUniqueFileName(innerTranslatedDestPath, userId)
        }
    }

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

    /**
     * Combines the fields in the same order as equals, using the usual factor of 31, so equal
     * objects always hash alike.
     */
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

    /**
     * Builds a multi-line text with the platform line separator. It shows the current destination
     * path, including any rename made by checkExistFile.
     */
    override fun toString(): String {
        val newLine = System.lineSeparator()
        val fileInfo = StringBuilder()
                .append("FileInfo{")
                .append(newLine)
                .append("\tsrcFilePath[").append(srcPath).append("], ")
                .append("destDirectoryPath[").append(destDirectoryPath).append("], ")
                .append("translatedDestFilePath[").append(translatedDestPath).append("],")
                .append(newLine)
                .append("\tsize[").append(size).append("], ")
                .append("isDirectory[").append(isDirectory).append("], ")
                .append("isCloud[").append(isCloud).append("], ")
                .append("isAndroidFilePath[").append(isAndroidFilePath).append("], ")
                .append("mimeType[").append(mimeType).append("]")
                .append(newLine)
                .append("}")
        return fileInfo.toString()
    }
}
