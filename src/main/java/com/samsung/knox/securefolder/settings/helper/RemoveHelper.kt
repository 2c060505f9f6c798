/*
 * Declares one no-argument operation, removeSecureFolder, for implementations to provide.
 */
package com.samsung.knox.securefolder.settings.helper

interface RemoveHelper {
    fun removeSecureFolder()
}
