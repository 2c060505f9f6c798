/*
 * Backs a switch preference whose checked state reports whether the current user may share
 * clipboard data with the owner. Visibility comes from the clipboard manager wrapper's enabled
 * flag, and the checked state comes from the persona manager queried for the caller's own user id.
 * Both reads are written to the application history under this class's tag. The toggle itself is
 * done by an event action resolved from Koin by qualifier. After an update, a status event carries
 * the checked state; after the action, a fixed event code is posted.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.common.wrapper.android.SemClipboardManagerWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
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

class AllowClipboardSwitchPreferenceData : SwitchPreferenceData, KoinComponent {

    private val tag = "AllowClipboardSwitchPreferenceData"

    private val history : History by inject(named("applicationHistory"))
    private val context : Context by inject()
    private val semClipboardManagerWrapper : SemClipboardManagerWrapper by inject()
    private val userHandleWrapper : UserHandleWrapper by inject()
    private val semPersonaManagerWrapper : SemPersonaManagerWrapper by inject()

    private fun createPostUpdatingEvent(): PostProcessingEvent {
        // isChecked() runs when Koin evaluates the parameters, so the status event carries the
        // live value at creation time; that read also queries the persona manager again and adds a
        // history entry.
        return get(named(SaLoggingEventType.SA_STATUS)) { parametersOf("3304", isChecked()) }
    }

    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get(named(SaLoggingEventType.SA_EVENT)) { parametersOf("312", "3304") }
    }

    /**
     * Nothing is cached, so every isVisible() call reads the wrapper again and appends one history
     * record.
     */
    private fun isEnabledOnSemClipboardManager(): Boolean {
        val isEnabled = semClipboardManagerWrapper.isEnabled
        history.add(tag, "isEnabledOnSemClipboardManager - $isEnabled")
        return isEnabled
    }

    private fun isShareClipboardDataToOwnerAllowed(): Boolean {
        // The user id is the caller's own, so the answer describes whichever user this code is
        // running as.
        val isShareClipboardDataToOwnerAllowed = semPersonaManagerWrapper.isShareClipboardDataToOwnerAllowed(userHandleWrapper.semGetMyUserId())
        history.add(tag, "isShareClipboardDataToOwnerAllowed - $isShareClipboardDataToOwnerAllowed")
        return isShareClipboardDataToOwnerAllowed
    }

    override fun getTitle(): String {
        return context.getString(R.string.allow_clipboard)
    }

    override fun getSummary(): String {
        return context.getString(R.string.allow_clipboard_summary)
    }

    override fun getPostUpdatingEvents(): List<PostProcessingEvent> {
        return listOf(createPostUpdatingEvent())
    }

    override fun getPostEventActionEvents(): List<PostProcessingEvent> {
        return listOf(createPostEventActionEvent())
    }

    /**
     * Resolved with no parameters, so the registered action gets no state from this class.
     */
    override fun getEventAction(): EventAction {
        return get(named(EventActionType.AllowClipboardSwitchPreference))
    }

    override fun isVisible(): Boolean {
        return isEnabledOnSemClipboardManager()
    }

    /**
     * Like visibility, each call re-queries and logs, so frequent refreshes add one history line
     * per check.
     */
    override fun isChecked(): Boolean {
        return isShareClipboardDataToOwnerAllowed()
    }
}
