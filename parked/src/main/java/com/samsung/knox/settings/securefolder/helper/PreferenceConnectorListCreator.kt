/*
 * Contract for the three ordered connector lists, one per settings section, which the factory
 * chooses an implementation of.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector

interface PreferenceConnectorListCreator {
    fun createGeneralPreferences(): List<PreferenceConnector>
    fun createLockAndSecurityPreferences(): List<PreferenceConnector>
    fun createOtherSecurityPreferences(): List<PreferenceConnector>
}
