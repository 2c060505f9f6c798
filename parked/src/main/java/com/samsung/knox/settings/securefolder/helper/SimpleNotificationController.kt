package com.samsung.knox.settings.securefolder.helper

/**
 * Each setter selects one of three notification content options, and the matching getter reports
 * whether that option is current.
 */
interface SimpleNotificationController {

    /**
     * Notification content settings (apply in lock & unlock status)
     */
    fun isShowContent(): Boolean

    /**
     * Notification content settings (apply in lock & unlock status)
     */
    fun setShowContent()

    /**
     * Notification content settings (apply in lock status)
     */
    fun isHideContentLocked(): Boolean

    /**
     * Notification content settings (apply in lock status)
     */
    fun setHideContentLocked()

    /**
     * Notification content settings (apply in lock & unlock status)
     */
    fun isHideContent(): Boolean

    /**
     * Notification content settings (apply in lock & unlock status)
     */
    fun setHideContent()

}
