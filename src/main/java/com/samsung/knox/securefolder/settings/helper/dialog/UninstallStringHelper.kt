/*
 * Supplies the texts shown in the uninstall dialogs and their accessibility descriptions.
 */
package com.samsung.knox.securefolder.settings.helper.dialog

interface UninstallStringHelper {
    val uninstallDialogMessage: String
    fun getCheckboxLayoutContentDescription(checkedOnMoveMediaFiles: Boolean): String
    val secureFolderBackupPath: String
}
