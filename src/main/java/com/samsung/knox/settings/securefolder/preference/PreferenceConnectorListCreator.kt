/*
 * Supplies the connectors for three groups of settings entries, in the order each implementation
 * lists them.
 */
package com.samsung.knox.settings.securefolder.preference

import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector

interface PreferenceConnectorListCreator {

    fun createGeneralPreferences(): List<PreferenceConnector>

    fun createLockAndSecurityPreferences(): List<PreferenceConnector>

    fun createOtherSecurityPreferences(): List<PreferenceConnector>

}
