/*
 * Supplies the notifications category, made of the show-content switch and the app notifications
 * entry, each resolved from Koin. Key and expansion are left to the interface defaults.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.constant.preference.SwitchPreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class NotificationsPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    // From PreferenceCategoryData
    override val key: String get() = super.key

    /**
     * Evaluated on every access; nothing is cached here, so each read returns whatever Koin gives
     * for these qualifiers at that moment.
     */
    override val childPreferences: List<PreferenceConnector> get() =
        listOf(
            SwitchPreferenceType.ShowContentSwitch,
            PreferenceType.AppNotifications
        ).map {
            getKoin().get<PreferenceConnector>(named(it))
        }
}
