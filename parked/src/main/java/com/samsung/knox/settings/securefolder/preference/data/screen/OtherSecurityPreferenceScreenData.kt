/*
 * Chooses the categories of the other-security screen according to a flag from
 * ForensicFeatureHelper. With the flag set, only the common category is shown. Otherwise three
 * more categories follow it. Every chosen qualifier is then resolved to its connector from Koin.
 */
package com.samsung.knox.settings.securefolder.preference.data.screen

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import com.samsung.knox.settings.securefolder.helper.ForensicFeatureHelper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class OtherSecurityPreferenceScreenData : PreferenceScreenData, KoinComponent {

    override fun getChildPreferences(): List<PreferenceConnector> {
        // The flag is read on every call, so a change is picked up the next time the children are
        // rebuilt.
        val isForensicEnabled = get<ForensicFeatureHelper>().disableSettingOnForensic()
        // When true, the list holds only the common category. When false, it holds four entries:
        // common, data to display, secure data, dummy.
        val preferences = if (isForensicEnabled) {
            listOf(
                PreferenceCategoryType.OtherSecuritySettingCommonCategory,
            )
        } else {
            listOf(
                PreferenceCategoryType.OtherSecuritySettingCommonCategory,
                PreferenceCategoryType.DataToDisplayCategory,
                PreferenceCategoryType.SecureDataCategory,
                PreferenceCategoryType.DummyCategory,
            )
        }
        // Resolution happens after the choice, so only the selected qualifiers need a Koin
        // definition at this point.
        return preferences.map { get(named(it)) }
    }
}
