/*
 * Contract for formatting epoch milliseconds and parsing date strings with a pattern.
 */
package com.samsung.knox.common.wrapper.java

import java.text.ParseException
import java.util.Date

interface SimpleDateFormatWrapper {
    fun getDate(pattern: String, time: Long): String

    @Throws(ParseException::class)
    fun parse(pattern: String, date: String): Date
}
