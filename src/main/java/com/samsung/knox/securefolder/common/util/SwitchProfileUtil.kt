/*
 * Declares a single operation that switches to the profile of a given user id.
 */
package com.samsung.knox.securefolder.common.util

interface SwitchProfileUtil {
    fun switchToProfile(userId: Int)
}
