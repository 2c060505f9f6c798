/*
 * Supplies the children of the auto lock list screen as two category connectors,
 * ListAutoLockCategory and then DummyCategory. Each is looked up in the global Koin container with
 * its category type as the qualifier, and the results come back in that order.
 */
package com.samsung.knox.securefolder.settings.preference.data.screen

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceCategoryType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceScreenData
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class AutoLockListPreferenceScreenData : PreferenceScreenData, KoinComponent {

    override fun getKoin(): Koin {
      return GlobalContext.get()
    }

    override val childPreferences: List<PreferenceConnector> get() {
        val preferenceCategoryList: List<PreferenceCategoryType> =
                listOf(PreferenceCategoryType.ListAutoLockCategory,
                        PreferenceCategoryType.DummyCategory)
        // Rebuilt on every read; if a category has no Koin definition, the lookup throws rather
        // than skipping it.
        return preferenceCategoryList.map { getKoin().get<PreferenceConnector>(named(it)) }
    }
}
