/*
 * Switches for enabling analytics, stopping status logging and registering settings preferences.
 */
package com.samsung.knox.securefolder.common.salogging

interface SALoggingConfigurator {
    fun enableSALogging()
    fun stopStatusLogging()
    fun registerSettingPref(isSecureFolderExists: Boolean)
}
