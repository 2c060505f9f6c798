/*
 * Declares how a file path is turned into the path form used for a container, optionally as a copy
 * target.
 */
package com.samsung.knox.securefolder.common.util.remotecontentprovider

interface PathTranslator {
    fun translatePath(path: String, toCopyPath: Boolean = false): String

    fun translatePath(path: String, containerId: Int, toCopyPath: Boolean = false): String
}
