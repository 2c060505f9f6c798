/*
 * Writes an event log with a fixed screen id and event id each time it is invoked, adding the
 * checked value only when the Bundle carries one.
 */
package com.samsung.knox.settings.securefolder.preference.event

import android.os.Bundle
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SaEventLoggingEvent(
    private val screenId: String,
    private val eventId: String
) : PostProcessingEvent, KoinComponent {

    private val saLogging by inject<SALogging>()

    override fun invoke(newValue: Bundle) {
        // The key check is needed because getBoolean returns false for a missing key, which would
        // log a false value instead of none.
        if (newValue.containsKey("BUNDLE_KEY_CHECKED_VALUE")) {
            val checked = newValue.getBoolean("BUNDLE_KEY_CHECKED_VALUE")
            saLogging.insertEventLog(screenId, eventId, checked)
        } else {
            saLogging.insertEventLog(screenId, eventId)
        }
    }
}
