/*
 * Describes a category that holds child connectors; key defaults to empty and isExpandChildren to
 * false.
 */
package com.samsung.knox.securefolder.settings.preference.interfaces

interface PreferenceCategoryData {
    val key: String
        get() = ""
    val childPreferences: List<PreferenceConnector>

    val isExpandChildren: Boolean
        get() = false
}
