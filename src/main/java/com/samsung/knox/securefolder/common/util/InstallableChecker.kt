/*
 * Contract for checking whether a package can be installed in the container, with an optional
 * backup flag.
 */
package com.samsung.knox.securefolder.common.util

interface InstallableChecker {
    fun isInstallableInContainer(packageName: String): Boolean
    fun isInstallableInContainer(packageName: String, isBackup: Boolean): Boolean
}
