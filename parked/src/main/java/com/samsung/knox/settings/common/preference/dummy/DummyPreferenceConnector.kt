/*
 * A PreferenceConnector whose attach and update do nothing, so a slot can hold a connector that
 * adds no preference to the group.
 */
package com.samsung.knox.settings.common.preference.dummy

import android.content.Context
import androidx.preference.PreferenceGroup
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector

class DummyPreferenceConnector: PreferenceConnector {
    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        // no-op
    }

    override fun update() {
        // no-op
    }
}
