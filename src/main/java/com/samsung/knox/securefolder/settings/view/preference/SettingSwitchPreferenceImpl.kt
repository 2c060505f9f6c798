/*
 * Keeps a lazily injected SwitchPreferenceCompat in step with a SwitchPreferenceData and reports
 * toggles. update copies the data's display and checked state, installs the change listener and
 * then runs the post-update logging entries. On a toggle, the new value goes into an injected
 * Bundle. That Bundle is passed first to the EventAction and then to each post-action logging
 * entry.
 */
package com.samsung.knox.securefolder.settings.view.preference

import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceGroup
import androidx.preference.SwitchPreferenceCompat
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.interfaces.SettingPreference
import com.samsung.knox.securefolder.settings.preference.interfaces.SwitchPreferenceData
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class SettingSwitchPreferenceImpl(
    private val context: Context,
    private val switchPreferenceData: SwitchPreferenceData
) : SettingPreference, KoinComponent {

    /**
     * Resolved from Koin with the context on first use; attachToParent and update share this
     * single instance.
     */
    private val switchPreferenceCompat: SwitchPreferenceCompat by lazy(SYNCHRONIZED) {
        get {
            parametersOf(context)
        }
    }

    private fun setChecked(isChecked: Boolean) {
        switchPreferenceCompat.isChecked = isChecked
    }

    private fun setEnabled(isEnabled: Boolean) {
        switchPreferenceCompat.isEnabled = isEnabled
    }

    private fun setEventAction(eventAction: EventAction) {
        // This replaces the listener from any earlier update, so a toggle runs only the latest
        // eventAction.
        switchPreferenceCompat.setOnPreferenceChangeListener { _, newValue ->
            get<Bundle>().apply {
                // newValue is cast to Boolean and stored under BUNDLE_KEY_CHECKED_VALUE. Turning
                // the switch on stores true before the action starts, so the action and the
                // loggers read the state the switch is moving to, not the old isChecked.
                putBoolean("BUNDLE_KEY_CHECKED_VALUE", newValue as Boolean)
                eventAction.start(context, this)
                switchPreferenceData.postEventActionEvents.forEach {
                    it.insertSaLogging(this)
                }
            }
            // Returning true accepts the change, so the switch takes the new checked state.
            return@setOnPreferenceChangeListener true
        }
    }

    private fun setKey(key: String) {
        switchPreferenceCompat.key = key
    }

    private fun setSummary(summary: String) {
        switchPreferenceCompat.summary = summary
    }

    private fun setTitle(title: String) {
        switchPreferenceCompat.title = title
    }

    private fun setVisible(isVisible: Boolean) {
        switchPreferenceCompat.isVisible = isVisible
    }

    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        preferenceGroup.addPreference(switchPreferenceCompat)
    }

    override fun update() {
        setKey(switchPreferenceData.key)
        setTitle(switchPreferenceData.getTitle(context))
        setSummary(switchPreferenceData.getSummary(context))
        setVisible(switchPreferenceData.isVisible)
        setEnabled(switchPreferenceData.isEnabled(context))
        setChecked(switchPreferenceData.isChecked)
        setEventAction(switchPreferenceData.eventAction)
        switchPreferenceData.postUpdatingEvents.forEach { it.insertSaLogging() }
    }
}
