/*
 * Returns the file's creation time from its basic attributes, in milliseconds since the epoch; an
 * IOException, such as one for a missing file, yields 0 instead.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes

class FileAttributeWrapperImpl : FileAttributeWrapper {
    override fun getDateTaken(filePath: String): Long {
        try {
            val path = File(filePath).toPath()
            val attr = Files.readAttributes(
                path, BasicFileAttributes::class.java
            )
            return attr.creationTime().toMillis()
        } catch (ioe: IOException) {
            return 0
        }
    }
}
