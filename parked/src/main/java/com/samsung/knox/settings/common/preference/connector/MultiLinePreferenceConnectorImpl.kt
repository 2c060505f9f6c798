/*
 * Connects a MultiLinePreferenceData to a SettingPreference that Koin supplies under the MultiLine
 * style qualifier. attachToParent has to run before update has any visible effect: until then,
 * update goes to the DummySettingPreference that the field starts with.
 */
package com.samsung.knox.settings.common.preference.connector

import android.content.Context

import androidx.preference.PreferenceGroup

import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.dummy.DummySettingPreference
import com.samsung.knox.settings.common.preference.interfaces.MultiLinePreferenceData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class MultiLinePreferenceConnectorImpl(
    private val multiLinePreferenceData: MultiLinePreferenceData
): PreferenceConnector,
    KoinComponent {
    private var settingPreference: SettingPreference = DummySettingPreference()

    /**
     * Each call asks Koin again, passing the context and the data as parameters, and overwrites
     * the stored reference. After repeated attaches, update drives only the last preference
     * returned.
     */
    private fun createSettingPreference(context: Context) = this.get<SettingPreference>(qualifier = named(PreferenceStyle.MultiLine)) {
        parametersOf(context, multiLinePreferenceData)
    }.also {
        settingPreference = it
    }

    /**
     * Creation waits until here because the Koin definition needs a Context, which the constructor
     * does not receive.
     */
    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        createSettingPreference(context).attachToParent(preferenceGroup)
    }

    override fun update() {
        settingPreference.update()
    }
}
