/*
 * Formats and parses dates with a new SimpleDateFormat fixed to Locale.US, built for each call.
 */
package com.samsung.knox.securefolder.common.wrapper.java

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SimpleDateFormatWrapperImpl : SimpleDateFormatWrapper {
    /**
     * Each call gets its own SimpleDateFormat, which is not thread-safe, so no instance is shared
     * between callers. Locale.US keeps month and day names the same whatever the device locale is.
     */
    fun createSimpleDataFormat(pattern: String): SimpleDateFormat =
        SimpleDateFormat(pattern, Locale.US)

    override fun getDate(pattern: String, time: Long): String =
        createSimpleDataFormat(pattern).format(Date(time))

    @Throws(ParseException::class)
    override fun parse(pattern: String, date: String): Date =
        createSimpleDataFormat(pattern).parse(date) ?: throw ParseException("Parsing error!", 0)
}
