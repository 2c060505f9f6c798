/*
 * Like PreferenceConnector, but attachToParent takes no Context argument.
 */
package com.samsung.knox.securefolder.settings.preference.interfaces

import androidx.preference.PreferenceGroup

interface SettingPreference {
    fun attachToParent(preferenceGroup: PreferenceGroup)
    fun update()
}
