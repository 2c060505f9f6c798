/*
 * Supplies a category with a single child, the automatic data decryption switch, resolved from
 * Koin; key and expansion come from the interface defaults.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.SwitchPreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class SecureDataPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    // From PreferenceCategoryData
    override val key: String get() = super.key

    /**
     * A one-element list; the trailing comma leaves room for more switches. Adding one also needs
     * a matching Koin definition.
     */
    override val childPreferences: List<PreferenceConnector> get() =
        listOf(
            SwitchPreferenceType.AutomaticDataDecryptionSwitch,
        ).map {
            getKoin().get<PreferenceConnector>(named(it))
        }
}
