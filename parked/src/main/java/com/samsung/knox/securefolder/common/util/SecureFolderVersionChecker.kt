/*
 * Declares a suspending version check that reports its result through a listener.
 */
package com.samsung.knox.securefolder.common.util

interface SecureFolderVersionChecker {

    suspend fun checkVersion(versionCheckerListener: VersionCheckerListener)
}
