package com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider

import com.samsung.knox.securefolder.common.util.MimeType
import com.samsung.knox.securefolder.rcpcomponents.move.model.MPInfo

/**
 * [MediaProviderHelper] helps to carry the meta data ([MPInfo]) of transferred media files
 * over to the media provider.
 */
interface MediaProviderHelper {

    /**
     * Register a media provider listener to handle the media file changes.
     */
    fun registerContentObserver()

    /**
     * Unregister the media provider listener registered by [registerContentObserver].
     */
    fun unregisterContentObserver()

    /**
     * Append the meta data of a media file to the list of pending [MPInfo].
     *
     * @param mpInfo a model including the file source path and file destination path, and the
     * meta data of media files
     * @param mimeType mime type of the file
     */
    fun addToMediaProviderInfoList(mpInfo: MPInfo, mimeType: MimeType)

    /**
     * Called when the media file at the target path has been created.
     *
     * @param targetPath the media file's path
     */
    fun notifyContentCreated(targetPath: String)

    /**
     * Try to consume file content info.
     */
    fun consumeFileContentInfo()
}
