/*
 * Supplies the privacy preference category: a fixed key, a single child connector looked up in
 * Koin by the PrivacyPolicy type, and the interface's default for whether children expand.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class PrivacyCategoryData : PreferenceCategoryData, KoinComponent {
    override fun getKey() = "PREFERENCE_CATEGORY_KEY_PRIVACY"

    /**
     * Koin is queried again on each call, and a missing named PreferenceConnector binding throws
     * here.
     */
    override fun getChildPreferences(): List<PreferenceConnector> = listOf(PreferenceType.PrivacyPolicy)
        .map { get<PreferenceConnector>(named(it)) }

    override fun isExpandChildren() = super.isExpandChildren()

}
