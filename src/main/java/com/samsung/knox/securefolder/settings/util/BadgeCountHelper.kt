/*
 * Contract for raising or clearing the update badge count.
 */
package com.samsung.knox.securefolder.settings.util

interface BadgeCountHelper {
    fun addUpdateBadgeCount()
    fun clearUpdateBadgeCount()
}
