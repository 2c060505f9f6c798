/*
 * Lets each preference type choose which PreferenceConnectorCreator method builds its connector,
 * so one mapped call serves mixed lists.
 */
package com.samsung.knox.settings.securefolder.constant.preference

import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector

interface PreferenceConnectorFactory {
    fun createPreferenceConnector(preferenceConnectorCreator: PreferenceConnectorCreator): PreferenceConnector
}
