/*
 * Describes the about-and-support category with a fixed key and two children, About then
 * ContactUs. Each child connector is looked up in Koin by its PreferenceType qualifier.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class AboutAndSupportPreferenceCategoryData : PreferenceCategoryData, KoinComponent {
    override val key: String
        get() = "PREFERENCE_CATEGORY_KEY_ABOUT_AND_SUPPORT"

    override val childPreferences: List<PreferenceConnector>
        get() {
            // Recomputed on every read: the list order sets the display order, and each read asks
            // Koin for the connectors again.
            return listOf(
                PreferenceType.About,
                PreferenceType.ContactUs
            ).map {
                getKoin().get<PreferenceConnector>(qualifier = named(it))
            }
        }

    override fun getKoin() = org.koin.core.context.GlobalContext.get()
}
