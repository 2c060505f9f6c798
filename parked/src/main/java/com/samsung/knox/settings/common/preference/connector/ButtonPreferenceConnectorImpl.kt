/*
 * Connects one button-style preference to a preference group. On attach it resolves the
 * SettingPreference that Koin registers under the Button style qualifier, passes it the context
 * and button data, and keeps it for later updates. Until attachToParent runs, update goes to a
 * DummySettingPreference placeholder, so attach must come first for updates to reach the real
 * preference.
 */
package com.samsung.knox.settings.common.preference.connector

import android.content.Context
import androidx.preference.PreferenceGroup
import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.dummy.DummySettingPreference
import com.samsung.knox.settings.common.preference.interfaces.ButtonPreferenceData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ButtonPreferenceConnectorImpl (private val buttonPreferenceData: ButtonPreferenceData) : PreferenceConnector, KoinComponent {

    private var settingPreference: SettingPreference = DummySettingPreference()

    private fun createSettingPreference(context: Context): SettingPreference {
        // Each call replaces the stored instance, so attaching again sends later updates to the
        // newest preference only.
        settingPreference = getKoin().get<SettingPreference>(named(PreferenceStyle.Button)) { parametersOf(context, buttonPreferenceData) }
        return settingPreference
    }

    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        createSettingPreference(context).attachToParent(preferenceGroup)
    }

    override fun update() {
        settingPreference.update()
    }
}
