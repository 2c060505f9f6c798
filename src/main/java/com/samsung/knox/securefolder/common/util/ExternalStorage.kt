/*
 * Contract for rewriting storage paths, reading free space and resolving per-user storage paths.
 */
package com.samsung.knox.securefolder.common.util

interface ExternalStorage {
    fun changeExtStorageDirectoryPath(srcFilePath: String, externalPath: String?): String

    fun getStorageSpaceSize(): Long

    fun getExternalStoragePath(userId: Int): String
}
