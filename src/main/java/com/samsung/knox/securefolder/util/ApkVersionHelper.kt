/*
 * Checks whether the stored app version differs, and stores the current one.
 */
package com.samsung.knox.securefolder.util

interface ApkVersionHelper {
    fun isSecureFolderVersionChanged(): Boolean
    fun updateApkVersionInPreference()
}
