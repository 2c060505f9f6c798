package com.samsung.knox.common.helper.salogging

/**
 * Returns the media file counts as a single String for logging.
 */
interface SaLoggingMediaInfoHelper {
    fun getMediaInfo(): String
}
