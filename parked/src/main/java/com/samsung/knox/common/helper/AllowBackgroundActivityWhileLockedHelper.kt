/*
 * Contract for reading and changing whether background activity is allowed while locked.
 */
package com.samsung.knox.common.helper

interface AllowBackgroundActivityWhileLockedHelper {
    fun isEnabled(): Boolean
    fun setValue(enabled: Boolean)
}
