/*
 * Lists the categories of the notifications-and-data screen in display order: notifications, data
 * to display, then advanced settings, each looked up in Koin by its category qualifier.
 */
package com.samsung.knox.settings.securefolder.preference.data.screen

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class NotificationsAndDataPreferenceScreenData : PreferenceScreenData, KoinComponent {

    /**
     * Unlike most sibling screens this list has no DummyCategory at its end, and every entry needs
     * a Koin definition or get throws.
     */
    override fun getChildPreferences(): List<PreferenceConnector> {
        return listOf(
            PreferenceCategoryType.NotificationsCategory,
            PreferenceCategoryType.DataToDisplayCategory,
            PreferenceCategoryType.AdvancedSettingsCategory,
        ).map { get(named(it)) }
    }
}
