/*
 * Contract for reading the platform full-screen apps support mode.
 */
package com.samsung.knox.securefolder.settings.util

interface SfwSemWindowManager {
    fun getFullScreenAppsSupportMode(): Int
}
