/*
 * Callback asked to remove the restore-from-backup tips card preference.
 */
package com.samsung.knox.securefolder.backupandrestore.ui.widget

interface RestoreFromBackupTipsCardListener {
    fun removeTipsCardPreference()
}
