package com.samsung.knox.settings.securefolder.helper

/**
 * Reports the update status of the app to the listener.
 */
interface SecureFolderVersionChecker {
    /**
     * Check the updating status from the stub server
     * @param versionCheckerListener the listener for version checking status
     */
    suspend fun checkVersion(versionCheckerListener: VersionCheckerListener)
}
