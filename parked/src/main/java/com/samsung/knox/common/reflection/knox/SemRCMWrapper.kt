/*
 * Declares file operations between numbered containers: whole-file copy, chunked copy by offset
 * and length within a session, cancelling that session, reading file info and deleting a file.
 */
package com.samsung.knox.common.reflection.knox

import android.os.Bundle

interface SemRCMWrapper {
    fun copyFile(srcContainerId: Int, srcFilePath: String, destContainerId: Int, destFilePath: String): Int
    fun copyChunks(srcContainerId: Int, srcFilePath: String, destContainerId: Int, destFilePath: String, offset: Long, length: Int, sessionId: Long, deleteSrc: Boolean): Int
    fun cancelCopyChunks(sessionId:Long)

    fun getFileInfo(path: String,containerId : Int): Bundle?
    fun deleteFile(path:String,containerId : Int): Boolean
}
