/*
 * Groups the three certificate entries into an expanded category, resolving each from Koin by its
 * preference type. The key is inherited from the interface default.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class OtherSecuritySettingCommonCategoryData : PreferenceCategoryData, KoinComponent {

    override val key: String get() = super.key

    /**
     * Block-bodied getter, but it behaves like the others: a new list on each read, in the order
     * view, user certificates, install from storage.
     */
    override val childPreferences: List<PreferenceConnector> get() {
        return listOf(
            PreferenceType.ViewSecurityCertificates,
            PreferenceType.UserCertificates,
            PreferenceType.InstallCertificateFromStorage
        ).map {
            getKoin().get<PreferenceConnector>(named(it))
        }
    }

    /**
     * Always true, overriding the interface's expansion flag.
     */
    override val isExpandChildren: Boolean get() = true

}
