/*
 * Describes a category: child connectors are required, the key defaults to empty and expansion
 * defaults to false.
 */
package com.samsung.knox.settings.common.preference.interfaces

interface PreferenceCategoryData {
    fun getKey(): String{
        return ""
    }

    fun getChildPreferences(): List<PreferenceConnector>

    fun isExpandChildren(): Boolean{
        return false
    }
}
