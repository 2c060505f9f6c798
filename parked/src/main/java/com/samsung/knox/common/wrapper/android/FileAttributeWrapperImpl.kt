/*
 * Reads a file's creation time in epoch milliseconds through java.nio basic attributes.
 */
package com.samsung.knox.common.wrapper.android

import android.annotation.SuppressLint

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes

class FileAttributeWrapperImpl : FileAttributeWrapper {

    /**
     * The suppression covers Files and Path, which need API 26.
     */
    @SuppressLint("NewApi")
    override fun getDateTaken(filePath: String): Long {
        return try {
            val path = File(filePath).toPath()

            val attr =
                Files.readAttributes(path, BasicFileAttributes::class.java)
            attr.creationTime().toMillis()
        } catch (e: IOException) {
            0L
        }
    }
}
