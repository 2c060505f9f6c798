/*
 * Writes an event log entry through the injected SALogging, using the screen and event ids fixed
 * at construction.
 */
package com.samsung.knox.securefolder.settings.preference.event

import android.os.Bundle
import com.samsung.knox.securefolder.common.salogging.SALogging
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EventSaLoggingEvent(
    private val screenId: String,
    private val eventId: String,
) : SaLoggingEvent, KoinComponent {
    private val saLogging: SALogging by inject()

    override fun insertSaLogging(newValue: Bundle) {
        // If the bundle carries BUNDLE_KEY_CHECKED_VALUE, its boolean is logged with the event, so
        // a switch turned on sends true. Otherwise only the two ids are logged.
        if (newValue.containsKey("BUNDLE_KEY_CHECKED_VALUE")) {
            saLogging.insertEventLog(
                screenId,
                eventId,
                newValue.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
            )
        } else {
            saLogging.insertEventLog(screenId, eventId)
        }
    }
}
