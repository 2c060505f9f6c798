/*
 * Defines the notifications screen as two categories, hide content followed by app notifications,
 * each looked up in Koin by its qualifier.
 */
package com.samsung.knox.settings.securefolder.preference.data.screen

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class NotificationsPreferenceScreenData : PreferenceScreenData, KoinComponent {

    /**
     * The order of this list is the order of the categories on screen, and a missing Koin
     * definition for either qualifier makes this call fail.
     */
    override fun getChildPreferences(): List<PreferenceConnector> {
        return listOf(
            PreferenceCategoryType.HideContentCategory,
            PreferenceCategoryType.AppNotificationsCategory
        ).map { get(named(it)) }
    }
}
