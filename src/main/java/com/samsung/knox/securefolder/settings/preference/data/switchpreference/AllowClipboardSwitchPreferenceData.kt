/*
 * Backs a settings switch that controls sharing clipboard data to the owner. Visibility and
 * checked state are both queried live from the Samsung clipboard and persona manager wrappers, and
 * each query is logged to the application history. Toggling is not handled here: the event action
 * is a separate object that Koin resolves by qualifier. The logging lists are rebuilt through Koin
 * on every read, and the status event carries the checked state sampled at that moment.
 */
package com.samsung.knox.securefolder.settings.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.SemClipboardManagerWrapper
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.SwitchPreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/*
[Settings Preference Item - Allow clipboard]
1. This feature is visible if the semClipboardManager is enabled.
2. The checked state is read from semPersonaManager.isShareClipboardDataToOwnerAllowed() for the current user.
 */

class AllowClipboardSwitchPreferenceData() : SwitchPreferenceData, KoinComponent {

    private val tag = "AllowClipboardSwitchPreferenceData"
    private val history by inject<History>(named("applicationHistory"))
    private val semClipboardManagerWrapper by inject<SemClipboardManagerWrapper>()
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val semPersonaManagerWrapper by inject<SemPersonaManagerWrapper>()


    override fun getTitle(context: Context): String {
        return context.getString(R.string.allow_clipboard)
    }

    /**
     * Delegates to the persona manager query, so each read calls the wrapper again and writes a
     * debug history entry.
     */
    override val isChecked: Boolean
        get() = isShareClipboardDataToOwnerAllowed()

    /**
     * Each visibility check hits the clipboard manager wrapper again, with no cached value.
     */
    override val isVisible: Boolean
        get() = isEnabledOnSemClipboardManager()


    override fun getSummary(context: Context): String {
        return context.getString(R.string.allow_clipboard_summary)
    }

    /**
     * Resolved from Koin on every access using the AllowClipboardSwitchPreference qualifier, so
     * the toggle behaviour depends on that registered definition rather than on code in this
     * class.
     */
    override val eventAction: EventAction
        get() = get(named(EventActionType.AllowClipboardSwitchPreference))

    override val postUpdatingEvents: List<SaLoggingEvent>
        get() = listOf(createPostUpdatingEvent())

    /**
     * isChecked is evaluated inside the parameter lambda, so the logged status reflects the
     * persona manager's answer when the event is created.
     */
    private fun createPostUpdatingEvent(): SaLoggingEvent =
        get<SaLoggingEvent>(parameters = {
            parametersOf(
                "SFS3502",
                isChecked
            )
        }, qualifier = named(SaLoggingEventType.SA_STATUS))

    override val postEventActionEvents: List<SaLoggingEvent>
        get() = listOf(createPostEventActionEvent())

    /**
     * Uses the SA_EVENT qualifier and two string parameters, matching the shape of the
     * event-action log in the sibling switch.
     */
    private fun createPostEventActionEvent(): SaLoggingEvent =
        get<SaLoggingEvent>(parameters = {
            parametersOf(
                "350",
                "SFE3505"
            )
        }, qualifier = named(SaLoggingEventType.SA_EVENT))


    /**
     * Logging happens on every call, so each visibility check leaves a debug line in the
     * application history.
     */
    private fun isEnabledOnSemClipboardManager(): Boolean {
        val result = semClipboardManagerWrapper.isEnabled()
        history.d(tag, "isEnabledOnSemClipboardManager - $result")
        return result
    }

    /**
     * The user id comes from userHandleWrapper.semGetMyUserId(), so the answer is specific to the
     * user this code runs as.
     */
    private fun isShareClipboardDataToOwnerAllowed(): Boolean {
        val result = semPersonaManagerWrapper.isShareClipboardDataToOwnerAllowed(
            userHandleWrapper.semGetMyUserId()
        )
        history.d(tag, "isShareClipboardDataToOwnerAllowed - $result")
        return result
    }
}
