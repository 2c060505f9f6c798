/*
 * Gathers three certificate-related connectors into an expanded category: viewing security
 * certificates, user certificates, and installing a certificate from storage.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType

class OtherSecuritySettingCommonCategoryData : PreferenceCategoryData, KoinComponent {

    /**
     * The getter runs on each read, so the list and its three get lookups are rebuilt every time.
     * The entry order is the order returned.
     */
    override val childPreferences: List<PreferenceConnector>
        get() = listOf(
            PreferenceType.ViewSecurityCertificates,
            PreferenceType.UserCertificates,
            PreferenceType.InstallCertificateFromStorage
        ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }

    override val isExpandChildren: Boolean
        get() = true
}
