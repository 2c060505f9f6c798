/*
 * Adapts switch preference data to the connector contract. On attach it resolves the
 * SettingPreference under the Switch qualifier, with the context and data as parameters. It
 * records that instance and attaches it, and update refreshes the recorded instance.
 */
package com.samsung.knox.settings.common.preference.connector

import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import android.content.Context

import androidx.preference.PreferenceGroup

import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.dummy.DummySettingPreference
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData

class SwitchPreferenceConnectorImpl(
    private val switchPreferenceData: SwitchPreferenceData
) : PreferenceConnector, KoinComponent {
    /**
     * update is directed at this DummySettingPreference until the first attach.
     */
    private var settingSwitchPreference: SettingPreference = DummySettingPreference()

    private fun createSettingSwitchPreference(context: Context): SettingPreference {
        // Each lookup overwrites the field before attaching, so only the instance from the latest
        // attach receives update calls.
        return getKoin().get<SettingPreference>(
            qualifier = named(PreferenceStyle.Switch)
        ) {
            parametersOf(context, switchPreferenceData)
        }.apply { settingSwitchPreference = this }
    }

    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        createSettingSwitchPreference(context).attachToParent(preferenceGroup)
    }

    override fun update() {
        settingSwitchPreference.update()
    }
}
