package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.SwitchPreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class HideContentPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    // From PreferenceCategoryData
    override fun getKey(): String = super.getKey()

    /**
     * Each type is resolved by its Koin qualifier, and the result keeps this list order. Koin
     * throws if no PreferenceConnector is registered under that name.
     */
    override fun getChildPreferences(): List<PreferenceConnector> =
        listOf(
            SwitchPreferenceType.HideContentSwitch,
            SwitchPreferenceType.HideContentLockedSwitch
        ).map {
            getKoin().get<PreferenceConnector>(named(it))
        }

    override fun isExpandChildren(): Boolean = true
}
