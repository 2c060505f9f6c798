/*
 * Supplies the advanced settings category with a single child preference, looked up from Koin by
 * the PreferenceType.AdvancedSettings qualifier.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class AdvancedSettingsPreferenceCategoryData : PreferenceCategoryData, KoinComponent {
    override fun getChildPreferences(): List<PreferenceConnector> =
        listOf(PreferenceType.AdvancedSettings).map {
            // The lookup runs on every getChildPreferences call and is never cached. Koin throws
            // if no PreferenceConnector is registered under that qualifier.
            get<PreferenceConnector>(named(it))
        }
}
