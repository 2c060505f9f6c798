/*
 * Combines the ShowContentSwitch switch and the AppNotifications preference into one category, so
 * entries from both SwitchPreferenceType and PreferenceType share a single list.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import com.samsung.knox.settings.securefolder.constant.preference.SwitchPreferenceType

class NotificationsPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    /**
     * The switch comes first. On every access, get resolves each entry through its named
     * qualifier.
     */
    override val childPreferences: List<PreferenceConnector>
        get() = listOf(
            SwitchPreferenceType.ShowContentSwitch,
            PreferenceType.AppNotifications
        ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }
}
