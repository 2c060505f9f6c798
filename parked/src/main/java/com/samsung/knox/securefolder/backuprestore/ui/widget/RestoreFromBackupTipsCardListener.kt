/*
 * Callback fired when the user dismisses the restore tips card.
 */
package com.samsung.knox.securefolder.backuprestore.ui.widget

interface RestoreFromBackupTipsCardListener {

    fun removeTipsCardPreference()
}
