/*
 * Offers the two content-hiding switches, HideContentSwitch then HideContentLockedSwitch, as one
 * category whose children are expanded.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.SwitchPreferenceType

class HideContentPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    /**
     * Each read rebuilds this list and resolves each SwitchPreferenceType to its connector by
     * named qualifier.
     */
    override val childPreferences: List<PreferenceConnector>
        get() = listOf(
            SwitchPreferenceType.HideContentSwitch,
            SwitchPreferenceType.HideContentLockedSwitch
        ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }

    override val isExpandChildren: Boolean
        get() = true
}
