/*
 * Builds the screen for additional options from four category connectors, which Koin resolves in
 * order: autofill, data usage and screen apps, uninstall, then the dummy category.
 */
package com.samsung.knox.settings.securefolder.preference.data.screen

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class MorePreferenceScreenData : PreferenceScreenData, KoinComponent {

    /**
     * map keeps the order of the list, so reordering these entries reorders the categories on
     * screen, and a qualifier with no Koin definition makes this call throw.
     */
    override fun getChildPreferences(): List<PreferenceConnector> {
        return listOf(
            PreferenceCategoryType.SamsungPassAndAutofillCategory,
            PreferenceCategoryType.DataUsageAndScreenAppsCategory,
            PreferenceCategoryType.UninstallCategory,
            PreferenceCategoryType.DummyCategory
        ).map { get(named(it)) }
    }
}
