/*
 * Turns plain preference data into a SettingPreference resolved from Koin under the Normal style
 * qualifier, with the context and data supplied as parameters. Attaching resolves and stores the
 * preference before adding it to the parent group. update always targets the stored preference,
 * which is the dummy until the first attach.
 */
package com.samsung.knox.securefolder.settings.preference.connector

import android.content.Context
import androidx.preference.PreferenceGroup
import com.samsung.knox.securefolder.settings.constant.PreferenceStyle
import com.samsung.knox.securefolder.settings.preference.dummy.DummySettingPreference
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import com.samsung.knox.securefolder.settings.preference.interfaces.SettingPreference
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PreferenceConnectorImpl(private val preferenceData: PreferenceData) :
    PreferenceConnector, KoinComponent {
    private var settingPreference: SettingPreference = DummySettingPreference()

    private fun createSettingPreference(context: Context) =
        getKoin().get<SettingPreference>(qualifier = named(PreferenceStyle.Normal)) {
            parametersOf(context, preferenceData)
        }.apply {
            // Stored before attachToParent is called on the result, so update can reach this
            // instance from then on.
            settingPreference = this
        }

    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        createSettingPreference(context).attachToParent(preferenceGroup)
    }

    override fun getKoin(): Koin = org.koin.core.context.GlobalContext.get()

    override fun update() {
        settingPreference.update()
    }
}
