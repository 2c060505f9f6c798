/*
 * Builds the same three connector lists as ForensicPreferenceConnectorListCreatorImpl, with a
 * different choice of entries. Each entry is resolved through the lazily injected
 * PreferenceConnectorCreator. Entries implement PreferenceConnectorFactory, so each one picks its
 * own creator method, and map keeps the listed order.
 */
package com.samsung.knox.settings.securefolder.preference

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceConnectorCreator
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceConnectorFactory
import com.samsung.knox.settings.securefolder.constant.preference.PreferenceType
import com.samsung.knox.settings.securefolder.constant.preference.SwitchPreferenceType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PreferenceConnectorListCreatorImpl : PreferenceConnectorListCreator, KoinComponent {

    private val preferenceConnectorCreator: PreferenceConnectorCreator by inject()

    /**
     * Seven entries, without the Notifications and AdvancedIntelligence entries that the forensic
     * list has.
     */
    override fun createGeneralPreferences(): List<PreferenceConnector> {
        return listOf(
                PreferenceType.Apps,
                PreferenceType.ManageAccounts,
                PreferenceType.BackupAndRestore,
                PreferenceType.More,
                PreferenceType.OtherSecuritySetting,
                PreferenceType.PrivacyPolicy,
                PreferenceType.About
        ).map { it.createPreferenceConnector(preferenceConnectorCreator) }
    }

    /**
     * NotificationsAndData sits between AutoLock and AddSecureFolder here, and the explicit
     * element type lets plain and switch entries share one list.
     */
    override fun createLockAndSecurityPreferences(): List<PreferenceConnector> {
        return listOf<PreferenceConnectorFactory>(
                PreferenceType.LockType,
                SwitchPreferenceType.MakePattern,
                PreferenceType.AutoLock,
                PreferenceType.NotificationsAndData,
                SwitchPreferenceType.AddSecureFolder,
                PreferenceType.Quick
        ).map { it.createPreferenceConnector(preferenceConnectorCreator) }
    }

    /**
     * Three plain certificate entries take the place of the category entries used by the forensic
     * list.
     */
    override fun createOtherSecurityPreferences(): List<PreferenceConnector> {
        return listOf(
                PreferenceType.ViewSecurityCertificates,
                PreferenceType.UserCertificates,
                PreferenceType.InstallCertificateFromStorage
        ).map { it.createPreferenceConnector(preferenceConnectorCreator) }
    }
}
