/*
 * Acts as a category with no children and a fixed key. It needs no dependency lookups, so unlike
 * its siblings it does not implement KoinComponent.
 */
package com.samsung.knox.settings.securefolder.preference.data.category

import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector

class EmptyPreferenceCategoryData : PreferenceCategoryData{

    override val key: String
        get() = "empty"

    override val childPreferences: List<PreferenceConnector>
        get() = emptyList()
}
