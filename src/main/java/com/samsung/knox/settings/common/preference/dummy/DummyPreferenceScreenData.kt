/*
 * Placeholder screen data whose getter returns an empty list of child preference connectors on
 * every read.
 */
package com.samsung.knox.settings.common.preference.dummy

import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceScreenData

class DummyPreferenceScreenData: PreferenceScreenData {

    override val childPreferences: List<PreferenceConnector>
        get() = emptyList<PreferenceConnector>()
}
