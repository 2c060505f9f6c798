/*
 * Adapts plain preference data to the connector contract. attachToParent pulls the
 * SettingPreference bound to the Normal qualifier from Koin, passes the context and data,
 * remembers it and adds it to the group. update forwards to the remembered instance.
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
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference

class PreferenceConnectorImpl(
    private val preferenceData: PreferenceData,
) : PreferenceConnector, KoinComponent {

    /**
     * Holds a DummySettingPreference until attachToParent replaces it.
     */
    private var settingPreference: SettingPreference = DummySettingPreference()

    private fun createSettingPreference(context: Context): SettingPreference {
        // A second attach resolves a new lookup and replaces the field, so earlier instances stop
        // receiving updates.
        return getKoin().get<SettingPreference>(
            qualifier = named(PreferenceStyle.Normal)
        ) {
            parametersOf(context, preferenceData)
        }.apply { settingPreference = this }
    }

    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        createSettingPreference(context).attachToParent(preferenceGroup)
    }

    override fun update() {
        settingPreference.update()
    }
}
