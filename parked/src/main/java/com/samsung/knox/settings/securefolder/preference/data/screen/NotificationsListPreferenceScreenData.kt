/*
 * Makes up the notifications list screen from three category connectors, resolved from Koin in the
 * order app notifications, notification list, dummy.
 */
package com.samsung.knox.settings.securefolder.preference.data.screen

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class NotificationsListPreferenceScreenData : PreferenceScreenData, KoinComponent {

    /**
     * Each qualifier resolves to a PreferenceConnector through get, so the returned list always
     * has three items in the same order unless a lookup throws.
     */
    override fun getChildPreferences(): List<PreferenceConnector> {
        return listOf(
            PreferenceCategoryType.AppNotificationsCategory,
            PreferenceCategoryType.ListNotificationsCategory,
            PreferenceCategoryType.DummyCategory
        ).map { get(named(it)) }
    }
}
