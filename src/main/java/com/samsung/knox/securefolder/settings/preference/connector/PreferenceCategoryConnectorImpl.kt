/*
 * Connects category data to a SettingPreference that Koin resolves under the Category style
 * qualifier, passing the context and the category data as parameters. attachToParent creates the
 * category, remembers it and hangs it on the parent group. update delegates to the remembered
 * instance, so calls made before the first attach go to the dummy placeholder instead.
 */
package com.samsung.knox.securefolder.settings.preference.connector

import android.content.Context
import androidx.preference.PreferenceGroup
import com.samsung.knox.securefolder.settings.constant.PreferenceStyle
import com.samsung.knox.securefolder.settings.preference.dummy.DummySettingPreference
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceCategoryData
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceConnector
import com.samsung.knox.securefolder.settings.preference.interfaces.SettingPreference
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PreferenceCategoryConnectorImpl(private val preferenceCategoryData: PreferenceCategoryData) :
    PreferenceConnector, KoinComponent {

    /**
     * Holds the placeholder until attachToParent replaces it with the resolved category.
     */
    private var settingPreferenceCategory: SettingPreference = DummySettingPreference()

    private fun createSettingPreferenceCategory(context: Context) =
        getKoin().get<SettingPreference>(qualifier = named(PreferenceStyle.Category)) {
            parametersOf(context, preferenceCategoryData)
        }.apply {
            settingPreferenceCategory = this
        }

    /**
     * Each call resolves again and overwrites the stored reference, so later updates reach only
     * the most recently attached category.
     */
    override fun attachToParent(context: Context, preferenceGroup: PreferenceGroup) {
        createSettingPreferenceCategory(context).attachToParent(preferenceGroup)
    }

    override fun getKoin(): Koin = org.koin.core.context.GlobalContext.get()

    override fun update() {
        settingPreferenceCategory.update()
    }
}
