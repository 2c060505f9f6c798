/*
 * Supplies the three switches of this category in a fixed order: show contact info, hide the tab
 * on the share sheet, and allow clipboard. Each one is resolved from Koin by its
 * SwitchPreferenceType qualifier.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.SwitchPreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class DataToDisplayPreferenceCategoryData : PreferenceCategoryData, KoinComponent {
    override val childPreferences: List<PreferenceConnector>
        get() {
            return listOf(
                SwitchPreferenceType.ShowContactInfoSwitch,
                SwitchPreferenceType.HideSecureFolderTabOnShareSheetSwitch,
                SwitchPreferenceType.AllowClipboardSwitch,
            ).map {
                // Runs on every read of childPreferences, so each access asks Koin for these
                // connectors again.
                getKoin().get<PreferenceConnector>(qualifier = named(it))
            }
        }

    override fun getKoin(): Koin = org.koin.core.context.GlobalContext.get()
}
