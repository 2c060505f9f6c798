/*
 * Declares checking whether a file path exists inside a given container.
 */
package com.samsung.knox.securefolder.rcpcomponents.util

interface RCPInterfaceWrapperUtil {
    fun isFileExist(filePath: String, containerId: Int): Boolean
}
