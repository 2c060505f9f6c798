/*
 * Contract for reading a file's last-modified time within a container and setting it on a path.
 */
package com.samsung.knox.securefolder.common.util

interface FileLastModification {

    fun getLastModified(filePath: String, containerId: Int): Long

    fun updateLastModified(filePath: String, lastModified: Long)
}
