/*
 * Contract for a delete-backup-device dialog: the message, the checked device ids, and positive
 * and negative button callbacks.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

interface DeleteBackupDeviceDialogAction {

    var message: String
    var checkedDeleteBackupDeviceIds : List<String>

    fun onPositiveButtonClicked()

    fun onNegativeButtonClicked()
}
