package com.samsung.knox.securefolder.common.helper.salogging

interface SaLoggingMediaInfoHelper {
    fun getMediaInfo(): String
}
