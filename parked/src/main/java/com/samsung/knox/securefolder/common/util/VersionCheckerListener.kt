/*
 * Callbacks reporting a version check's outcome: update available, none, or retry.
 */
package com.samsung.knox.securefolder.common.util

interface VersionCheckerListener {
    fun onResultCodeUpdateAvailable()
    fun onResultCodeUpdateNotAvailable()
    fun onResultCodeRetry()
}
