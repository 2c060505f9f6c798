/*
 * Mirrors a ButtonPreferenceData onto a ButtonPreference widget that Koin creates on first access,
 * using this context as a parameter. A caller adds the widget to a PreferenceGroup with
 * attachToParent, then calls update to copy title, summary, visibility, enabled state and button
 * visibility from the data and to reinstall the click listeners. A click on the row runs the
 * ClickPreference action, and a click on the setting button runs the ClickButton action. Each path
 * then runs its own list of post-action callbacks.
 */
package com.samsung.knox.settings.common.view.preference

import android.content.Context

import androidx.annotation.ColorRes
import androidx.preference.PreferenceGroup

import com.samsung.knox.settings.common.R
import com.samsung.knox.settings.common.constant.ButtonPreferenceEventType
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.interfaces.ButtonPreferenceData
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference
import com.samsung.knox.settings.common.view.widget.ButtonPreference

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

class SettingButtonPreferenceImpl(
    private val context: Context,
    private val buttonPreferenceData: ButtonPreferenceData
) : SettingPreference, KoinComponent {

    /**
     * This is a lazy delegate, so attachToParent and update act on the same widget instance, which
     * is resolved from the global Koin context returned by getKoin.
     */
    private val buttonPreference: ButtonPreference by inject { parametersOf(context) }

    @ColorRes
    private fun getSummaryColorResourceId(isEnabled: Boolean) = if (isEnabled) {
        R.color.preference_summary_color
    } else {
        R.color.preference_summary_dim_color
    }

    private fun setButtonVisible(isButtonVisible: Boolean) {
        buttonPreference.setSettingButtonVisible(isButtonVisible)
    }

    /**
     * The summary colour is kept in step with the enabled state. For example, false yields
     * preference_summary_dim_color.
     */
    private fun setEnabled(isEnabled: Boolean) {
        buttonPreference.isEnabled = isEnabled
        setSummaryColor(isEnabled)
    }

    /**
     * The map is captured when the listeners are installed, so a later change to the data's map
     * takes effect only after the next update.
     */
    private fun setEventActionMap(eventActionMap: Map<ButtonPreferenceEventType, EventAction?>) {
        setPreferenceClickEventAction(eventActionMap)
        setSettingClickEventAction(eventActionMap)
    }

    private fun setPreferenceClickEventAction(eventActionMap: Map<ButtonPreferenceEventType, EventAction?>) {
        // Returning true marks the click as handled. If the key is missing or maps to null, no
        // action starts, but the post-action events still run.
        buttonPreference.setOnPreferenceClickListener {
            val clickPreferenceEventAction = eventActionMap[ButtonPreferenceEventType.ClickPreference]
            clickPreferenceEventAction?.start(context)
            // This list is read from the data at click time, not at update time.
            buttonPreferenceData.postActionEvents.forEach {
                it.invoke()
            }
            true
        }
    }

    private fun setSettingClickEventAction(eventActionMap: Map<ButtonPreferenceEventType, EventAction?>) {
        // This listener is for the separate setting button. It uses the ClickButton key and
        // postSettingActionEvents instead of the row's key and list.
        buttonPreference.setOnSettingClickListener {
            val clickPreferenceEventAction = eventActionMap[ButtonPreferenceEventType.ClickButton]
            clickPreferenceEventAction?.start(context)
            buttonPreferenceData.postSettingActionEvents.forEach {
                it.invoke()
            }
        }
    }

    private fun setSummary(summary: String) {
        buttonPreference.summary = summary
    }

    private fun setSummaryColor(isEnabled: Boolean) {
        // The colour resource is resolved against the context's theme.
        val color = context.resources.getColor(
            getSummaryColorResourceId(isEnabled),
            context.theme
        )
        buttonPreference.seslSetSummaryColor(color)
    }

    private fun setTitle(title: String) {
        buttonPreference.title = title
    }

    private fun setVisible(isVisible: Boolean) {
        buttonPreference.isVisible = isVisible
    }

    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        preferenceGroup.addPreference(buttonPreference)
    }

    /**
     * Supplying the global Koin instance lets the inject delegate above work without a scoped
     * container.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * Each call replaces both click listeners. The postUpdatingEvents callbacks run last, so they
     * see the widget already updated.
     */
    override fun update() {
        setTitle(buttonPreferenceData.title)
        setSummary(buttonPreferenceData.summary)
        setVisible(buttonPreferenceData.isVisible)
        setEnabled(buttonPreferenceData.isEnabled)
        setButtonVisible(buttonPreferenceData.isButtonVisible)
        setEventActionMap(buttonPreferenceData.eventActionMap)
        buttonPreferenceData.postUpdatingEvents.forEach {
            it.invoke()
        }
    }
}
