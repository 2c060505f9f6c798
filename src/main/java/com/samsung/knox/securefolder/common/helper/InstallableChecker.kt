package com.samsung.knox.securefolder.common.helper

/**
 * The policy check alone omits the external-storage test.
 */
interface InstallableChecker {
    /**
     * Determines if you can install an application.
     */
    fun isInstallableInContainer(packageName: String, isBackup: Boolean): Boolean

    /**
     * Determines if you can install an application.
     */
    fun isInstallableToContainerPolicy(packageName: String): Boolean
}
