/*
 * Builds usage-log records as Bundles and passes each one to the owner profile through
 * CrossProfileCaller, tagged with a type string such as "screen log", "event log", "status log" or
 * "remove container". Each public insert method fills a Bundle resolved from Koin and ends in
 * sendToOwner. Status values travel as a serialized HashMap under "status value".
 * insertExternalLogs takes generic maps, dispatches each by its "type" key to the same insert
 * methods, and so applies the same key names and value conversions.
 */
package com.samsung.knox.securefolder.common.salogging

import android.os.Bundle
import com.samsung.knox.common.provider.CrossProfileCaller
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

class SALoggingImpl:
    SALogging,
    KoinComponent {
    private val crossProfileCaller: CrossProfileCaller by inject()
    private val defaultStatus: SADefaultStatus by inject()

    /**
     * The Bundle comes from Koin on every call rather than being constructed here.
     */
    private fun createBundle(): Bundle = get()

    override fun insertDefaultStatus() {
        val mapDefaultStatus = defaultStatus.getValues()
        // An empty default-status map sends nothing, so no empty status record reaches the owner.
        if (mapDefaultStatus.isNotEmpty()) {
            sendToOwner("status log", statusMapToBundle(mapDefaultStatus))
        }
    }

    override fun insertRemoveContainerLog() {
        sendToOwner("remove container", createBundle())
    }

    override fun insertScreenLog(screenId: String) {
        val bundle = createBundle()
        bundle.putString("screenID", screenId)
        sendToOwner("screen log", bundle)
    }

    override fun insertEventLog(
        screenId: String,
        eventId: String,
        value: Boolean,
    ) {
        val bundle = createBundle()
        bundle.putString("screenID", screenId)
        bundle.putString("eventID", eventId)
        // The Boolean is sent as an Int, 1 or 0, under the same "value" key the other overload
        // uses.
        bundle.putInt("value", if (value) 1 else 0)
        sendToOwner("event log", bundle)
    }

    override fun insertEventLog(
        screenId: String,
        eventId: String,
        detail: String,
        value: Int,
    ) {
        val bundle = createBundle()
        bundle.putString("screenID", screenId)
        bundle.putString("eventID", eventId)
        bundle.putString("detail", detail)
        bundle.putInt("value", value)
        sendToOwner("event log", bundle)
    }

    override fun insertStatusLog(statusId: String, detail: Any) {
        // This is a single-entry map with Booleans flattened, so ("x", true) is sent as {x=1}.
        val statusMap = hashMapOf(statusId to getStatusDetail(detail))
        sendToOwner("status log", statusMapToBundle(statusMap))
    }

    override fun insertExternalLogs(requestedLogList: List<Map<String, Any>>) {
        for (requestedLog in requestedLogList) {
            // The first unknown type, or a map with no "type" key, throws. Entries before it have
            // already been sent and entries after it are skipped.
            when (requestedLog["type"]) {
                "status" -> {
                    insertExternalStatusLog(requestedLog)
                }
                "event" -> {
                    insertExternalEventLog(requestedLog)
                }
                "screen" -> {
                    insertExternalScreenLog(requestedLog)
                }
                else -> throw IllegalArgumentException("insertExternalLogs() - requestedLog unknown type!")
            }
        }
    }

    /**
     * Only Booleans are converted. Strings, numbers and other values pass through unchanged.
     */
    private fun getStatusDetail(value: Any): Any =
        when (value) {
            is Boolean -> if (value) 1 else 0
            else -> value
        }

    private fun statusMapToBundle(statusMap: HashMap<String, Any>): Bundle {
        val bundle = createBundle()
        // putSerializable needs a Serializable value, which is why the parameter is a HashMap
        // rather than a plain Map.
        bundle.putSerializable("status value", statusMap)
        return bundle
    }

    private fun insertExternalStatusLog(requestedLog: Map<String, Any>) {
        // A missing "statusID" becomes the text "null", because toString is called on a nullable
        // value.
        val id = requestedLog["statusID"].toString()
        // A missing detail becomes "", which getStatusDetail passes through unchanged.
        val detail = requestedLog["detail"] ?: ""
        insertStatusLog(id, detail)
    }

    private fun insertExternalEventLog(requestedLog: Map<String, Any>) {
        // External event maps carry the screen id under "viewID", not "screenID".
        val screenID = requestedLog["viewID"].toString()
        val eventID = requestedLog["eventID"].toString()
        // A missing detail becomes "". A non-String detail makes the cast throw
        // ClassCastException.
        val detail = requestedLog["detail"] as String? ?: ""

        insertEventLog(screenID, eventID, detail)
    }

    private fun insertExternalScreenLog(requestedLog: Map<String, Any>) {
        val viewID = requestedLog["viewID"].toString()
        insertScreenLog(viewID)
    }

    /**
     * This is the single exit point, so every log type reaches the owner profile through one call.
     */
    private fun sendToOwner(type: String, bundle: Bundle) {
        crossProfileCaller.insertSALogging(type, bundle)
    }

    companion object
}
