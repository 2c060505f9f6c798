/*
 * Maps a lock quality value to a preference key or lock-type index.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

interface ScreenLockType {
    fun getPreferenceKeyFromQuality(quality: Int): String?
    fun getLockTypeIndexFromQuality(quality: Int, currentIndex: Int): Int
}
