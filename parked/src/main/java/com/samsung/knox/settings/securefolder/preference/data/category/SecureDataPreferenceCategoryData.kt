/*
 * Wraps the single AutomaticDataDecryptionSwitch connector in a category, with no key or expansion
 * override of its own.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.SwitchPreferenceType

class SecureDataPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    /**
     * Rebuilt on each read: the one SwitchPreferenceType is mapped through its named qualifier to
     * a PreferenceConnector.
     */
    override val childPreferences: List<PreferenceConnector>
        get() = listOf(
            SwitchPreferenceType.AutomaticDataDecryptionSwitch
        ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }
}
