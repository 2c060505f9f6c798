/*
 * Declares the two badge operations: raise the update badge, or clear it.
 */
package com.samsung.knox.settings.securefolder.util

interface BadgeCountHelper {
    fun addUpdateBadgeCount()
    fun clearUpdateBadgeCount()
}
