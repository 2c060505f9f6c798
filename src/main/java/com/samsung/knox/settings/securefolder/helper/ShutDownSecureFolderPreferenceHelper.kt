/*
 * Contract for building the Intent that opens the secure folder shut-down dialog.
 */
package com.samsung.knox.settings.securefolder.helper

import android.content.Intent

interface ShutDownSecureFolderPreferenceHelper {
    fun createShutDownSecureFolderDialogIntent(): Intent
}
