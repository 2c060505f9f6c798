/*
 * Reason codes for blocked backup or restore actions, plus preference keys.
 */
package com.samsung.knox.securefolder.backuprestore.ui.constant

object BackupRestoreSettingConst {
    const val CANT_BACKUP_RESTORE_IN_PROGRESS = 1
    const val CANT_RESTORE_BACKUP_IN_PROGRESS = 2
    const val CANT_DELETE_BACKUP_IN_PROGRESS = 3
    const val CANT_DELETE_RESTORE_IN_PROGRESS = 4
    /**
     * Zero here sits apart from the in-progress codes 1 to 4.
     */
    const val NO_INTERNET = 0
    const val PREFERENCE_KEY_FIRST_BACKUP_FRAGMENT_LAUNCH = "preference_key_first_backup_fragment_launch"
    const val PREFERENCE_KEY_GOT_IT = "got_it"
}
