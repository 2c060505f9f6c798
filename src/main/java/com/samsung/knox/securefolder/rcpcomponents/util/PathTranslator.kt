/*
 * Declares path rewriting for a container id, with copy-path output off by default.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

interface PathTranslator {
    fun translatePath(path: String, toCopyPath: Boolean = false): String

    fun translatePath(path: String, containerId: Int, toCopyPath: Boolean = false): String
}
