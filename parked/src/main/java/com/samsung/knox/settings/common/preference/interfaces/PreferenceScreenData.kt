/*
 * Describes a screen made up only of its child preference connectors.
 */
package com.samsung.knox.settings.common.preference.interfaces

interface PreferenceScreenData {

    fun getChildPreferences(): List<PreferenceConnector>
}
