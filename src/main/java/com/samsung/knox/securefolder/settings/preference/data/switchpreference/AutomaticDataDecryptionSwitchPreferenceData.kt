/*
 * Supplies the settings switch for automatic data decryption. Its title comes from a string
 * resource, its summary from StringGetter, and its checked state is read from
 * AutomaticDataDecryptionHelper on every access. Toggling is handed to an EventAction that Koin
 * resolves by qualifier. Two analytics events are built through Koin factories: a status event
 * with the current checked state after updating, and a fixed event after the action runs. Every
 * property is a computed getter, so nothing is cached and each read reflects the helper at that
 * moment.
 */
package com.samsung.knox.securefolder.settings.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.securefolder.common.helper.AutomaticDataDecryptionHelper
import com.samsung.knox.securefolder.common.util.string.StringGetter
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

class AutomaticDataDecryptionSwitchPreferenceData : SwitchPreferenceData, KoinComponent {

    /**
     * Both helpers are injected lazily, so Koin resolves them only on the first property read that
     * needs them.
     */
    private val stringGetter by inject<StringGetter>()
    private val automaticDataDecryptionHelper by inject<AutomaticDataDecryptionHelper>()

    override fun getTitle(context: Context): String {
        return context.getString(R.string.automatic_data_decryption)
    }

    override fun getSummary(context: Context): String {
        return stringGetter.automaticDataDecryptionSummary
    }

    override val isVisible: Boolean get() {
        return true
    }

    override val isChecked: Boolean get() {
        return automaticDataDecryptionHelper.isAutomaticDataDecryption()
    }

    /**
     * The action is looked up on each access rather than stored, so whatever the qualified
     * definition yields is used each time.
     */
    override val eventAction: EventAction get() {
        return get<EventAction>(
            named(EventActionType.AutomaticDataDecryptionSwitchPreference)
        )
    }

    override val postUpdatingEvents: List<SaLoggingEvent> get() {
        return listOf(createPostUpdatingEvent())
    }

    override val postEventActionEvents: List<SaLoggingEvent> get() {
        return listOf(createPostEventActionEvent())
    }

    private fun createPostUpdatingEvent(): SaLoggingEvent {
        return get<SaLoggingEvent>(
            named(SaLoggingEventType.SA_STATUS)
        ) {
            // isChecked is evaluated when the event is built, so the status carries the helper's
            // value at that moment rather than a value captured earlier.
            parametersOf(
                "SFS3503",
                isChecked
            )
        }
    }

    private fun createPostEventActionEvent(): SaLoggingEvent {
        return get<SaLoggingEvent>(
            named(SaLoggingEventType.SA_EVENT)
        ) {
            parametersOf(
                "350",
                "SFE3507"
            )
        }
    }
}
