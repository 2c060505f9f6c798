/*
 * Builds the three ordered connector lists for the secure folder settings screen, one per section,
 * by asking the injected PreferenceConnectorCreator for one connector per type value. The order
 * inside each listOf is the order callers receive. Compared with
 * PreferenceConnectorListCreatorImpl, this variant puts Notifications at the head of the general
 * list, leaves NotificationsAndData out of the lock list and appends four category connectors to
 * the other-security list.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.preference.type.PreferenceCategoryType
import com.samsung.knox.settings.securefolder.preference.type.PreferenceType
import com.samsung.knox.settings.securefolder.preference.type.SwitchPreferenceType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ForensicPreferenceConnectorListCreatorImpl :
    PreferenceConnectorListCreator,
    KoinComponent {

    /**
     * Resolved lazily by Koin on first use, so the creator binding must be registered before any
     * list method runs.
     */
    private val preferenceConnectorCreator: PreferenceConnectorCreator by inject()

    /**
     * Eight plain connectors, with Notifications first and About last.
     */
    override fun createGeneralPreferences(): List<PreferenceConnector> {
        return listOf(
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.Notifications),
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
     * Five entries: MakePattern and AddSecureFolder go through the switch path, the others through
     * the plain path.
     */
    override fun createLockAndSecurityPreferences(): List<PreferenceConnector> {
        return listOf(
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.LockType),
            preferenceConnectorCreator.createSwitchPreferenceConnector(SwitchPreferenceType.MakePattern),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.AutoLock),
            preferenceConnectorCreator.createSwitchPreferenceConnector(SwitchPreferenceType.AddSecureFolder),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.Quick),
        )
    }

    /**
     * Three certificate entries followed by four category connectors, ending with Dummy; the
     * categories go through createPreferenceCategoryConnector rather than the plain path.
     */
    override fun createOtherSecurityPreferences(): List<PreferenceConnector> {
        return listOf(
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.ViewSecurityCertificates),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.UserCertificates),
            preferenceConnectorCreator.createPreferenceConnector(PreferenceType.InstallCertificateFromStorage),
            preferenceConnectorCreator.createPreferenceCategoryConnector(PreferenceCategoryType.DataToDisplay),
            preferenceConnectorCreator.createPreferenceCategoryConnector(PreferenceCategoryType.SecureData),
            preferenceConnectorCreator.createPreferenceCategoryConnector(PreferenceCategoryType.AdvancedSettings),
            preferenceConnectorCreator.createPreferenceCategoryConnector(PreferenceCategoryType.Dummy),
        )
    }
}
