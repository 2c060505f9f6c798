/*
 * Builds analytics log records for screens, events and statuses and forwards each to the owner
 * profile through a cross-profile caller, tagged with a key naming the kind of log. Each record
 * starts as a Bundle resolved from Koin, is filled with screen, event, detail or value entries,
 * then goes to sendToOwner. External log maps are routed by their "type" entry to the same insert
 * methods. Booleans are sent as 1 or 0.
 */
package com.samsung.knox.securefolder.common.salogging

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingUserInfoHelper
import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderSALogging : SALogging, KoinComponent {
    private val tag: String = "SecureFolderSALogging"
    private val history by inject<History>(named("applicationHistory"))
    private val crossProfileCaller: CrossProfileCaller by inject()
    private val saLoggingUserInfoHelper: SaLoggingUserInfoHelper by inject()

    override fun insertEventLog(screenId: String, eventId: String, value: Boolean) {
        val bundle = createBundle()
        with(bundle) {
            putString("screenID", screenId)
            putString("eventID", eventId)
            putInt("value", if (value) 1 else 0)
        }
        sendToOwner("event log", bundle)
    }

    override fun insertEventLog(screenId: String, eventId: String, detail: String, value: Int) {
        val bundle = createBundle()
        with(bundle) {
            putString("screenID", screenId)
            putString("eventID", eventId)
            putString("detail", detail)
            putInt("value", value)
        }
        sendToOwner("event log", bundle)
    }

    /**
     * The detail map is stored as a Serializable under "detail" and sent with its own key, so the
     * receiver can tell a map detail from a string one.
     */
    override fun insertEventLog(screenId: String, eventId: String, details: HashMap<String, String>, value: Int) {
        val bundle = createBundle()
        with(bundle) {
            putString("screenID", screenId)
            putString("eventID", eventId)
            putSerializable("detail", details)
            putInt("value", value)
        }
        sendToOwner("event log_with_custom_dimension", bundle)
    }


    /**
     * Entries are handled in list order, so an unknown or missing type throws after earlier
     * entries were already sent, and later entries are not sent.
     */
    override fun insertExternalLogs(requestedLogList: List<Map<String, Any?>>) {
        requestedLogList.forEach { requestedLog ->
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
                else -> {
                    throw IllegalArgumentException("insertExternalLogs() - requestedLog unknown type!")
                }
            }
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

    /**
     * The status is sent as a one-entry map under "status value"; for example insertStatusLog("X",
     * true) sends {"X" to 1}.
     */
    override fun insertStatusLog(statusId: String, detail: Any) {
        sendToOwner(
            "status log", statusMapToBundle(
                hashMapOf(
                    statusId to getStatusDetail(detail)
                )
            )
        )
    }

    private fun createBundle(): Bundle {
        // The Bundle comes from Koin rather than a constructor call, so the binding decides what
        // instance each log is built on.
        return getKoin().get()
    }

    private fun getStatusDetail(detail: Any): Any {
        return when(detail) {
            is Boolean -> if(detail) 1 else 0
            else -> detail
        }
    }

    private fun getStatusId(knoxEvent: Map<String, Any?>): String {
        // A missing "statusID" entry becomes the string "null" here rather than failing.
        val statusId = knoxEvent["statusID"].toString()
        // Only status ID "100" is rewritten, to "SFS1000"; every other ID passes through
        // unchanged.
        return if (statusId == "100") {
            "SFS1000"
        } else {
            statusId
        }
    }

    private fun insertExternalStatusLog(knoxEvent: Map<String, Any?>) {
        // A missing detail is logged as an empty string, so insertStatusLog never gets null.
        insertStatusLog(getStatusId(knoxEvent), knoxEvent["detail"] ?: "")
    }

    private fun insertExternalEventLog(knoxEvent: Map<String, Any?>) {
        // The external "viewID" entry is used as the screen ID.
        val screenId = knoxEvent["viewID"].toString()
        val eventId = knoxEvent["eventID"].toString()
        // A detail that is present but not a String makes this cast throw.
        val detail = (knoxEvent["detail"] ?: "") as String
        if (eventId == "1000") {
            // Save the user info state before the app unlock event is logged
            saLoggingUserInfoHelper.unlock()
        }
        insertEventLog(screenId, eventId, detail)
    }

    private fun insertExternalScreenLog(knoxEvent: Map<String, Any?>) {
        insertScreenLog(knoxEvent["viewID"].toString())
    }

    /**
     * Every log in this class leaves through this single call, with the key naming its log kind.
     */
    private fun sendToOwner(key: String, saLoggingBundle: Bundle) {
        crossProfileCaller.insertSALogging(key, saLoggingBundle)
    }

    private fun statusMapToBundle(statusMap: HashMap<String, Any>) =
        createBundle().apply { putSerializable("status value", statusMap) }

}
