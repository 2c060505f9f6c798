/*
 * Contract for a delete-backup-device dialog: checked device ids, a message and button callbacks.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.widget

interface DeleteBackupDeviceDialogAction {
    var checkedDeleteBackupDeviceIds: @kotlin.jvm.JvmSuppressWildcards List<String>

    var message: String?

    fun onNegativeButtonClicked()

    fun onPositiveButtonClicked()
}
