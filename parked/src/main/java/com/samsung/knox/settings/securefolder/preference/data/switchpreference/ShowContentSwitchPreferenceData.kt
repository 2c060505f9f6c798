/*
 * Supplies a switch preference whose checked state comes from the notification content helper's
 * lockScreenAllowPrivateNotifications value. Koin resolves the click action and both logging
 * events by qualifier on each call. The action event carries a fixed screen id and event id. The
 * updating event carries a status id and the checked state read at the moment it is built.
 */
package com.samsung.knox.settings.securefolder.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.securefolder.common.util.NotificationContentHelper
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ShowContentSwitchPreferenceData : SwitchPreferenceData, KoinComponent {

    /**
     * Injected lazily, so the helper is resolved on the first isChecked call.
     */
    private val notificationContentHelper by inject<NotificationContentHelper>()

    override fun getTitle(context: Context) = context.getString(R.string.show_content)

    override fun getSummary(context: Context) = context.getString(R.string.show_content_summary)

    override fun isChecked() = isCheckedWithLockScreeAllowPrivateNotifications()

    /**
     * Each call fetches the binding again; the qualifier picks which EventAction is returned.
     */
    override fun getEventAction() = getKoin().get<EventAction>(qualifier = named(EventActionType.ShowContentSwitchPreference))

    override fun getPostEventActionEvents(): List<PostProcessingEvent> = listOf(
        createPostEventActionEvent()
    )

    override fun getPostUpdatingEvents(): List<PostProcessingEvent> = listOf(
        createPostUpdatingEvent()
    )

    private fun createPostEventActionEvent(): PostProcessingEvent {
        // The parameters are handed to the binding in order, so their order must match what the
        // SA_EVENT factory expects.
        return getKoin().get<PostProcessingEvent>(
            qualifier = named(SaLoggingEventType.SA_EVENT),
            parameters = {
                // screen id, event id
                parametersOf("330", "3300")
            }
        )
    }

    private fun createPostUpdatingEvent(): PostProcessingEvent {
        // isChecked() is read here, when the list is built, so the logged detail is the state at
        // that moment and not at invoke time.
        return getKoin().get<PostProcessingEvent>(
            qualifier = named(SaLoggingEventType.SA_STATUS),
            parameters = {
                // status id, detail
                parametersOf("3300", isChecked())
            })
    }

    private fun isCheckedWithLockScreeAllowPrivateNotifications(): Boolean {
        // Only exactly 1 counts as checked; 0 or any other value gives false.
        return notificationContentHelper.lockScreenAllowPrivateNotifications == 1
    }

    companion object
}
