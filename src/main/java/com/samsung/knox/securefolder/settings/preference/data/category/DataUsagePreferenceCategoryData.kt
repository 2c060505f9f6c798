/*
 * Describes a category with one child, the DataUsageSummary connector, which Koin resolves by its
 * PreferenceType qualifier.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class DataUsagePreferenceCategoryData : PreferenceCategoryData, KoinComponent {
    override val childPreferences: List<PreferenceConnector>
        get() {
            return listOf(
                PreferenceType.DataUsageSummary
            ).map {
                // Resolved anew on each access, with the qualifier built from the type value
                // itself.
                getKoin().get<PreferenceConnector>(qualifier = named(it))
            }
        }

    override fun getKoin(): Koin = org.koin.core.context.GlobalContext.get()
}
