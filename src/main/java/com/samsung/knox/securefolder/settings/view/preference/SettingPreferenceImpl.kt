/*
 * Wraps one Koin-injected androidx Preference and copies the values of a PreferenceData into it.
 * The Preference is created on first use, so attachToParent and update both act on that same
 * instance. update pushes each value through a private setter and then runs the status logging
 * entries. A click runs the data's EventAction and then its event logging entries.
 */
package com.samsung.knox.securefolder.settings.view.preference

import android.content.Context
import androidx.preference.Preference
import androidx.preference.seslSetSummaryColor
import androidx.preference.setDotVisibility
import androidx.preference.PreferenceGroup
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import com.samsung.knox.securefolder.settings.preference.interfaces.SettingPreference
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class SettingPreferenceImpl(
    private val context: Context,
    private val preferenceData: PreferenceData
) : SettingPreference, KoinComponent {
    // preference which will be attached to parent after initialization
    private val preference: Preference by lazy(mode = SYNCHRONIZED) {
        get {
            parametersOf(context)
        }
    }

    private fun setDotVisibility(dotVisibility: Boolean) {
        preference.setDotVisibility(dotVisibility)
    }

    private fun setEnabled(isEnabled: Boolean) {
        preference.isEnabled = isEnabled
    }

    private fun setEventAction(eventAction: EventAction) {
        // A new click listener replaces any earlier one, so after repeated update calls a click
        // runs only the latest EventAction.
        preference.setOnPreferenceClickListener {
            eventAction.start(context)
            preferenceData.eventSaLogging.forEach { it.insertSaLogging() }
            // Returning true reports the click as handled.
            return@setOnPreferenceClickListener true
        }
    }

    private fun setKey(key: String) {
        preference.key = key
    }

    private fun setSummary(summary: String) {
        preference.summary = summary
    }

    private fun setSummaryColor(colorResourceId: Int) {
        // -1 means no colour, so a PreferenceData that returns -1 leaves whatever summary colour
        // the preference already has.
        if (colorResourceId == -1) return
        preference.seslSetSummaryColor(context.resources.getColor(colorResourceId, context.theme))
    }

    private fun setTitle(title: String) {
        preference.title = title
    }

    private fun setVisible(isVisible: Boolean) {
        preference.isVisible = isVisible
    }

    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        preferenceGroup.addPreference(preference)
    }

    override fun update() {
        setKey(preferenceData.key)
        setTitle(preferenceData.getTitle(context))
        setSummary(preferenceData.getSummary(context))
        setSummaryColor(preferenceData.getSummaryColorResourceId(context))
        setVisible(preferenceData.isVisible)
        setEnabled(preferenceData.isEnabled(context))
        setEventAction(preferenceData.getEventAction(context))
        setDotVisibility(preferenceData.dotVisibility)
        preferenceData.statusSaLogging.forEach { it.insertSaLogging() }
    }
}
