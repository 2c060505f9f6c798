/*
 * Declares the calls into the analytics tracker: configure it for an application, send one built
 * log, and register setting preferences.
 */
package com.samsung.knox.securefolder.common.wrapper

import com.samsung.context.sdk.samsunganalytics.Configuration
import android.app.Application

interface SamsungAnalyticsWrapper {
    fun sendLog(log: Map<String, String>): Int
    fun registerSettingPref(settingPref: Map<String, Set<String>>)
    fun setConfiguration(application: Application, configuration: Configuration)
}
