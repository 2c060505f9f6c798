/*
 * Declares queries and setters for three notification content modes, plus an update driven by a
 * locked-background option.
 */
package com.samsung.knox.securefolder.common.util

interface SimpleNotificationController {

    fun isHideContent(): Boolean

    fun isShowContent(): Boolean

    fun isHideContentLocked(): Boolean

    fun setHideContent()

    fun setShowContent()

    fun setHideContentLocked()

    fun changeNotificationStateByAllowBackgroundActivityWhileLockedOption(allowBackgroundActivityWhileLocked: Boolean)
}
