/*
 * Supplies the uninstall backup path, checkbox accessibility text and dialog message.
 */
package com.samsung.knox.settings.securefolder.helper.dialog

interface UninstallStringHelper {
    val secureFolderBackupPath: String

    fun getCheckboxLayoutContentDescription(checkedOnMoveMediaFiles: Boolean): String

    val uninstallDialogMessage: String
}
