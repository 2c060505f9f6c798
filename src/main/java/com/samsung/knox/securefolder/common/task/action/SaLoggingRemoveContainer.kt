/*
 * Runs as a remove step that inserts a remove-container log entry and records the outcome in
 * history.
 */
package com.samsung.knox.securefolder.common.task.action

import com.samsung.knox.securefolder.common.salogging.SALogging
import org.koin.core.component.inject

class SaLoggingRemoveContainer : RemoveAction() {

    private val saLogging by inject<SALogging>()

    override suspend fun doAction() {
        // Any Exception is caught and only logged, so a logging failure does not escape doAction.
        try {
            saLogging.insertRemoveContainerLog()
            history.i(tag, "saLoggingRemoveContainer() - success")
        } catch (e: Exception) {
            history.e(tag, "saLoggingRemoveContainer() - exception[${e.message}]")
        }
    }
}
