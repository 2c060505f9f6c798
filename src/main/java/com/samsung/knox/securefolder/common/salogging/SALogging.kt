/*
 * Caller-facing logging API taking plain arguments instead of Bundles; its defaults of empty
 * detail and -1 value match the fallbacks SALogWriterImpl applies to missing Bundle keys.
 */
package com.samsung.knox.securefolder.common.salogging

import java.util.HashMap

interface SALogging {

    fun insertScreenLog(screenId: String)

    fun insertEventLog(screenId: String, eventId: String, value: Boolean)

    fun insertEventLog(screenId: String, eventId: String, detail: String = "", value: Int = -1)

    fun insertEventLog(
        screenId: String,
        eventId: String,
        details: HashMap<String, String>,
        value: Int = -1
    )

    fun insertStatusLog(statusId: String, detail: Any)

    fun insertExternalLogs(requestedLogList: List<Map<String, Any?>>)

    fun insertRemoveContainerLog()
}
