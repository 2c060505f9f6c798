/*
 * Contract for deciding whether a notification counts for a badge, and for refreshing the package
 * set that decision uses.
 */
package com.samsung.knox.launcher.badgecount.helper

import android.service.notification.StatusBarNotification
import kotlinx.coroutines.CoroutineScope

interface BadgeFilter {
	// Filter Functions...
	fun isValid(statusBarNotification: StatusBarNotification): Boolean

	// General Functions...
	fun updatePackageList(coroutineScope: CoroutineScope)
}
