/*
 * Describes the general category under a fixed key, with seven children resolved from Koin by
 * PreferenceType qualifier. The children run from Notifications through OtherSecuritySetting.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class GeneralPreferenceCategoryData : PreferenceCategoryData, KoinComponent {
    override val key: String
        get() = "PREFERENCE_CATEGORY_GENERAL"

    override val childPreferences: List<PreferenceConnector>
        get() {
            // The order here sets the order of the returned connectors; each read of
            // childPreferences resolves all seven again.
            return listOf(
                PreferenceType.Notifications,
                PreferenceType.Apps,
                PreferenceType.AdvancedIntelligence,
                PreferenceType.ManageAccounts,
                PreferenceType.BackupAndRestore,
                PreferenceType.More,
                PreferenceType.OtherSecuritySetting
            ).map {
                getKoin().get<PreferenceConnector>(qualifier = named(it))
            }
        }

    override fun getKoin() = org.koin.core.context.GlobalContext.get()
}
