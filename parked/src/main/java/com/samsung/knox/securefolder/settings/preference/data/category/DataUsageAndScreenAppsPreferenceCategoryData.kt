/*
 * Supplies a preference category with two child preferences, the DataUsageSummary and
 * FrontScreenApps connectors, each looked up from Koin by its PreferenceType qualifier.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class DataUsageAndScreenAppsPreferenceCategoryData : PreferenceCategoryData, KoinComponent {
    override fun getChildPreferences(): List<PreferenceConnector> =
        listOf(
            PreferenceType.DataUsageSummary,
            PreferenceType.FrontScreenApps,
        ).map {
            // Each call to getChildPreferences looks the connectors up again. A missing
            // registration makes Koin throw.
            get<PreferenceConnector>(named(it))
        }
}
