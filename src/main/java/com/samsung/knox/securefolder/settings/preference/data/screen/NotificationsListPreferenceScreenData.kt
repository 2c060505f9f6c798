/*
 * Supplies the children of the notifications list screen as three category connectors, in this
 * order: AppNotificationsCategory, ListNotificationsCategory and DummyCategory. Each is resolved
 * from the global Koin container with its category type as the qualifier.
 */
package com.samsung.knox.securefolder.settings.preference.data.screen

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceCategoryType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceScreenData
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class NotificationsListPreferenceScreenData : PreferenceScreenData, KoinComponent {

    override fun getKoin(): Koin {
      return GlobalContext.get()
    }

    override val childPreferences: List<PreferenceConnector> get() {
        val preferenceCategoryList: List<PreferenceCategoryType> =
                listOf(PreferenceCategoryType.AppNotificationsCategory,
                        PreferenceCategoryType.ListNotificationsCategory,
                        PreferenceCategoryType.DummyCategory)

        // Runs on every read of childPreferences; a missing Koin definition for any category
        // throws instead of shortening the list.
        return preferenceCategoryList.map { getKoin().get<PreferenceConnector>(named(it)) }
    }
}
