package com.samsung.knox.common.util

/**
 * Starts a profile user; true when the platform started it.
 */
interface StartUserUtil {
    fun startProfileAsUser(userId: Int): Boolean
}
