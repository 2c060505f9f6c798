package com.samsung.knox.securefolder.common.model

/**
 * Zero gives an empty badge, 1 to 999 give the digits (42 → "42"), and any other count, such as
 * 1500, shows "999+".
 */
fun Item.getBadgeText(): String = if (badgeCount == 0) "" else if (badgeCount in 1..999) badgeCount.toString() else "999+"
