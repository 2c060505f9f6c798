/*
 * Contract for recording whether a secure folder update is available.
 */
package com.samsung.knox.settings.securefolder.util

interface SettingsSharedPreferenceUtil {

    fun setUpdateAvailable(updateAvailable: Boolean)
}
