/*
 * Callbacks for the three outcomes that checkVersion derives from the server status.
 */
package com.samsung.knox.settings.securefolder.helper

interface VersionCheckerListener {
    fun onResultCodeUpdateAvailable()
    fun onResultCodeUpdateNotAvailable()
    fun onResultCodeRetry()
}
