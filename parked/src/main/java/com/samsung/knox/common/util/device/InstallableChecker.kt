/*
 * Contract for deciding whether a package may go into a container.
 */
package com.samsung.knox.common.util.device

interface InstallableChecker {
    fun isInstallableInContainer(packageName: String, isBackup: Boolean): Boolean
    fun isInstallableToContainerPolicy(packageName: String): Boolean
}
