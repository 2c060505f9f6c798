package com.samsung.knox.settings.securefolder.preference.data.category

import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector

/**
 * Category whose key and title are empty and which holds no child preferences.
 */
class DummyPreferenceCategoryData : PreferenceCategoryData {
    override val key: String
        get() = ""
    override val title: String
        get() = ""
    override val childPreferences: List<PreferenceConnector>
        get() = emptyList()
}
