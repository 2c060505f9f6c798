/*
 * Picks the children of the general settings category, keyed PREFERENCE_CATEGORY_GENERAL,
 * according to ForensicFeatureHelper. The check runs inside the getter, so each read asks the
 * helper again and can return a different list if its answer changes. Both branches map types to
 * PreferenceConnector objects through the same named-qualifier get lookup.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import com.samsung.knox.settings.securefolder.helper.ForensicFeatureHelper

class GeneralPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    override val key: String
        get() = "PREFERENCE_CATEGORY_GENERAL"

    override val childPreferences: List<PreferenceConnector>
        get() = if(get<ForensicFeatureHelper>().disableSettingOnForensic()) {
            // When disableSettingOnForensic() is true, Notifications and AdvancedIntelligence are
            // dropped, leaving seven entries.
            listOf(
                PreferenceType.Apps,
                PreferenceType.ManageAccounts,
                PreferenceType.BackupAndRestore,
                PreferenceType.More,
                PreferenceType.OtherSecuritySetting,
                PreferenceType.PrivacyPolicy,
                PreferenceType.About
            ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }
        } else {
            // Otherwise all nine entries are returned, with Notifications first and
            // AdvancedIntelligence right after Apps.
            listOf(
                PreferenceType.Notifications,
                PreferenceType.Apps,
                PreferenceType.AdvancedIntelligence,
                PreferenceType.ManageAccounts,
                PreferenceType.BackupAndRestore,
                PreferenceType.More,
                PreferenceType.OtherSecuritySetting,
                PreferenceType.PrivacyPolicy,
                PreferenceType.About
            ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }
        }
}
