package com.samsung.knox.common.wrapper.bbccommon

import java.io.File

/**
 * Two overloads exist: one takes a userId, and the other reads the calling user's storage.
 */
interface SfwEnvironmentWrapper {
    fun getDataDirectory(): File
    fun getExternalStorageDirectory(userId: Int): File
    fun getExternalStorageDirectory(): File
}
