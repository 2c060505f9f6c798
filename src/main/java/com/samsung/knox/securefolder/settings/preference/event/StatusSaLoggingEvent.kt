/*
 * Writes a status log entry with the status id and detail fixed at construction. The bundle is
 * ignored, so every call logs the same pair.
 */
package com.samsung.knox.securefolder.settings.preference.event

import android.os.Bundle
import com.samsung.knox.securefolder.common.salogging.SALogging
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class StatusSaLoggingEvent(
    private val statusId: String,
    private val detail: Any,
) : SaLoggingEvent, KoinComponent {
    private val saLogging: SALogging by inject()

    override fun insertSaLogging(newValue: Bundle) {
        saLogging.insertStatusLog(statusId, detail)
    }
}
