/*
 * Declares lookups for the data directory and for external storage, either global or per user id.
 */
package com.samsung.knox.common.reflection.android

import java.io.File

interface EnvironmentWrapper {
    fun getDataDirectory(): File
    fun getExternalStorageDirectory(): File
    fun getExternalStorageDirectory(userId: Int): File?
}
