package com.samsung.knox.securefolder.launcher.util

interface FolderPreferenceUtil {
    /**
     * Whether the add-apps alert dialog should be shown.
     */
    fun showAddAppsAlertDialogForChina(): Boolean

    /**
     * True until the earlier launcher's first app list is stored.
     */
    var isFirstRun: Boolean

    /** Starts and stops listening to the folder preferences (the earlier launcher's home). */
    fun registerOnSharedPreferenceChangeListener()

    fun unregisterOnSharedPreferenceChangeListener()
}
