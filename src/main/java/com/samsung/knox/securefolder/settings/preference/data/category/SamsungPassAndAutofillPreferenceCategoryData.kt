/*
 * Builds an expanded category of the pass and the passwords-passkeys-autofill entries, each
 * fetched from Koin on every read of childPreferences. The key uses the interface default.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class SamsungPassAndAutofillPreferenceCategoryData: PreferenceCategoryData, KoinComponent {

    // From PreferenceCategoryData
    override val key: String get() = super.key

    override val isExpandChildren: Boolean get() = true

    /**
     * Two children, in this order, and nothing is cached between reads.
     */
    override val childPreferences: List<PreferenceConnector> get() =
        listOf(
            PreferenceType.SamsungPass,
            PreferenceType.PasswordsPasskeysAndAutofill
        ).map {
            getKoin().get<PreferenceConnector>(named(it))
        }
}
