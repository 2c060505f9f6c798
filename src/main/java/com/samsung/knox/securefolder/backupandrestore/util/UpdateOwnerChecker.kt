/*
 * Declares a lookup from a package name to its installer's package name.
 */
package com.samsung.knox.securefolder.backupandrestore.util

interface UpdateOwnerChecker {
    fun getInstallerPackageName(packageName: String): String
}
