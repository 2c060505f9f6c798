package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class OtherSecuritySettingCommonCategoryData : PreferenceCategoryData, KoinComponent {

    override fun getKey(): String = super.getKey()

    /**
     * Resolves the three certificate entries in this order. Koin throws if any qualifier has no
     * registered PreferenceConnector, so no partial list is returned.
     */
    override fun getChildPreferences(): List<PreferenceConnector> {
        return listOf(
            PreferenceType.ViewSecurityCertificates,
            PreferenceType.UserCertificates,
            PreferenceType.InstallCertificateFromStorage
        ).map {
            getKoin().get<PreferenceConnector>(named(it))
        }
    }

    override fun isExpandChildren(): Boolean = true

}
