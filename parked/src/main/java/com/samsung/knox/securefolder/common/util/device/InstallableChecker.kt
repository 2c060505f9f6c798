/*
 * Declares the checks for whether a package may be installed into the container.
 */
package com.samsung.knox.securefolder.common.util.device

interface InstallableChecker {
    fun isInstallableInContainer(packageName: String, isBackup: Boolean): Boolean
    fun isInstallableToContainerPolicy(packageName: String): Boolean
}
