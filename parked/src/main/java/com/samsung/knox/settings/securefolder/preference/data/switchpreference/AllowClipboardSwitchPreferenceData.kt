/*
 * Backs a switch preference whose visibility follows whether the clipboard manager wrapper reports
 * itself enabled, and whose checked state is whether the persona manager allows the current user
 * to share clipboard data to the owner. Every property is a getter, so each read queries the
 * injected wrappers again and logs the result to history; nothing is cached. The event action and
 * the post-processing events are resolved from Koin by qualifier on every read. The status event
 * captures isChecked at the moment it is built.
 */
package com.samsung.knox.settings.securefolder.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.samsung.SemClipboardManagerWrapper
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

    /**
     * The History instance registered under the "applicationHistory" qualifier is used; like the
     * other inject delegates, it resolves lazily on first use rather than at construction.
     */
    private val history by inject<History>(named("applicationHistory"))
    private val semClipboardManagerWrapper by inject<SemClipboardManagerWrapper>()
    private val userHandleWrapper by inject<UserHandleWrapper>()
    private val semPersonaManagerWrapper by inject<SemPersonaManagerWrapper>()

    private fun createPostEventActionEvent(): PostProcessingEvent {
        // Each call asks Koin for a new SA_EVENT post-processing event, passing the fixed pair
        // "312" and "3304" as parameters.
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf("312", "3304")
        }
    }

    private fun createPostUpdatingEvent() = get<PostProcessingEvent>(named(SaLoggingEventType.SA_STATUS)) {
        // Passing isChecked here queries the persona manager and writes another history line each
        // time postUpdatingEvents is read.
        parametersOf("3304", isChecked)
    }

    private fun isEnabledOnSemClipboardManager(): Boolean {
        val isEnabledOnSemClipboardManager = semClipboardManagerWrapper.isEnabled
        history.d(tag, "isEnabledOnSemClipboardManager - $isEnabledOnSemClipboardManager")
        return isEnabledOnSemClipboardManager
    }

    private fun isShareClipboardDataToOwnerAllowed(): Boolean {
        val isShareClipboardDataToOwnerAllowed =
            semPersonaManagerWrapper.isShareClipboardDataToOwnerAllowed(
                userHandleWrapper.semGetMyUserId()
            )
        history.d(
            tag,
            "isShareClipboardDataToOwnerAllowed - $isShareClipboardDataToOwnerAllowed"
        )
        return isShareClipboardDataToOwnerAllowed
    }

    override fun getTitle(context: Context): String = context.getString(R.string.allow_clipboard)
    override fun getSummary(context: Context): String = context.getString(R.string.allow_clipboard_summary)
    override val eventAction: EventAction
        get() = get(named(EventActionType.AllowClipboardSwitchPreference))
    override val isVisible: Boolean
        get() = isEnabledOnSemClipboardManager()
    override val isChecked: Boolean
        get() = isShareClipboardDataToOwnerAllowed()
    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())
    override val postUpdatingEvents: List<PostProcessingEvent>
        get() = listOf(createPostUpdatingEvent())
}
