package com.samsung.knox.settings.common.preference.interfaces

import androidx.preference.PreferenceGroup

/**
 * Same contract as PreferenceConnector, except that attachToParent receives no Context.
 */
interface SettingPreference {
    /**
     * Assigns preference(s) to the parent and fills all data inside this.
     */
    fun attachToParent(preferenceGroup: PreferenceGroup)

    /**
     * Fills all data inside this after data changes.
     */
    fun update()
}
