/*
 * Declares a single operation, removeSecureFolder, which takes no arguments and returns nothing.
 */
package com.samsung.knox.securefolder.settings.util

interface RemoveUtil {
    fun removeSecureFolder()
}
