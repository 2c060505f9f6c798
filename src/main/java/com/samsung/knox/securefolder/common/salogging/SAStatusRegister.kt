/*
 * Declares registering and unregistering a setting preference; SAConfigurationImpl calls
 * registerSettingPref.
 */
package com.samsung.knox.securefolder.common.salogging

interface SAStatusRegister {
    fun unregister()
    fun registerSettingPref()
}
