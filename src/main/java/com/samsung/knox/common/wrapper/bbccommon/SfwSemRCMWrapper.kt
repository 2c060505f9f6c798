package com.samsung.knox.common.wrapper.bbccommon

import android.os.Bundle

interface SfwSemRCMWrapper {

    /**
     * May return null, so callers must handle a missing result.
     */
    fun getFileInfo(path: String, userId: Int): Bundle?

    fun cancelCopyChunks(taskId: Long)

    /**
     * Returns the framework's result code unchanged.
     */
    fun copyChunks(
        srcUserId: Int,
        srcFilePath: String,
        destUserId: Int,
        destFilePath: String,
        size: Long,
        flags: Int,
        offset: Long,
        overwrite: Boolean
    ): Int

    fun copyFile(srcUserId: Int, srcFilePath: String, destUserId: Int, destFilePath: String): Int

    fun deleteFile(path: String, userId: Int): Boolean
}
