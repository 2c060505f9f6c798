/*
 * Declares the logging contract for screen, event and status logs, with event overloads that take
 * one detail string, a detail map or a boolean value.
 */
package com.samsung.knox.common.salogging

interface SALogging {
    fun insertEventLog(screenId: String, eventId: String, detail: String = "", value: Int = -1)

    fun insertEventLog(screenId: String, eventId: String, details: HashMap<String, String>, value: Int = -1)

    fun insertEventLog(screenId: String, eventId: String, value: Boolean)

    fun insertExternalLogs(requestedLogList: List<Map<String, Any>>)

    fun insertRemoveContainerLog()

    fun insertScreenLog(screenId: String)

    fun insertStatusLog(statusId: String, detail: Any)
}
