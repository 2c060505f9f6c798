/*
 * Applies a MultiLinePreferenceData to a MultiLinePreference widget that Koin creates lazily, and
 * adds that widget to a PreferenceGroup. Only the title and visibility come from the data; title
 * wrapping is switched on during every update.
 */
package com.samsung.knox.settings.common.view.preference

import android.content.Context

import androidx.preference.PreferenceGroup

import com.samsung.knox.settings.common.preference.interfaces.MultiLinePreferenceData
import com.samsung.knox.securefolder.settings.preference.interfaces.SettingPreference
import com.samsung.knox.securefolder.common.view.MultiLinePreference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SettingMultiLinePreferenceImpl(
    private val context: Context,
    private val multiLinePreferenceData: MultiLinePreferenceData
): SettingPreference, KoinComponent {
    /**
     * Lazy injection builds the widget with this context on the first read of multiLinePreference.
     */
    private val multiLinePreferenceDelegate = inject<MultiLinePreference> {
        parametersOf(context)
    }

    override fun update() {
        setTitle(multiLinePreferenceData.title)
        setVisible(multiLinePreferenceData.isVisible)
        // Passing false lets the title wrap onto several lines instead of being cut to one. This
        // is reapplied on every update.
        multiLinePreference.setSingleLineTitle(false)
    }

    private val multiLinePreference
        get() = multiLinePreferenceDelegate.value


    private fun setTitle(title: String) {
        multiLinePreference.setTitle(title)
    }

    private fun setVisible(isVisible: Boolean) {
        multiLinePreference.setVisible(isVisible)
    }

    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        // If update has not run yet, this first access creates the widget, which is then added
        // with its default title and visibility.
        preferenceGroup.addPreference(multiLinePreference)
    }
}
