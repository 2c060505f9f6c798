/*
 * Decides whether a notification counts toward badges, and refreshes a package list within a given
 * coroutine scope.
 */
package com.samsung.knox.securefolder.launcher.badgecount.helper

import android.service.notification.StatusBarNotification
import kotlinx.coroutines.CoroutineScope

interface BadgeFilter {

    fun isValid(statusBarNotification: StatusBarNotification): Boolean

    fun updatePackageList(coroutineScope: CoroutineScope)
}
