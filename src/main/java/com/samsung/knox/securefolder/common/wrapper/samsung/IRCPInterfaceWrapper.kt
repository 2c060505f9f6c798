/*
 * Contract for checking whether a file exists inside a given container.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

interface IRCPInterfaceWrapper {
    fun isFileExist(
        filePath: String,
        containerId: Int,
    ): Boolean
}
