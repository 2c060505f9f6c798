/*
 * Implements the setting preference with empty bodies, so attaching leaves the group untouched and
 * update has no effect.
 */
package com.samsung.knox.securefolder.settings.preference.dummy

import androidx.preference.PreferenceGroup
import com.samsung.knox.securefolder.settings.preference.interfaces.SettingPreference

class DummySettingPreference : SettingPreference {
    override fun attachToParent(preferenceGroup: PreferenceGroup) {
    }

    override fun update() {
    }
}
