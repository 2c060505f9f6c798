/*
 * Pushes the values of a SecondSummaryPreferenceData onto a SecondSummaryPreference widget that
 * Koin creates lazily. update copies every field, rewires the click listener and then runs the
 * post-updating hooks. A click starts the event action and then runs the post-action hooks.
 */
package com.samsung.knox.settings.common.view.preference

import android.content.Context

import androidx.preference.PreferenceGroup

import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.SecondSummaryPreferenceData
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference
import com.samsung.knox.settings.common.view.widget.SecondSummaryPreference

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class SettingSecondSummaryPreferenceImpl(
    private val context: Context,
    private val secondSummaryPreferenceData: SecondSummaryPreferenceData
): SettingPreference,
    KoinComponent {
    /**
     * Koin's inject is lazy, so the widget is built with this context the first time
     * secondSummaryPreference is read. That happens in whichever of update or attachToParent runs
     * first.
     */
    private val secondSummaryPreferenceDelegate = inject<SecondSummaryPreference> {
        parametersOf(context)
    }

    /**
     * Values are reread from the data on every call, so a data object with computed properties is
     * refreshed each time.
     */
    override fun update() {
        setTitle(secondSummaryPreferenceData.title)
        setSummary(secondSummaryPreferenceData.summary)
        setSecondSummary(secondSummaryPreferenceData.secondSummary)
        setSummaryColor(secondSummaryPreferenceData.summaryColorResourceId)
        setVisible(secondSummaryPreferenceData.isVisible)
        setEnabled(secondSummaryPreferenceData.isEnabled)
        // Each update installs a new click listener, replacing the previous one, so the listener
        // always uses the current eventAction.
        setEventAction(secondSummaryPreferenceData.eventAction)
        // These hooks run in list order, after all the setters above, so they see the widget
        // already updated.
        secondSummaryPreferenceData
            .postUpdatingEvents
            .forEach {
                it.invoke()
            }
    }
    private val secondSummaryPreference
        get() = secondSummaryPreferenceDelegate.value

    private fun setEnabled(isEnabled: Boolean) {
        secondSummaryPreference.setEnabled(isEnabled)
    }

    private fun setSecondSummary(secondSummary: String) {
        secondSummaryPreference.setSecondSummary(secondSummary)
    }

    private fun setSummary(summary: String) {
        secondSummaryPreference.setSummary(summary)
    }

    private fun setSummaryColor(resourceId: Int) {
        // -1 means no custom summary color
        if(resourceId == -1) { return }
        // Any other id is resolved against the current theme. For example, a themed color resource
        // gives the value for the active light or dark theme.
        secondSummaryPreference.seslSetSummaryColor(context.resources.getColor(resourceId, context.theme))
    }

    private fun setTitle(title: String) {
        secondSummaryPreference.setTitle(title)
    }

    private fun setVisible(isVisible: Boolean) {
        secondSummaryPreference.setVisible(isVisible)
    }

    private fun setEventAction(eventAction: EventAction) {
        // The post-action hooks run only after eventAction.start returns. Returning true marks the
        // click as handled by this listener.
        secondSummaryPreference.setOnPreferenceClickListener {
            eventAction.start(context)
            secondSummaryPreferenceData
                .postEventActionEvents
                .forEach {
                    it.invoke()
                }
            true
        }
    }

    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        preferenceGroup.addPreference(secondSummaryPreference)
    }
}
