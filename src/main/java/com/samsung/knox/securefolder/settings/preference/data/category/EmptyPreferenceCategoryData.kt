/*
 * Category data that has no children and the fixed key "empty", so anything that walks its
 * children finds nothing to attach or update.
 */
package com.samsung.knox.securefolder.settings.preference.data.category

import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector

class EmptyPreferenceCategoryData : PreferenceCategoryData {
    override val childPreferences: List<PreferenceConnector>
        get() = emptyList()

    override val key: String
        get() = "empty"
}
