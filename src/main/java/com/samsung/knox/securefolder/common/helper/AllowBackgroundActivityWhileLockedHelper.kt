/*
 * Contract for turning the background-activity-while-locked setting on or off and reading it.
 */
package com.samsung.knox.securefolder.common.helper

interface AllowBackgroundActivityWhileLockedHelper {
    fun setValue(enabled: Boolean)
    fun isEnabled(): Boolean
}
