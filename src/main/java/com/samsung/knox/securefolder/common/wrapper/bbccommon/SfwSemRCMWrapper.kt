/*
 * Declares file operations between container ids: chunked copy with cancel, whole-file copy, file
 * info lookup and delete. Every method may throw RemoteException.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.os.Bundle
import android.os.RemoteException

interface SfwSemRCMWrapper {
    /**
     * The sessionId given here is the same value that cancelCopyChunks takes.
     */
    @Throws(RemoteException::class)
    fun copyChunks(
            srcContainerId: Int,
            srcFilePath: String,
            destContainerId: Int,
            destFilePath: String,
            offset: Long,
            length: Int,
            sessionId: Long,
            deleteSrc: Boolean
    ): Int

    @Throws(RemoteException::class)
    fun cancelCopyChunks(sessionId: Long)

    @Throws(RemoteException::class)
    fun getFileInfo(path: String, containerId: Int): Bundle?

    @Throws(RemoteException::class)
    fun copyFile(srcContainerId: Int, srcFilePath: String, destContainerId: Int, destFilePath: String): Int

    @Throws(RemoteException::class)
    fun deleteFile(path: String, containerId: Int): Boolean
}
