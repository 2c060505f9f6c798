/*
 * Supplies the top-level children of the Secure Folder main settings screen as five category
 * connectors, in this order: LockAndSecurityCategory, GeneralCategory,
 * PrivacyAndPermissionsCategory, AboutAndSupportCategory and DummyCategory. Each is resolved from
 * the global Koin container with its category type as the qualifier.
 */
package com.samsung.knox.securefolder.settings.preference.data.screen

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceCategoryType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceScreenData
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SecureFolderMainPreferenceScreenData : PreferenceScreenData, KoinComponent {

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override val childPreferences: List<PreferenceConnector> get() {
        val preferenceCategoryList: List<PreferenceCategoryType> =
                listOf(PreferenceCategoryType.LockAndSecurityCategory,
                        PreferenceCategoryType.GeneralCategory,
                        PreferenceCategoryType.PrivacyAndPermissionsCategory,
                        PreferenceCategoryType.AboutAndSupportCategory,
                        PreferenceCategoryType.DummyCategory)

        // Runs on every read of childPreferences, so each read resolves all five connectors again;
        // a category with no Koin definition throws instead of being left out.
        return preferenceCategoryList.map { getKoin().get<PreferenceConnector>(named(it)) }
    }

}
