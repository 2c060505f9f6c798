/*
 * Sets out the root screen as lock and security, then general, then the dummy category, each
 * turned into a connector by a Koin lookup on its category qualifier.
 */
package com.samsung.knox.settings.securefolder.preference.data.screen

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class SecureFolderMainPreferenceScreenData : PreferenceScreenData, KoinComponent {

    /**
     * The list order becomes the display order, and the call throws if any of the three qualifiers
     * has no Koin definition.
     */
    override fun getChildPreferences(): List<PreferenceConnector> {
        return listOf(
            PreferenceCategoryType.LockAndSecurityCategory,
            PreferenceCategoryType.GeneralCategory,
            PreferenceCategoryType.DummyCategory,
        ).map { get(named(it)) }
    }
}
