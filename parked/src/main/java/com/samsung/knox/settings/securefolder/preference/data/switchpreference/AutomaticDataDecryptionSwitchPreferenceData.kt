/*
 * Backs an always-visible switch preference whose checked state comes from the automatic data
 * decryption helper and whose summary text comes from the string getter. Every property is a
 * getter, so each read asks the helper and Koin again and keeps no state. Post-processing events
 * are built under the same SA qualifiers as the other switch preferences, with "3310" as the
 * shared value.
 */
package com.samsung.knox.settings.securefolder.preference.data.switchpreference

import android.content.Context
import com.samsung.knox.common.helper.AutomaticDataDecryptionHelper
import com.samsung.knox.securefolder.common.util.string.StringGetter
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

class AutomaticDataDecryptionSwitchPreferenceData : SwitchPreferenceData, KoinComponent {
    private val stringGetter by inject<StringGetter>()
    private val automaticDataDecryptionHelper by inject<AutomaticDataDecryptionHelper>()

    private fun createPostEventActionEvent(): PostProcessingEvent {
        return get<PostProcessingEvent>(named(SaLoggingEventType.SA_EVENT)) {
            parametersOf("312", "3310")
        }
    }

    private fun createPostUpdatingEvent() = get<PostProcessingEvent>(named(SaLoggingEventType.SA_STATUS)) {
        // isChecked is read when the event is built, so the status sent is the helper's value at
        // that moment.
        parametersOf("3310", isChecked)
    }

    override fun getTitle(context: Context): String = context.getString(R.string.automatic_data_decryption)
    /**
     * The summary comes from the string getter instead of a fixed resource, unlike the title.
     */
    override fun getSummary(context: Context): String = stringGetter.getAutomaticDataDecryptionSummary()
    override val eventAction: EventAction
        get() = get(named(EventActionType.AutomaticDataDecryptionSwitchPreference))
    override val isVisible: Boolean
        get() = true
    override val isChecked: Boolean
        get() = automaticDataDecryptionHelper.isAutomaticDataDecryption
    override val postEventActionEvents: List<PostProcessingEvent>
        get() = listOf(createPostEventActionEvent())
    override val postUpdatingEvents: List<PostProcessingEvent>
        get() = listOf(createPostUpdatingEvent())
}
