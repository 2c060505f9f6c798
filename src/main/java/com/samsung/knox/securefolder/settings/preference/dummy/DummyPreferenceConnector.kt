/*
 * Implements the preference connector with empty bodies, so attaching adds nothing to the group
 * and update changes nothing.
 */
package com.samsung.knox.securefolder.settings.preference.dummy

import android.content.Context
import androidx.preference.PreferenceGroup
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector

class DummyPreferenceConnector : PreferenceConnector {
    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
    }

    override fun update() {
    }
}
