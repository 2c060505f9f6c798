/*
 * Declares a single query reporting whether Secure Folder is hidden.
 */
package com.samsung.knox.settings.securefolder.helper

interface AddSecureFolderSettingsHelper {

    fun isSecureFolderHidden(): Boolean
}
