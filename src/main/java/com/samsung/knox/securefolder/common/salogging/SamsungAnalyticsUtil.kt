/*
 * Declares the analytics operations: key registration, configuration with a tracking id, and event
 * and screen logging that return an Int.
 */
package com.samsung.knox.securefolder.common.salogging

import android.app.Application

interface SamsungAnalyticsUtil {

    fun registerSettingPref(keySet: Set<String>)
    fun setConfiguration(application: Application, trackingId: String)
    fun insertEventLog(screenId: String, eventId: String, detail: String, value: Int): Int
    fun insertScreenLog(screenId: String): Int

}
