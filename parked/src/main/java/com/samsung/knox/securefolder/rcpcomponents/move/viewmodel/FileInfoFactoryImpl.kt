/*
 * Builds one FileInfo per source path of a FileOperationRequest and counts the non-directory
 * entries among them. updateFileInfoList runs on the IO dispatcher and records the destination
 * container. It then asks the RCM wrapper for each path's info bundle in the source container. It
 * pairs each path with the translated destination path at the same index. Entries build up across
 * calls, because nothing here clears fileInfoList or resets fileCount.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.os.Bundle

import com.samsung.knox.common.coroutine.DispatcherProvider
import com.samsung.knox.common.reflection.knox.SemRCMWrapper
import com.samsung.knox.common.util.MimeType
import com.samsung.knox.common.util.file.FileNameUtil
import com.samsung.knox.securefolder.common.util.ExternalStorage
import com.samsung.knox.securefolder.rcpcomponents.util.MediaProviderVersionChecker

import java.io.File

import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class FileInfoFactoryImpl : KoinComponent, FileInfoFactory {
    /**
     * Goes up only for entries that are not directories, so with two files and one folder it ends
     * at 2.
     */
    override var fileCount: Int = 0
    override val fileInfoList = ArrayList<FileInfo>()
    private var destContainerId = 0
    private val sfwRCMWrapper by inject<SemRCMWrapper>()
    private val fileNameUtil by inject<FileNameUtil>()
    private val externalStorage by inject<ExternalStorage>()
    private val dispatcherProvider by inject<DispatcherProvider>()
    /**
     * Lazy, so MediaProviderVersionChecker is resolved only on the first isAndroidFilePath call.
     */
    private val isAndroidFilePathPatched: Boolean by lazy {
        get<MediaProviderVersionChecker>().isAndroidFilePathPatched
    }

    companion object

    override suspend fun updateFileInfoList(fileOperationRequest: FileOperationRequest) {
        withContext(dispatcherProvider.io) {
            // Set before the loop because the lazy androidFilePath reads it on first use and keeps
            // that value for later requests.
            destContainerId = fileOperationRequest.destContainerId
            // The index i selects translatedDestFilePaths[i], so that list must be at least as
            // long as srcFilePaths.
            fileOperationRequest.srcFilePaths.forEachIndexed { i, srcPath ->
                addFileInfo(fileOperationRequest, i, srcPath)
            }
        }
    }

    private fun addFileInfo(
        fileOperationRequest: FileOperationRequest,
        index: Int,
        srcPath: String
    ) {
        // A null bundle skips this path with no entry and no count, but the index still advances,
        // so later pairings stay aligned.
        sfwRCMWrapper.getFileInfo(srcPath, fileOperationRequest.srcContainerId)?.let { fileInfo ->
            createFileInfo(fileInfo, fileOperationRequest, index, srcPath).apply {
                fileInfoList.add(this)
                if (!isDirectory) {
                    fileCount ++
                }
            }
        }
    }

    private fun createFileInfo(
        fileInfoBundle: Bundle,
        fileOperationRequest: FileOperationRequest,
        index: Int,
        srcFilePath: String
    ) : FileInfo {
        // Bundle defaults apply when a key is absent, giving false and 0.
        val isDirectory = fileInfoBundle.getBoolean("is_dir")
        val fileSize = fileInfoBundle.getLong("file_size")
        val destFilePath = fileOperationRequest.translatedDestFilePaths[index]
        val destDirectoryPath = getDirectoryPath(isDirectory, destFilePath)
        val mimeType = getMimeType(isDirectory, destFilePath)
        return FileInfo(
            srcFilePath = srcFilePath,
            destFilePath = destFilePath,
            destDirectoryPath = destDirectoryPath,
            fileSize = fileSize,
            isDirectory = isDirectory,
            isCloudFile = fileOperationRequest.isCloudFile(srcFilePath),
            isAndroidFilePath = isAndroidFilePath(destFilePath),
            mimeType = mimeType
        )
    }

    /**
     * For a storage path S of the destination container, this yields S/Android/ with the platform
     * separator.
     */
    private val androidFilePath: String by lazy {
        "${externalStorage.getExternalStoragePath(destContainerId)}${File.separator}Android${File.separator}"
    }
    private fun isAndroidFilePath(filePath: String) : Boolean =
        if (isAndroidFilePathPatched) {
            false
        }
        else {
            filePath.startsWith(androidFilePath)
        }

    /**
     * A directory's own path is its directory path, while a file uses FileNameUtil's directory
     * path for it.
     */
    private fun getDirectoryPath(isDirectory: Boolean, filePath: String) =
        if (isDirectory) {
            filePath
        } else {
            getDirectoryPath(filePath)
        }

    private fun getDirectoryPath(filePath: String) =
        fileNameUtil.getDirectoryPath(filePath)

    private fun getMimeType(isDirectory: Boolean, filePath: String) =
        if (isDirectory) {
            MimeType.Directory
        } else {
            MimeType.getMimeType(filePath)
        }

}
