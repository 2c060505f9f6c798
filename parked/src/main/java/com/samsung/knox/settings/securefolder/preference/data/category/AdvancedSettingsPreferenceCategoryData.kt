/*
 * Supplies a preference category whose only child is the connector for
 * PreferenceType.AdvancedSettings.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType

class AdvancedSettingsPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    /**
     * A custom getter, so every read rebuilds the one-element list and repeats the get lookup,
     * keyed by QualifierFactory.named on the type.
     */
    override val childPreferences: List<PreferenceConnector>
        get() = listOf(
            PreferenceType.AdvancedSettings
        ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }
}
