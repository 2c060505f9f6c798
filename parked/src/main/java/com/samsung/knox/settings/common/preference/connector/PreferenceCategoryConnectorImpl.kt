/*
 * Adapts category data to the connector contract. On attach it fetches the SettingPreference bound
 * to the Category qualifier, with the context and data as Koin parameters. It keeps that instance
 * so later update calls refresh it.
 */
package com.samsung.knox.settings.common.preference.connector

import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import android.content.Context

import androidx.preference.PreferenceGroup

import com.samsung.knox.settings.common.constant.PreferenceStyle
import com.samsung.knox.settings.common.preference.dummy.DummySettingPreference
import com.samsung.knox.settings.common.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.settings.common.preference.interfaces.PreferenceConnector
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference

class PreferenceCategoryConnectorImpl(
    private val preferenceCategoryData: PreferenceCategoryData,
) : PreferenceConnector, KoinComponent {
    /**
     * Before the first attach, update calls go to this DummySettingPreference.
     */
    private var settingPreferenceCategory: SettingPreference = DummySettingPreference()

    private fun createSettingPreferenceCategory(context: Context): SettingPreference {
        // The apply block saves the resolved instance before it is returned and attached, so
        // update and the attached preference refer to the same object.
        return getKoin().get<SettingPreference>(
            qualifier = named(PreferenceStyle.Category)
        ) {
            parametersOf(context, preferenceCategoryData)
        }.apply { settingPreferenceCategory = this }
    }

    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        createSettingPreferenceCategory(context).attachToParent(preferenceGroup)
    }

    override fun update() {
        settingPreferenceCategory.update()
    }
}
