/*
 * Checks whether there is enough space for a download and resets a local directory.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

import java.io.File

@Suppress("MemberVisibilityCanBePrivate")
interface CloudDirectory {
    fun isAvailableStorage(downloadSize: Long): Boolean
    fun initDirectory(directory: File): Boolean
}
