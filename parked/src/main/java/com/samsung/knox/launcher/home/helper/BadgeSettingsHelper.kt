/*
 * Declares badge setting queries, a badgeSettingChanged property and the calls that start and stop
 * observing badge settings for app icons.
 */
package com.samsung.knox.launcher.home.helper

import f8.f_2

interface BadgeSettingsHelper {

    val badgeSettingChanged: f_2

    fun isBadgeOn(): Boolean

    fun isChangedBedgeSettings(): Boolean

    fun isNumberType(): Boolean

    fun registerContentObserver()

    fun unregisterContentObserver()
}
