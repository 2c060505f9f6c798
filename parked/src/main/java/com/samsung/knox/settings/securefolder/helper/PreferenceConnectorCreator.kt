/*
 * Contract for turning a type value into a PreferenceConnector, with one method per kind of row:
 * plain, switch, button and category.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.securefolder.preference.type.ButtonPreferenceType
import com.samsung.knox.settings.securefolder.preference.type.PreferenceCategoryType
import com.samsung.knox.settings.securefolder.preference.type.PreferenceType
import com.samsung.knox.settings.securefolder.preference.type.SwitchPreferenceType

interface PreferenceConnectorCreator {
    fun createPreferenceConnector(preferenceType: PreferenceType): PreferenceConnector
    /**
     * Takes its own SwitchPreferenceType, so switch rows are requested apart from plain
     * PreferenceType rows.
     */
    fun createSwitchPreferenceConnector(switchPreferenceType: SwitchPreferenceType): PreferenceConnector
    fun createButtonPreferenceConnector(buttonPreferenceType: ButtonPreferenceType): PreferenceConnector
    /**
     * Categories also come back as PreferenceConnector, so callers can mix them with rows in one
     * list.
     */
    fun createPreferenceCategoryConnector(preferenceCategoryType: PreferenceCategoryType): PreferenceConnector
}
