/*
 * Provides the privacy-and-permissions category under a fixed key, with the privacy policy and
 * permissions entries resolved from Koin.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class PrivacyAndPermissionCategoryData : PreferenceCategoryData, KoinComponent {

    // From PreferenceCategoryData
    override val key: String get() = "PREFERENCE_CATEGORY_KEY_PRIVACY_AND_PERMISSION"

    /**
     * Resolved on each read; privacy policy is listed before permissions.
     */
    override val childPreferences: List<PreferenceConnector> get() =
        listOf(
            PreferenceType.PrivacyPolicy,
            PreferenceType.Permissions
        ).map {
            getKoin().get<PreferenceConnector>(named(it))
        }
}
