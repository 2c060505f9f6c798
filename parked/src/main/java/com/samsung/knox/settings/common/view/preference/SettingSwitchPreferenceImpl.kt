/*
 * Mirrors a SwitchPreferenceCompat, created on first use, to switchPreferenceData. attachToParent
 * adds it to a group. update copies the key, title, summary, visibility, enabled state and checked
 * state onto it, installs the change handler, then runs the post-updating events. A user toggle is
 * turned into a Bundle that carries the new checked value to the event action and to every
 * post-event-action event.
 */
package com.samsung.knox.settings.common.view.preference

import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData

class SettingSwitchPreferenceImpl(
    private val context: Context,
    private val switchPreferenceData: SwitchPreferenceData
) : F8.a_2, SettingPreference {
    private val switchPreferenceCompat: SwitchPreferenceCompat by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(SwitchPreferenceCompat::class, null) { switchPreferenceParameters() } as SwitchPreferenceCompat
    }

    private fun switchPreferenceParameters(): N8.a_2 {
        return Q6.E_2.H(context)
    }

    private fun setKey(key: String) {
        switchPreferenceCompat.key = key
    }

    private fun setTitle(title: String) {
        switchPreferenceCompat.title = title
    }

    private fun setSummary(summary: String) {
        switchPreferenceCompat.summary = summary
    }

    private fun setVisible(isVisible: Boolean) {
        switchPreferenceCompat.isVisible = isVisible
    }

    private fun setEnabled(isEnabled: Boolean) {
        switchPreferenceCompat.isEnabled = isEnabled
    }

    private fun setChecked(isChecked: Boolean) {
        switchPreferenceCompat.isChecked = isChecked
    }

    private fun setEventAction(eventAction: EventAction) {
        // The same Bundle instance goes to the action and then to each post event in order, so
        // anything the action puts into it reaches them. Returning true lets the switch accept
        // newValue as its checked state.
        switchPreferenceCompat.setOnPreferenceChangeListener { _, newValue ->
            val bundle = (getKoin().a.d.a(Bundle::class, null, null) as Bundle).apply {
                putBoolean("BUNDLE_KEY_CHECKED_VALUE", newValue as Boolean)
            }

            eventAction.start(context, bundle)
            switchPreferenceData.getPostEventActionEvents().forEach { it.invoke(bundle) }
            true
        }
    }

    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        preferenceGroup.addPreference(switchPreferenceCompat)
    }

    override fun getKoin(): E8.a_2 = B1.f_2.B()

    override fun update() {
        setKey(switchPreferenceData.getKey())
        setTitle(switchPreferenceData.getTitle(context))
        setSummary(switchPreferenceData.getSummary(context))
        setVisible(switchPreferenceData.isVisible())
        setEnabled(switchPreferenceData.isEnabled(context))
        // Setting the checked state here does not go through the change listener, so update on its
        // own never starts the event action.
        setChecked(switchPreferenceData.isChecked())
        setEventAction(switchPreferenceData.getEventAction())

        switchPreferenceData.getPostUpdatingEvents().forEach(PostProcessingEvent::invoke)
    }
}
