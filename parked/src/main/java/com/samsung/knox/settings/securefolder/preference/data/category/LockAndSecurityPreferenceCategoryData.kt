/*
 * Builds the lock and security category, keyed PREFERENCE_CATEGORY_KEY_LOCK_AND_SECURITY, with
 * PreferenceType and SwitchPreferenceType entries mixed in one list. Which entries appear depends
 * on ForensicFeatureHelper.disableSettingOnForensic(), which is checked anew on every read of
 * childPreferences. Both branches resolve entries through the same named-qualifier get lookup, and
 * the category asks for its children to be expanded.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import F8.KoinComponent
import F8.get
import T2.QualifierFactory
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import com.samsung.knox.settings.securefolder.constant.preference.SwitchPreferenceType
import com.samsung.knox.settings.securefolder.helper.ForensicFeatureHelper

class LockAndSecurityPreferenceCategoryData : PreferenceCategoryData, KoinComponent {

    override val key: String
        get() = "PREFERENCE_CATEGORY_KEY_LOCK_AND_SECURITY"

    override val childPreferences: List<PreferenceConnector>
        get() = if(get<ForensicFeatureHelper>().disableSettingOnForensic()) {
            // With the forensic check true, NotificationsAndData is inserted after AutoLock and
            // the background-activity switch is left out, giving six entries.
            listOf(
                PreferenceType.LockType,
                SwitchPreferenceType.MakePatternSwitch,
                PreferenceType.AutoLock,
                PreferenceType.NotificationsAndData,
                SwitchPreferenceType.AddSecureFolderSwitch,
                PreferenceType.Quick
            ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }
        } else {
            // Otherwise the five shared entries keep the same order and
            // AllowBackgroundActivityWhileLockedSwitch is appended, so this branch also has six
            // entries.
            listOf(
                PreferenceType.LockType,
                SwitchPreferenceType.MakePatternSwitch,
                PreferenceType.AutoLock,
                SwitchPreferenceType.AddSecureFolderSwitch,
                PreferenceType.Quick,
                SwitchPreferenceType.AllowBackgroundActivityWhileLockedSwitch
            ).map { get<PreferenceConnector>(QualifierFactory.named(it)) }
        }

    override val isExpandChildren: Boolean
        get() = true
}
