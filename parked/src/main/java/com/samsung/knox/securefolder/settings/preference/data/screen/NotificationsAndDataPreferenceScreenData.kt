/*
 * Lists the three categories of the notifications-and-data screen in display order. Each
 * category's PreferenceConnector is resolved from Koin by a qualifier named after its category
 * type.
 */
package com.samsung.knox.securefolder.settings.preference.data.screen

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceCategoryType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceScreenData

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class NotificationsAndDataPreferenceScreenData :
    PreferenceScreenData, KoinComponent {
    override fun getChildPreferences(): List<PreferenceConnector> = arrayOf(
        PreferenceCategoryType.NotificationsCategory,
        PreferenceCategoryType.DataToDisplayCategory,
        PreferenceCategoryType.AdvancedSettingsCategory
    ).map {
        // If any category has no binding, the Koin lookup throws and no list is returned.
        get<PreferenceConnector>(named(it))
    }
}
