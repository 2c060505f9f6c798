/*
 * Exposes a check for whether a file path exists inside a given container.
 */
package com.samsung.knox.common.wrapper.samsung

interface IRCPInterfaceWrapper {
    fun isFileExist(filePath: String, containerId: Int): Boolean
}
