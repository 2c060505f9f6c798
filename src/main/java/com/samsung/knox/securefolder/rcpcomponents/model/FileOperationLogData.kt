/*
 * Turns one file transfer between Secure Folder and the personal side into a flat string map under
 * numbered keys, giving direction, move flag, trigger source, cleaned media type and item count.
 */
package com.samsung.knox.securefolder.rcpcomponents.model

import org.koin.core.component.KoinComponent

data class FileOperationLogData(
    private val isMoveToPersonal: Boolean,
    private val isMoveOperation: Boolean,
    private val requestApp: Int,
    private val srcClassName: String,
    private val mediaType: String,
    private val count: Int
) : KoinComponent {
    fun getLogData(): Map<String, String> {
        // Line separators in the media type become spaces, and the ends are trimmed, so that value
        // stays on one line.
        return mapOf(
            "0001" to getDirection(isMoveToPersonal),
            "0002" to isMoveOperation.toString(),
            "0003" to getTriggerSource(requestApp, srcClassName),
            "0004" to mediaType.replace(System.lineSeparator(), " ").trim(),
            "0005" to count.toString()
        )
    }

    private fun getDirection(isMoveToPersonal: Boolean): String = if (isMoveToPersonal) {
        "From SecureFolder"
    } else {
        "To SecureFolder"
    }

    private fun getTriggerSource(appId: Int, className: String): String {
        val sourceFromAppId = when (appId.toString()) {
            "1" -> "Gallery"
            "4" -> "MyFiles"
            "5" -> "Notes"
            "16" -> "VoiceRecorder"
            else -> "Unknown"
        }

        // An empty class name counts as a share, not an unknown source.
        val sourceFromActivity = when (className) {
            "FileTransferHelperImpl" -> "AddFiles"
            "" -> "ShareVia"
            else -> "Unknown"
        }

        // The requesting app wins; the calling class is only a fallback
        return when {
            // appId 16 gives VoiceRecorder whatever the class is. appId 2 with "" gives ShareVia,
            // and appId 2 with any other class gives Unknown.
            sourceFromAppId == "Unknown" && sourceFromActivity == "Unknown" -> "Unknown"
            sourceFromAppId == "Unknown" -> sourceFromActivity
            else -> sourceFromAppId
        }
    }
}
