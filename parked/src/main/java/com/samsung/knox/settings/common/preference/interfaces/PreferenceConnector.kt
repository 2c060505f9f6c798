package com.samsung.knox.settings.common.preference.interfaces

import android.content.Context
import androidx.preference.PreferenceGroup

/**
 * attachToParent adds the preference and fills its data. update only refreshes content that is
 * already attached.
 */
interface PreferenceConnector {

    /**
     * Assigns preference(s) to the parent preference group -> preferenceGroup.addPreference(...),
     * and fills all data inside this.
     * [preferenceGroup] - where this(preference) will be added
     */
    fun attachToParent(context: Context, preferenceGroup: PreferenceGroup)

    /**
     * Fills all data inside this after data changes.
     */
    fun update()
}
