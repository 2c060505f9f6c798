/*
 * Prepares a fresh download directory and checks free storage before downloading.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network

import java.io.File

interface CloudDirectory {
    fun initDirectory(directory: File): Boolean
    fun isAvailableStorage(downloadSize: Long): Boolean
}
