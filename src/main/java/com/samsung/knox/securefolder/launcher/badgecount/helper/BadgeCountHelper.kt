/*
 * Returns the badge number for an app activity given package and class.
 */
package com.samsung.knox.securefolder.launcher.badgecount.helper

interface BadgeCountHelper {
    fun getBadgeCount(packageName: String, className: String): Int
}
