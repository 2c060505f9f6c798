/*
 * Builds a settings category holding the two hide-content switches, each fetched from Koin using
 * its switch type as the qualifier; the key comes from the interface default.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.SwitchPreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class HideContentPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    // From PreferenceCategoryData
    override val key: String get() = super.key

    /**
     * This is a getter, so every read rebuilds the list and queries Koin again; children come back
     * in list order.
     */
    override val childPreferences: List<PreferenceConnector> get() =
        listOf(
            SwitchPreferenceType.HideContentSwitch,
            SwitchPreferenceType.HideContentLockedSwitch
        ).map {
            getKoin().get<PreferenceConnector>(named(it))
        }

    /**
     * Always true for this category.
     */
    override val isExpandChildren: Boolean get() = true
}
