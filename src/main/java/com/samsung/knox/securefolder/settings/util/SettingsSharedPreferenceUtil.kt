package com.samsung.knox.securefolder.settings.util

interface SettingsSharedPreferenceUtil {
    /**
     * Persists the update-available flag in the secure folder preferences.
     */
    fun setUpdateAvailable(updateAvailable: Boolean)

    fun isUpdateAvailable(): Boolean

    /**
     * The version stored at the last start, or "" when none is stored.
     */
    fun getSecureFolderVersion(): String
}
