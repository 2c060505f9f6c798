/*
 * Holds a move request between users and renders it as the log line text.
 */
package com.samsung.knox.securefolder.rcpcomponents.room

data class HistoryLogRequest(
    private val srcUserId: Int,
    private val destUserId: Int,
    private val trigger: String,
    private val count: Int,
) {
    override fun toString(): String {
        return "[${srcUserId} -> ${destUserId}][${getRequestTriggerName(trigger)}] Count : ${count}"
    }

    /**
     * Maps known trigger codes to names, e.g. "4" gives MyFiles. Any other code becomes
     * Unknown(code).
     */
    private fun getRequestTriggerName(trigger: String): String {
        return when (trigger) {
            "" -> "ShareVia"
            "1" -> "Gallery"
            "4" -> "MyFiles"
            "5" -> "Notes"
            "16" -> "VoiceRecorder"
            "FileTransferHelperImpl" -> "AddFiles"
            else -> "Unknown($trigger)"
        }
    }
}
