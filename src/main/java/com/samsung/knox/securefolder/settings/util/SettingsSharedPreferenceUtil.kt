package com.samsung.knox.securefolder.settings.util

interface SettingsSharedPreferenceUtil {
    /**
     * Persists the update-available flag in the secure folder preferences.
     */
    fun setUpdateAvailable(updateAvailable: Boolean)
}
