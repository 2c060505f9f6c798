/*
 * Describes a category holding one child, the AppNotifications connector resolved from Koin, and
 * asks for its children to be expanded.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class AppNotificationsCategoryData : PreferenceCategoryData, KoinComponent {
    override val childPreferences: List<PreferenceConnector>
        get() {
            return listOf(
                PreferenceType.AppNotifications
            ).map {
                // Looked up on each read of childPreferences; a missing Koin definition for this
                // qualifier makes the read fail.
                getKoin().get<PreferenceConnector>(qualifier = named(it))
            }
        }

    override val isExpandChildren: Boolean
        get() = true

    override fun getKoin(): Koin = org.koin.core.context.GlobalContext.get()

}
