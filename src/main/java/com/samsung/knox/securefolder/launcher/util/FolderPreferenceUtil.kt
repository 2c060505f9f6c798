package com.samsung.knox.securefolder.launcher.util

interface FolderPreferenceUtil {
    /**
     * Whether the add-apps alert dialog should be shown.
     */
    fun showAddAppsAlertDialogForChina(): Boolean
}
