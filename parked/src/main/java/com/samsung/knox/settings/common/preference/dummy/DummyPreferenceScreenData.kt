package com.samsung.knox.settings.common.preference.dummy

import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.PreferenceScreenData

/**
 * Screen data with no child preferences; it always returns an empty list.
 */
class DummyPreferenceScreenData: PreferenceScreenData {

    override fun getChildPreferences(): List<PreferenceConnector> {
        return emptyList<PreferenceConnector>()
    }
}
