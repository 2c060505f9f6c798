/*
 * Writes a status log with an id and detail fixed at construction. The Bundle given to invoke is
 * ignored, so whoever creates the event decides the detail.
 */
package com.samsung.knox.settings.securefolder.preference.event

import android.os.Bundle
import com.samsung.knox.common.salogging.SALogging
import com.samsung.knox.settings.common.preference.event.PostProcessingEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SaStatusLoggingEvent(
    private val statusId: String,
    private val detail: Any
) : PostProcessingEvent, KoinComponent {

    private val saLogging by inject<SALogging>()

    override fun invoke(newValue: Bundle) {
        saLogging.insertStatusLog(statusId, detail)
    }
}
