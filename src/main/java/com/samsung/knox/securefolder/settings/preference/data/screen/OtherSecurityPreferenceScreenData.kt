/*
 * Supplies the children of the other security settings screen as four category connectors:
 * OtherSecuritySettingCommonCategory, DataToDisplayCategory, SecureDataCategory and DummyCategory.
 * Each is resolved from the global Koin container with its category type as the qualifier, and the
 * results keep that order.
 */
package com.samsung.knox.securefolder.settings.preference.data.screen

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceCategoryType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceScreenData
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class OtherSecurityPreferenceScreenData : PreferenceScreenData, KoinComponent {

    override fun getKoin(): Koin {
      return GlobalContext.get()
    }

    override val childPreferences: List<PreferenceConnector> get() {
        val preferenceCategoryList: List<PreferenceCategoryType> =
                listOf(PreferenceCategoryType.OtherSecuritySettingCommonCategory,
                        PreferenceCategoryType.DataToDisplayCategory,
                        PreferenceCategoryType.SecureDataCategory,
                        PreferenceCategoryType.DummyCategory)
        // A fresh list is built on every read, and a category with no Koin definition makes the
        // lookup throw.
        return preferenceCategoryList.map { getKoin().get<PreferenceConnector>(named(it)) }
    }
}
