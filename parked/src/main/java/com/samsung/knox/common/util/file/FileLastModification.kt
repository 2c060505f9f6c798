/*
 * Contract for reading a file's last-modified time per container and setting it.
 */
package com.samsung.knox.common.util.file

interface FileLastModification {
    fun getLastModified(filePath: String, containerId: Int): Long
    fun updateLastModified(filePath: String, lastModified: Long)
}
