/*
 * A SettingPreference that ignores both calls: nothing is added to the group, and update changes
 * nothing.
 */
package com.samsung.knox.settings.common.preference.dummy

import androidx.preference.PreferenceGroup
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference

class DummySettingPreference: SettingPreference {
    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        // no-op
    }

    override fun update() {
        // no-op
    }
}
