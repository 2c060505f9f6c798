/*
 * Formats and parses dates with a new SimpleDateFormat on each call, so no formatter state is
 * shared between calls.
 */
package com.samsung.knox.common.wrapper.java

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SimpleDateFormatWrapperImpl : SimpleDateFormatWrapper {

    /**
     * Locale.US keeps digits and month names fixed whatever the device locale is.
     */
    fun createSimpleDataFormat(pattern: String): SimpleDateFormat {
        return SimpleDateFormat(pattern, Locale.US)
    }

    override fun getDate(pattern: String, time: Long): String {
        return createSimpleDataFormat(pattern).format(Date(time))
    }

    @Throws(ParseException::class)
    override fun parse(pattern: String, date: String): Date {
        // A null parse result becomes a ParseException at offset 0, so callers never receive null.
        return createSimpleDataFormat(pattern).parse(date) ?: throw ParseException("Parsing error!", 0)
    }
}
