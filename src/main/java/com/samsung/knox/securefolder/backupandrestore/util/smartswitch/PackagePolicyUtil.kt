package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

/**
 * isBackup defaults to true, so restore checks must pass false explicitly.
 */
interface PackagePolicyUtil {
    /**
     * Checks if an application is available to be backed up
     */
    fun isAvailableToBeBackedUpAndRestored(packageName: String, userId: Int, isBackup: Boolean = true): Boolean
}
