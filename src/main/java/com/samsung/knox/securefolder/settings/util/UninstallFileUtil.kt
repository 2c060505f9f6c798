/*
 * Contract for checking whether Secure Folder data remains on the device.
 */
package com.samsung.knox.securefolder.settings.util

interface UninstallFileUtil {
    fun hasSecureFolderData(): Boolean
}
