/*
 * Declares a check for whether the secure folder holds any data.
 */
package com.samsung.knox.securefolder.settings.helper

interface UninstallFileHelper {
    fun hasSecureFolderData(): Boolean
}
