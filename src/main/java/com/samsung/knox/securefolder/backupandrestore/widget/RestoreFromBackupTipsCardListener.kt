/*
 * Lets the restore tips card ask its host to remove it.
 */
package com.samsung.knox.securefolder.backupandrestore.widget

interface RestoreFromBackupTipsCardListener {
    fun removeTipsCardPreference()
}
