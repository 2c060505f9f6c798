/*
 * Contract for a delete-backup-device dialog: its message, the checked device IDs, and the button
 * handlers.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

interface DeleteBackupDeviceDialogAction {
    var message: String?
    var checkedDeleteBackupDeviceIds: List<String?>?
    fun onPositiveButtonClicked()
    fun onNegativeButtonClicked()
}
