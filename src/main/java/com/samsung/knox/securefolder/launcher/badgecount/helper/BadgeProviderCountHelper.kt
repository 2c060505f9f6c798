/*
 * Contract for looking up a badge count by package and class.
 */
package com.samsung.knox.securefolder.launcher.badgecount.helper

interface BadgeProviderCountHelper {
  fun getBadgeCount(
    packageName: String,
    className: String,
  ): Int
}
