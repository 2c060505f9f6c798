/*
 * Backs the main hide-content switch under the key "PREFERENCE_KEY_HIDE_CONTENT", and its checked
 * state is exactly what HideContentSwitchPreferenceHelper.isHideContentActivation() returns. The
 * same helper value decides whether the locked-only hide-content switch is enabled, so turning
 * this one on makes that one uneditable. The toggle behavior itself lives in the EventAction bound
 * in Koin. This class only returns one SA_EVENT action log and one SA_STATUS log carrying the
 * checked value.
 */
package com.samsung.knox.settings.securefolder.preference.data.switchpreference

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
    override fun getKey(): String {
        return "PREFERENCE_KEY_HIDE_CONTENT"
    }
    override fun getTitle(context: Context): String {
        return context.getString(R.string.hide_content)
    }
    override fun isChecked(): Boolean {
       // The value is read from the helper on every call and is never cached, so it reflects the
       // stored setting each time.
       return hideContentSwitchPreferenceHelper.isHideContentActivation()
    }
    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }
    override fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return listOf(createPostUpdatingEvent())
    }

    override fun getEventAction(): EventAction {
        // Koin's get() throws if no EventAction is bound under this qualifier, so that binding
        // must exist before the switch is toggled.
        return get<EventAction>(named(EventActionType.HideContentSwitchPreference))
    }

    private val hideContentSwitchPreferenceHelper: HideContentSwitchPreferenceHelper by inject()
    private fun createPostEventActionEvent(): PostProcessingEvent
    {
        // Uses the same first parameter "330" as the locked-only switch, with "3305" identifying
        // this switch and matching its status event.
        return get<PostProcessingEvent>(
            qualifier = named(SaLoggingEventType.SA_EVENT),
            parameters = {
                parametersOf(
                    "330",
                    "3305",
                )
            }
        )
    }
    private fun createPostUpdatingEvent(): PostProcessingEvent
    {
        // isChecked() is evaluated when Koin runs the parameter lambda, so the status records the
        // activation state at the time the event is built.
        return get<PostProcessingEvent>(
            qualifier = named(SaLoggingEventType.SA_STATUS),
            parameters = {
                parametersOf(
                    "3305",
                    isChecked()
                )
            }
        )
    }
}
