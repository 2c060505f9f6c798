/*
 * Adapts list preference data to the connector contract. attachToParent asks Koin for the
 * SettingPreference registered under the List qualifier, passing the context and the data as
 * parameters. It stores the result and attaches it to the group, and update forwards to whatever
 * was stored.
 */
package com.samsung.knox.settings.common.preference.connector

import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import android.content.Context

import androidx.preference.PreferenceGroup

import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.dummy.DummySettingPreference
import com.samsung.knox.settings.common.preference.interfaces.ListPreferenceItemData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference

class ListPreferenceConnectorImpl(
    private val listPreferenceItemData: ListPreferenceItemData
) : PreferenceConnector, KoinComponent {
    /**
     * Until attachToParent runs, update reaches only this DummySettingPreference placeholder.
     */
    private var settingSwitchPreference: SettingPreference = DummySettingPreference()

    private fun createSettingListPreference(context: Context): SettingPreference {
        // Every call resolves again and overwrites the stored reference, so after repeated
        // attaches update reaches only the most recent instance.
        return getKoin().get<SettingPreference>(
            qualifier = named(PreferenceStyle.List)
        ) {
            parametersOf(context, listPreferenceItemData)
        }.apply { settingSwitchPreference = this }
    }

    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        createSettingListPreference(context).attachToParent(preferenceGroup)
    }

    override fun update() {
        settingSwitchPreference.update()
    }
}
