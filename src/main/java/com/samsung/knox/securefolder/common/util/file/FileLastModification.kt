/*
 * Contract for setting a file's modification time and reading it per container.
 */
package com.samsung.knox.securefolder.common.util.file

interface FileLastModification {
    fun updateLastModified(filePath: String, lastModified: Long)
    fun getLastModified(filePath: String, containerId: Int): Long
}
