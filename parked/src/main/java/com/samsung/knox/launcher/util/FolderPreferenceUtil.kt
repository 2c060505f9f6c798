/*
 * Reports whether the add-apps alert dialog should be shown.
 */
package com.samsung.knox.launcher.util

interface FolderPreferenceUtil {
    fun showAddAppsAlertDialogForChina(): Boolean
}
