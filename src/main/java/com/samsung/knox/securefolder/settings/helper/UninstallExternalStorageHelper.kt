/*
 * Declares the check for whether there is room to run the uninstall backup.
 */
package com.samsung.knox.securefolder.settings.helper

interface UninstallExternalStorageHelper {
    fun isEnoughStorage(): Boolean
}
