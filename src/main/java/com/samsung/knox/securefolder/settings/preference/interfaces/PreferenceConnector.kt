/*
 * Contract for adding a preference to a parent group using a context, plus an update call.
 */
package com.samsung.knox.securefolder.settings.preference.interfaces

import android.content.Context
import androidx.preference.PreferenceGroup

interface PreferenceConnector {
    fun attachToParent(context: Context, preferenceGroup: PreferenceGroup)
    fun update()
}
