/*
 * Supplies the uninstall category, whose only child is the uninstall entry resolved from Koin. The
 * key comes from the interface default.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class UninstallPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    // From PreferenceCategoryData
    override val key: String get() = super.key

    /**
     * A new one-item list is built and the entry resolved again on each access.
     */
    override val childPreferences: List<PreferenceConnector> get() =
        listOf(
            PreferenceType.Uninstall
        ).map {
            getKoin().get<PreferenceConnector>(named(it))
        }
}
