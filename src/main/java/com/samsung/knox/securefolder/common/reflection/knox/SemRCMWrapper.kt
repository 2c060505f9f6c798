/*
 * Declares file operations between containers identified by integer ids: deleting a file, reading
 * file info as a Bundle, and copying a whole file or a file in chunks. copyChunks takes a
 * sessionId, and cancelCopyChunks accepts such a sessionId.
 */
package com.samsung.knox.securefolder.common.reflection.knox

import android.os.Bundle

interface SemRCMWrapper {
    fun deleteFile(path: String, containerId: Int): Boolean
    fun getFileInfo(path: String, containerId: Int): Bundle?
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

    fun copyFile(
        srcContainerId: Int,
        srcFilePath: String,
        destContainerId: Int,
        destFilePath: String
    ): Int

    fun cancelCopyChunks(sessionId: Long)
}
