package com.samsung.knox.settings.securefolder.preference.data.category

import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector

/**
 * Supplies an empty preference category with a blank key and title and no child preferences, for
 * places that need a PreferenceCategoryData with nothing to show.
 */
class DummyPreferenceCategoryData : PreferenceCategoryData {
    override val key: String
        get() = ""
    val title: String
        get() = ""
    override val childPreferences: List<PreferenceConnector>
        get() = emptyList()
}
