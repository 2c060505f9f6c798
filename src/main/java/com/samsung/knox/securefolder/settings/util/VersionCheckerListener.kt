/*
 * Callbacks for the three outcomes of a version check.
 */
package com.samsung.knox.securefolder.settings.util

interface VersionCheckerListener {
    fun onResultCodeUpdateAvailable()
    fun onResultCodeUpdateNotAvailable()
    fun onResultCodeRetry()
}
