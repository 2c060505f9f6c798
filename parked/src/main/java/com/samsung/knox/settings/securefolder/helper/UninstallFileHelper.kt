/*
 * Reports whether Secure Folder holds any user data worth keeping.
 */
package com.samsung.knox.settings.securefolder.helper

interface UninstallFileHelper {
    fun hasSecureFolderData(): Boolean
}
