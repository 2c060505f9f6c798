/*
 * Builds the lock-and-security settings category from five preference types, each resolved through
 * Koin by qualifier, under a fixed key and with its children expanded.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.constant.preference.SwitchPreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class LockAndSecurityPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    // From PreferenceCategoryData
    override val key: String get() = "PREFERENCE_CATEGORY_KEY_LOCK_AND_SECURITY"

    /**
     * Mixes plain and switch preference types; map keeps list order, so lock type always comes
     * first and the background-activity switch last. Koin's get throws if any qualifier has no
     * definition, so every read fails then.
     */
    override val childPreferences: List<PreferenceConnector> get() =
        listOf(
            PreferenceType.LockType,
            SwitchPreferenceType.MakePatternSwitch,
            PreferenceType.AutoLock,
            PreferenceType.Quick,
            SwitchPreferenceType.AllowBackgroundActivityWhileLockedSwitch
        ).map {
            getKoin().get<PreferenceConnector>(named(it))
        }

    override val isExpandChildren: Boolean get() = true
}
