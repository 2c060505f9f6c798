/*
 * Supplies the title, summary, checked state and toggle handling for a switch row about automatic
 * data decryption. Each property reads the current value from lazily injected helpers on every
 * access. The toggle action and both logging events are resolved from Koin by qualifier. The
 * status event carries the checked value as read when the event is created. Koin's global context
 * must be started before any member is used.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences

import android.content.Context
import com.samsung.knox.securefolder.common.util.AutomaticDataDecryptionHelper
import com.samsung.knox.securefolder.common.util.string.StringGetter
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import com.samsung.knox.settings.common.preference.interfaces.SwitchPreferenceData
import com.samsung.knox.settings.securefolder.R
import com.samsung.knox.settings.securefolder.constant.EventActionType
import com.samsung.knox.settings.securefolder.constant.SaLoggingEventType
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class AutomaticDataDecryptionSwitchPreferenceData : SwitchPreferenceData, KoinComponent {
    // Data
    override val title: String
        get() = context.getString(R.string.automatic_data_decryption)
    override val summary: String
        get() = stringGetter.getAutomaticDataDecryptionSummary()
    /**
     * This is read straight from the helper, not cached, so it shows the latest state each time.
     */
    override val isChecked: Boolean
        get() = automaticDataDecryptionHelper.isAutomaticDataDecryption()
    /**
     * Declared nullable, but this version returns the Koin result or lets Koin's lookup failure
     * propagate.
     */
    override fun getEventAction(): EventAction? = get<EventAction>(
        named(EventActionType.AutomaticDataDecryptionSwitchPreference)
    )

    override fun getPostEventActionEvents(): List<PostProcessingEvent> =
        listOf(createPostEventActionEvent())

    /**
     * isChecked is read when this list is built. Calling it after the toggle takes effect logs the
     * new state.
     */
    override fun getPostUpdatingEvents(): List<PostProcessingEvent> =
        listOf(createPostUpdatingEvent())

    // Access fields
    private val context: Context by inject()

    // Helpers
    private val automaticDataDecryptionHelper: AutomaticDataDecryptionHelper by inject()
    /**
     * Both helpers are injected lazily, so they are resolved when title, summary or isChecked
     * first needs them.
     */
    private val stringGetter: StringGetter by inject()

    // Post Actions
    private fun createPostEventActionEvent(): PostProcessingEvent = get<PostProcessingEvent>(
        named(SaLoggingEventType.SA_EVENT),
        parameters = { parametersOf("312", "3310") }
    )

    // Post Updating
    private fun createPostUpdatingEvent(): PostProcessingEvent = get<PostProcessingEvent>(
        named(SaLoggingEventType.SA_STATUS),
        parameters = { parametersOf("3310", isChecked) }
    )

    // Dependency Koin override
    override fun getKoin(): Koin = GlobalContext.get()
}
