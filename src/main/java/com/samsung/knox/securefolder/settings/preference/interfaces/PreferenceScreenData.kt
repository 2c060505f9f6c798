/*
 * Lists the child connectors that make up a whole preference screen.
 */
package com.samsung.knox.securefolder.settings.preference.interfaces

interface PreferenceScreenData {
    val childPreferences: List<PreferenceConnector>
}
