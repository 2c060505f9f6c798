/*
 * Builds the three ordered lists of preference connectors for the settings screens by handing each
 * listed entry the injected PreferenceConnectorCreator. Each entry is a PreferenceConnectorFactory
 * and picks the creator method that builds its connector, so plain, switch and category entries
 * can share one list. The order in each listOf is the order in which the connectors are returned.
 */
package com.samsung.knox.settings.securefolder.preference

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceCategoryType
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceConnectorCreator
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceConnectorFactory
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import com.samsung.knox.settings.securefolder.constant.preference.SwitchPreferenceType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ForensicPreferenceConnectorListCreatorImpl : PreferenceConnectorListCreator, KoinComponent {

    /**
     * Resolved lazily from Koin on first use, so Koin must be started before the first create
     * call.
     */
    private val preferenceConnectorCreator: PreferenceConnectorCreator by inject()

    /**
     * map keeps the listed order, so Notifications comes first and About comes last.
     */
    override fun createGeneralPreferences(): List<PreferenceConnector> {
        return listOf(
            PreferenceType.Notifications,
            PreferenceType.Apps,
            PreferenceType.AdvancedIntelligence,
            PreferenceType.ManageAccounts,
            PreferenceType.BackupAndRestore,
            PreferenceType.More,
            PreferenceType.OtherSecuritySetting,
            PreferenceType.PrivacyPolicy,
            PreferenceType.About
        ).map { it.createPreferenceConnector(preferenceConnectorCreator) }.toList()
    }

    /**
     * The explicit element type gives the mixed PreferenceType and SwitchPreferenceType entries a
     * common type that declares createPreferenceConnector.
     */
    override fun createLockAndSecurityPreferences(): List<PreferenceConnector> {
        return listOf<PreferenceConnectorFactory>(
            PreferenceType.LockType,
            SwitchPreferenceType.MakePattern,
            PreferenceType.AutoLock,
            SwitchPreferenceType.AddSecureFolder,
            PreferenceType.Quick
        ).map { it.createPreferenceConnector(preferenceConnectorCreator) }.toList()
    }

    override fun createOtherSecurityPreferences(): List<PreferenceConnector> {
        return listOf(
                PreferenceCategoryType.OtherSecuritySettingCommon,
                PreferenceCategoryType.DataToDisplay,
                PreferenceCategoryType.SecureData,
                PreferenceCategoryType.AdvancedSettings,
                PreferenceCategoryType.Dummy
        ).map { it.createPreferenceConnector(preferenceConnectorCreator) }.toList()
    }
}
