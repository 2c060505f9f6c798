/*
 * Builds, at construction, the list of per-file details for a copy or move request. For each
 * source path it fetches a metadata Bundle from the source container and reads the directory flag
 * and size. From those it derives a destination path, parent directory, MIME type and whether the
 * destination lies under the destination storage's Android directory. If a non-directory
 * destination already exists in the destination container, it probes numbered variants such as
 * "name (1).ext". Paths whose metadata lookup returns null are skipped, so fileInfoList can be
 * shorter than the request's source list.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.handlers

import android.os.Bundle
import android.os.RemoteException

import com.samsung.knox.securefolder.common.util.BackupRestoreFileUtil
import com.samsung.knox.securefolder.common.util.MimeType
import com.samsung.knox.securefolder.common.util.remotecontentprovider.RCPInterfaceWrapperUtil
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSemRCMWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.ExternalStorage
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.FileOperationConst.BUNDLE_FILE_SIZE
import com.samsung.knox.securefolder.rcpcomponents.move.handlers.FileOperationConst.BUNDLE_IS_DIR

import java.io.File

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class FileInfoFactory(fileOperationRequest: FileOperationRequest) : KoinComponent {
    /**
     * Class name used as the log tag for history messages.
     */
    private val tag = javaClass.simpleName
    private val history: History by inject(named("remoteContentHistory"))
    private val sfwRCMWrapper: SfwSemRCMWrapper by inject()
    private val rcpInterfaceWrapperUtil: RCPInterfaceWrapperUtil by inject()
    private val backupRestoreFileUtil: BackupRestoreFileUtil by inject()
    /**
     * Stays 0 until createFileInfoList copies it from the request; existence checks and
     * androidFilePath both read it, so they must run after that assignment.
     */
    private var destContainerId = 0

    /**
     * Counts only non-directory entries, so directories in fileInfoList do not raise it.
     */
    var fileCount = 0
        private set
    /**
     * Holds one entry per source path with non-null metadata, in request order.
     */
    val fileInfoList = ArrayList<FileInfo>()
    private val externalStorage: ExternalStorage by inject()
    /**
     * Lazy, so it is first built inside isAndroidFilePath, after destContainerId is set. The
     * trailing separator keeps a sibling such as "Android2" from matching the prefix.
     */
    private val androidFilePath: String by lazy {
        externalStorage.getExternalStoragePath(destContainerId) + File.separator +
                DIRECTORY_ANDROID + File.separator
    }

    /**
     * Runs after the field initializers above, so the whole list and fileCount are final once the
     * constructor returns.
     */
    init {
        createFileInfoList(fileOperationRequest)
    }

    private fun createFileInfoList(fileOperationRequest: FileOperationRequest) {
        // Must be set before the loop, because each existence probe targets this container.
        destContainerId = fileOperationRequest.destContainerId
        // The index ties each source path to the same position in translatedDestFilePaths, so the
        // two lists must be parallel.
        fileOperationRequest.srcFilePaths.forEachIndexed { index, path ->
            addFileInfo(fileOperationRequest, index, path)
        }
    }

    private fun addFileInfo(
        fileOperationRequest: FileOperationRequest, index: Int, srcPath: String
    ) {
        // A null Bundle drops the path entirely: no entry is added and fileCount is unchanged.
        sfwRCMWrapper.getFileInfo(srcPath, fileOperationRequest.srcContainerId)?.let { bundle ->
            val fileInfo = createFileInfo(bundle, fileOperationRequest, index, srcPath)
            fileInfoList.add(fileInfo)
            if (!fileInfo.isDirectory) ++fileCount
        }
    }

    private fun createFileInfo(
        bundle: Bundle, fileOperationRequest: FileOperationRequest,
        index: Int, srcPath: String
    ): FileInfo {
        // Bundle getters return false and 0L for missing keys, so absent metadata reads as a
        // zero-size regular file.
        val isDirectory = bundle.getBoolean(BUNDLE_IS_DIR)
        val fileSize = bundle.getLong(BUNDLE_FILE_SIZE)
        val destPath = fileOperationRequest.translatedDestFilePaths[index]
        // The renamed path is computed first so the directory path, MIME type and Android-path
        // check all describe the final destination.
        val translatedDestPath = getTranslatedDestFilePaths(isDirectory, destPath)
        val directoryPath = getDirectoryPath(isDirectory, translatedDestPath)
        val mimeType = getMimeType(isDirectory, translatedDestPath)

        return FileInfo(
            srcPath, translatedDestPath, directoryPath,
            fileSize, isDirectory,
            fileOperationRequest.isCloudFile(srcPath),
            isAndroidFilePath(translatedDestPath),
            mimeType
        )
    }

    private fun getMimeType(isDirectory: Boolean, translatedDestPath: String): MimeType {
        return if (isDirectory) {
            MimeType.Directory
        } else {
            MimeType.getMimeType(translatedDestPath)
        }
    }

    /**
     * Directories are never renamed, even when the destination exists. A RemoteException from any
     * remote existence probe is logged and the unrenamed path is used.
     */
    private fun getTranslatedDestFilePaths(isDirectory: Boolean, destinationPath: String): String {
        return try {
            if (!isDirectory && isFileExist(destinationPath)) {
                getNewPath(destinationPath)
            } else {
                destinationPath
            }
        } catch (exception: RemoteException) {
            history.t(exception)
            history.e(
                tag, "getTranslatedDestFilePaths() - destinationPath[" + destinationPath + "], " +
                        "destContainerId[" + destContainerId + "], exception[" + exception.message + "]"
            )
            destinationPath
        }
    }

    /**
     * Checks the destination container, not the source one.
     */
    private fun isFileExist(destinationPath: String): Boolean {
        return rcpInterfaceWrapperUtil.isFileExist(
            destinationPath,
            destContainerId
        )
    }

    /**
     * Splits the name into base and extension before probing; e.g. an existing "/d/photo.jpg" with
     * extension "jpg" yields base "photo" and candidates "/d/photo (1).jpg", "/d/photo (2).jpg",
     * and so on.
     */
    private fun getNewPath(destinationPath: String): String {
        val fileName: String = getFileName(destinationPath)
        val fileExtension: String = getFileExtension(fileName)
        val name: String = getName(fileExtension, fileName)
        return getNewPath(fileExtension, name, destinationPath)
    }

    private fun getFileName(destinationPath: String): String {
        return backupRestoreFileUtil.getFileName(destinationPath)
    }

    private fun getFileExtension(fileName: String): String {
        return backupRestoreFileUtil.getFileExtension(fileName)
    }

    private fun getName(fileExtension: String, fileName: String): String {
        return if (fileExtension.isNotEmpty()) {
            // Cuts at the last dot, so "archive.tar.gz" with extension "gz" keeps "archive.tar" as
            // the base.
            val dotIndex = fileName.lastIndexOf('.')
            fileName.substring(0, dotIndex)
        } else {
            fileName
        }
    }

    private fun getNewPath(
        fileExtension: String, name: String, destinationPath: String
    ): String {
        var sameNameFileCount = 1
        while (true) {
            val newFileName: String =
                getNewFileName(fileExtension, name, sameNameFileCount)
            // replaceAfterLast keeps everything up to the last separator. A path with no separator
            // comes back unchanged, so every probe sees the existing file until the limit is
            // reached.
            val newDestPath: String = destinationPath.replaceAfterLast(
                File.separator, newFileName
            )
            if (!isFileExist(newDestPath)) {
                return newDestPath
            } else if (++sameNameFileCount > 100) {
                history.w(
                    tag,
                    "getNewPath() - same file name is exist until 100, return destinationPath[" +
                            destinationPath + "], destContainerId[" + destContainerId + "]"
                )
                return destinationPath
            }
        }
    }

    private fun getNewFileName(fileExtension: String, name: String, index: Int): String {
        // With index 2, "photo" and "jpg" give "photo (2).jpg"; with no extension, just "photo
        // (2)".
        return if (fileExtension.isEmpty()) {
            "$name ($index)"
        } else {
            "$name ($index).$fileExtension"
        }
    }

    private fun getDirectoryPath(isDirectory: Boolean, destPath: String): String {
        // A directory is its own directory path; a file gets its parent through the helper.
        return if (isDirectory) {
            destPath
        } else {
            getDirectoryPath(destPath)
        }
    }

    private fun getDirectoryPath(destPath: String): String {
        return backupRestoreFileUtil.getDirectoryPath(destPath)
    }

    /** Whether the path lies inside the destination storage's Android directory. */
    private fun isAndroidFilePath(filePath: String): Boolean {
        // Plain string prefix test against the lazily built path, so the Android directory path
        // itself without a trailing separator does not match.
        return filePath.startsWith(androidFilePath)
    }

    companion object {
        private const val DIRECTORY_ANDROID = "Android"
    }
}
