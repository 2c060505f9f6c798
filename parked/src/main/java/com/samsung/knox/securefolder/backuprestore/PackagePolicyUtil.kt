/*
 * Declares a per-user check of whether a package may be backed up and restored.
 */
package com.samsung.knox.securefolder.backuprestore

interface PackagePolicyUtil {
    fun isAvailableToBeBackedUpAndRestored(
        packageName: String,
        userId: Int,
        isBackup: Boolean = true
    ): Boolean
}
