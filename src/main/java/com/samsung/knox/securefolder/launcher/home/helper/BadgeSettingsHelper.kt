/*
 * Exposes the cached badge on/off state and style, plus a flow that is raised when either setting
 * changes.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import kotlinx.coroutines.flow.StateFlow

interface BadgeSettingsHelper {

    fun isBadgeOn(): Boolean

    fun isChangedBedgeSettings(): Boolean

    fun isNumberType(): Boolean

    val badgeSettingChanged: StateFlow<Boolean>

    fun registerContentObserver()

    fun unregisterContentObserver()
}
