/*
 * Builds the three section lists of connectors through the injected PreferenceConnectorCreator,
 * with the order in each listOf giving display order. Against the forensic variant, the general
 * list has no Notifications entry, the lock list holds NotificationsAndData between AutoLock and
 * AddSecureFolder, and the other-security list stops after the three certificate entries with no
 * category connectors.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.preference.type.PreferenceType
import com.samsung.knox.settings.securefolder.preference.type.SwitchPreferenceType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PreferenceConnectorListCreatorImpl :
    PreferenceConnectorListCreator,
    KoinComponent {

    /**
     * Injected lazily, so Koin resolves it on the first list call and not at construction.
     */
    private val preferenceConnectorCreator: PreferenceConnectorCreator by inject()

    /**
     * Seven plain connectors, starting with Apps and ending with About.
     */
    override fun createGeneralPreferences(): List<PreferenceConnector> {
        return listOf(
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.Apps),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.ManageAccounts),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.BackupAndRestore),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.More),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.OtherSecuritySetting),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.PrivacyPolicy),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.About),
        )
    }

    /**
     * Six entries; MakePattern and AddSecureFolder use the switch path, the rest the plain path.
     */
    override fun createLockAndSecurityPreferences(): List<PreferenceConnector> {
        return listOf(
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.LockType),
            preferenceConnectorCreator.createSwitchPreferenceConnector(SwitchPreferenceType.MakePattern),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.AutoLock),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.NotificationsAndData),
            preferenceConnectorCreator.createSwitchPreferenceConnector(SwitchPreferenceType.AddSecureFolder),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.Quick),
        )
    }

    /**
     * Only the three certificate entries, all plain connectors.
     */
    override fun createOtherSecurityPreferences(): List<PreferenceConnector> {
        return listOf(
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.ViewSecurityCertificates),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.UserCertificates),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.InstallCertificateFromStorage),
        )
    }
}
