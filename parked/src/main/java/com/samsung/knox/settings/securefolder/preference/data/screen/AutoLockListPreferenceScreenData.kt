/*
 * Describes the auto-lock list screen as two child connectors looked up in Koin by category
 * qualifier, the auto-lock list category first and the dummy category second.
 */
package com.samsung.knox.settings.securefolder.preference.data.screen

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class AutoLockListPreferenceScreenData : PreferenceScreenData, KoinComponent {

    /**
     * Children appear in list order; each get resolves a definition by qualifier and throws if
     * none is registered.
     */
    override fun getChildPreferences(): List<PreferenceConnector> {
        return listOf(
            PreferenceCategoryType.ListAutoLockCategory,
            PreferenceCategoryType.DummyCategory
        ).map { get(named(it)) }
    }
}
