/*
 * Request codes, result codes and key names for calendar data import and export requests and their
 * results.
 */
package com.samsung.knox.securefolder.backuprestore.constant

object CalendarServiceConst {
    const val IMPORT_CALENDAR_DATA = 0
    const val EXPORT_CALENDAR_DATA = 1

    const val SUCCESS = 0
    const val FAILURE = -1

    const val KEY_MESSAGE = "message"
    const val KEY_RESULT_CODE = "result_code"
    const val KEY_URI = "uri"
}
