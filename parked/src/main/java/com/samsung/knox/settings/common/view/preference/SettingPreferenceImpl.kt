/*
 * Keeps one Preference, created on first use, in step with preferenceData. attachToParent adds it
 * to a group. Each update copies the key, title, summary, summary colour, visibility, enabled
 * state, click action and dot flag onto it, then runs the post-updating events. Because the lazy
 * property is shared, attaching and updating act on the same object in either order.
 */
package com.samsung.knox.settings.common.view.preference

import android.content.Context
import androidx.annotation.ColorRes
import androidx.preference.Preference
import androidx.preference.PreferenceGroup
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.PreferenceData
import com.samsung.knox.settings.common.preference.interfaces.SettingPreference

class SettingPreferenceImpl(
    private val context: Context,
    private val preferenceData: PreferenceData
) : F8.a_2, SettingPreference {
    private val preference: Preference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().a.d.a(Preference::class, null) { preferenceParameters() } as Preference
    }

    private fun preferenceParameters(): N8.a_2 {
        return Q6.E_2.H(context)
    }

    private fun setKey(key: String) {
        preference.key = key
    }

    private fun setTitle(title: String) {
        preference.title = title
    }

    private fun setSummary(summary: String) {
        preference.summary = summary
    }

    /**
     * A value of -1 means no colour: the summary colour already set is left unchanged rather than
     * reset.
     */
    private fun setSummaryColor(@ColorRes colorResourceId: Int) {
        if (colorResourceId != -1) {
            preference.seslSetSummaryColor(
                context.resources.getColor(
                    colorResourceId,
                    context.theme
                )
            )
        }
    }

    private fun setVisible(isVisible: Boolean) {
        preference.isVisible = isVisible
    }

    private fun setEnabled(isEnabled: Boolean) {
        preference.isEnabled = isEnabled
    }

    private fun setEventAction(eventAction: EventAction) {
        // Each update replaces the previous click listener with one built from the latest action.
        // The action runs first, then every post-event-action event in order, and returning true
        // marks the click as handled.
        preference.setOnPreferenceClickListener {
            eventAction.start(context)
            preferenceData.getPostEventActionEvents().forEach { it.invoke() }
            true
        }
    }

    private fun setDotVisibility(dotVisibility: Boolean) {
        preference.setDotVisibility(dotVisibility)
    }

    override fun attachToParent(preferenceGroup: PreferenceGroup) {
        preferenceGroup.addPreference(preference)
    }

    override fun getKoin(): E8.a_2 = B1.f_2.B()

    override fun update() {
        setKey(preferenceData.getKey())
        setTitle(preferenceData.getTitle(context))
        setSummary(preferenceData.getSummary(context))
        setSummaryColor(preferenceData.getSummaryColorResourceId(context))
        setVisible(preferenceData.isVisible())
        setEnabled(preferenceData.isEnabled(context))
        setEventAction(preferenceData.getEventAction(context))
        setDotVisibility(preferenceData.getDotVisibility())

        // These run after every property has been set, so they see the preference in its updated
        // state.
        preferenceData.getPostUpdatingEvents().forEach(PostProcessingEvent::invoke)
    }
}
