/*
 * Declares one connector-building method for each kind of preference entry: button, plain, switch
 * and category. A PreferenceConnectorFactory entry decides which of these to call.
 * PreferenceConnectorCreatorImpl answers each call by looking up the entry's data and then a
 * connector of the matching style.
 */
package com.samsung.knox.settings.securefolder.constant.preference

import com.samsung.knox.securefolder.settings.constant.preference.PreferenceCategoryType
import com.samsung.knox.securefolder.settings.constant.preference.PreferenceType
import com.samsung.knox.securefolder.settings.constant.preference.SwitchPreferenceType
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector

interface PreferenceConnectorCreator {
    fun createButtonPreferenceConnector(
            buttonPreferenceType: ButtonPreferenceType): PreferenceConnector
    fun createPreferenceConnector(
            preferenceType: PreferenceType): PreferenceConnector
    fun createSwitchPreferenceConnector(
            switchPreferenceType: SwitchPreferenceType): PreferenceConnector
    fun createPreferenceCategoryConnector(
            preferenceCategoryType: PreferenceCategoryType): PreferenceConnector
}
