/*
 * Defines the settings switch for hiding content. Its checked state is read live from
 * HideContentSwitchPreferenceHelper, while the tap action and both logging events are resolved
 * from Koin by qualifier. Post-action logging gets two fixed codes. Post-update logging gets a
 * code plus the switch state as read when that event is built, so it depends on when
 * getPostUpdatingEvents is called.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import com.samsung.knox.securefolder.common.util.HideContentSwitchPreferenceHelper
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class HideContentSwitchPreferenceData: SwitchPreferenceData, KoinComponent {

    /**
     * Both delegates resolve from Koin on first access, not at construction.
     */
    private val context by inject<Context>()
    private val hideContentSwitchPreferenceHelper: HideContentSwitchPreferenceHelper by inject()


    /**
     * The action behind the HideContentSwitchPreference qualifier decides what a toggle does; this
     * class only looks it up.
     */
    override fun getEventAction(): EventAction {
        return get(named(EventActionType.HideContentSwitchPreference))
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(
            createPostEventActionEvent()
        )
    }

    override fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return listOf(
            createPostUpdatingEvent()
        )
    }

    override fun getKey(): String {
        return "PREFERENCE_KEY_HIDE_CONTENT"
    }

    override fun getTitle(): String {
        return context.getString(R.string.hide_content)
    }

    /**
     * Not cached: each call asks the helper, so the switch reflects changes made elsewhere.
     */
    override fun isChecked(): Boolean {
        return hideContentSwitchPreferenceHelper.isHideContentActivation
    }

    /**
     * The two string codes go straight to the SA_EVENT definition as constructor parameters.
     */
    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get(
            named(SaLoggingEventType.SA_EVENT),
            parameters = { parametersOf("330", "3305") })
    }

    private fun createPostUpdatingEvent(): PostProcessingEvent {
        // isChecked() runs inside the parameters lambda when Koin builds the event. If this is
        // called before the helper's flag changes, the old state is logged.
        return get(
            named(SaLoggingEventType.SA_STATUS),
            parameters = {
                parametersOf(
                    "3305",
                    this@HideContentSwitchPreferenceData.isChecked()
                )
            })
    }
}
