/*
 * Defines the settings entry for contacting support. Its title comes from resources, and its
 * visibility follows the helper's isSamsungMembersEnabled flag. Clicks are handed to the
 * EventAction registered as ContactUsPreference. One analytics event is logged per access.
 */
package com.samsung.knox.securefolder.settings.preference.data.preference

import android.content.Context
import com.samsung.knox.securefolder.settings.R
import com.samsung.knox.securefolder.settings.constant.EventActionType
import com.samsung.knox.securefolder.settings.constant.SaLoggingEventType
import com.samsung.knox.securefolder.settings.helper.ContactUsIntentHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.preference.event.SaLoggingEvent
import com.samsung.knox.securefolder.settings.preference.interfaces.PreferenceData
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class ContactUsPreferenceData : PreferenceData, KoinComponent {
    private val contactUsIntentHelper by inject<ContactUsIntentHelper>()

    override val key: String get() = "PREFERENCE_CONTACT_US"

    override fun getTitle(context: Context): String {
        return context.getString(R.string.contact_us)
    }

    /**
     * Any Exception while reading the flag hides the entry instead of letting the failure reach
     * the settings list.
     */
    override val isVisible: Boolean get() {
        return try {
            contactUsIntentHelper.isSamsungMembersEnabled
        } catch (ex: Exception) {
            false
        }
    }

    override val eventSaLogging: List<SaLoggingEvent> get() {
        val logs = mutableListOf<SaLoggingEvent>()
        logs.add(createSaLoggingEvent())
        // Returns the mutable list typed as List; a new list is built on each read.
        return logs
    }

    private fun createSaLoggingEvent(): SaLoggingEvent {
        // Passes the literals "300" and "dummy" positionally to the SA_EVENT definition.
        return get(named(SaLoggingEventType.SA_EVENT), parameters = { parametersOf("300", "dummy") })
    }

    override fun getEventAction(context: Context): EventAction {
        // No Intent or parameters are built here; all click handling lives in the resolved
        // ContactUsPreference action.
        return get(named(EventActionType.ContactUsPreference))
    }
}
