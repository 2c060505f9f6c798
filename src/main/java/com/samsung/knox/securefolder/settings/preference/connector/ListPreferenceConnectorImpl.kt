/*
 * Connects list-item data to a SettingPreference that Koin resolves under the List style
 * qualifier, with the context and the item data passed as definition parameters. attachToParent
 * resolves that preference, stores it in the field and attaches it to the given group. update
 * forwards to whatever preference is stored, so it reaches the resolved one only after
 * attachToParent has run.
 */
package com.samsung.knox.securefolder.settings.preference.connector

import android.content.Context
import androidx.preference.PreferenceGroup
import com.samsung.knox.securefolder.settings.constant.PreferenceStyle
import com.samsung.knox.securefolder.settings.preference.dummy.DummySettingPreference
import com.samsung.knox.securefolder.settings.preference.interfaces.ListPreferenceItemData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.SettingPreference
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ListPreferenceConnectorImpl(private val listPreferenceItemData: ListPreferenceItemData) :
    PreferenceConnector, KoinComponent {
    /**
     * Starts as a DummySettingPreference so update never meets an uninitialised field; each attach
     * overwrites it.
     */
    private var settingSwitchPreference: SettingPreference = DummySettingPreference()

    private fun createSettingListPreference(context: Context) =
        getKoin().get<SettingPreference>(qualifier = named(PreferenceStyle.List)) {
            parametersOf(context, listPreferenceItemData)
        }.apply {
            settingSwitchPreference = this
        }

    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        createSettingListPreference(context).attachToParent(preferenceGroup)
    }

    /**
     * Uses the global Koin context, so Koin must already be started when any resolution here runs.
     */
    override fun getKoin(): Koin = org.koin.core.context.GlobalContext.get()

    override fun update() {
        settingSwitchPreference.update()
    }
}
